/*
 * Signals rank changes to listeners on one shared instance that getCaller creates on first
 * request. The notice carries no data; call only triggers onRankChanged on each listener in order
 * of registration.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import java.util.ArrayList;
import java.util.List;

public class RankCallbackCaller {

    public interface Callback {
        void onRankChanged();
    }

    private List<Callback> callbacks = new ArrayList<>();

    private static RankCallbackCaller caller;

    private RankCallbackCaller() {
    }

    public static RankCallbackCaller getCaller() {
        if (caller == null) caller = new RankCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        // Adding the same listener twice makes it fire twice per change.
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void call() {
        for (Callback callback : callbacks) {
            callback.onRankChanged();
        }
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }
}
