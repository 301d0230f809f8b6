/*
 * Shows the user's avatar and name above a list of their conferences, and keeps the list hidden
 * until each conference photo has been fetched. The constructor binds the views and fills the user
 * header, then starts a chain: loadImage fetches one photo and continueOrFinish moves on to the
 * next index, so fetches run one after another in list order. Fetched bitmaps are stored in a map
 * keyed by conference id, which ConferencesAdapter reads when it binds a card. After the last
 * entry the spinner is hidden, the list fades in and every card is rebound; card taps and back
 * presses go to Callback.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConferencesPagerItem extends LinearLayout {
    @BindView(R.id.conferences_view)
    RecyclerView conferencesView;
    @BindView(R.id.avatar)
    AvatarImageView avatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * A Handler created this way posts to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private Callback callback;
    private List<Conference> conferences = new ArrayList<>();
    private LoginData data;
    /**
     * Bitmaps fetched so far, keyed by conference id. A conference whose photo is empty or failed
     * to load has no entry here, and the adapter then draws its color and title instead.
     */
    private HashMap<String, Bitmap> images = new HashMap<>();
    /**
     * Posted with a one-second delay, so the spinner appears only when fetching the photos takes
     * longer than that. continueOrFinish removes it when the chain ends.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            loading.setVisibility(VISIBLE);
        }
    };
    private ConferencesAdapter conferencesAdapter;

    public ConferencesPagerItem(Context context, LoginData data, Callback callback) {
        super(context);
        this.callback = callback;
        this.data = data;
        // data must carry extras, as LoginData.throughEmail supplies; throughCode leaves extras
        // null. conferences now refers to the extras list itself, not to a copy.
        conferences = data.extras.conferences;
        inflate(context, R.layout.conferences_pager_item, this);
        // Binding must happen before loading, avatar, userName or conferencesView are used below.
        ButterKnife.bind(this);

        // SRC_IN keeps the spinner's shape and paints it white.
        loading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });

        // The adapter is attached now, but cards bound at this point show only colors and titles
        // until the images arrive and notifyDataSetChanged runs.
        setupRecycler();
        setupUser();

        // Kept fully transparent until continueOrFinish fades it in.
        conferencesView.setAlpha(0f);

        startLoadingImages();
    }

    private void setupUser() {
        // The initials avatar uses a color derived from the user id. It appears at once and stays
        // if no photo is set.
        final int userColor = ColorGenerator.getColorByString(data.extras.id);
        userName.setText(data.extras.fullName);
        avatar.setText(data.extras.fullName, userColor);
        if (!TextUtils.isEmpty(data.extras.photo)) {
            GlideApp.with(getContext())
                    .load(data.extras.photo)
                    .placeholder(avatar.getDrawable())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true tells Glide the failure is already handled, so Glide
                            // sets no error result on avatar; the initials are drawn again
                            // instead.
                            avatar.setText(ConferencesPagerItem.this.data.extras.fullName, userColor);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into avatar as
                            // usual.
                            return false;
                        }
                    })
                    .into(avatar);
        }
    }

    private void setupRecycler() {
        conferencesView.setLayoutManager(new LinearLayoutManager(getContext()));
        conferencesAdapter = new ConferencesAdapter();
        conferencesView.setAdapter(conferencesAdapter);
    }

    private void startLoadingImages() {
        // The spinner is scheduled before the first fetch. conferences must hold at least one
        // entry, because index 0 is read unconditionally.
        handler.postDelayed(loadingRunnable, 1000);
        loadImage(conferences.get(0));
    }

    private void loadImage(final Conference conference) {
        // An empty photo skips the fetch and moves on at once, still inside this call.
        if (TextUtils.isEmpty(conference.getPhoto())) {
            continueOrFinish(conference);
        } else {
            // The photo is fetched as a Bitmap with the disk cache turned off, so once loaded each
            // image is held only in images.
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(conference.getPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            images.put(conference.getId(), resource);
                            // Success stores the bitmap under the conference id before the chain
                            // moves on.
                            continueOrFinish(conference);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failure also moves on, so one bad photo does not stall the chain;
                            // that conference simply has no bitmap.
                            continueOrFinish(conference);
                        }
                    });
        }
    }

    private void continueOrFinish(Conference conference) {
        // The position is found by indexOf, so the chain depends on Conference equality. For
        // example, with three conferences it loads index 2 after index 1, and finishes after index
        // 2 (size - 1).
        int position = conferences.indexOf(conference);
        if (position < conferences.size() - 1) {
            loadImage(conferences.get(position + 1));
        } else {
            loading.setVisibility(GONE);
            // Cancels the delayed spinner if it has not run yet, so a fast load never shows it.
            handler.removeCallbacks(loadingRunnable);

            conferencesView.animate().alpha(1f).setDuration(500).start();
            // Rebinds every card, so cards drawn before the images existed now pick up their
            // bitmaps.
            conferencesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onConferencePicked is called when a card is tapped, and onBack when the back view is tapped.
     */
    public interface Callback {
        void onConferencePicked(Conference conference);
        void onBack();
    }

    class ConferencesAdapter extends RecyclerView.Adapter<ConferencesAdapter.ViewHolder> {

        @NonNull
        @Override
        public ConferencesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Each bind sets new listeners that capture this position's conference. They replace
            // the ones set when the holder showed another item.
            final Conference conference = conferences.get(position);
            holder.cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onConferencePicked(conference);
                }
            });

            holder.cardView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press shows the title as a toast; returning true consumes the press,
                    // so no click follows it.
                    Toast.makeText(getContext(), conference.getTitle(), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });

            Bitmap bitmap = images.get(conference.getId());

            // Both branches set the card color, the visibility of both views and the image,
            // because a recycled holder still carries state from its previous item.
            if (bitmap == null) {
                holder.cardView.setCardBackgroundColor(conference.getColor());
                holder.titleView.setText(conference.getTitle());
                holder.titleView.setVisibility(VISIBLE);
                holder.imageView.setVisibility(GONE);
                // Clears any bitmap left over from the holder's previous item.
                holder.imageView.setImageBitmap(null);
            } else {
                holder.imageView.setImageBitmap(bitmap);
                // The card background is taken from the bitmap's dominant color instead of the
                // conference color.
                holder.cardView.setCardBackgroundColor(ColorUtils.getDominantColor(bitmap));
                holder.titleView.setVisibility(GONE);
                holder.imageView.setVisibility(VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count always equals the number of conferences in the
            // login data.
            return conferences.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.card)
            CardView cardView;
            @BindView(R.id.title)
            TextView titleView;
            @BindView(R.id.image)
            ImageView imageView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills cardView, titleView and imageView from the item view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
