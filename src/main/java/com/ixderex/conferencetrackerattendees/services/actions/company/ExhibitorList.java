/*
 * Builds a paginated "exhibitor.list" query from filters set through setters before getParameters
 * runs, then parses each "results" element into a Company. Name and category are sent only when
 * non-empty, while the bookmark flag and the full social URL flag are sent on every call.
 * ExhibitorListMine reuses all of this under another method name.
 */
package com.ixderex.conferencetrackerattendees.services.actions.company;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Company;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorList extends PaginatedRequest<ExhibitorList.ExhibitorListResponse> {
	private String name;
	private String category;
	private boolean onlyBookmarked;

	public ExhibitorList() {
		super(ExhibitorListResponse.class);
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();

		parameters.put("socialfullurls", "true");
		// String.valueOf on a boolean gives "true" or "false", and the flag defaults to false when
		// setOnlyBookmarked is never called.
		parameters.put("onlybookmarked", String.valueOf(onlyBookmarked));

		// TextUtils.isEmpty treats null and "" alike, so an unset or cleared name drops the filter
		// instead of sending an empty value. The same holds for category below.
		if (!TextUtils.isEmpty(name)) {
			parameters.put("name", name);
		}

		if (!TextUtils.isEmpty(category)) {
			parameters.put("category", category);
		}

		return parameters;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setOnlyBookmarked(boolean onlyBookmarked) {
		this.onlyBookmarked = onlyBookmarked;
	}

	@Override
	protected String getMethod() {
		return "exhibitor.list";
	}

	public static class ExhibitorListResponse extends PaginatedResponse<Company> {
		public final List<Company> exhibitors;

		public ExhibitorListResponse(JSONObject data) throws BusinessException, JSONException {
			super(data);

			JSONArray results = data.getJSONArray("results");

			// Presized to the result count. An empty page yields an empty list, which getItems
			// returns to the paginated base.
			exhibitors = new ArrayList<>(results.length());

			for (int i = 0; i < results.length(); i++) {
				exhibitors.add(new Company(results.getJSONObject(i)));
			}
		}

		@Override
		public List<Company> getItems() {
			return exhibitors;
		}
	}
}
