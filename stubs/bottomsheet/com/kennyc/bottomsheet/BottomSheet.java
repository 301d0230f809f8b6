// Stand-in for kennyc bottomsheet's BottomSheet: only the members this app calls.
// A material bottom sheet dialog listing the visible menu items (icon and title, one row each).
// Tapping a row reports it to the listener through onSheetItemSelected and closes the sheet; the
// listener decides what the item does (e.g. calls its click listener).
package com.kennyc.bottomsheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends BottomSheetDialog {
    private final BottomSheetListener listener;
    private int selectedPosition = -1;

    private BottomSheet(Context context, List<MenuItem> items, BottomSheetListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, dp(8), 0, dp(8));
        for (int i = 0; i < items.size(); i++) {
            list.addView(newRow(items.get(i), i));
        }
        NestedScrollView scroll = new NestedScrollView(context);
        scroll.addView(list);
        setContentView(scroll);

        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.onSheetShown(this);
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onSheetDismissed(this, selectedPosition);
            }
        });
    }

    private TextView newRow(MenuItem item, int position) {
        Context context = getContext();
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setCompoundDrawablePadding(dp(32));
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setEnabled(item.isEnabled());
        TypedValue background = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            row.setBackgroundResource(background.resourceId);
        }
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(view -> {
            selectedPosition = position;
            if (listener != null) {
                listener.onSheetItemSelected(this, item);
            }
            dismiss();
        });
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private Menu menu;
        private final List<MenuItem> addedItems = new ArrayList<>();
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMenu(Menu menu) {
            this.menu = menu;
            return this;
        }

        /**
         * Adds an item after those of the menu.
         */
        public Builder addMenuItem(MenuItem item) {
            addedItems.add(item);
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            List<MenuItem> items = new ArrayList<>();
            if (menu != null) {
                for (int i = 0; i < menu.size(); i++) {
                    items.add(menu.getItem(i));
                }
            }
            items.addAll(addedItems);
            // Hidden items get no row.
            items.removeIf(item -> !item.isVisible());
            BottomSheet sheet = new BottomSheet(context, items, listener);
            sheet.show();
            return sheet;
        }
    }
}
