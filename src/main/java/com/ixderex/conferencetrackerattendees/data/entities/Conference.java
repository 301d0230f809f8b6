/*
 * Holds one conference, stored in the Conference table and built from a server JSON object. The
 * JSON constructor fills the columns, turns each Schedule entry into a ConferenceDate parsed in
 * the conference's own time zone, and parses LastDate. The account id is not read from the JSON,
 * so it has to be set with setAccountId before the non-null AccountId column can be saved. The
 * dates list, color and last date are not columns, so a row loaded from the database has an empty
 * date list and a null last date.
 */
package com.ixderex.conferencetrackerattendees.data.entities;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.data.entities.base.IEntity;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "Conference")
public class Conference implements Serializable, IEntity<String> {
	/**
	 * These constants repeat the column names for query builders such as ConferenceDao's; DOMAIN
	 * names the DomainName column, which differs from the JSON key Domain.
	 */
	public static final String ID = "Id";
	public static final String ACCOUNT_ID = "AccountId";
	public static final String DOMAIN = "DomainName";
	public static final String TITLE = "Title";
	public static final String TIME_ZONE = "TimeZone";
	public static final String SUBTITLE = "Subtitle";
	public static final String WEBSITE = "Website";
	public static final String ADDRESS = "Address";
	public static final String DESCRIPTION = "Description";
	public static final String PHOTO = "Photo";

	@DatabaseField(columnName = "Id", id=true, canBeNull = false)
	private String id;

	@DatabaseField(columnName = "AccountId", canBeNull = false)
	private String accountId;

	@DatabaseField(columnName = "DomainName")
	private String domain;

	@DatabaseField(columnName = "Title", canBeNull = false)
	private String title;

	@DatabaseField(columnName = "TimeZone")
	private String timeZone;

	@DatabaseField(columnName = "Subtitle")
	private String subtitle;

	@DatabaseField(columnName = "Website")
	private String website;

	@DatabaseField(columnName = "Address")
	private String address;

	@DatabaseField(columnName = "Description")
	private String description;

	@DatabaseField(columnName = "Photo")
	private String photo;

	/**
	 * Starts empty so that instances built through the no-argument constructor, as when loaded
	 * from the database, never return a null list.
	 */
	private List<ConferenceDate> dates = new ArrayList<>();

	private Integer color;

	private Date lastDate;

	public Conference() {
	}

	/**
	 * getString throws JSONException when Id, Title, Domain or TimeZone is missing, while
	 * optString turns a missing optional field into an empty string rather than null.
	 */
	public Conference(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getString("Id");
		this.title =  jsonObject.getString("Title");
		this.domain =  jsonObject.getString("Domain");
		this.timeZone =  jsonObject.getString("TimeZone");
		this.subtitle = jsonObject.optString("Subtitle");
		this.website = jsonObject.optString("Website");
		this.address = jsonObject.optString("Address");
		this.description = jsonObject.optString("Description");
		this.photo = StringUtils.url(jsonObject.optString("PhotoUrl"));

		// A missing Schedule key yields an empty date list; each entry present must hold a Date
		// string, or getString throws.
		JSONArray datesJson = jsonObject.has("Schedule") ? jsonObject.getJSONArray("Schedule") : new JSONArray();
		this.dates = new ArrayList<>(datesJson.length());
		for (int i = 0; i<datesJson.length(); i++) {
			// TimeZone.getTimeZone falls back to GMT for an unknown zone id, so a bad TimeZone
			// value shifts the dates instead of failing.
			this.dates.add(new ConferenceDate(this.id, datesJson.getJSONObject(i).getString("Date"), TimeZone.getTimeZone(this.timeZone)));
		}

		// Unlike the schedule dates, LastDate is parsed with the one-argument overload and without
		// the conference time zone.
		this.lastDate = DateUtils.fromServerISO(jsonObject.optString("LastDate"));
	}

	@Override
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public List<ConferenceDate> getDates() {
		return dates;
	}

	public void setDates(List<ConferenceDate> dates) {
		this.dates = dates;
	}

	public String getWebsite() {
		return website;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The color is computed from the id on the first call and cached in the field for later calls.
	 */
	public int getColor() {
		if (color == null) {
			color = ColorGenerator.getColorByString(this.id);
		}
		return color;
	}

	public String getPhoto() {
		return photo;
	}

	public String getDescription() {
		return description;
	}

	public String getDomain() {
		return domain;
	}

	public Date getLastDate() {
		return lastDate;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
