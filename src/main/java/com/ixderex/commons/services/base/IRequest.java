/*
 * Single entry point: execute performs the request and returns its result.
 */
package com.ixderex.commons.services.base;

public interface IRequest<T> {
	public T execute() throws Exception;
}
