/*
 * Checked exception that the request execute methods rethrow unchanged rather than wrapping.
 */
package com.ixderex.commons.exceptions;

public class BusinessException extends Exception {
	public BusinessException(String message) {
		super(message);
	}
}
