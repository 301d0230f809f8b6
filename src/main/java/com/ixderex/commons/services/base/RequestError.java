package com.ixderex.commons.services.base;

/**
 * What a failed request reports: a title and a message. SerialRequester replaces the message with
 * the server's when the failure is a BusinessException.
 */
public class RequestError {
	private String title;
	private String message;

	/**
	 * The message may be null; GetRequest passes only a title.
	 */
	public RequestError(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
