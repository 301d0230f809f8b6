package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the actions listed on an appointment's screen. Written in Java so Kotlin subclasses can
 * read the protected field as `callback?.invoke()` while AppointmentFragment still calls
 * `setCallback { }` with a lambda.
 */
public abstract class AppointmentAction extends NavigationAction {

    /**
     * Run after an action changed the appointment, so its screen can redraw. May be null.
     */
    protected Function0<Unit> callback;

    public AppointmentAction(int titleResId, int icon) {
        super(titleResId, icon);
    }

    public void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }
}
