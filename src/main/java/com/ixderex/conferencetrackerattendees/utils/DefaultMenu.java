/*
 * Shows bottom-sheet menus built from four kinds of action lists: UI actions, navigation actions,
 * Texting items with a shared listener, and text-plus-callback MenuAction entries. Each item gets
 * a click listener that runs its action. The class also acts as the sheet's listener and invokes
 * the selected item. The three show overloads return without showing anything for an empty list.
 * buildMenuActions returns the builder unshown.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.content.Context;
import android.view.MenuItem;

import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.utils.Texting;
import com.ixderex.conferencetrackerattendees.actions.UIAction;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.menu.BottomSheetMenu;
import com.kennyc.bottomsheet.menu.BottomSheetMenuItem;

import java.util.List;

public class DefaultMenu implements BottomSheetListener {

    public void show(Context context, List<? extends UIAction> actions) {
        if (actions.isEmpty()) {
            return;
        }
        BottomSheetMenu menu = new BottomSheetMenu(context);
        BottomSheet.Builder builder = new BottomSheet.Builder(context)
                .setMenu(menu)
                .setListener(this);
        for (UIAction action : actions) {
            // The action's title is a string resource id, resolved through the context.
            BottomSheetMenuItem menuItem = new BottomSheetMenuItem(context, context.getString(action.getTitle()), action.getImage());
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    action.execute(context);
                    return true;
                }
            });
            builder.addMenuItem(menuItem);
        }
        builder.show();
    }

    public void show(MainActivity.Navigation navigation, List<NavigationAction> actions) {
        if (actions.isEmpty()) {
            return;
        }
        MainActivity context = navigation.getActivity();
        BottomSheetMenu menu = new BottomSheetMenu(context);
        BottomSheet.Builder builder = new BottomSheet.Builder(context)
                .setMenu(menu)
                .setListener(this);
        for (NavigationAction action : actions) {
            // The empty check runs before this visibility filter, so a list whose actions are all
            // hidden still shows a sheet with no items.
            if (!action.isVisible()) continue;
            BottomSheetMenuItem menuItem = new BottomSheetMenuItem(context, action.getTitle(), action.getIcon());
            menuItem.setOnMenuItemClickListener((item) -> {
                action.execute(navigation);
                return true;
            });
            builder.addMenuItem(menuItem);
        }
        builder.show();
    }

    /**
     * Every item reports back through the one listener, which receives the Texting object that was
     * clicked.
     */
    public void show(Context context, List<? extends Texting> actions, OnMenuStringActionClick listener) {
        if (actions.isEmpty()) {
            return;
        }
        BottomSheetMenu menu = new BottomSheetMenu(context);
        BottomSheet.Builder builder = new BottomSheet.Builder(context)
                .setMenu(menu)
                .setListener(this);
        for (Texting action : actions) {
            BottomSheetMenuItem menuItem = new BottomSheetMenuItem(context, action.getText(), 0);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    listener.onClick(action);
                    return true;
                }
            });
            builder.addMenuItem(menuItem);
        }
        builder.show();
    }

    public void showMenuActions(Context context, List<MenuAction> actions) {
        buildMenuActions(context, actions).show();
    }

    /**
     * Has no empty-list check. The builder is returned without calling show, so callers can
     * configure it further before showing it.
     */
    public BottomSheet.Builder buildMenuActions(Context context, List<MenuAction> actions) {
        BottomSheetMenu menu = new BottomSheetMenu(context);
        BottomSheet.Builder builder = new BottomSheet.Builder(context)
                .setMenu(menu)
                .setListener(this);
        for (MenuAction action : actions) {
            BottomSheetMenuItem menuItem = new BottomSheetMenuItem(context, action.text, 0);
            menuItem.setOnMenuItemClickListener((item) -> {
                // MenuAction's private fields are readable here because the class is nested in
                // DefaultMenu.
                action.listener.onClick();
                return true;
            });
            builder.addMenuItem(menuItem);
        }
        return builder;
    }

    @Override
    public void onSheetShown(BottomSheet bottomSheet) {
    }

    @Override
    public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem menuItem) {
        // The cast holds for sheets built here, because every method in this class adds only
        // BottomSheetMenuItem instances.
        BottomSheetMenuItem actionItem = (BottomSheetMenuItem) menuItem;
        actionItem.invoke();
    }

    @Override
    public void onSheetDismissed(BottomSheet bottomSheet, int i) {
    }

    public interface OnMenuStringActionClick<T extends Texting> {
        void onClick(T action);
    }

    public interface MenuActionListener {
        void onClick();
    }

    /**
     * Pairs a label with a callback that takes no arguments. The resource constructor turns the id
     * into text at construction time, through the application context.
     */
    public static class MenuAction {
        private String text;
        private MenuActionListener listener;

        public MenuAction(String text, MenuActionListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public MenuAction(int textRes, MenuActionListener listener) {
            this.text = IxderexApplication.getInstance().getString(textRes);
            this.listener = listener;
        }
    }
}
