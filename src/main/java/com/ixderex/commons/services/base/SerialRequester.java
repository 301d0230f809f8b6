package com.ixderex.commons.services.base;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.AgreementNotAcceptedException;
import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.exceptions.SessionExpiredException;
import com.ixderex.commons.utils.CompatibilityUtils;

import java.util.List;

/**
 * A serial requester is a executor capable of execute a sequence of request.
 */
public class SerialRequester {

    /**
     * Listener for request events.
     */
    public interface RequestListener {

        /**
         * Called when the request is starting.
         */
        void onRequestStart();

        /**
         * Called when the task is running.
         *
         * @param description the description of the task running.
         */
        void onRequestUpdate(String description);

        /**
         * Called when the request is finished.
         */
        void onRequestFinish();

        /**
         * Called when the request is failed.
         *
         * @param error the error of the failed request.
         */
        void onRequestFailed(RequestError error);

    }

    /**
     * No-op implementation of every callback, so callers override only the ones they need.
     */
    public static class SimpleRequesterListener implements RequestListener {

        @Override
        public void onRequestStart() {

        }

        @Override
        public void onRequestUpdate(String description) {

        }

        @Override
        public void onRequestFinish() {

        }

        @Override
        public void onRequestFailed(RequestError error) {

        }

    }

    private Task task;
    /**
     * Holds the latest exception from any request; once set it stays set for the run, so a later
     * success does not clear it.
     */
    private Exception e;
    private RequestListener listener;
    private List<HttpRequest> requests;
    /**
     * Defaults to false: the sequence stops after the first failing request.
     */
    private boolean continueOnError;

    /**
     * Creates a new requester.
     *
     * @param requests requests to execute.
     */
    public SerialRequester(List<HttpRequest> requests) {
        this(requests, null);
    }

    /**
     * Creates a new requester.
     *
     * @param requests request to execute.
     * @param listener the listener for request events. Maybe <code>null</code>.
     */
    public SerialRequester(List<HttpRequest> requests, RequestListener listener) {
        this.requests = requests;
        this.listener = listener;
    }

    /**
     * Executes the operation.
     */
    public void execute() {
        // A new task per run, since an AsyncTask instance executes only once; task stays non-null
        // until onPostExecute.
        e = null;
        task = new SerialRequester.Task();
        CompatibilityUtils.executeTask(task);
    }

    /**
     * Determines if continue with next request on error is enabled.
     *
     * @param enabled enabled.
     */
    public void setContinueOnError(boolean enabled) {
        this.continueOnError = enabled;
    }

    /**
     * Determines if the task is running at this moment.
     *
     * @return true if it is running, otherwise false.
     */
    public boolean isActive() {
        return task != null;
    }

    /**
     * Asynchronous task to execute the operation.
     */
    private class Task extends AsyncTask<Void, String, Void> {

        /**
         * The request whose error object is reported: the one that stopped the loop, or the last
         * one run when continueOnError is set.
         */
        private HttpRequest current;

        @Override
        protected void onPreExecute() {
            if (listener != null) listener.onRequestStart();
        }

        @Override
        protected Void doInBackground(Void... params) {

            for (HttpRequest request : requests) {
                try {
                    // Requests without a description run without a progress update.
                    if (!TextUtils.isEmpty(request.getDescription()))
                        publishProgress(request.getDescription());

                    // Set before execute so a request that throws is still the one reported.
                    current = request;
                    request.execute();

                } catch (Exception e) {
                    SerialRequester.this.e = e;
                }

                // With continueOnError off, the loop ends right after the first request that
                // throws.
                if (e != null && !continueOnError) break;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... description) {
            if (listener == null) return;
            // Each publishProgress call passes exactly one description.
            listener.onRequestUpdate(description[0]);
        }

        protected void onPostExecute(Void result) {
            // Cleared before the listener check so isActive turns false even when there is no
            // listener.
            task = null;
            if (listener == null) return;

            if (e == null) {
                listener.onRequestFinish();
                return;
            }

            // load error
            RequestError error = current.getError();

            try {
                // Rethrowing sorts by type: agreement and session errors go to the application and
                // skip onRequestFailed.
                throw e;

            } catch (AgreementNotAcceptedException e) {
                IxderexApplication.getInstance().onAgreementNotAccepted(e.getMessage());
                return;

            } catch (SessionExpiredException e) {
                IxderexApplication.getInstance().onSessionExpired(e.getMessage());
                return;
            } catch (BusinessException e) {
                error.setMessage(e.getMessage());
            } catch (Exception ignore) {}
            listener.onRequestFailed(error);
        }
    }
 
}
