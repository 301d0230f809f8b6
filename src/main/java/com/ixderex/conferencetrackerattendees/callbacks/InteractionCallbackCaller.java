/*
 * Broadcasts interaction events, each carrying the interaction's id string, to listeners
 * registered on one shared instance. getCaller creates that instance on first use; each callOn
 * method walks the listener list in insertion order and invokes the matching Callback method, so a
 * listener receives every event kind.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import java.util.ArrayList;
import java.util.List;

public class InteractionCallbackCaller {

    public interface Callback {
        void onInteractionPinned(String interactionId);
        void onInteractionDeleted(String interactionId);
        void onInteractionCreated(String interactionId);
        void onInteractionChanged(String interactionId);
    }

    /**
     * Empty implementations of all four events, letting a listener extend this and override only
     * the ones it cares about.
     */
    public static class SimpleCallback implements Callback {
        @Override
        public void onInteractionPinned(String interactionId) {

        }

        @Override
        public void onInteractionDeleted(String interactionId) {

        }

        @Override
        public void onInteractionCreated(String interactionId) {

        }

        @Override
        public void onInteractionChanged(String interactionId) {

        }
    }

    /**
     * Holds listeners in the order added; duplicates are allowed and each copy is notified.
     */
    private List<Callback> callbacks = new ArrayList<>();

    private static InteractionCallbackCaller caller;

    private InteractionCallbackCaller() {
    }

    public static InteractionCallbackCaller getCaller() {
        if (caller == null) caller = new InteractionCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Removes only the first matching entry, compared by equals.
     */
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void callOnInteractionDeleted(String interactionId) {
        for (Callback callback : callbacks) {
            callback.onInteractionDeleted(interactionId);
        }
    }

    public void callOnInteractionPinned(String interactionId) {
        for (Callback callback : callbacks) {
            callback.onInteractionPinned(interactionId);
        }
    }

    public void callOnInteractionChanged(String interactionId) {
        for (Callback callback : callbacks) {
            callback.onInteractionChanged(interactionId);
        }
    }

    public void callOnInteractionCreated(String interactionId) {
        for (Callback callback : callbacks) {
            callback.onInteractionCreated(interactionId);
        }
    }
}
