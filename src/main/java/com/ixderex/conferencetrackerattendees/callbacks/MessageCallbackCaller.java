/*
 * Relays received message strings to listeners sharing one lazily created instance: call passes
 * its argument unchanged to onMessageReceived of each registered listener, in the order they were
 * added.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import java.util.ArrayList;
import java.util.List;

public class MessageCallbackCaller {

    public interface Callback {
        void onMessageReceived(String message);
    }

    private List<Callback> callbacks = new ArrayList<>();

    private static MessageCallbackCaller caller;

    private MessageCallbackCaller() {
    }

    public static MessageCallbackCaller getCaller() {
        if (caller == null) caller = new MessageCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void call(String notification) {
        for (Callback callback : callbacks) {
            callback.onMessageReceived(notification);
        }
    }

    /**
     * Drops every listener at once, after which call notifies nobody until new ones register.
     */
    public void removeAllCallbacks() {
        callbacks.clear();
    }
}
