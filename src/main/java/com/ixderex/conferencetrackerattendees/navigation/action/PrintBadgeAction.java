/*
 * Asks the server for a badge for the logged user, downloads the resulting PDF and hands it to the
 * Android print framework. If the reply has no job id, the code shows the returned templates in a
 * menu and sends the request again with the chosen template's id. The context field is set in
 * execute and read by every later step, including the callbacks, so execute must run first. A
 * progress dialog is shown when the request starts and hidden on each outcome and again after the
 * download.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.content.Context;
import android.os.AsyncTask;
import android.print.PrintManager;
import android.text.TextUtils;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.ServerConfiguration;
import com.ixderex.commons.utils.CompatibilityUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.print.PdfDocumentAdapter;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserPrintMyBadge;
import com.ixderex.conferencetrackerattendees.services.entities.Template;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PrintBadgeAction extends NavigationAction {

    private Context context;

    public PrintBadgeAction() {
        // Passes 0 as the image where the other actions in this package pass a drawable resource.
        super(R.string.print_badge_action, 0);
    }

    @Override
    public void execute(MainActivity.Navigation nav) {
        this.context = nav.getContext();
        // The first request sends no template id, so the reply decides whether a job id or a
        // template list comes back.
        generate(null);
    }

    private void generate(String templateId) {
        UserPrintMyBadge action = new UserPrintMyBadge(templateId);
        new Requester<>(action, new UserPrintMyBadgeCallback()).execute();
    }

    private void print(InputStream stream) {
        PrintManager manager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // Job name is the logged user's first name followed by " badge".
        String jobName = String.format("%s badge", UserSession.getDefault().getLoggedUser().getFirstName());
        PdfDocumentAdapter adapter = new PdfDocumentAdapter(context, stream);
        // Null print attributes leave the page setup to the print framework's defaults.
        manager.print(jobName, adapter, null);
    }

    /**
     * Fetches the PDF off the main thread and returns the open response stream, or null on any
     * failure.
     */
    private class DownloadPdfTask extends AsyncTask<Void, Void, InputStream> {

        private final String url;

        DownloadPdfTask(String url) {
            this.url = url;
        }

        @Override
        protected InputStream doInBackground(Void... voids) {
            InputStream response = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int responseCode = connection.getResponseCode();
                // Only HTTP 200 yields a stream; any other code, or any exception while
                // connecting, leaves response null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    response = connection.getInputStream();
                }
            } catch(Exception ignore) {}
            // Disconnects only on failure, because on success the returned stream still reads from
            // this connection.
            if (response == null && connection != null) {
                connection.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // Runs on the main thread, so it can touch dialogs and start printing directly.
            ProgressUtils.hide();
            if (result != null) {
                print(result);
            } else {
                String text = context.getString(R.string.badge_could_not_be_generated);
                NiceMessage.alert(context, text);
            }
        }
    }

    private class UserPrintMyBadgeCallback implements Requester.RequestListener<UserPrintMyBadge.UserPrintMyBadgeResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.show(context, R.string.generating_badge, false);
        }

        @Override
        public void onRequestFinish(UserPrintMyBadge.UserPrintMyBadgeResponse response) {
            ProgressUtils.hide();

            // A null or empty job id means no badge was produced, so the user must pick a
            // template.
            if (TextUtils.isEmpty(response.jobId)) {
                selectTemplate(response.templates);
            } else {
                // For domain D and job id 42 this builds "D/JobResults/42.pdf".
                String url = String.format("%s/JobResults/%s.pdf",
                        ServerConfiguration.getInstance().getServer().getDomain(), response.jobId);
                DownloadPdfTask task = new DownloadPdfTask(url);
                CompatibilityUtils.executeTask(task);
            }
        }

        private void selectTemplate(List<Template> templates) {
            new DefaultMenu().show(context, templates, new DefaultMenu.OnMenuStringActionClick<Template>() {
                @Override public void onClick(Template template) {
                    // Restarts the whole request cycle, so the progress dialog shows again and the
                    // reply is handled the same way.
                    generate(template.id);
                }
            });
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            // Hides the dialog before the alert so the two are not shown together.
            ProgressUtils.hide();
            NiceMessage.alert(context, errorMessage);
        }
    }
}
