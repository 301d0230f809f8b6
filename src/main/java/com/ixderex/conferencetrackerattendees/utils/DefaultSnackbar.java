/*
 * Shows Snackbar messages with an OK action that dismisses them, allowing up to ten lines of text.
 * The alert variant uses a fixed duration. The error variant shows bold, colored text and stays
 * until it is dismissed. The resource-id overloads load the text from the parent view's resources
 * and then delegate. Every exception is logged as a warning rather than thrown.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixderex.conferencetrackerattendees.R;
import com.google.android.material.snackbar.Snackbar;

public class DefaultSnackbar {

    public static void alert(View parent, CharSequence text) {
        try {
            // A positive custom duration is treated by Snackbar as milliseconds, so the alert
            // shows for 8000 ms unless OK is pressed.
            Snackbar snackbar = Snackbar.make(parent, text, 8000);
            snackbar.setAction(R.string.ok, view -> {
                snackbar.dismiss();
            });
            snackbar.setActionTextColor(Color.WHITE);
            // Raising maxLines on the snackbar's text view stops long messages from being cut off
            // at the default line count.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            snackbar.show();
        } catch (Exception e) {
            Log.w(DefaultSnackbar.class.getSimpleName(), e);
        }
    }

    public static void alert(View parent, int stringResId) {
        try {
            CharSequence text = parent.getResources().getText(stringResId);
            alert(parent, text);
        } catch (Exception e) {
            Log.w(DefaultSnackbar.class.getSimpleName(), e);
        }
    }

    public static void error(View parent, CharSequence text) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            // Both spans cover the whole text, from index 0 to its length, and are exclusive at
            // both ends.
            builder.setSpan(new ForegroundColorSpan(-1074534), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LENGTH_INDEFINITE keeps the error on screen until OK is pressed or the snackbar is
            // dismissed in another way.
            Snackbar snackbar = Snackbar.make(parent, builder, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.ok, view -> {
                snackbar.dismiss();
            });
            snackbar.setActionTextColor(Color.WHITE);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(10);
            snackbar.show();
        } catch (Exception e) {
            Log.w(DefaultSnackbar.class.getSimpleName(), e);
        }
    }

    public static void error(View parent, int stringResId) {
        try {
            CharSequence text = parent.getResources().getText(stringResId);
            error(parent, text);
        } catch (Exception e) {
            Log.w(DefaultSnackbar.class.getSimpleName(), e);
        }
    }
}
