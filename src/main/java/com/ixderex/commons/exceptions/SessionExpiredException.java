/*
 * BusinessException subtype, so request execute methods pass it through unwrapped.
 */
package com.ixderex.commons.exceptions;

public class SessionExpiredException extends BusinessException {
	public SessionExpiredException(String message) {
		super(message);
	}
}
