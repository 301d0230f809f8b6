/*
 * Stores a single Version string with no key column, so getId returns null and the Void id type
 * matches SystemDao's.
 */
package com.ixderex.conferencetrackerattendees.data.entities;

import com.ixderex.conferencetrackerattendees.data.entities.base.IEntity;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class System implements Serializable, IEntity<Void> {
	public static final String VERSION = "Version";

	@DatabaseField(columnName = VERSION, canBeNull = false)
	private String version;

	public System() {
	}

	public System(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	@Override
	public Void getId() {
		return null;
	}
}
