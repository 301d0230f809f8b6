/*
 * Holds one server entry read from a JSON object, taking its domain from the "url" key and its
 * type from "type".
 */
package com.ixderex.commons.services.base;

import org.json.JSONObject;

public class Server implements IServer {

	private String type;
	private String domain;
	
	public Server(JSONObject jo) {
		domain = jo.optString("url");
		type   = jo.optString("type");
	}

	@Override
	public String getDomain() {
		return domain;
	}

	@Override
	public String getType() {
		return type;
	}

}
