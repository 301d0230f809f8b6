/*
 * Shows a paged, live-updating list of interactions in a RecyclerView, with a header row at
 * adapter position 0, so the code treats an adapter position as list index plus one. After
 * start(), Paginate calls loadInteractionFeed() near the end of the list; it requests the page at
 * offset from, and InteractionFeedCallback appends it and moves from on. feed() fetches items
 * newer than the top one and puts them first, or reloads from scratch when any pinned item is
 * held. startLive() runs a handler loop that refetches the visible items, paused while the user
 * drags. The shared requesting flag lets only one page or newer-items request run at a time.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionFeed;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionGetMultiple;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.InteractionData;
import com.ixderex.conferencetrackerattendees.socialnetwork.viewholders.InteractionViewHolder;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paginate.Paginate;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class InteractionFeedView extends RecyclerView
{
    // View Constants
    private static final int PAGE_ITEMS_COUNT       = ScreenUtils.getHeight() / 120;
    /**
     * Delays in milliseconds: 20000 between live refresh rounds, 1000 once a scroll comes to rest.
     */
    private static final int UPDATE_DELAY_LONG      = 20 * 1000;
    private static final int UPDATE_DELAY_SHORT     = 1000;

    /**
     * Created with no looper argument, so it posts updateRunnable to the looper of the thread that
     * builds the view.
     */
    Handler handler = new Handler();
    private FeedAdapter feedAdapter = new FeedAdapter();
    /**
     * Offset of the next page to request. It moves by PAGE_ITEMS_COUNT for each page loaded, by
     * the number of newer items feed() puts on top, and back by one for each delete.
     */
    private int from;
    /**
     * True while a page or newer-items request is outstanding; Paginate's isLoading() reads it,
     * and feed(), loadInteractionFeed() and setPopular() do nothing while it is set.
     */
    private boolean requesting;
    /**
     * Set once a page comes back shorter than PAGE_ITEMS_COUNT, or when the no-activity
     * placeholder is shown; hasLoadedAllItems() reports it to Paginate.
     */
    private boolean lastPage;
    /**
     * Marks a request started by feed(), so OnUpdateCallback gets start and end events for
     * newer-items loads but not for page loads.
     */
    private boolean updating;
    private Paginate paginate;

    /**
     * Set by start(); until then loadInteractionFeed() returns early and startLive() throws.
     */
    private boolean ready;

    private String contextType;
    private String contextId;
    private boolean isPublic;
    /**
     * Sent with every request; when read from XML it is the fixed-size list that Arrays.asList
     * returns.
     */
    private List<String> types = new ArrayList<>();

    private boolean popular;

    private List<Interaction> interactions = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    /**
     * The default header is an empty View, so the header row exists unless setHeaderBinder(null)
     * is called; item count and getItem() both change with that.
     */
    private HeaderBinder headerBinder = new HeaderBinder()
    {
        @Override
        public View onCreateHeader(ViewGroup parent)
        {
            return new View(getContext());
        }

        @Override
        public void onBindHeader(View headerView)
        {
        }
    };
    private HeaderBinderCallback headerBinderCallback;
    private Runnable updateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            updateVisibleInteractions();
        }
    };

    private OnUpdateCallback updateCallback;

    public InteractionFeedView(Context context)
    {
        super(context);
        init();
    }

    /**
     * Reads contextType, isPublic and types from XML; contextId has no attribute here and must be
     * set with setContextId().
     */
    public InteractionFeedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Read custom parameters
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InteractionFeedView, 0, 0);

        contextType = a.getString(R.styleable.InteractionFeedView_contextType);
        isPublic = a.getBoolean(R.styleable.InteractionFeedView_isPublic, false);

        // Types are separated by '|'
        String typesPipeSeparated = a.getString(R.styleable.InteractionFeedView_types);
        // split takes a regex, where a bare | would mean alternation, so it is escaped; for
        // example "a|b" gives ["a", "b"].
        if (!TextUtils.isEmpty(typesPipeSeparated))
            types = Arrays.asList(typesPipeSeparated.split("\\|"));

        // The TypedArray must be recycled after its values are read.
        a.recycle();

        init();
    }

    public void init()
    {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(feedAdapter);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, notifyItemChanged() from the live refresh rebinds a row in
        // place rather than cross-fading it.
        itemAnimator.setSupportsChangeAnimations(false);
        setItemAnimator(itemAnimator);
    }

    public void setOnUpdateCallback(OnUpdateCallback updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    /**
     * createService() reads the configuration fields on every request, so setters called later
     * apply from the next request. A threshold of 1 asks for more when the list is within one item
     * of its end, and the loading item adds a progress row while loading.
     */
    public void start()
    {
        ready = true;
        paginate = Paginate
                .with(this, callbacks)
                .setLoadingTriggerThreshold(1)
                .addLoadingListItem(true)
                .build();
    }

    /**
     * Unbinds the old Paginate before start() builds a new one, and resets offset, paging and
     * in-flight state so the first page loads from 0. Pending live refreshes are cancelled, but
     * the scroll listener stays, so a scroll that settles schedules one again.
     */
    public void restart()
    {
        interactions.clear();
        paginate.unbind();
        feedAdapter.notifyDataSetChanged();
        requesting = false;
        from = 0;
        lastPage = false;
        cancelUpdates();
        start();
    }

    public boolean isFeeding()
    {
        return requesting;
    }

    public boolean isPopular()
    {
        return popular;
    }

    /**
     * Ignored while a request is running or when the value is unchanged; otherwise the feed
     * reloads under the new filter.
     */
    public void setPopular(boolean popular)
    {
        if (requesting) return;

        if (this.popular == popular) return;

        this.popular = popular;

        restart();
    }

    public void startLive()
    {
        if (!ready) throw new RuntimeException("method startLive() cannot be called before start()");

        // Removing first keeps repeated startLive() calls from adding the listener twice.
        removeOnScrollListener(scrollLiveListener);
        addOnScrollListener(scrollLiveListener);

        scheduleUpdate();
    }

    public void stopLive()
    {
        cancelUpdates();

        removeOnScrollListener(scrollLiveListener);
    }

    /**
     * Cancelling first keeps at most one updateRunnable pending.
     */
    private void scheduleUpdate(int delay)
    {
        cancelUpdates();
        handler.postDelayed(updateRunnable, delay);
    }

    private void scheduleUpdate()
    {
        scheduleUpdate(UPDATE_DELAY_LONG);
    }

    private void cancelUpdates()
    {
        handler.removeCallbacks(updateRunnable);
    }

    private void updateVisibleInteractions()
    {
        if (interactions.isEmpty())
        {
            scheduleUpdate();
            return;
        }

        // The header takes position 0, hence minus 1. For example, with positions 0 to 5 visible
        // and 10 items held, indices 0 to 4 are used. With nothing laid out, both finders return
        // -1, giving 0 and -2, and the subList call throws.
        int firstVisibleNoHeader = Math.max(layoutManager.findFirstVisibleItemPosition() - 1, 0);
        int lastVisibleNoHeader = Math.min(layoutManager.findLastVisibleItemPosition() - 1, interactions.size() - 1);

        // Any exception here, including a bad subList range, skips this round without sending a
        // request; the next round is still scheduled.
        try
        {
            List<Interaction> visibileInteractions = interactions.subList(firstVisibleNoHeader, lastVisibleNoHeader + 1);
            List<String> ids = new ArrayList<>(visibileInteractions.size());
            for (Interaction interaction : visibileInteractions)
                ids.add(interaction.getId());

            // Once this request is sent, the next round is scheduled from
            // InteractionListUpdateCallback, so the cycle continues through it.
            new Requester<>(new InteractionGetMultiple(ids), new InteractionListUpdateCallback()).execute();
        }
        catch (Exception e)
        {
            scheduleUpdate();
        }
    }

    /**
     * Cancels the pending round; a refresh response that arrives after detaching checks
     * isAttachedToWindow() and does not schedule another.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        cancelUpdates();
        super.onDetachedFromWindow();
    }

    public void feed()
    {
        if (requesting) return;

        // When a pinned item is held, newer items are not merged in; the update is reported as
        // ended at once and the whole feed reloads.
        if (isManagingPinnedInteractions())
        {
            if (updateCallback != null)
                updateCallback.onInteractionUpdateEnd();

            restart();
        }
        else
        {
            // Fetch the interactions newer than the first one shown
            requesting = true;

            InteractionFeed feed = createService();
            // One second after the newest item's server date, so that item itself is not fetched
            // again.
            if (!interactions.isEmpty() && interactions.get(0).getServerDate() != null)
                feed.setStartDate(DateUtils.add(interactions.get(0).getServerDate(), Calendar.SECOND, 1));

            updating = true;

            // PaginatedRequester delivers its result to the List overload of onRequestFinish in
            // InteractionFeedCallback.
            new PaginatedRequester<>(feed, new InteractionFeedCallback()).execute();
        }
    }

    public void setHeaderBinder(HeaderBinder headerBinder)
    {
        this.headerBinder = headerBinder;
        // Adding or removing the header shifts every position, so the whole list is refreshed.
        feedAdapter.notifyDataSetChanged();
    }

    public void setHeaderBinderCallback(HeaderBinderCallback headerBinderCallback)
    {
        this.headerBinderCallback = headerBinderCallback;
    }

    private Paginate.Callbacks callbacks = new Paginate.Callbacks()
    {
        @Override
        public synchronized void onLoadMore()
        {
            loadInteractionFeed();
        }

        @Override
        public synchronized boolean isLoading()
        {
            return requesting;
        }

        @Override
        public boolean hasLoadedAllItems()
        {
            return lastPage;
        }
    };

    /**
     * For example, with PAGE_ITEMS_COUNT of 16 (a screen 1920 high), successive calls ask for
     * offsets 0, 16, 32 and so on, unless feed() or delete() has moved from.
     */
    private void loadInteractionFeed()
    {
        if (!ready || requesting) return;

        requesting = true;

        InteractionFeed feed = createService();
        feed.setPage(from, PAGE_ITEMS_COUNT);

        new Requester<>(feed, new InteractionFeedCallback()).execute();
    }

    private RecyclerView.OnScrollListener scrollLiveListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // The settling state neither cancels nor schedules, so a fling reschedules only once
            // it stops.
            if (newState == SCROLL_STATE_DRAGGING)
                cancelUpdates();
            else if (newState == SCROLL_STATE_IDLE)
                scheduleUpdate(UPDATE_DELAY_SHORT);
        }
    };

    /**
     * Inserts a placeholder at adapter position 1, just below the header, and stops paging.
     * requesting is cleared here because the normal branch that clears it is skipped.
     */
    private void showNoActivityContent()
    {
        requesting = false;
        interactions.add(Interaction.createForNoActivity());
        feedAdapter.notifyItemInserted(1);
        lastPage = true;
        paginate.setHasMoreDataToLoad(false);
    }

    /*******************/
    /** Configuration **/
    /*******************/

    public void setTypes(List<String> types)
    {
        this.types = types;
    }

    public void setContextType(String contextType)
    {
        this.contextType = contextType;
    }

    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }

    public void setPublic(boolean aPublic)
    {
        isPublic = aPublic;
    }

    /**
     * A fresh request object is built each time from the current filter fields.
     */
    public InteractionFeed createService()
    {
        InteractionFeed feed = new InteractionFeed();
        feed.setContextType(contextType);
        feed.setContextId(contextId);
        feed.setPublic(isPublic);
        feed.setTypes(types);
        feed.setPopular(popular);
        return feed;
    }

    /***************/
    /** Interface **/
    /***************/

    public void delete(String id)
    {
        // Adapter position is index + 1 for the header; an unknown id changes nothing.
        int index = getInteractionIndex(id);
        if (index == -1) return;
        interactions.remove(index);
        from--;
        feedAdapter.notifyItemRemoved(index + 1);
    }

    /**
     * Matches each incoming item with indexOf, so matching follows Interaction.equals, and skips
     * items not held. The held item's data is passed to the new item's copyDynamicData() before
     * the new item replaces it and its row is rebound.
     */
    public void update(List<Interaction> interactions)
    {
        for (Interaction interaction : interactions)
        {
            int index = this.interactions.indexOf(interaction);
            if (index < 0) continue;

            InteractionData interactionData = this.interactions.get(index).getData();
            interaction.getData().copyDynamicData(interactionData);
            this.interactions.set(index, interaction);

            update(interaction.getId());
        }
    }

    public void update(String id)
    {
        int index = getInteractionIndex(id);
        if (index == -1) return;
        feedAdapter.notifyItemChanged(index + 1);
    }

    /**
     * A linear search comparing ids case-insensitively; it returns -1 when none matches.
     */
    private int getInteractionIndex(String id)
    {
        int index = 0;
        for (Interaction interaction : this.interactions)
        {
            if (interaction.getId().equalsIgnoreCase(id))
                return index;

            index++;
        }

        return -1;
    }

    private boolean isManagingPinnedInteractions()
    {
        for (Interaction interaction : interactions)
        {
            if (interaction.isPinned())
                return true;
        }

        return false;
    }

    /**
     * Serves both request kinds: page loads through Requester reach the response overload, and
     * newer-items loads through PaginatedRequester reach the List overload.
     */
    private class InteractionFeedCallback
            implements Requester.RequestListener<InteractionFeed.InteractionFeedResponse>,
                       PaginatedRequester.RequestListener<Interaction>
    {
        @Override
        public void onRequestStart()
        {
            if (updating && updateCallback != null)
                updateCallback.onInteractionUpdateStart();
        }

        @Override
        public void onRequestFinish(InteractionFeed.InteractionFeedResponse response)
        {
            // The placeholder appears only when the first load returns nothing. An empty page with
            // items already held takes the else branch, adds nothing and sets lastPage, since 0 is
            // below PAGE_ITEMS_COUNT.
            if (response.interactions.isEmpty() && interactions.isEmpty())
            {
                showNoActivityContent();
            }
            else
            {
                interactions.addAll(response.interactions);
                // For example, with from at 16 and 10 items back, rows 17 to 26 are inserted,
                // lastPage becomes true, and from moves to 32.
                feedAdapter.notifyItemRangeInserted(from + 1, response.interactions.size());

                lastPage = response.interactions.size() < PAGE_ITEMS_COUNT;

                if (lastPage)
                    paginate.setHasMoreDataToLoad(false);

                from += PAGE_ITEMS_COUNT;

                requesting = false;
            }
        }

        @Override
        public void onRequestFinish(List<Interaction> list)
        {
            // Newer items go on top, just below the header. The paging offset moves past them.
            interactions.addAll(0, list);
            feedAdapter.notifyItemRangeInserted(1, list.size());
            from += list.size();
            requesting = false;
            updating = false;

            if (updateCallback != null)
                updateCallback.onInteractionUpdateEnd();
        }

        @Override
        public void onRequestFailed(String message)
        {
            // Clearing requesting lets the next scroll or feed() call retry.
            DefaultSnackbar.error(InteractionFeedView.this, message);
            requesting = false;

            if (updating && updateCallback != null)
                updateCallback.onInteractionUpdateEnd();

            updating = false;
        }
    }

    /**
     * Both success and failure schedule the next round, so one failed refresh does not end the
     * live loop.
     */
    private class InteractionListUpdateCallback
            extends Requester.SimpleRequesterListener<InteractionGetMultiple.InteractionGetMultipleResponse>
    {
        @Override
        public void onRequestFinish(InteractionGetMultiple.InteractionGetMultipleResponse response)
        {
            update(response.interactions);
            if (isAttachedToWindow())
                scheduleUpdate();
        }

        @Override
        public void onRequestFailed(String message)
        {
            if (isAttachedToWindow())
                scheduleUpdate();
        }
    }

    /**
     * View types are handed out as they are first seen: 0 is the header and each new type string
     * gets the next number from 1. For example, types "a" then "b" get 1 and 2, and
     * onCreateViewHolder maps a number back to its string with viewTypes.get(viewType - 1).
     */
    private class FeedAdapter
            extends Adapter<RecyclerView.ViewHolder>
    {
        private static final int TYPE_HEADER = 0;

        private List<String> viewTypes = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == TYPE_HEADER)
                return onCreateHeader(parent);

            return onCreateViewHolder(parent, viewTypes.get(viewType - 1));
        }

        @Override
        public int getItemViewType(int position)
        {
            // If header
            if (isPositionHeader(position))
                return TYPE_HEADER;

            // Header has value 0, types have their index + 1
            String type = getItem(position).getType();

            if (viewTypes.contains(type))
                return viewTypes.indexOf(type) + 1;
            else
            {
                viewTypes.add(type);
                return viewTypes.size();
            }
        }

        @Override
        public int getItemCount()
        {
            int count = 0;

            if (headerBinder != null)
                count += 1;

            count += interactions.size();

            return count;
        }

        private boolean isPositionHeader(int position)
        {
            return headerBinder != null && position == 0;
        }

        private Interaction getItem(int position)
        {
            return interactions.get(position - (headerBinder != null ? 1 : 0));
        }

        private HeaderViewHolder onCreateHeader(ViewGroup parent)
        {
            return new HeaderViewHolder(headerBinder.onCreateHeader(parent));
        }

        private InteractionViewHolder<InteractionData> onCreateViewHolder(ViewGroup parent, String interactionType)
        {
            // The layout is looked up by name at run time: type "a" uses the layout
            // a_interaction_item.
            int layoutId = getResources().getIdentifier(interactionType + "_interaction_item", "layout", getContext().getPackageName());
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return onCreateViewHolder(interactionType, view);
        }

        private InteractionViewHolder<InteractionData> onCreateViewHolder(String interactionType, View view)
        {
            // The holder class is found by reflection: its name is the package of
            // InteractionViewHolder plus the capitalized type plus InteractionViewHolder, and it
            // needs a public constructor taking a View.
            interactionType = StringUtils.capitalize(interactionType);
            String programaticHolderName = String.format("%s.%sInteractionViewHolder", InteractionViewHolder.class.getPackage().getName(), interactionType);
            try
            {
                Class c = Class.forName(programaticHolderName);
                Constructor ctor = c.getConstructor(View.class);

                return (InteractionViewHolder) ctor.newInstance(view);
            }
            catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            if (holder instanceof InteractionViewHolder)
            {
                //noinspection unchecked
                onBindViewHolder((InteractionViewHolder) holder, getItem(position), position - 1);
            }
            else if (holder instanceof HeaderViewHolder)
            {
                onBindHeader((HeaderViewHolder) holder);
            }
        }

        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final InteractionViewHolder holder, final Interaction interaction, int position)
        {
            //noinspection unchecked
            holder.setActivity(AttendeesApplication.getInstance().getActivity());
            holder.setInteraction(interaction);
        }

        private void onBindHeader(final HeaderViewHolder holder)
        {
            headerBinder.onBindHeader(holder.itemView);
            // The listener removes itself on its first call, so headerBinderCallback gets the
            // header once per bind, after it has been laid out.
            holder.itemView.addOnLayoutChangeListener(new OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    holder.itemView.removeOnLayoutChangeListener(this);
                    if (headerBinderCallback != null)
                        headerBinderCallback.onHeaderBound(holder.itemView);
                }
            });
        }
    }

    private class HeaderViewHolder
            extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    public interface HeaderBinder
    {
        View onCreateHeader(ViewGroup parent);

        void onBindHeader(View header);
    }

    public interface HeaderBinderCallback
    {
        void onHeaderBound(View header);
    }

    /**
     * Start and end events bracket each newer-items load started by feed().
     */
    public interface OnUpdateCallback
    {
        void onInteractionUpdateStart();

        void onInteractionUpdateEnd();
    }
}
