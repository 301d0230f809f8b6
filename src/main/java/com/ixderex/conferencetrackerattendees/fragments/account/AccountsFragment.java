/*
 * Shows the saved accounts as cards in a RecyclerView and lets the user open, switch, remove or
 * add accounts. Tapping a card opens its conference. Long-pressing any card other than the
 * logged-in account's opens a menu with a Switch and a Remove action. The floating button starts a
 * login screen. On API 21 and later, it first animates the button towards the centre of the
 * screen. The adapter keeps no data of its own and reads the `accounts` field directly, which
 * `loadAccounts` replaces and `onActivityResult` refreshes after a login.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.actions.UIAction;
import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.activities.TransparentLoginActivity;
import com.ixderex.conferencetrackerattendees.animation.AnimatorPath;
import com.ixderex.conferencetrackerattendees.animation.PathEvaluator;
import com.ixderex.conferencetrackerattendees.animation.PathPoint;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountsFragment extends MainActivity.FragmentBase {

    private RecyclerView accountsView;
    private AccountAdapter accountAdapter;
    /**
     * Replaced as a whole by `loadAccounts`; the adapter reads it for both the item count and each
     * bind.
     */
    private List<User> accounts;
    private FloatingActionButton fab;

    public static AccountsFragment newInstance() {
        return new AccountsFragment();
    }

    @Override
    public String title() {
        return requireContext().getString(R.string.accounts_action);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.accounts_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.accountsView = view.findViewById(R.id.accounts_view);
        setupRecycler();
        this.fab = view.findViewById(R.id.add_account);
        // A click goes to `addAccount`, which picks between the animated and the plain login
        // start.
        this.fab.setOnClickListener(view1 -> AccountsFragment.this.addAccount());
        // `new Handler()` binds to the current thread's looper, so the button appears, animated,
        // half a second after the view is created, on the UI thread.
        new Handler().postDelayed(() -> {
            AccountsFragment.this.fab.show(true);
        }, 500);
        // Runs after `setupRecycler` because it notifies `accountAdapter`, which must already
        // exist.
        loadAccounts();
    }

    private void setupRecycler() {
        this.accountsView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.accountAdapter = new AccountAdapter();
        this.accountsView.setAdapter(this.accountAdapter);
    }

    private void showDetails(User user) {
        // The logged-in account gets no menu, so it can be neither switched to again nor removed
        // from here.
        if (UserSession.getDefault().getLoggedUser().getId().equals(user.getId())) {
            return;
        }

        var operations = new ArrayList<UIAction>();
        operations.add(new Switch(user));
        operations.add(new Remove(user));
        var menu = new DefaultMenu();
        menu.show(getContext(), operations);
    }

    private void loadAccounts() {
        this.accounts = Factory.getInstance().getAccountFactory().getAll();
        // The whole list may have changed, so every item is rebound; this also updates which card
        // is raised as the logged-in one.
        this.accountAdapter.notifyDataSetChanged();
    }

    private void addAccount() {
        // Both branches use request code 0, and `onActivityResult` ignores the request code
        // anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            reveal();
        } else {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 (`Activity.RESULT_FIRST_USER`) reloads the list; `RESULT_OK` (-1) and
        // `RESULT_CANCELED` (0) leave it unchanged.
        if (resultCode == 1) {
            loadAccounts();
        }
    }

    /**
     * Moves the button along a curve, doubles its size and fades its colour to the login
     * background. It then starts `TransparentLoginActivity` with no window transition. Half a
     * second later, it restores the button underneath.
     */
    private void reveal() {
        // The start position is captured here so the end listener can put the button back.
        float originX = this.fab.getX();
        float originY = this.fab.getY();

        // The horizontal target is measured against the screen width, not the fragment width. For
        // example, a width of 1080 and a button width of 168 give deltaX 912 and finalX 456.
        int deltaX = ScreenUtils.getWidth(this.getContext()) - this.fab.getWidth();
        int finalX = deltaX / 2;

        // Integer arithmetic throughout. For example, a view height of 1600 and a button height of
        // 168 give deltaY 1432 and finalY 716.
        int deltaY = this.getView().getHeight() - this.fab.getHeight();
        int finalY = deltaY / 2;
        // `deltaY` is reused as the y of the second curve control point: 716 * 3 / 2 = 1074, lower
        // on screen than the end point.
        deltaY = finalY * 3 / 2;

        AnimatorPath path = new AnimatorPath();
        path.moveTo(this.fab.getX(), this.fab.getY());
        // The first control point equals the start and the end is (finalX, finalY), so the only
        // bend comes from (finalX, deltaY).
        path.curveTo(this.fab.getX(), this.fab.getY(), finalX, deltaY, finalX, finalY);

        // The "buttonLoc" property name makes the animator call `setButtonLoc` by reflection with
        // each `PathPoint` that `PathEvaluator` interpolates.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "buttonLoc",
                new PathEvaluator(), path.getPoints().toArray());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The login activity starts only after the move ends. Its result arrives in
                // `onActivityResult` through request code 0.
                Intent intent = new Intent(AccountsFragment.this.getActivity(), TransparentLoginActivity.class);
                AccountsFragment.this.startActivityForResult(intent, 0);
                AccountsFragment.this.getActivity().overridePendingTransition(0, 0);
                // The reset is delayed so it happens after the login activity has been started
                // over the enlarged button. It restores position, scale, icon and colour.
                new Handler().postDelayed(() -> {
                    AccountsFragment.this.fab.setX(originX);
                    AccountsFragment.this.fab.setY(originY);
                    AccountsFragment.this.fab.setScaleX(1f);
                    AccountsFragment.this.fab.setScaleY(1f);
                    AccountsFragment.this.fab.setImageResource(R.drawable.ic_add_white_24dp);
                    AccountsFragment.this.fab.setColorNormal(ContextCompat.getColor(AccountsFragment.this.getContext(), R.color.floating));
                }, 500);
            }
        });
        anim.start();

        // The colour fade takes 250 ms, half the 500 ms move, so the button reaches the login
        // background colour early.
        int fabColor = ContextCompat.getColor(this.getContext(), R.color.floating);
        int backColor = ContextCompat.getColor(this.getContext(), R.color.loginBackground);
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), fabColor, backColor);
        colorAnim.setDuration(250);
        colorAnim.addUpdateListener(animator -> AccountsFragment.this.fab.setColorNormal((int) animator.getAnimatedValue()));
        colorAnim.start();

        // Both scale animations match the movement's 500 ms, so the button reaches double size as
        // it arrives.
        this.fab.animate().scaleY(2).setDuration(500).start();
        this.fab.animate().scaleX(2).setDuration(500).start();
        // The icon is cleared for the growth; the delayed reset puts back `ic_add_white_24dp`.
        this.fab.setImageDrawable(null);
    }

    // Called through reflection by the "buttonLoc" ObjectAnimator.
    @SuppressWarnings("UnusedDeclaration")
    public void setButtonLoc(PathPoint newLoc) {
        // `mX`/`mY` are written straight into `setX`/`setY`, the same coordinate space that
        // `reveal` read the start from.
        this.fab.setX(newLoc.mX);
        this.fab.setY(newLoc.mY);
    }

    /**
     * Menu action that makes the chosen account the session's current one. It then rebinds every
     * card so the raised elevation moves to it.
     */
    private class Switch implements UIAction {

        private User account;

        Switch(User account) {
            this.account = account;
        }

        @Override
        public void execute(Context context) {
            UserSession.getDefault().switchAccount(account);
            AccountsFragment.this.accountAdapter.notifyDataSetChanged();
        }

        @Override
        public int getImage() {
            return R.drawable.account_switch_option;
        }

        @Override
        public int getTitle() {
            return R.string.account_switch;
        }
    }

    /**
     * Menu action that deletes the account from storage and then voids its messaging token.
     */
    private class Remove implements UIAction {

        private User account;

        Remove(User account) {
            this.account = account;
        }

        @Override
        public void execute(Context context) {
            // If `remove` throws `SQLException`, `voidToken` is skipped; the error is recorded in
            // Crashlytics and shown to the user.
            try {
                Factory.getInstance().getAccountFactory().remove(account);
                MessagingService.voidToken(account.getToken());
            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                NiceMessage.error(AccountsFragment.this.getContext(), R.string.account_remove_error);
            }

            // Reloads whether or not the removal succeeded, so the list always matches what
            // storage returns.
            AccountsFragment.this.loadAccounts();
        }

        @Override
        public int getImage() {
            return R.drawable.account_delete_option;
        }

        @Override
        public int getTitle() {
            return R.string.account_remove;
        }
    }

    class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // `position` indexes `accounts` directly, so it must stay consistent with
            // `getItemCount`.
            User user = AccountsFragment.this.accounts.get(position);
            // This is only a placeholder colour; it is replaced by the photo's dominant colour
            // once the photo loads.
            holder.cardView.setCardBackgroundColor(user.getConference().getColor());
            // Each tap creates a new `ConferenceFragment` for this user's conference and pushes it
            // onto the navigation stack.
            holder.cardView.setOnClickListener(v -> {
                var fragment = ConferenceFragment.Companion.newInstance();
                fragment.setConference(user.getConference());
                AccountsFragment.this.getNavigation().push(fragment);
            });
            holder.cardView.setOnLongClickListener(view -> {
                AccountsFragment.this.showDetails(user);
                return true;
            });
            // Elevation 20 marks the logged-in account; every other card uses 2.
            holder.cardView.setCardElevation(
                    UserSession.getDefault().getLoggedUser().getId().equals(user.getId()) ? 20f : 2f);
            holder.titleView.setText(user.getConference().getTitle());
            // Holders are recycled, so the title, image and any earlier Glide request must be
            // reset. Otherwise a previous user's photo could finish loading into this card.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(null);
            GlideApp.with(AccountsFragment.this.requireContext()).clear(holder.target);
            // The returned target is stored so the next bind of this holder can clear it.
            holder.target = GlideApp.with(AccountsFragment.this.requireContext())
                    .asBitmap()
                    .load(user.getConference().getPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Once the photo arrives, it replaces the title. The card takes the
                            // photo's dominant colour and the title text is hidden.
                            holder.imageView.setImageBitmap(resource);
                            holder.cardView.setCardBackgroundColor(
                                    ColorUtils.getDominantColor(resource));
                            holder.titleView.setVisibility(View.GONE);
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return AccountsFragment.this.accounts.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            CardView cardView;
            TextView titleView;
            ImageView imageView;
            /**
             * Pending Glide request for this holder; it is null until the first bind.
             */
            SimpleTarget<Bitmap> target;

            ViewHolder(View itemView) {
                super(itemView);
                this.cardView = itemView.findViewById(R.id.card);
                this.titleView = itemView.findViewById(R.id.title);
                this.imageView = itemView.findViewById(R.id.image);
            }
        }
    }
}
