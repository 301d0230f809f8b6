/*
 * Shows a person's avatar as a round image. setText turns a name into up to two uppercase initials
 * drawn on a colored circle. setAvatar draws those initials first; if the avatar has a photo, it
 * then asks Glide to load the photo into this view, with the initials shown in the meantime. A
 * failed load redraws the initials rather than leaving an error image.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixderex.conferencetrackerattendees.services.entities.Avatar;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;

public class AvatarImageView extends CircularImageView {

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes a color from ColorGenerator.MATERIAL.getRandomColor(), fetched anew on each call.
     */
    public void setText(String text) {
        setText(text, ColorGenerator.MATERIAL.getRandomColor());
    }

    public void setText(String text, int color) {
        // Initials come from the first and last space-separated words: "ada mary lovelace" gives
        // "AL", "ada" gives "A", and a blank string gives an empty label.
        String[] split = text.trim().split(" ");
        StringBuilder nameBuilder = new StringBuilder();
        if (split.length >= 1 && !split[0].isEmpty()) {
            String firstName = split[0];
            nameBuilder.append(firstName.substring(0, 1).toUpperCase());
        }
        if (split.length > 1) {
            String lastName = split[split.length - 1];
            nameBuilder.append(lastName.substring(0, 1).toUpperCase());
        }

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .endConfig()
                .buildRound(nameBuilder.toString(), color);
        setImageDrawable(drawable);
    }

    public void setAvatar(Avatar avatar) {
        setText(avatar.getAvatarText(), avatar.getAvatarColor());

        if (TextUtils.isEmpty(avatar.getAvatarPhoto())) {
            return;
        }

        GlideApp.with(getContext())
                .load(avatar.getAvatarPhoto())
                .placeholder(getDrawable())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        setText(avatar.getAvatarText(), avatar.getAvatarColor());
                        // Returning true tells Glide the failure is handled, so it does not apply
                        // its own error drawable over the redrawn initials.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded photo into the view as usual.
                        return false;
                    }

                })
                .into(this);
    }
}
