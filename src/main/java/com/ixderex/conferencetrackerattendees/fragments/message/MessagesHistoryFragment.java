/*
 * Shows a list of private message summaries, one row per entry with the other user's avatar, name,
 * a short date or time and the message body. Tapping a row opens a conversation with that user,
 * and the floating button opens an empty message screen. onViewCreated builds the list and then
 * starts a request; becoming visible again after being hidden starts another one. The Requester
 * reports back through onRequestStart (shimmer placeholders), onRequestFinish (swap the list and
 * notify the adapter) or onRequestFailed (snackbar). The adapter reads the fragment's histories
 * field directly, so replacing that field is how new data reaches the rows.
 */
package com.ixderex.conferencetrackerattendees.fragments.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionListPrivateSummary;
import com.ixderex.conferencetrackerattendees.services.entities.MessageHistory;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for the private summary request, so all three callbacks act on
 * its views and fields.
 */
public class MessagesHistoryFragment extends MainActivity.FragmentBase implements Requester.RequestListener<InteractionListPrivateSummary.InteractionListPrivateSummaryResponse> {
    /**
     * Set by ButterKnife.bind in onCreateView and null before that, so every use must come after
     * the view is created.
     */
    @BindView(R.id.history_view)
    ShimmerRecyclerView historyView;
    /**
     * Shown with animation one second after each successful load; a click goes to onAddClick
     * through the binding.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Created in setupRecycler, which must run before a response can call notifyDataSetChanged on
     * it.
     */
    private HistoryAdapter historyAdapter;
    /**
     * Shared with HistoryAdapter and replaced as a whole rather than changed in place; it starts
     * empty, so the list shows zero rows until the first non-empty response.
     */
    private List<MessageHistory> histories = new ArrayList<>();

    public static MessagesHistoryFragment newInstance() {
        return new MessagesHistoryFragment();
    }

    @Override
    public String title() {
        return getString(R.string.messages_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(R.layout.messages_history_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        // The adapter must exist before the request starts, because the finish callback notifies
        // it.
        setupRecycler();
        loadHistory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads each time the fragment goes from hidden to shown, so the history is fetched
        // again and not cached.
        if (!hidden)
            loadHistory();
    }

    private void loadHistory() {
        // Each call sends a new request with this fragment as listener; earlier requests are not
        // cancelled, so overlapping calls each report back.
        new Requester<>(new InteractionListPrivateSummary(), MessagesHistoryFragment.this).execute();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        LeftMarginDecoration decoration = new LeftMarginDecoration(getContext());
        historyView.addItemDecoration(decoration);
        historyView.setLayoutManager(layoutManager);
        historyAdapter = new HistoryAdapter();
        historyView.setAdapter(historyAdapter);
    }

    @Override
    public void onRequestStart() {
        historyView.showShimmerAdapter();
    }

    @Override
    public void onRequestFinish(InteractionListPrivateSummary.InteractionListPrivateSummaryResponse response) {
        historyView.hideShimmerAdapter();

        // The delayed show runs after every successful response, including an empty one, and the
        // Handler posts to the looper of the thread that builds it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.show(true);
            }
        }, 1_000);

        // An empty result leaves the earlier list on screen instead of clearing it.
        if (response.history.isEmpty())
            return;

        // Because the adapter reads this field, swapping the reference and then calling a full
        // notify is enough to redraw every row.
        histories = response.history;
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(String message) {
        // A failure keeps whatever list was already shown and only reports the message.
        historyView.hideShimmerAdapter();

        DefaultSnackbar.error(getView(), message);
    }

    @OnClick(R.id.fab)
    void onAddClick() {
        getNavigation().push(MessagesFragment.newInstance());
    }

    /**
     * Used by row clicks in the adapter; pushes a message screen opened for the given user.
     */
    private void startConversation(final User user) {
        getNavigation().push(MessagesFragment.newInstance(user));
    }

    /**
     * Draws the theme's list divider under each visible row, starting 74dp from the left edge and
     * running to the list's right edge.
     */
    private class LeftMarginDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public LeftMarginDecoration(Context context) {
            // Reads the listDivider attribute from the context's theme; the array is recycled once
            // the drawable is taken.
            TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
        }

        /**
         * The inset is worked out again on every draw, for example density 2.0 gives 74 × 2.0 +
         * 0.5 = 148.5, cast to 148 px, and density 1.5 gives 111.5, cast to 111 px.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // 74dp left inset, converted to pixels
            int left = (int) (MessagesHistoryFragment.this.getNavigation().getContext().getResources().getDisplayMetrics().density * 74.0F + 0.5F);
            int right = parent.getWidth();
            int childCount = parent.getChildCount();
            // Only children currently attached are visited, so each visible row gets one divider.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height, for example a child bottom of 200 with margin 0 and
                // height 1 gives bounds from 200 to 201.
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Inner class so it can read the fragment's histories field and call startConversation.
     */
    class HistoryAdapter extends RecyclerView.Adapter<MessagesHistoryFragment.HistoryAdapter.ViewHolder> {
        /**
         * Both formats use the default locale and are built once per adapter rather than per row.
         */
        private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        @Override
        public MessagesHistoryFragment.HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            return new MessagesHistoryFragment.HistoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MessagesHistoryFragment.HistoryAdapter.ViewHolder holder, int position) {
            // position indexes the current histories list, so its size must match what
            // getItemCount last reported.
            final MessageHistory entry = histories.get(position);

            // A new listener is set on every bind and captures this position's entry, so a
            // recycled row opens the user it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startConversation(entry.getUser());
                }
            });

            holder.avatar.setAvatar(entry.getUser());
            holder.name.setText(entry.getUser().getFullName());

            // Messages from today show only the time and older ones only the date, for example a
            // message from earlier today shows its time while one from yesterday shows its date.
            DateFormat format = DateUtils.isToday(entry.getServerDate()) ? timeFormat : dateFormat;

            holder.date.setText(format.format(entry.getServerDate()));
            holder.message.setText(entry.getBody());
        }

        @Override
        public int getItemCount() {
            return histories.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            AvatarImageView avatar;
            TextView name;
            TextView date;
            TextView message;

            /**
             * Looks up the four child views once at creation so binding a row does no searching.
             */
            ViewHolder(View itemView) {
                super(itemView);

                avatar = itemView.findViewById(R.id.avatar);
                name = itemView.findViewById(R.id.name);
                date = itemView.findViewById(R.id.date);
                message = itemView.findViewById(R.id.message);
            }
        }
    }
}
