/*
 * Handler for comment notifications that inherits everything from Post unchanged.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

public class Comment extends Post {

}
