package com.ixderex.conferencetrackerattendees.data.entities;

import android.text.TextUtils;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.data.entities.base.IEntity;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.entities.Avatar;
import com.ixderex.conferencetrackerattendees.services.entities.Company;
import com.ixderex.conferencetrackerattendees.services.entities.SearchItem;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person of the conference. The same class holds the signed-in accounts (stored rows, with a
 * token) and every other person the server sends (not stored, no token). Only the profile is
 * persisted; company, bookmark, block and file count are per-view data and are not.
 */
@DatabaseTable(tableName = "User")
public class User implements Serializable, IEntity<String>, Avatar {
	public static final String ID = "Id";
	public static final String TOKEN = "Token";
	public static final String FIRST_NAME = "FirstName";
	public static final String MIDDLE_NAME = "MiddleName";
	public static final String LAST_NAME = "LastName";
	public static final String FULL_NAME = "FullName";
	public static final String EMAIL = "Email";
	public static final String PHONE_NUMBER = "PhoneNumber";
	public static final String STREET_ADDRESS = "StreetAddress";
	public static final String CITY = "City";
	public static final String STATE = "State";
	public static final String ZIP = "Zip";
	public static final String TITLE = "Title";
	public static final String BIO = "Bio";
	public static final String DISPLAY_CONTACT_INFO = "DisplayContactInfo";
	public static final String PHOTO = "Photo";
	public static final String FACEBOOK = "Facebook";
	public static final String LINKEDIN = "Linkedin";
	public static final String YOUTUBE = "Youtube";
	public static final String TWITTER = "Twitter";
	public static final String INSTAGRAM = "Instagram";
	public static final String ROLES = "Roles";
	public static final String SCORE = "Score";
	public static final String RANK = "Rank";

	public static final String ATTENDEE = "attendee";
	public static final String PRESENTER = "presenter";
	public static final String EXHIBITOR = "exhibitor";
	public static final String MODERATOR = "moderator";
	public static final String ADMINISTRATOR = "administrator";

	@DatabaseField(columnName = ID, id = true, canBeNull = false)
	private String id;

	/**
	 * Set only for signed-in accounts; people read from other responses have none.
	 */
	@DatabaseField(columnName = TOKEN)
	private String token;

	@DatabaseField(columnName = FIRST_NAME)
	private String firstName;

	@DatabaseField(columnName = MIDDLE_NAME)
	private String middleName;

	@DatabaseField(columnName = LAST_NAME)
	private String lastName;

	@DatabaseField(columnName = FULL_NAME)
	private String fullName;

	@DatabaseField(columnName = EMAIL)
	private String email;

	@DatabaseField(columnName = PHONE_NUMBER)
	private String phoneNumber;

	@DatabaseField(columnName = STREET_ADDRESS)
	private String streetAddress;

	@DatabaseField(columnName = CITY)
	private String city;

	@DatabaseField(columnName = STATE)
	private String state;

	@DatabaseField(columnName = ZIP)
	private String zip;

	@DatabaseField(columnName = TITLE)
	private String title;

	@DatabaseField(columnName = BIO)
	private String bio;

	@DatabaseField(columnName = DISPLAY_CONTACT_INFO)
	private boolean displayContactInfo;

	@DatabaseField(columnName = PHOTO)
	private String photo;

	// Social network handles as typed by the user, without the site's address.
	@DatabaseField(columnName = FACEBOOK)
	private String facebook;

	@DatabaseField(columnName = LINKEDIN)
	private String linkedin;

	@DatabaseField(columnName = YOUTUBE)
	private String youtube;

	@DatabaseField(columnName = TWITTER)
	private String twitter;

	@DatabaseField(columnName = INSTAGRAM)
	private String instagram;

	/**
	 * Role names joined with ',', e.g. "attendee,presenter".
	 */
	@DatabaseField(columnName = ROLES)
	private String roles;

	@DatabaseField(columnName = SCORE)
	private int score;

	@DatabaseField(columnName = RANK)
	private int rank;

	// Company is not Serializable and not stored, so it travels with neither.
	private transient Company company;
	private int publishedFiles;
	private boolean bookmarked;
	/**
	 * Null when the server did not say.
	 */
	private Boolean blocked;

	/**
	 * The stored conference of this account, read on first use; see updateConference.
	 */
	private transient Conference conference;
	private transient Integer color;

	public User() {
	}

	public User(JSONObject jsonObject) throws JSONException {
		// Only Id is required. Text fields fall back to "" so that they can be compared and shown
		// without null checks.
		this.id = jsonObject.getString("Id");
		this.firstName = jsonObject.optString("FirstName");
		this.middleName = jsonObject.optString("MiddleName");
		this.lastName = jsonObject.optString("LastName");
		this.fullName = jsonObject.optString("FullName");
		this.email = jsonObject.optString("Email");
		this.phoneNumber = jsonObject.optString("PhoneNumber");
		this.streetAddress = jsonObject.optString("StreetAddress");
		this.city = jsonObject.optString("City");
		this.state = jsonObject.optString("State");
		this.zip = jsonObject.optString("Zip");
		this.title = jsonObject.optString("Title");
		this.bio = jsonObject.optString("Bio");
		this.displayContactInfo = jsonObject.optBoolean("DisplayContactInfo");
		this.photo = StringUtils.url(jsonObject.optString("PhotoUrl"));
		this.facebook = jsonObject.optString("Facebook");
		this.linkedin = jsonObject.optString("Linkedin");
		this.youtube = jsonObject.optString("Youtube");
		this.twitter = jsonObject.optString("Twitter");
		this.instagram = jsonObject.optString("Instagram");

		JSONObject jsonCompany = jsonObject.optJSONObject("Company");
		this.company = jsonCompany != null ? new Company(jsonCompany) : null;

		JSONArray jsonRoles = jsonObject.optJSONArray("Roles");
		List<String> roleList = new ArrayList<>();
		if (jsonRoles != null) {
			for (int i = 0; i < jsonRoles.length(); i++) {
				roleList.add(jsonRoles.getString(i));
			}
		}
		this.roles = TextUtils.join(",", roleList);

		this.score = jsonObject.optInt("Score");
		this.rank = jsonObject.optInt("Rank");
		this.publishedFiles = jsonObject.optInt("PublishedFiles");
		this.bookmarked = jsonObject.optBoolean("IsBookmarked");
		this.blocked = jsonObject.has("IsBlocked") ? jsonObject.optBoolean("IsBlocked") : null;
	}

	/**
	 * A signed-in account: the profile plus the token its requests carry.
	 */
	public User(JSONObject jsonObject, String token) throws JSONException {
		this(jsonObject);
		this.token = token;
	}

	/**
	 * A person picked in a search: only id, name and photo are known.
	 */
	public User(SearchItem item) {
		this.id = item.getId();
		this.fullName = item.getTitle();
		this.photo = item.getPhoto();
	}

	// region > Session

	@Override
	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Null when no conference is stored for this account.
	 */
	public Conference getConference() {
		if (conference == null) {
			updateConference();
		}
		return conference;
	}

	/**
	 * Reads this account's conference (Conference.accountId == id) again, after it was stored.
	 */
	public void updateConference() {
		try {
			conference = Factory.getInstance().getConferenceFactory().getByAccount(id);
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * True when this is the signed-in user.
	 */
	public boolean isMe() {
		UserSession session = UserSession.getDefault();
		return session.isLogged() && session.getLoggedUser().getId().equals(id);
	}

	/**
	 * The same person, whatever else differs (a fresh copy from the server equals the stored one).
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof User)) {
			return false;
		}
		return id != null && id.equals(((User) obj).id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	// endregion

	// region > Profile

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * As the server composed it; name setters do not change it until the profile is reloaded.
	 */
	public String getFullName() {
		return fullName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * What the person does: title and company name, e.g. "CTO, Acme"; null when neither is known.
	 */
	public String getDescription() {
		List<String> parts = new ArrayList<>(2);
		if (!TextUtils.isEmpty(title)) {
			parts.add(title);
		}
		if (company != null && !TextUtils.isEmpty(company.getName())) {
			parts.add(company.getName());
		}
		return parts.isEmpty() ? null : TextUtils.join(", ", parts);
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * Null when the person has no company.
	 */
	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public boolean isDisplayContactInfo() {
		return displayContactInfo;
	}

	public void setDisplayContactInfo(boolean displayContactInfo) {
		this.displayContactInfo = displayContactInfo;
	}

	/**
	 * Photo URL; empty or null when the person has none.
	 */
	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	// endregion

	// region > Social networks

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getInstagram() {
		return instagram;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}

	public String getFacebookUrl() {
		return socialUrl("https://facebook.com/", facebook);
	}

	public String getLinkedinUrl() {
		return socialUrl("https://linkedin.com/", linkedin);
	}

	public String getYoutubeUrl() {
		return socialUrl("https://youtube.com/", youtube);
	}

	public String getTwitterUrl() {
		return socialUrl("https://twitter.com/", twitter);
	}

	public String getInstagramUrl() {
		return socialUrl("https://instagram.com/", instagram);
	}

	/**
	 * The handle appended to the site, without a leading '@'; a full link is kept as it is. Null
	 * for no handle, so the network is left out of the list.
	 */
	private static String socialUrl(String site, String handle) {
		if (TextUtils.isEmpty(handle)) {
			return null;
		}
		if (handle.contains("://")) {
			return handle;
		}
		return site + (handle.startsWith("@") ? handle.substring(1) : handle);
	}

	// endregion

	// region > Game and flags

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getPublishedFiles() {
		return publishedFiles;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public Boolean isBlocked() {
		return blocked;
	}

	// endregion

	// region > Roles

	private List<String> getRoleList() {
		if (TextUtils.isEmpty(roles)) {
			return new ArrayList<>();
		}
		return Arrays.asList(roles.split(","));
	}

	/**
	 * Role names are compared ignoring case.
	 */
	public boolean respondsToRole(String role) {
		for (String r : getRoleList()) {
			if (r.equalsIgnoreCase(role)) {
				return true;
			}
		}
		return false;
	}

	public boolean respondsToAnyRole(String... roles) {
		for (String role : roles) {
			if (respondsToRole(role)) {
				return true;
			}
		}
		return false;
	}

	public boolean isAttendee() {
		return respondsToRole(ATTENDEE);
	}

	public boolean isPresenter() {
		return respondsToRole(PRESENTER);
	}

	public boolean isExhibitor() {
		return respondsToRole(EXHIBITOR);
	}

	public boolean isModerator() {
		return respondsToRole(MODERATOR);
	}

	public boolean isAdministrator() {
		return respondsToRole(ADMINISTRATOR);
	}

	/**
	 * Attendee and nothing else.
	 */
	public boolean isOnlyAttendee() {
		List<String> list = getRoleList();
		return list.size() == 1 && isAttendee();
	}

	/**
	 * Exhibitor and nothing else.
	 */
	public boolean isOnlyExhibitor() {
		List<String> list = getRoleList();
		return list.size() == 1 && isExhibitor();
	}

	// endregion

	// region > Avatar

	@Override
	public String getAvatarText() {
		return fullName;
	}

	/**
	 * Derived from the id, so the same person always gets the same color.
	 */
	@Override
	public int getAvatarColor() {
		if (color == null) {
			color = ColorGenerator.getColorByString(id);
		}
		return color;
	}

	@Override
	public String getAvatarPhoto() {
		return photo;
	}

	// endregion
}
