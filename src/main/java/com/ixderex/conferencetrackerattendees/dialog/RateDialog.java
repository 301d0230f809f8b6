/*
 * Builds a two-step rating prompt. The first answer to the "enjoying the app" question relabels
 * both buttons and swaps in new click handlers. The second click opens the store listing, opens an
 * email composer for feedback, or just closes the dialog. Every handler is set in an
 * OnShowListener, so the behaviour is wired when the dialog appears. RateUtils is told when the
 * prompt is shown and when it is answered, and both launchers fall back to a NiceMessage alert
 * when no app can handle their intent.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.ixderex.conferencetrackerattendees.utils.RateUtils;

public class RateDialog {
    private Context context;
    private AlertDialog dialog;

    /**
     * Inflates the custom content and sets its text to enjoying_app formatted with the app name.
     * It then creates the dialog without showing it; show() must be called to display it.
     */
    public RateDialog(final Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.rate_dialog, null);
        String message = context.getString(R.string.enjoying_app, context.getString(R.string.app_name));
        ((TextView) view.findViewById(R.id.text)).setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        // Null listeners still make the builder create both buttons; their real handlers are
        // attached later in onShow.
        builder.setPositiveButton(R.string.love_it, null);
        builder.setNegativeButton(R.string.dont_like_it, null);

        dialog = builder.create();

        // Button handlers are replaced once shown so clicks don't auto-dismiss the dialog
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // This first-stage handler for a positive answer only relabels the buttons to rate
                // now and later and installs second-stage handlers, so the dialog stays open.
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.rate_now);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The app is marked rated before the store is opened, so the flag
                                // is set even when no store app exists and the fallback alert
                                // appears.
                                RateUtils.setAppRated();
                                rateApp();
                                dialog.dismiss();
                            }
                        });

                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.later);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A negative first answer also marks the app as rated, whether or not
                        // feedback is then sent.
                        RateUtils.setAppRated();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.submit_feedback);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitFeedback();
                                dialog.dismiss();
                            }
                        });

                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.close);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * ACTION_SENDTO with a mailto URI is handled only by email apps, and the subject is prefilled.
     * When no such app is installed, startActivity throws and an alert is shown instead.
     */
    private void submitFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(String.format("mailto:%s", "feedback@mail.example")));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Conference Attendee Feedback");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            NiceMessage.alert(context, R.string.no_email_app_installed);
        }
    }

    /**
     * The prompt is recorded as asked on every call, before the dialog appears.
     */
    public void show() {
        RateUtils.setAppRatingAsked();
        dialog.show();
    }

    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            NiceMessage.alert(context, R.string.rate_not_available);
        }
    }
}
