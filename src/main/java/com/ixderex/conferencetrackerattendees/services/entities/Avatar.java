/*
 * Lets a view draw an avatar from a text, a color and a photo URL.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

public interface Avatar {

    String getAvatarText();
    int getAvatarColor();
    String getAvatarPhoto();

}
