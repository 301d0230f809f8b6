// Stand-in for CardStackView's CardStackLayoutManager: only the members this app calls.
// Lays out the top visible cards one behind the other (each further one smaller and, with
// StackFrom.Top, moved up), the top card last so it is drawn over the rest. A swipe, asked for or
// dragged, moves on to the next card and tells the CardStackListener. A full data change
// (notifyDataSetChanged) gives no positions to follow, so the stack starts again from the first
// card: the app removes or re-queues the swiped card and notifies.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private List<Direction> directions = Direction.HORIZONTAL;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    private int topPosition;
    // The top card last reported through onCardAppeared, or -1.
    private int appearedPosition = -1;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * @param translationInterval how far each card behind shows out, in dp
     */
    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    /**
     * @param scaleInterval the size of each card behind relative to the one in front, e.g. 0.95
     */
    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    /**
     * @param swipeThreshold the part of the width (or height) a card must be dragged to be swiped
     */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /**
     * @param maxDegree how far a card dragged sideways turns, at a whole width
     */
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    /**
     * The cards here carry no overlays, so there is nothing for the interpolator to fade.
     */
    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
    }

    /**
     * The directions a card may be swiped in, by a drag or by CardStackView.swipe().
     */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        restart();
    }

    // Raw, as RecyclerView declares it.
    @SuppressWarnings("rawtypes")
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        restart();
    }

    private void restart() {
        topPosition = 0;
        appearedPosition = -1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int last = Math.min(topPosition + visibleCount, itemCount) - 1;
        float density = context.getResources().getDisplayMetrics().density;
        int areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // From the back of the stack to the top card, which is added last and so drawn on top.
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            int left = getPaddingLeft() + (areaWidth - width) / 2;
            int top = getPaddingTop() + (areaHeight - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);

            // Recycled views may still be turned or moved from a drag.
            int depth = position - topPosition;
            float scale = Math.max(0f, 1f - depth * (1f - scaleInterval));
            view.setRotation(0f);
            view.setTranslationX(0f);
            view.setTranslationY(stackFrom == StackFrom.Top ? -depth * translationInterval * density : 0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        if (topPosition < itemCount && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition);
        }
    }

    /**
     * CardStackView.swipe(): sends the top card the way the swipe animation setting says.
     */
    void swipeAutomatically() {
        if (swipeableMethod.canSwipeAutomatically() && directions.contains(swipeAnimationSetting.getDirection())) {
            swipe(swipeAnimationSetting.getDirection());
        }
    }

    boolean canDrag() {
        return swipeableMethod.canSwipeManually() && topPosition < getItemCount();
    }

    /**
     * Moves and turns the top card with the finger.
     */
    void drag(float dx, float dy) {
        View top = findViewByPosition(topPosition);
        if (top == null) {
            return;
        }
        dx = canScrollHorizontal ? dx : 0f;
        dy = canScrollVertical ? dy : 0f;
        top.setTranslationX(dx);
        top.setTranslationY(dy);
        top.setRotation(Math.max(-1f, Math.min(1f, dx / getWidth())) * maxDegree);
        listener.onCardDragging(directionOf(dx, dy), ratioOf(dx, dy));
    }

    /**
     * The finger is up: past the threshold in an allowed direction the card is swiped, else it
     * goes back.
     */
    void release(float dx, float dy) {
        dx = canScrollHorizontal ? dx : 0f;
        dy = canScrollVertical ? dy : 0f;
        Direction direction = directionOf(dx, dy);
        if (ratioOf(dx, dy) >= swipeThreshold && directions.contains(direction)) {
            swipe(direction);
            return;
        }
        View top = findViewByPosition(topPosition);
        if (top != null) {
            top.setTranslationX(0f);
            top.setTranslationY(0f);
            top.setRotation(0f);
        }
        listener.onCardCanceled();
    }

    private Direction directionOf(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratioOf(float dx, float dy) {
        float ratio = Math.max(Math.abs(dx) / Math.max(1, getWidth()), Math.abs(dy) / Math.max(1, getHeight()));
        return Math.min(1f, ratio);
    }

    private void swipe(Direction direction) {
        if (topPosition >= getItemCount()) {
            return;
        }
        int swiped = topPosition;
        View view = findViewByPosition(swiped);
        topPosition++;
        listener.onCardDisappeared(view, swiped);
        listener.onCardSwiped(direction);
        requestLayout();
    }
}
