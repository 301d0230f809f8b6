/*
 * Launches other apps through implicit intents to write an email or place a phone call. Both email
 * methods build an ACTION_SENDTO intent with a mailto: URI. When no activity can handle it, they
 * show an OK dialog through MessageBox with the no_email_app_installed text instead of throwing.
 * makeCall checks supportCalls first and returns quietly on devices without telephony.
 */
package com.ixderex.commons.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.engineerica.commons.R;

public class PhoneTools {

    /**
     * Subject and body are attached only when non-empty. A null or empty sendTo leaves a bare
     * mailto: URI, so the recipient is chosen in the email app. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the intent.
     */
    public static void emailIntent(Context context, String subject, String sendTo, String text) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        emailIntent.setData(Uri.parse("mailto:" + (TextUtils.isEmpty(sendTo) ? "" : sendTo)));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            MessageBox.show(context, R.string.no_email_app_installed);
        }
    }

    /**
     * Recipient-only shortcut; the null subject and text are skipped by the emptiness checks.
     */
    public static void emailIntent(Context context, String sendTo) {
        emailIntent(context, null, sendTo, null);
    }

    /**
     * Passes the image URI as EXTRA_STREAM on a mailto: intent with no recipient, falling back to
     * the same no-app dialog.
     */
    public static void sendImage(Context context, Uri uri, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("application/image");
        if (!TextUtils.isEmpty(subject)) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            MessageBox.show(context, R.string.no_email_app_installed);
        }
    }


    /**
     * The number is appended to tel: without encoding, and ACTION_CALL dials directly rather than
     * opening the dialer.
     */
    public static void makeCall(Context context, String phoneNumber) {
        if (!supportCalls(context)) {
            return;
        }
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

    /**
     * Reports whether the device declares the telephony system feature; makeCall relies on this to
     * bail out early.
     */
    public static boolean supportCalls(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
