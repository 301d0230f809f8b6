/*
 * Hosts the post wall of one workshop on top of PostableFragment. It supplies the workshop's name
 * as the screen title, its id as the context id and the fixed type "workshop". It also sets a
 * session-specific input hint once the base view is ready.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.view.View;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.fragments.PostableFragment;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;

public class SessionWallFragment extends PostableFragment {
	private Workshop session;

	/**
	 * The session is set only through this factory, and title and the context getters dereference
	 * it, so a fragment built any other way fails on first use.
	 */
	public static SessionWallFragment newInstance(Workshop session) {
		final SessionWallFragment fragment = new SessionWallFragment();
		fragment.session = session;
		return fragment;
	}

	@Override
	public String title() {
		return session.getName();
	}

	@Override
	public String getContextId() {
		return session.getId();
	}

	@Override
	public void onViewCreated(View view) {
		// The base setup runs first so the post input exists before its hint is set.
		super.onViewCreated(view);
		setPostInputHint(R.string.session_post_input_hint);
	}

	@Override
	public String getContextType() {
		return "workshop";
	}
}
