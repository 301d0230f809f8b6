/*
 * Announces changed settings by name to listeners on a single shared instance built lazily by
 * getCaller; call forwards the name to each registered listener's onSettingsChanged in order of
 * registration.
 */
package com.ixderex.conferencetrackerattendees.callbacks;

import java.util.ArrayList;
import java.util.List;

public class SettingsCallbackCaller {

    public interface Callback {
        void onSettingsChanged(String setting);
    }

    private List<Callback> callbacks = new ArrayList<>();

    private static SettingsCallbackCaller caller;

    private SettingsCallbackCaller() {
    }

    public static SettingsCallbackCaller getCaller() {
        if (caller == null) caller = new SettingsCallbackCaller();

        return caller;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void call(String settingName) {
        // The same name string goes to every listener; with no listeners registered this does
        // nothing.
        for (Callback callback : callbacks) {
            callback.onSettingsChanged(settingName);
        }
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }
}
