/*
 * Manages one progress dialog shared across the app, held in a static field so repeated show calls
 * update the dialog already on screen instead of stacking new ones. Every show overload ends in
 * the five-argument show. That method does nothing when the context is a finishing Activity, and
 * otherwise either updates the visible dialog or builds, configures and shows a new one.
 * updateMessage and updateProgress change whatever dialog is held, and hide dismisses it and
 * clears the field. These calls touch a dialog directly, so they belong on the main thread.
 */
package com.ixderex.commons.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.engineerica.commons.R;

public class ProgressUtils {

    /**
     * Shared between every caller; set by show and cleared to null only by a completed hide.
     */
    private static ProgressDialog dialog;

    /**
     * Shows the loading text as an indeterminate dialog that the user cannot cancel.
     */
    public static void loading(Context context) {
        ProgressUtils.show(context, R.string.loading, false);
    }

    public static void show(Context context, String message, int progress) {
        ProgressUtils.show(context, message, false, 0, null);
    }

    public static void show(Context context, String message, boolean cancelable) {
        ProgressUtils.show(context, message, cancelable, 0, null);
    }

    /**
     * A cancel listener implies a cancelable dialog, so this passes true.
     */
    public static void show(Context context, String message, DialogInterface.OnCancelListener listener) {
        ProgressUtils.show(context, message, true, 0, listener);
    }

    /**
     * When a dialog is already showing, only its message and cancelable flag change; the max,
     * style and cancel listener given here are ignored until a new dialog is built.
     */
    public static void show(Context context, String message, boolean cancelable, int max, DialogInterface.OnCancelListener cancelListener) {
        boolean skipShow = false;
        if (context instanceof Activity) {
            skipShow = ((Activity) context).isFinishing();
        }
        if (skipShow) return;

        if (dialog != null && dialog.isShowing()) {
            ProgressUtils.dialog.setMessage(message);
            ProgressUtils.dialog.setCancelable(cancelable);
        } else {
            ProgressUtils.dialog = new ProgressDialog(context,
                    R.style.ProgressDialogTheme);
            ProgressUtils.dialog.setMessage(message);
            // A positive max gives a horizontal bar, for example 0 to 100 with max 100; otherwise
            // the dialog shows an indeterminate spinner.
            if (max > 0) {
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMax(max);
            } else {
                dialog.setIndeterminate(true);
            }
            ProgressUtils.dialog.setCancelable(cancelable);
            ProgressUtils.dialog.setOnCancelListener(cancelListener);
            ProgressUtils.dialog.show();
        }
    }

    /**
     * Resolves the message id and reaches the five-argument show through the String overload.
     */
    public static void show(Context context, int messageResource, boolean cancelable) {
        ProgressUtils.show(context, context.getString(messageResource), cancelable);
    }

    /**
     * Applies even when the dialog is not showing, as long as the field still holds one.
     */
    public static void updateMessage(String message) {
        if (ProgressUtils.dialog != null) {
            dialog.setMessage(message);
        }
    }

    /**
     * Switches the dialog to determinate mode and sets both bounds on every call; for example,
     * updateProgress(30, 120) shows 30 out of 120.
     */
    public static void updateProgress(int progress, int max) {
        if (ProgressUtils.dialog != null) {
            dialog.setIndeterminate(false);
            dialog.setMax(max);
            dialog.setProgress(progress);
        }
    }

    /**
     * Dismisses only a dialog that is showing. If its Activity is finishing, the method returns
     * before dismissing and keeps the reference.
     */
    public static void hide() {
        if (ProgressUtils.dialog != null && ProgressUtils.dialog.isShowing()) {
            boolean skipDismiss = false;
            if (ProgressUtils.dialog.getContext() instanceof Activity) {
                skipDismiss = ((Activity) ProgressUtils.dialog.getContext()).isFinishing();
            }
            if (skipDismiss) return;
            ProgressUtils.dialog.dismiss();
            ProgressUtils.dialog = null;
        }
    }

    /**
     * True only while a held dialog is actually on screen.
     */
    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
