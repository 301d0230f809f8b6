package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.ixderex.conferencetrackerattendees.R;

/**
 * A button without the raised look: borderless by default, styled further by its layout.
 */
public class FlatButton extends AppCompatButton {

    public FlatButton(Context context) {
        this(context, null);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.borderlessButtonStyle);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recolours the button's background (its shape stays, e.g. a rounded rectangle from the layout).
     */
    public void setButtonColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }
}
