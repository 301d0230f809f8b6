/*
 * Shows the logged-in user's conference sessions in swipeable pages, one per conference date, with
 * a tab strip titled by short day name and month/day. Each page is a SessionsFragment fed a
 * WorkshopList for its date. The bookmark-only flag lives in this parent. When any page toggles
 * it, the new value is stored here and pushed to every page the child fragment manager holds.
 * Pages created later read the stored value at creation, so all pages show the same filter.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.ConferenceDate;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SessionsByDateFragment extends MainActivity.FragmentBase implements Bookmarking {
	/**
	 * Read when the fragment object is constructed, so a logged user with a conference must exist
	 * by then. Its size fixes the page count.
	 */
	private List<ConferenceDate> dates = UserSession.getDefault().getLoggedUser().getConference().getDates();
	private boolean bookmark;

	public static SessionsByDateFragment newInstance() {
		return new SessionsByDateFragment();
	}

	@Override
	public String title() {
		return getString(R.string.sessions_action);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sessions_by_date_fragment, container, false);
	}

	@Override
	protected void onViewCreated(View view) {
		final ViewPager pager = view.findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter(getChildFragmentManager()));
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);

		final TabLayout tabLayout = view.findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(pager);
	}

	@Override
	public boolean getBookmark() {
		return bookmark;
	}

	@Override
	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}

	private class PagerAdapter extends FragmentStatePagerAdapter {
		SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE", Locale.getDefault());
		SimpleDateFormat dateFormatter = new SimpleDateFormat("M/d", Locale.getDefault());

		PagerAdapter(FragmentManager fm) {
			// With this behavior only the page on screen is resumed; neighbours stay started.
			super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public Fragment getItem(int position) {
			final SessionsFragment fragment = SessionsFragment.newInstance(new WorkshopList(dates.get(position).getDate()));
			fragment.setOnBookmarkChangeListener(checked -> {
				bookmark = checked;

				if (checked) DefaultSnackbar.alert(fragment.getView(), R.string.showing_bookmarked_only);

				// Every fragment in the child manager is cast to SessionsFragment and given the
				// new flag, keeping already-built neighbours consistent.
				for (Fragment item : getChildFragmentManager().getFragments()) {
					((SessionsFragment) item).setBookmark(checked);
				}

			});
			fragment.setBookmark(bookmark);
			fragment.showDay(false);

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			final String dayName = dayFormatter.format(dates.get(position).getDate());
			// Cuts the localized day name to at most three characters. A four-letter abbreviation
			// becomes three letters, and a shorter one stays whole so substring cannot overrun.
			// The title is that, a space, then month/day without leading zeros.
			final int dayLength = Math.min(dayName.length(), 3);
			return dayName.substring(0, dayLength) + " " + dateFormatter.format(dates.get(position).getDate());
		}

		@Override
		public int getCount() {
			return dates.size();
		}
	}
}
