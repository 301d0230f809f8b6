/*
 * Reuses PostInteractionSave's saving, scoring and attachment upload unchanged, under its own
 * type.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

public class MessageInteractionSave extends PostInteractionSave {
}
