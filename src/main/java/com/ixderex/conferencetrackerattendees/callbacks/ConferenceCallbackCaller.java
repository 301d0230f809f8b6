/*
 * Shares one list of listeners that receive an updated Conference. The lone instance comes from
 * getCaller, created on first request; call hands the same object to every registered listener in
 * the order they were added.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import com.ixderex.conferencetrackerattendees.data.entities.Conference;

import java.util.ArrayList;
import java.util.List;

public class ConferenceCallbackCaller {

    public interface Callback {
        void onConferenceUpdated(Conference conference);
    }

    private List<Callback> callbacks = new ArrayList<>();

    private static ConferenceCallbackCaller caller;

    private ConferenceCallbackCaller() {
    }

    public static ConferenceCallbackCaller getCaller() {
        if (caller == null) caller = new ConferenceCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void call(Conference conference) {
        // Listeners must not add or remove callbacks while being notified, since that changes the
        // list under this loop and the ArrayList iterator then throws
        // ConcurrentModificationException.
        for (Callback callback : callbacks) {
            callback.onConferenceUpdated(conference);
        }
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }
}
