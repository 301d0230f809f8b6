/*
 * Subtype of SessionExpiredException, so handlers for expired sessions also catch it.
 */
package com.ixderex.commons.exceptions;

public class AgreementNotAcceptedException extends SessionExpiredException {
	public AgreementNotAcceptedException(String message) {
		super(message);
	}
}
