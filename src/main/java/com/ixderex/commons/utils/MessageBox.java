/*
 * Builds and immediately shows AlertDialog popups and Toast messages through static overloads, and
 * builds single-choice list dialogs that callers show themselves. Most overloads differ only in
 * whether the title, message and button labels come as string resource ids or as strings, and many
 * delegate to a sibling overload after turning ids into text with Context.getString. OK-button
 * overloads without a title argument take their title from the application instance's
 * applicationName(). Every toast method styles its Toast through buildToast before showing it. No
 * state is kept between calls, and the class is marked deprecated.
 */
package com.ixderex.commons.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.engineerica.commons.R;
import com.ixderex.commons.IxderexApplication;

import java.util.List;

/**
 * Helper methods for Android native dialogs and toasts.
 *
 */
@Deprecated
public class MessageBox {

    /**
     * Shows a popup that gives the focus back to the view when it is closed.
     *
     * @param context
     * @param view
     * @param message
     * @param title
     */
    public static void show(Context context, final View view, int message,
                            int title) {
        // Message and title are both resource ids. The builder's default cancelable setting is
        // kept, so a back press closes the dialog without running the OK listener and without
        // moving focus back to the view.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                // Focus returns to the caller's view before the dialog closes. A
                                // null view makes this click throw a NullPointerException rather
                                // than fail when the dialog is shown.
                                view.requestFocus();
                                arg0.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Shows a popup titled with the application name that gives the focus back
     * to the view when it is closed.
     *
     * @param context
     * @param view
     * @param messageId
     */
    public static void show(Context context, final View view, int messageId) {
        // Same focus-restoring OK dialog as the overload above, but the title comes from the
        // application name instead of a resource id.
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setTitle(IxderexApplication.getInstance().applicationName())
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                view.requestFocus();
                                arg0.dismiss();
                            }
                        }).create().show();
    }


    /**
     * The dialog is not cancelable, so only the OK button closes it. The caller's listener runs on
     * that click, and the AlertDialog button then dismisses the dialog whether or not the listener
     * does so.
     */
    public static void show(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setTitle(IxderexApplication.getInstance().applicationName())
                .setPositiveButton(R.string.ok, listener).create().show();
    }


    /**
     * Same as the String overload above, with the message taken from a resource id; back press and
     * outside touches cannot close it.
     */
    public static void show(Context context, int message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(IxderexApplication.getInstance().applicationName())
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener).create().show();
    }

    /**
     * The caller picks the button label and whether back can close the dialog. With cancelable
     * false, the single positive button is the only way out.
     */
    public static void show(Context context, int message, DialogInterface.OnClickListener listener, int textButton, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setTitle(IxderexApplication.getInstance().applicationName())
                .setMessage(message)
                .setPositiveButton(textButton, listener).create().show();
    }

    /**
     * Non-cancelable OK dialog whose title and message are both resource ids, unlike the overloads
     * above that use the application name.
     */
    public static void show(Context context, int title, int messageId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, listener).create().show();
    }

    /**
     * Title and message are plain strings and icon is a drawable resource id; the dialog is not
     * cancelable, so it ends only through the OK button.
     */
    public static void show(Context context, String title, String message, int icon, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setIcon(icon).create().show();
    }

    /**
     * Cancelable OK dialog titled with the application name; the OK listener only dismisses, so
     * nothing else happens when the user closes it.
     */
    public static void show(Context context, int messageId) {
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setTitle(IxderexApplication.getInstance().applicationName())
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                arg0.dismiss();
                            }
                        }).create().show();
    }

    /**
     * String version of the overload above, with the same application-name title and an OK button
     * that only dismisses.
     */
    public static void show(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(IxderexApplication.getInstance().applicationName())
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                arg0.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Resolves the message id to text and delegates to the String message, String title overload,
     * so the title is used as given and not looked up.
     */
    public static void show(Context context, int msgId, String title) {
        show(context, context.getString(msgId), title);
    }


    /**
     * Cancelable OK dialog with resource-id message and title and no caller callback.
     */
    public static void show(Context context, int message, int title) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                arg0.dismiss();
                            }
                        }).create().show();
    }

    /**
     * The caller's listener runs on OK. The dialog stays cancelable, so a back press closes it
     * without calling that listener.
     */
    public static void show(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok, listener).create().show();
    }

    /**
     * Cancelable OK dialog with string message and title, where the button only dismisses.
     */
    public static void show(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                arg0.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Taking a CharSequence lets styled text such as a Spanned message keep its formatting; the
     * icon is a drawable resource id.
     */
    public static void show(Context context, CharSequence message,
                            String title, int icon) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setIcon(icon)
                .setPositiveButton(R.string.ok,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                arg0.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Shows a Yes and No popup
     *
     * @param context
     * @param title
     * @param message
     * @param okListener
     * @param cancelListener
     */
    public static void showYesNo(Context context, String title, String message,
                                 DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener) {

        // Delegates with cancelable set to true, so a back press closes the dialog without calling
        // either listener.
        showYesNo(context, title, message, okListener, cancelListener, true);
    }

    /**
     * Shows a Yes and No popup
     *
     * @param context
     * @param title
     * @param message
     * @param okListener
     * @param cancelListener
     * @param cancelable
     */
    public static void showYesNo(Context context, String title, String message,
                                 DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener, boolean cancelable) {

        // Yes is the positive button and No the negative one, so the listeners receive
        // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE as their which argument. A null
        // cancelListener still lets No close the dialog, because AlertDialog buttons dismiss after
        // any click.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.yes, okListener);
        builder.setNegativeButton(R.string.no, cancelListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a Yes and No popup
     *
     * @param context
     * @param titleId
     * @param messageId
     * @param okListener
     * @param cancelListener
     */
    public static void showYesNo(Context context, int titleId, int messageId,
                                 DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener) {
        // Resolves both ids to text and goes through the cancelable String overload.
        showYesNo(context, context.getString(titleId),
                context.getString(messageId), okListener, cancelListener);
    }

    /**
     * Shows a Yes and No popup
     *
     * @param context
     * @param titleId
     * @param message
     * @param okListener
     * @param cancelListener
     */
    public static void showYesNo(Context context, int titleId, String message,
                                 DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener) {
        // Resolves only the title id; the message is passed on unchanged to the cancelable String
        // overload.
        showYesNo(context, context.getString(titleId), message, okListener,
                cancelListener);
    }

    /**
     * Shows a Yes and No popup
     *
     * @param context
     * @param title
     * @param messageId
     * @param okListener
     * @param cancelListener
     */
    public static void showYesNo(Context context, String title, int messageId,
                                 DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener) {
        // Resolves only the message id before delegating to the cancelable String overload.
        showYesNo(context, title, context.getString(messageId), okListener,
                cancelListener);
    }

    /**
     * Shows a Yes and No popup
     *
     * @param context
     * @param titleId
     * @param messageId
     * @param listener
     */
    public static void showYesNo(Context context, int titleId, int messageId,
                                 DialogInterface.OnClickListener listener) {
        // Routes to the four-argument String overload, where No only dismisses and the dialog
        // stays cancelable.
        showYesNo(context, context.getString(titleId),
                context.getString(messageId), listener);
    }

    /**
     * Shows a Yes and No popup; No just closes it.
     *
     * @param context
     * @param title
     * @param message
     * @param okListener
     */
    public static void showYesNo(Context context, String title, String message,
                                 DialogInterface.OnClickListener okListener) {

        // No gets a listener that only dismisses, so callers react only to Yes; back press also
        // closes without calling okListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.yes, okListener);
        builder.setNegativeButton(R.string.no, new OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Same Yes/No dialog as above but with no title set, so only the message and the two buttons
     * appear.
     */
    public static void showYesNo(Context context, String message,
                                 DialogInterface.OnClickListener okListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, okListener);
        builder.setNegativeButton(R.string.no, new OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Resolves the message id and uses the untitled Yes/No overload above.
     */
    public static void showYesNo(Context context, int messageId,
                                 DialogInterface.OnClickListener okListener) {
        showYesNo(context, context.getString(messageId), okListener);
    }



    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param title
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     */
    public static void show(Context context, int title, int message, int okText, int cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener) {
        // Delegates with cancelable true, so back closes the dialog without calling either
        // listener.
        show(context, title, message, okText, cancelText, okListener, cancelListener, true);
    }

    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param title
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     * @param cancelable
     */
    public static void show(Context context, int title, int message, int okText, int cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener, boolean cancelable) {

        // Both button labels are resource ids chosen by the caller; okText becomes the positive
        // button and cancelText the negative one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param title
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     */
    public static void show(Context context, String title, String message, String okText, String cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener) {

        // String labels and title; this overload is always cancelable and gives no way to turn
        // that off.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener);

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     */
    public static void show(Context context, String message, String okText, String cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener) {

        // Untitled confirm dialog with string labels; always cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     */
    public static void show(Context context, int message, int okText, int cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener) {
        // Defaults cancelable to true and passes through to the untitled resource-id overload
        // below.
        show(context, message, okText, cancelText, okListener, cancelListener, true);
    }

    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     * @param cancelable
     */
    public static void show(Context context, int message, int okText, int cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener, boolean cancelable) {

        // Untitled confirm dialog where message and both labels are resource ids and the caller
        // decides whether back can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a Cancel and Confirm popup.
     *
     * @param context
     * @param title
     * @param message
     * @param okText
     * @param cancelText
     * @param okListener
     * @param cancelListener
     * @param cancelable
     */
    public static void show(Context context, int title, String message, int okText, int cancelText,
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener, boolean cancelable) {

        // Mixed form: the title and labels are resource ids while the message is a ready string.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener);

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows a timed popup
     *
     * @param context
     * @param message
     * @param backgroundColor
     */
    public static void showShortTime(Context context, String message,
                                     int backgroundColor) {
        // LENGTH_SHORT toast. buildToast runs before show so the background and padding are
        // already set when the toast appears.
        Toast adviseToast = Toast.makeText(context, message,
                Toast.LENGTH_SHORT);
        buildToast(adviseToast, backgroundColor);
        adviseToast.show();
    }

    /**
     * Shows a timed popup
     *
     * @param context
     * @param messageId
     * @param backgroundColor
     */
    public static void showShortTime(Context context, int messageId,
                                     int backgroundColor) {
        // Same short toast with the text taken from a resource id.
        Toast adviseToast = Toast.makeText(context, messageId,
                Toast.LENGTH_SHORT);
        buildToast(adviseToast, backgroundColor);
        adviseToast.show();
    }

    /**
     * Shows a timed popup
     *
     * @param context
     * @param message
     */
    public static void showShortTime(Context context, String message) {
        // Passing 0 as the color makes buildToast keep the default toast background and only apply
        // padding.
        showShortTime(context, message, 0);
    }

    /**
     * Shows a timed popup
     *
     * @param context
     * @param messageId
     */
    public static void showShortTime(Context context, int messageId) {
        // Resource-id version; 0 again keeps the default background.
        showShortTime(context, messageId, 0);
    }

    /**
     * Shows a timed popup
     *
     * @param context
     * @param message
     * @param backgroundColor
     */
    public static void showLongTime(Context context, String message,
                                    int backgroundColor) {
        // LENGTH_LONG counterpart of showShortTime, styled the same way.
        Toast adviseToast = Toast.makeText(context, message,
                Toast.LENGTH_LONG);
        buildToast(adviseToast, backgroundColor);
        adviseToast.show();
    }

    /**
     * Shows an error popup
     *
     * @param context
     * @param messageId
     */
    public static void showError(Context context, int messageId) {


        // Error toasts are always long and always use the toast_error_color resource as
        // background, so callers cannot pick a color here.
        Toast adviseToast = Toast.makeText(context, messageId,
                Toast.LENGTH_LONG);
        buildToast(adviseToast, R.color.toast_error_color);
        adviseToast.show();
    }

    /**
     * Shows a timed popup.
     *
     * @param context
     * @param message
     * @param backgroundColor
     */
    public static void showLongTime(Context context, int message,
                                    int backgroundColor) {
        // Long toast whose text comes from a resource id.
        Toast adviseToast = Toast.makeText(context, message,
                Toast.LENGTH_LONG);
        buildToast(adviseToast, backgroundColor);
        adviseToast.show();
    }

    /**
     * Shows a timed popup.
     *
     * @param context
     * @param message
     */
    public static void showLongTime(Context context, String message) {
        // Default background, long duration.
        showLongTime(context, message, 0);
    }

    /**
     * Shows a timed popup.
     *
     * @param context
     * @param message
     */
    public static void showLongTime(Context context, int message) {
        // Default background, long duration, text from a resource id.
        showLongTime(context, message, 0);
    }

    /**
     * backgroundColor is a resource id handed to setBackgroundResource, not an ARGB value; 0 means
     * leave the background alone. Padding is set in raw pixels (10 left and right, 15 top and
     * bottom) on every call, whatever the color.
     */
    private static void buildToast(Toast adviseToast,
                                   int backgroundColor) {
        if (backgroundColor != 0) {
            adviseToast.getView().setBackgroundResource(backgroundColor);
        }
        adviseToast.getView().setPadding(10, 15, 10, 15);
    }

    /**
     * The interface used to catch the input data.
     *
     */
    public interface InputBoxListener {

        /**
         * Receives the text the user entered.
         */
        void onClickListener(String text);
    }

    /**
     * The listener to capture the chosen item.
     *
     */
    public interface OnChooseResourcedListener<T extends TextingResource> {

        /**
         * Receives the dialog together with the list element whose row was tapped, so the handler
         * can dismiss or inspect the dialog.
         */
        void onChoose(DialogInterface dialog, T item);
    }

    /**
     * The listener to capture the chosen item.
     *
     */
    public interface OnChooseTextingListener<T extends Texting> {

        /**
         * Same contract as OnChooseResourcedListener, for items that provide their text directly.
         */
        void onChoose(DialogInterface dialog, T item);
    }

    /**
     * A title of 0 leaves the dialog untitled. A row tap forwards the zero-based row index
     * unchanged to the caller's listener; for example, tapping the third item passes 2.
     */
    public static AlertDialog createSingleSelectionDialog(Context context, CharSequence[] items, final int title, final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setItems(items, new OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                listener.onClick(dialog, item);
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Untitled version; the 0 title makes the overload above skip setTitle.
     */
    public static AlertDialog createSingleSelectionDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return createSingleSelectionDialog(context, items, 0, listener);
    }


    /**
     * Each item's getText() is a string resource id resolved with context.getString. A tap maps
     * the row index back to items.get(index), so the list must keep the same order and size while
     * the dialog is open. For example, for [A, B, C] a tap on the second row hands B to onChoose.
     */
    public static AlertDialog createSingleSelectionDialog(Context context, final List<? extends TextingResource> items,
                                                          final OnChooseResourcedListener listener) {
        CharSequence[] stringToDisplay = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            TextingResource texting = items.get(i);
            stringToDisplay[i] = context.getString(texting.getText());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setItems(stringToDisplay, new OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                listener.onChoose(dialog, items.get(item));
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Returns the Builder rather than a dialog so callers can add buttons or settings before
     * calling create(); no title is set.
     */
    public static AlertDialog.Builder createSingleSelectionDialog(Context context, List<? extends Texting> items,
                                                                  final OnChooseTextingListener listener) {
        return createSingleSelectionDialog(context, 0, items, listener);
    }

    /**
     * Keeps the list cancelable and passes the title id through to the full overload.
     */
    public static AlertDialog.Builder createSingleSelectionDialog(Context context, int titleResource, List<? extends Texting> items,
                                                                  final OnChooseTextingListener listener) {
        return createSingleSelectionDialog(context, titleResource, items, true, listener);
    }

    /**
     * Only a positive titleResource sets a title, so 0 or a negative value leaves the dialog
     * untitled.
     */
    public static AlertDialog.Builder createSingleSelectionDialog(Context context, int titleResource, List<? extends Texting> items, boolean cancelable,
                                                                  final OnChooseTextingListener listener) {
        AlertDialog.Builder builder = buildListItemsSingleSelection(context, items, cancelable, listener);
        if (titleResource > 0) {
            builder.setTitle(titleResource);
        }
        return builder;
    }

    /**
     * A null or empty title is skipped. The list is built cancelable and returned as a created,
     * not yet shown, dialog.
     */
    public static AlertDialog createSingleSelectionDialog(Context context, String title, List<? extends Texting> items,
                                                          final OnChooseTextingListener listener) {
        AlertDialog.Builder builder = buildListItemsSingleSelection(context, items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * Defaults cancelable to true for the list helper below.
     */
    private static AlertDialog.Builder buildListItemsSingleSelection(Context context, List<? extends Texting> items, final OnChooseTextingListener listener) {
        return buildListItemsSingleSelection(context, items, true, listener);
    }

    /**
     * Row labels come straight from each item's getText() in list order. The click handler looks
     * the chosen element up by index in the same list, so row i always maps to items.get(i).
     */
    private static AlertDialog.Builder buildListItemsSingleSelection(Context context, final List<? extends Texting> items, boolean cancelable, final OnChooseTextingListener listener) {
        CharSequence[] stringToDisplay = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Texting texting = items.get(i);
            stringToDisplay[i] = texting.getText();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setItems(stringToDisplay, new OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                listener.onChoose(dialog, items.get(item));
            }
        });
        builder.setCancelable(cancelable);
        return builder;
    }

}
