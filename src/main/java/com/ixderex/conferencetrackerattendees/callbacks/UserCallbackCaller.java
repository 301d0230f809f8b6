/*
 * Notifies listeners of a changed User along with two flags set by the caller: whether the picture
 * changed and whether cloud storage was updated. One instance, created on the first getCaller,
 * holds the listener list; call passes all three values unchanged to each listener in the order
 * they registered.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import com.ixderex.conferencetrackerattendees.data.entities.User;

import java.util.ArrayList;
import java.util.List;

public class UserCallbackCaller {

    public interface Callback {
        void onUserChanged(User user, boolean pictureChanged, boolean cloudStorageUpdated);
    }

    private List<Callback> callbacks = new ArrayList<>();

    private static UserCallbackCaller caller;

    private UserCallbackCaller() {
    }

    public static UserCallbackCaller getCaller() {
        if (caller == null) caller = new UserCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        // Removes only the first equal entry, so a listener added twice stays registered once.
        callbacks.remove(callback);
    }

    public void call(User user, boolean pictureChanged, boolean cloudStorageUpdated) {
        for (Callback callback : callbacks) {
            callback.onUserChanged(user, pictureChanged, cloudStorageUpdated);
        }
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }
}
