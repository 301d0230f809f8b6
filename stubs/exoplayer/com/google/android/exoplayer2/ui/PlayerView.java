// Stand-in for ExoPlayer 2's PlayerView: only the members this app calls.
// A black frame where the video would be, with a controller bar holding the two buttons the app
// looks up by id (exo_download_button, exo_fullscreen_button). Their ids are the app's own
// resource ids, found by name, so the app's R.id values find them.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final LinearLayout controllerView;

    private SimpleExoPlayer player;
    private boolean controllerAutoShow = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        controllerView = new LinearLayout(context);
        controllerView.setOrientation(LinearLayout.HORIZONTAL);
        controllerView.setGravity(Gravity.END);
        controllerView.setBackgroundColor(0x66000000);
        controllerView.addView(newButton("exo_download_button", android.R.drawable.stat_sys_download));
        controllerView.addView(newButton("exo_fullscreen_button", android.R.drawable.ic_menu_crop));
        // Hidden until a player is set, as there is nothing to control before.
        controllerView.setVisibility(View.GONE);
        addView(controllerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private ImageButton newButton(String idName, int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setId(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null && controllerAutoShow) {
            showController();
        }
    }

    public boolean getControllerAutoShow() {
        return controllerAutoShow;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void showController() {
        controllerView.setVisibility(View.VISIBLE);
    }

    public void hideController() {
        controllerView.setVisibility(View.GONE);
    }
}
