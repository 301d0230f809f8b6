package com.ixderex.conferencetrackerattendees.views.wheel;

/**
 * Told when a {@link WheelView} has stopped on the slice it was sent to.
 */
public interface OnRotationListener {

    void onFinishRotation();
}
