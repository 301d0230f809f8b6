/*
 * Base for interaction payloads: nothing is deletable by default and copyDynamicData does nothing,
 * until subclasses override them.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.data.entities.User;

public abstract class InteractionData {

    public boolean isDeletableUsingAccount(User user) {
        return false;
    }

    public void copyDynamicData(InteractionData data) {

    }

}
