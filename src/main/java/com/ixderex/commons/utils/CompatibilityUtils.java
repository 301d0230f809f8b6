/*
 * Wraps Android version checks for running AsyncTasks, building alert dialogs, setting view
 * backgrounds and testing elevation support.
 */
package com.ixderex.commons.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompatibilityUtils {

    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... args) {
        // The pool size defaults to the number of available processors.
        executeTask(task, Runtime.getRuntime().availableProcessors(), args);
    }

    /**
     * Each call creates its own fixed pool. Shutting it down right after submitting still lets the
     * queued task run but accepts no more work, so its threads end once the task is done.
     */
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, int maxProcesors, Params... args) {
        ExecutorService executor = Executors.newFixedThreadPool(maxProcesors);
        task.executeOnExecutor(executor, args);
        executor.shutdown();
    }

    /**
     * Creates an {@link AlertDialog} builder according to android version.
     *
     * @param context the context to be used.
     * @return the builder obtained.
     */
    public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        // Below Honeycomb the themed constructor is not available, so the default theme is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context);
        }

        return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(Drawable bg, View view) {
        // setBackground exists from Jelly Bean on; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    public static boolean supportElevation() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
