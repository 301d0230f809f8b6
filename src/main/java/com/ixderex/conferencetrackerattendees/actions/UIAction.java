/*
 * Adds a title and an image resource id to an Action for display.
 */
package com.ixderex.conferencetrackerattendees.actions;

public interface UIAction extends Action {
    int getTitle();

    int getImage();
}
