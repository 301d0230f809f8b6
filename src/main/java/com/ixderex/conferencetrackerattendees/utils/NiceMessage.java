/*
 * Builds styled alert dialogs whose custom title comes from nice_message_title, with a coloured
 * background and an icon. The show, alert, error and success overloads resolve string ids and pick
 * an icon and colour, then pass everything to the six-argument show. The ask overloads pass into
 * the five-argument ask, which adds yes and no buttons. Both of these return without showing
 * anything when the context is an Activity that is finishing, and they colour the buttons in an
 * OnShowListener. build returns an unfinished Builder with only the title set.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.R;

public class NiceMessage {
    /**
     * messageId is a string resource, resolved before the text overload runs.
     */
    public static void show(final Context context, int messageId) {
        show(context, context.getString(messageId));
    }

    public static void show(final Context context, int text, DialogInterface.OnClickListener onClickListener) {
        show(context, context.getString(text), onClickListener);
    }

    public static void show(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        // Not cancelable, so back and outside taps do not close it and the caller's listener
        // handles the OK button.
        NiceMessage.show(context, message, R.drawable.login_icon, R.color.colorPrimary, false, onClickListener);
    }

    public static void show(final Context context, String message) {
        // Defaults to the login icon and the primary colour.
        NiceMessage.show(context, message, R.drawable.login_icon, R.color.colorPrimary);
    }

    public static void show(final Context context, String message, final int icon, final int color) {
        // Cancelable variant whose OK button just dismisses the dialog.
        show(context, message, icon, color, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    public static void show(final Context context, String message, final int icon, final int color, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        // Skips the dialog when the activity is finishing, since its window is going away; a
        // context that is not an Activity is never checked.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the dialog attaches the title view itself through
        // setCustomTitle.
        View view = inflater.inflate(R.layout.nice_message_title, null);

        // Here color is a colour resource id and is resolved against the context; ask below takes
        // an already resolved colour value.
        view.setBackgroundColor(ContextCompat.getColor(context, color));

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(icon);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.NiceMessageTheme)
                .setMessage(message)
                .setCustomTitle(view)
                .setPositiveButton(R.string.ok, onClickListener)
                .setCancelable(cancelable)
                .create();
        // The buttons exist only once the dialog is shown, so their text colour is set in the show
        // callback.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveBtn.setTextColor(ContextCompat.getColor(context, color));
            }
        });
        dialog.show();
    }

    public static void alert(final Context context, String message) {
        // Same as show, but with the alert icon.
        NiceMessage.show(context, message, R.drawable.alert_dialog_icon, R.color.colorPrimary);
    }

    public static void alert(final Context context, int text) {
        NiceMessage.show(context, context.getString(text), R.drawable.alert_dialog_icon, R.color.colorPrimary);
    }

    /**
     * Not cancelable, so the dialog closes only through the caller's listener.
     */
    public static void alert(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        NiceMessage.show(context, message, R.drawable.alert_dialog_icon, R.color.colorPrimary, false, onClickListener);
    }
    public static void alert(final Context context, int text, DialogInterface.OnClickListener onClickListener) {
        alert(context, context.getString(text), onClickListener);
    }

    public static void error(final Context context, String message) {
        // Errors use the error icon and the danger colour for both the title and the button.
        NiceMessage.show(context, message, R.drawable.error_dialog_icon, R.color.danger);
    }

    public static void error(final Context context, int text) {
        NiceMessage.show(context, context.getString(text), R.drawable.error_dialog_icon, R.color.danger);
    }

    public static void error(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        // Not cancelable, so the dialog closes only through the caller's listener.
        NiceMessage.show(context, message, R.drawable.error_dialog_icon, R.color.danger, false, onClickListener);
    }

    public static void error(final Context context, int text, DialogInterface.OnClickListener onClickListener) {
        error(context, context.getString(text), onClickListener);
    }

    public static void success(final Context context, String message) {
        // Cancelable, with the success icon and colour and an OK button that only dismisses.
        NiceMessage.show(context, message, R.drawable.success_dialog_icon, R.color.success);
    }

    public static void success(final Context context, int text) {
        success(context, context.getString(text));
    }

    public static void ask(final Context context, int text, DialogInterface.OnClickListener onPositiveListener) {
        // Resolves the string and falls through to the default colour and a dismissing No button.
        ask(context, context.getString(text), onPositiveListener);
    }

    /**
     * Here color is a resolved colour value, not a resource id, because ask uses it directly.
     */
    public static void ask(Context context, String message, int color, DialogInterface.OnClickListener onPositiveListener) {
        // The No button only dismisses the dialog.
        ask(context, message, color, onPositiveListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static void ask(Context context, String message, DialogInterface.OnClickListener onPositiveListener) {

        // The No button only dismisses the dialog.
        ask(context, message, onPositiveListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static void ask(Context context, String message, DialogInterface.OnClickListener onPositiveListener, DialogInterface.OnClickListener onNegativeListener) {
        // Resolves the primary colour resource to a colour value here, because the five-argument
        // ask expects one.
        ask(context, message, ContextCompat.getColor(context, R.color.colorPrimary), onPositiveListener, onNegativeListener);
    }

    /**
     * color must be a colour value, for example from ContextCompat.getColor; a resource id passed
     * here would be painted as if it were a colour.
     */
    public static void ask(final Context context, String message, final int color, DialogInterface.OnClickListener onPositiveListener, DialogInterface.OnClickListener onNegativeListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.nice_message_title, null);

        // Applied directly, unlike show, which resolves a resource id first.
        view.setBackgroundColor(color);

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.question_dialog_icon);

        // setCancelable is not called, so the builder's default applies and back or outside taps
        // can close the question without either listener running.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.NiceMessageTheme)
                .setMessage(message)
                .setCustomTitle(view)
                .setPositiveButton(R.string.yes, onPositiveListener)
                .setNegativeButton(R.string.no, onNegativeListener)
                .create();
        // Both buttons are coloured once shown, since getButton only finds them after show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(color);

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(color);
            }
        });
        dialog.show();
    }

    /**
     * Returns an unfinished Builder: the caller sets the message and buttons and shows it, and no
     * finishing-activity check happens here.
     */
    public static AlertDialog.Builder build(final Context context, int icon) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.nice_message_title, null);

        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(icon);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.NiceMessageTheme);
        builder.setCustomTitle(view);

        return builder;
    }

    /**
     * Same as the resource-id form, but takes a ready Drawable for the icon.
     */
    public static AlertDialog.Builder build(final Context context, Drawable iconDrawable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.nice_message_title, null);

        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageDrawable(iconDrawable);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.NiceMessageTheme);
        builder.setCustomTitle(view);

        return builder;
    }

    /**
     * Uses the login icon as the default.
     */
    public static AlertDialog.Builder build(final Context context) {
        return build(context, R.drawable.login_icon);
    }
}
