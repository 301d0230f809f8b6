/*
 * Drives an endless-mode progress button through four states set by progress value: start()
 * disables it and sets progress one above the minimum, success() sets the maximum, error() sets
 * -1, and stop() re-enables it at the minimum.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dd.processbutton.iml.ActionProcessButton;

public class LoadingButton
        extends ActionProcessButton
{
    public LoadingButton(Context context)
    {
        super(context);
        init();
    }

    public LoadingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Each constructor calls this, so endless mode is set however the view is built.
        setMode(Mode.ENDLESS);
    }

    public void start()
    {
        setEnabled(false);
        setProgress(getMinProgress() + 1);
    }

    public void success()
    {
        setProgress(getMaxProgress());
    }

    public void stop()
    {
        setEnabled(true);
        setProgress(getMinProgress());
    }

    public void error()
    {
        setProgress(-1);
    }
}
