/*
 * Defines a single unit of work that runs against a given Context.
 */
package com.ixderex.conferencetrackerattendees.actions;

import android.content.Context;

public interface Action {
    void execute(Context context);
}
