/*
 * Server entry exposing a domain string and a type string.
 */
package com.ixderex.commons.services.base;

public interface IServer {
	public String getDomain();
	public String getType();
}
