/*
 * A frame showing one track: an icon loaded from the track's URL or, without one, a filled circle
 * in the track's color, followed by the title and an optional description. init inflates the
 * layout into this view and binds the fields, after which loadTrack can be called repeatedly to
 * refresh the same view.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Track;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;

public class TrackView extends FrameLayout {

    @BindView(R.id.default_image) ImageView defaultImageView;
    @BindView(R.id.image) ImageView imageView;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.description) TextView descriptionView;

    public TrackView(Context context) {
        super(context);
        init();
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflation must come first, because binding looks up the children it adds.
        inflate(getContext(), R.layout.track_view, this);
        ButterKnife.bind(this);
    }

    public void loadTrack(Track track) {
        // Both images are hidden first so that, after a reload, only the one chosen below is
        // visible.
        imageView.setVisibility(GONE);
        defaultImageView.setVisibility(GONE);
        if (!TextUtils.isEmpty(track.getIcon())) {
            GlideApp.with(this)
                    .load(track.getIcon())
                    .into(imageView);
            imageView.setVisibility(VISIBLE);
        }
        else {
            // An oval tinted with the track's color takes the place of the missing icon.
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            shape.getPaint().setColor(track.getColor());
            defaultImageView.setBackground(shape);
            defaultImageView.setVisibility(VISIBLE);
        }
        titleView.setText(track.getTitle());
        if (!TextUtils.isEmpty(track.getDescription())) {
            descriptionView.setText(track.getDescription());
            descriptionView.setVisibility(VISIBLE);
        }
        else
            descriptionView.setVisibility(GONE);
    }
}
