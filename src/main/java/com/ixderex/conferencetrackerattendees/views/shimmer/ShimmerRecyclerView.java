package com.ixderex.conferencetrackerattendees.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.R;

/**
 * A RecyclerView that can stand in shimmering demo rows while its real content loads.
 * The real adapter and layout manager are kept aside and put back by {@link #hideShimmerAdapter()}.
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int DEMO_ITEM_COUNT = 10;

    // No initialisers: RecyclerView's constructor may already call setLayoutManager (XML
    // app:layoutManager) before the fields of this class are initialised.
    private Adapter actualAdapter;

    private LayoutManager actualLayoutManager;

    private ShimmerAdapter shimmerAdapter;

    private LayoutManager shimmerLayoutManager;

    private int demoLayoutReference;

    public ShimmerRecyclerView(Context context) {
        this(context, null);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        demoLayoutReference = R.layout.shimmer_type_1;
    }

    public void setDemoLayoutReference(int demoLayoutReference) {
        this.demoLayoutReference = demoLayoutReference;
        if (shimmerAdapter != null) {
            shimmerAdapter.setLayoutReference(demoLayoutReference);
        }
    }

    public void showShimmerAdapter() {
        if (shimmerAdapter == null) {
            shimmerAdapter = new ShimmerAdapter(demoLayoutReference, DEMO_ITEM_COUNT);
            shimmerLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    // The demo rows are not content: nothing to scroll to.
                    return false;
                }
            };
        }
        super.setLayoutManager(shimmerLayoutManager);
        super.setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        super.setLayoutManager(actualLayoutManager);
        super.setAdapter(actualAdapter);
    }

    public boolean isShimmering() {
        return shimmerAdapter != null && getAdapter() == shimmerAdapter;
    }

    @Nullable
    public Adapter getActualAdapter() {
        return actualAdapter;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        actualAdapter = adapter;
        // While shimmering the new adapter waits for hideShimmerAdapter().
        if (!isShimmering()) {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        actualLayoutManager = layout;
        if (!isShimmering()) {
            super.setLayoutManager(layout);
        }
    }
}
