/*
 * A bottom-sheet panel of exhibitor filters: a visited switch and a category chooser. On attach it
 * installs a hideable BottomSheetBehavior with zero peek height on itself inside its
 * CoordinatorLayout. show and hide expand or collapse the sheet, and expanded and collapsed state
 * changes are passed to the callback. Categories are fetched through a Requester on the first tap,
 * after an all-categories entry is placed first. Any switch or category change reports the current
 * category and visited flag through Callback.onValuesChanged.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.company.ExhibitorListCategories;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorsOptionsView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private BottomSheetBehavior behavior;
    private SwitchCompat visitedView;
    private TextView categoryView;
    /**
     * Empty until the first category tap; loadCategories seeds it, so an empty list is the signal
     * to fetch.
     */
    private List<String> categories = new ArrayList<>();
    private Callback callback;

    /**
     * Receives filter changes and notice of the sheet expanding or collapsing; while callback is
     * null these events are dropped.
     */
    public interface Callback {
        void onValuesChanged(String category, boolean visited);

        void onOptionShow();

        void onOptionHide();
    }

    public ExhibitorsOptionsView(Context context) {
        super(context);
        init();
    }

    public ExhibitorsOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    /**
     * setup needs CoordinatorLayout.LayoutParams, which exist only once the view has a parent, so
     * it runs here. behavior stays null until then, so show, hide and isShowing cannot be used
     * before attachment.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setup();
    }

    private void init() {
        inflate(getContext(), R.layout.exhibitors_options_view, this);
        visitedView = findViewById(R.id.visited);
        visitedView.setOnCheckedChangeListener(this);

        findViewById(R.id.category_container).setOnClickListener(view -> showCategories());
        categoryView = findViewById(R.id.category);
    }

    private void setup() {

        ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(new BottomSheetBehavior<ExhibitorsOptionsView>());
        // requestLayout lets the behavior set on the line above take part in layout; that cast
        // succeeds only when the parent is a CoordinatorLayout.
        requestLayout();

        behavior = BottomSheetBehavior.from(this);
        behavior.setHideable(true);
        // A peek height of 0 makes the collapsed state show nothing, so collapsed serves as hidden
        // and hide() targets it.
        behavior.setPeekHeight(0);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (callback == null) {
                    return;
                }

                // Only the expanded and collapsed states are reported; other states such as
                // dragging and settling are ignored.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    callback.onOptionShow();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    callback.onOptionHide();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public void show() {
        // isShowing checks only EXPANDED, so calling show from any other state, including
        // mid-drag, expands the sheet.
        if (isShowing()) {
            return;
        }

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }

        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isShowing() {
        return behavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notifyCallback();
    }

    private void showCategories() {
        // On the first tap nothing is shown yet: the load adds the all-categories entry, and its
        // callback calls this method again, which then finds the list non-empty. If the request
        // fails, the list keeps only that entry and later taps do not fetch again.
        if (categories.isEmpty()) {
            loadCategories();
            return;
        }

        String[] options = categories.toArray(new String[0]);

        // which indexes options, which holds the categories in the same order, so
        // categories.get(which) is the tapped label.
        NiceMessage.build(getContext())
                .setItems(options, (dialog, which) -> setCategory(categories.get(which)))
                .create()
                .show();
    }

    private void loadCategories() {
        categories.add(getContext().getString(R.string.all_categories));
        new Requester<>(new ExhibitorListCategories(), new ExhibitorListCategoriesCallback()).execute();
    }

    public String getCategory() {
        // The all-categories label, compared ignoring case, maps to null so callers get null for
        // no filter; any other label is returned as shown.
        if (categoryView.getText().toString().equalsIgnoreCase(getContext().getString(R.string.all_categories))) {
            return null;
        }

        return categoryView.getText().toString();
    }

    private void setCategory(String category) {
        categoryView.setText(category);
        notifyCallback();
    }

    public boolean getVisited() {
        return visitedView.isChecked();
    }

    private void notifyCallback() {
        if (callback == null) {
            return;
        }

        callback.onValuesChanged(getCategory(), getVisited());
    }

    /**
     * On a CoordinatorLayout child, this sizes that child to end where the sheet's shadow ends:
     * its height is the sheet's current y plus the height of the sheet's shadow view. For example,
     * a sheet at y=600 with a 12px shadow gives a full-width child 612px tall. Returning true
     * reports that the child's layout changed.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<CoordinatorLayout> {

        /**
         * The (Context, AttributeSet) constructor is the form CoordinatorLayout uses to create a
         * behavior named in layout XML.
         */
        public Behavior(Context context, AttributeSet attrs) {

        }

        @Override
        public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull CoordinatorLayout child, @NonNull View dependency) {
            return dependency instanceof ExhibitorsOptionsView;
        }

        @Override
        public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull CoordinatorLayout child, @NonNull View dependency) {
            int h = (int) dependency.getY() + dependency.findViewById(R.id.shadow).getHeight();
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            // The fresh LayoutParams replace the old ones, so the behavior must be set on them
            // again or the child would lose it.
            params.setBehavior(this);
            child.setLayoutParams(params);
            child.invalidate();
            return true;
        }

    }

    private class ExhibitorListCategoriesCallback implements Requester.RequestListener<ExhibitorListCategories.ExhibitorListCategoriesResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(getContext());
        }

        @Override
        public void onRequestFinish(ExhibitorListCategories.ExhibitorListCategoriesResponse response) {
            // Hides the progress shown at start, appends the fetched categories after the
            // all-categories entry, then reopens the chooser so the original tap completes.
            ProgressUtils.hide();
            categories.addAll(response.getCategories());
            showCategories();
        }

        @Override
        public void onRequestFailed(String serverError) {
            // On failure the list already holds the all-categories entry, so the chooser still
            // opens with that single choice.
            ProgressUtils.hide();
            showCategories();
        }

    }
}
