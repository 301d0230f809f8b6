/*
 * Supplies the current User account to whatever holds an implementation.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import com.ixderex.conferencetrackerattendees.data.entities.User;

public interface AccountProvider {

    User getAccount();

}
