/*
 * Reuses Appointmentnew's parsing, notification and tap behaviour for confirmed appointments.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

public class Appointmentconfirmed extends Appointmentnew {
}
