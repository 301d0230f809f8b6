/*
 * Collects every page of a PaginatedRequest on a background AsyncTask and delivers the combined
 * list once. The Task asks for pages of the configured size, moves "from" forward by each page's
 * item count, and stops at the first page shorter than that size. Any exception is kept in a field
 * and handled after the work ends: session expiry goes to the application, and other errors go to
 * the listener as a message.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import android.os.AsyncTask;

import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.SessionExpiredException;
import com.ixderex.commons.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class PaginatedRequester<S, T extends PaginatedResponse<S>> {

    /**
     * This page size is sent with every request unless setCount changes it before execute.
     */
    private int count = 1000;
    private PaginatedRequest<T> request;
    private RequestListener<S> listener;
    private Exception exception;

    public PaginatedRequester(final PaginatedRequest<T> request) {
        // Without a listener the pages are still fetched, but onPostExecute returns at once, so
        // neither results nor errors are reported, not even session expiry.
        this(request, null);
    }

    public PaginatedRequester(final PaginatedRequest<T> request, RequestListener<S> listener) {
        this.request = request;
        this.listener = listener;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void execute() {
        CompatibilityUtils.executeTask(new Task());
    }

    public interface RequestListener<S> {
        void onRequestStart();
        void onRequestFailed(String userMessage);
        void onRequestFinish(List<S> items);
    }

    /**
     * A listener with empty callbacks, to extend when only some of them matter.
     */
    public static class SimpleRequesterListener<S> implements RequestListener<S> {
        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestFailed(String userMessage) {
        }

        @Override
        public void onRequestFinish(List<S> items) {
        }
    }

    private class Task extends AsyncTask<Void, Void, Void> {

        private List<S> items = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (listener != null) listener.onRequestStart();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // -1 marks that no page has been fetched yet, so the loop runs at least once.
            int page_items_count = -1;
            int from = 0;
            try {
                // keep requesting pages until one comes back shorter than the page size
                while (page_items_count >= count || page_items_count == -1) {
                    // For example, with count 1000 and 2250 items on the server, pages start at 0,
                    // 1000 and 2000 and return 1000, 1000 and 250 items. The 250-item page is
                    // shorter than 1000, so the loop ends with 2250 items collected.
                    request.setPage(from, count);
                    T response = request.execute();
                    List<S> items = response.getItems();
                    this.items.addAll(items);
                    page_items_count = items.size();
                    from += page_items_count;
                }
            } catch (Exception e) {
                // Items from pages fetched before the failure stay in the list but are not
                // delivered, since onPostExecute then reports only the exception.
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (listener == null) return;
            if (exception == null) {
                listener.onRequestFinish(items);
            } else {
                try {
                    // Rethrowing lets the catch clauses pick a handler by exception type.
                    throw exception;
                } catch (SessionExpiredException e) {
                    // Session expiry goes to the application instead of the listener, so
                    // onRequestFailed is not called for it.
                    IxderexApplication.getInstance().onSessionExpired(e.getMessage());
                } catch (Exception e) {
                    listener.onRequestFailed(e.getMessage());
                }
            }
        }
    }
}
