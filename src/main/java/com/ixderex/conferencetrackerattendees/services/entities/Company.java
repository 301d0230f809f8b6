/*
 * Maps a company's server JSON into an exhibitor or sponsor profile: contact data, social links,
 * media files and exhibit times. Only Id and Name are required. Every other field uses an opt
 * lookup and falls back to "", false, 0, an empty list or null. The contact full name and the
 * avatar color are computed on first use and cached. Companies sort by their Order value and then
 * by name, ignoring case, and the Avatar methods derive text, color and photo from the name, id
 * and image URL.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import android.text.TextUtils;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.extensions.JSONObjectKt;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Company implements Comparable<Company>, Avatar {
    private String id;
    private String name;
    private String description;
    private String booth;
    private String photoUrl;
    private String email;
    private String phoneNumber;
    private String website;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    /**
     * Starts as an empty list so getCategories never returns null when "Categories" is absent or
     * empty.
     */
    private List<String> categories = new ArrayList<>();
    private String contactEmail;
    private String contactFirstName;
    private String contactMiddleName;
    private String contactLastName;
    private String contactPhoneNumber;
    private Sponsorship sponsorship;
    private String sponsorAdImage;
    private boolean bookmarked;
    private boolean leadsAppEnabled;
    private boolean isSponsor;
    private boolean isExhibitor;
    private String facebookUrl;
    private String linkedinUrl;
    private String youtubeUrl;
    private String twitterUrl;
    private String instagramUrl;
    private Media promotionalContent;
    /**
     * Starts as an empty list for the same reason: a missing "Files" array leaves this list in
     * place.
     */
    private List<Media> files = new ArrayList<>();
    private int order;
    private String tagLine;
    private String shortDescription;
    private String exhibitMeetingUrl;
    private Date exhibitStartTime;
    private Date exhibitEndTime;
    private String offers;
    private User rep;


    // Not read from JSON (calculated lazily from other fields)
    private String contactFullName;
    /**
     * Boxed so that null can mean not yet computed. It is filled on the first getAvatarColor call.
     */
    private Integer color;

    // region > Lifecycle Methods

    public Company(JSONObject company) throws JSONException {
        // getString makes Id and Name mandatory: if either is missing, JSONException is thrown and
        // no Company is built.
        id = company.getString("Id");
        name = company.getString("Name");
        description = company.optString("Description");
        booth = company.optString("Booth");
        photoUrl = StringUtils.url(company.optString("Image"));
        email = company.optString("Email");
        phoneNumber = company.optString("PhoneNumber");
        website = company.optString("Website");
        streetAddress = company.optString("StreetAddress");
        city = company.optString("City");
        state = company.optString("State");
        zipCode = company.optString("ZipCode");
        String categories = company.optString("Categories");
        if (!TextUtils.isEmpty(categories)) {
            // "A|B|C" becomes [A, B, C]. split takes a regex, so the pipe is escaped.
            // Arrays.asList returns a fixed-size list, so adding to or removing from categories
            // throws UnsupportedOperationException.
            this.categories = Arrays.asList(categories.split("\\|"));
        }
        contactEmail = company.optString("ContactEmail");
        contactFirstName = company.optString("ContactFirstName");
        contactMiddleName = company.optString("ContactMiddleName");
        contactLastName = company.optString("ContactLastName");
        contactPhoneNumber = company.optString("ContactPhoneNumber");
        JSONObject rawSponsorship = company.optJSONObject("Sponsorship");
        // The ad image is read only when a Sponsorship object is present. Otherwise both
        // sponsorship and sponsorAdImage stay null.
        if (rawSponsorship != null) {
            sponsorship = new Sponsorship(rawSponsorship);
            sponsorAdImage = StringUtils.url(company.optString("SponsorAdImage"));
        }
        bookmarked = company.optBoolean("Bookmarked");
        leadsAppEnabled = company.optBoolean("LeadsAppEnabled");
        isSponsor = company.optBoolean("IsSponsor");
        // Unlike the other flags, IsExhibitor defaults to true when the key is absent.
        isExhibitor = company.optBoolean("IsExhibitor", true);
        facebookUrl = company.optString("FacebookUrl");
        linkedinUrl = company.optString("LinkedInUrl");
        youtubeUrl = company.optString("YouTubeUrl");
        twitterUrl = company.optString("TwitterUrl");
        instagramUrl = company.optString("InstagramUrl");
        // Promotional content is read from the "Media" key and stays null if that key is missing
        // or not an object.
        JSONObject promotionalContentObject = company.optJSONObject("Media");
        if (promotionalContentObject != null) {
            promotionalContent = new Media(promotionalContentObject);
        }
        JSONArray filesArray = company.optJSONArray("Files");
        if (filesArray != null) {
            files = new ArrayList<>(filesArray.length());
            // Each element must be a JSON object, or getJSONObject throws and construction fails.
            for (int i = 0; i < filesArray.length(); i++) {
                files.add(new Media(filesArray.getJSONObject(i)));
            }
        }
        order = company.optInt("Order");
        tagLine = company.optString("TagLine");
        shortDescription = company.optString("ShortDescription");
        exhibitMeetingUrl = StringUtils.url(company.optString("ExhibitMeetingUrl"));
        // A missing time reaches fromServerISO as "", because optString returns "" for absent
        // keys. The end time below is handled the same way.
        exhibitStartTime = DateUtils.fromServerISO(company.optString("ExhibitStartTime"));
        exhibitEndTime = DateUtils.fromServerISO(company.optString("ExhibitEndTime"));
        offers = company.optString("Offers");
        rep = JSONObjectKt.optUser(company, "Rep");
    }

    // endregion

    // region > Getters

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getBooth() {
        return booth;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public String getContactMiddleName() {
        return contactMiddleName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public Sponsorship getSponsorship() {
        return sponsorship;
    }

    public String getSponsorAdImage() {
        return sponsorAdImage;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    // endregion

    // region > Setters

    public void setBookmarked(boolean bookmarked) {
        // This is the only setter, so bookmarked is the one parsed field that can change after
        // construction.
        this.bookmarked = bookmarked;
    }

    // endregion

    public String getContactFullName() {
        // Pre-calculated
        if (contactFullName != null) {
            // The contact names have no setters, so the cached value cannot go out of date.
            return contactFullName;
        }
        // Invalid data
        if (TextUtils.isEmpty(contactFirstName)) {
            // Nothing is cached here, so the check runs again on every call.
            return null;
        }
        // Calculate (cache values in object to avoid doing this every time)
        if (TextUtils.isEmpty(getContactMiddleName())) {
            // With first name Ann, an empty middle name and last name Lee, the result is "Ann
            // Lee". A null last name would appear as the text "null", because %s prints null that
            // way.
            contactFullName = String.format("%s %s", getContactFirstName(), getContactLastName());
        } else {
            // With middle name Marie, the same contact becomes "Ann Marie Lee".
            contactFullName = String.format("%s %s %s", getContactFirstName(), getContactMiddleName(), getContactLastName());
        }
        return contactFullName;
    }

    public boolean isLeadsAppEnabled() {
        return leadsAppEnabled;
    }

    public boolean isExhibitor() {
        return isExhibitor;
    }

    public boolean isSponsor() {
        return isSponsor;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public Media getPromotionalContent() {
        return promotionalContent;
    }

    public List<Media> getFiles() {
        return files;
    }

    public int getOrder() {
        return order;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getExhibitMeetingUrl() {
        return exhibitMeetingUrl;
    }

    public Date getExhibitStartTime() {
        return exhibitStartTime;
    }

    public Date getExhibitEndTime() {
        return exhibitEndTime;
    }

    public String getOffers() {
        return offers;
    }

    public User getRep() {
        return rep;
    }

    @Override
    public int compareTo(Company o) {
        // Ascending by order first, so order 1 comes before order 2 whatever the names are.
        int result = Integer.compare(order, o.order);
        if (result == 0) {
            // Ties are broken by name, ignoring case: "acme" and "Beta" with equal order put acme
            // first.
            return name.compareToIgnoreCase(o.name);
        }
        return result;
    }

    @Override
    public String getAvatarText() {
        // Takes the first space-separated word, so "Blue Ocean Labs" gives "Blue". A name starting
        // with a space gives "", because split keeps a leading empty string.
        return name.split(" ")[0];
    }

    @Override
    public int getAvatarColor() {
        if (color == null) {
            // Computed once from the id and kept in the boxed field, so later calls skip
            // ColorGenerator.
            color = ColorGenerator.getColorByString(id);
        }
        return color;
    }

    @Override
    public String getAvatarPhoto() {
        // Returns the same URL as getPhotoUrl.
        return photoUrl;
    }

}
