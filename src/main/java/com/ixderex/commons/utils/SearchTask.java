/*
 * Runs a Queryable search with the given text off the main thread and delivers the resulting list
 * to a SearchListener back on the main thread, using AsyncTask.
 */
package com.ixderex.commons.utils;

import android.os.AsyncTask;

import com.ixderex.commons.views.base.Queryable;

import java.util.ArrayList;
import java.util.List;

public class SearchTask<T> extends AsyncTask<Void, Void, List<T>> {

    private String text;
    private Queryable<T> queryable;
    private SearchListener listener;

    public SearchTask(String text, Queryable<T> queryable, SearchListener listener) {
        this.text = text;
        this.queryable = queryable;
        this.listener = listener;
    }

    /**
     * Any exception from the query turns into an empty list, so the listener cannot tell a failed
     * search from one with no matches.
     */
    @Override
    protected List<T> doInBackground(Void... voids) {
        try {
            return queryable.execute(text);
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * Runs on the main thread after doInBackground, so the listener may update views directly.
     */
    @Override
    protected void onPostExecute(List<T> result) {
        listener.onResult(result);
    }

    public interface SearchListener<T> {
        void onResult(List<T> result);
    }
}
