package com.ixderex.conferencetrackerattendees.views.wheel;

/**
 * One slice of a {@link WheelView}: its colour and the text written on it.
 */
public class WheelItem {

    private final int color;

    private final String text;

    public WheelItem(int color, String text) {
        this.color = color;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
