/*
 * One scheduled day of a conference, stored in the ConferenceDate table and linked to its
 * conference through the ConferenceId string rather than an ORMLite foreign field.
 */
package com.ixderex.conferencetrackerattendees.data.entities;

import com.ixderex.conferencetrackerattendees.data.entities.base.IEntity;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

@DatabaseTable(tableName = "ConferenceDate")
public class ConferenceDate implements Serializable, IEntity<Integer> {
	public static final String ID = "Id";
	public static final String CONFERENCE_ID = "ConferenceId";
	public static final String DATE = "Date";

	/**
	 * With generatedId the database assigns the key on insert, so a newly built date reads 0 until
	 * ORMLite saves it and sets the key.
	 */
	@DatabaseField(columnName = ID, canBeNull = false, generatedId=true)
	private int id;

	@DatabaseField(columnName = CONFERENCE_ID, canBeNull = false)
	private String conferenceId;

	@DatabaseField(columnName = DATE, canBeNull = false)
	private Date date;

	public ConferenceDate() {
	}

	/**
	 * The server date text is parsed in the given time zone, so the same string yields different
	 * instants for conferences in different zones.
	 */
	public ConferenceDate(String conferenceId, String date, TimeZone timeZone) {
		this.conferenceId = conferenceId;
		this.date = DateUtils.fromServerISO(date, timeZone);
	}

	@Override
	public Integer getId() {
		return this.id;
	}

	public Date getDate() {
		return this.date;
	}
}
