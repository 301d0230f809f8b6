/*
 * Keeps one shared list of listeners to notify when the account switches. getCaller builds the
 * single instance on first use; listeners join with addCallback and leave with removeCallback, and
 * call notifies each in the order added.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import java.util.ArrayList;
import java.util.List;

public class AccountCallbackCaller {

    public interface Callback {
        void onAccountSwitch();
    }

    private List<Callback> callbacks = new ArrayList<>();

    private static AccountCallbackCaller caller;

    private AccountCallbackCaller() {
    }

    public static AccountCallbackCaller getCaller() {
        if (caller == null) caller = new AccountCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        // Duplicates aren't checked, so a listener added twice hears each switch twice.
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void call() {
        for (Callback callback : callbacks) {
            callback.onAccountSwitch();
        }
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }
}
