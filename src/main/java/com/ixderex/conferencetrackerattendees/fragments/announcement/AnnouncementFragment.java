/*
 * Shows one announcement in detail: its date, title and text, plus a floating button that sends
 * the announcement's source link to an ACTION_VIEW intent. The button is revealed only for
 * Twitter-sourced announcements. newInstance stores the announcement twice, in the arguments
 * Bundle and in a field. getAnnouncement falls back to the Bundle when the field is null, as it is
 * after the system recreates the fragment through its no-argument constructor. onViewCreated reads
 * every value through getAnnouncement.
 */
package com.ixderex.conferencetrackerattendees.fragments.announcement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.entities.Announcement;
import com.github.clans.fab.FloatingActionButton;

import java.text.SimpleDateFormat;

public class AnnouncementFragment extends MainActivity.FragmentBase {
    private static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    public static AnnouncementFragment newInstance(Announcement announcement) {
        AnnouncementFragment fragment = new AnnouncementFragment();

        Bundle args = new Bundle();
        args.putSerializable(ANNOUNCEMENT, announcement);

        fragment.setArguments(args);

        // The field serves the first display directly; the Bundle copy is what remains once a
        // recreated instance starts with the field null.
        fragment.announcement = announcement;

        return fragment;
    }

    @Override
    public String title() {
        return getString(R.string.announcement_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.announcement_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        TextView date = view.findViewById(R.id.date);
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);
        FloatingActionButton fab = view.findViewById(R.id.twitter);

        // The date uses a long date style and a short time style in the default locale.
        date.setText(SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.LONG,
                SimpleDateFormat.SHORT
        ).format(getAnnouncement().getDate()));

        title.setText(getAnnouncement().getTitle());

        // TextUtils.isEmpty treats null like an empty string, so either case shows the italic
        // placeholder built as HTML instead of a blank message.
        if (TextUtils.isEmpty(getAnnouncement().getText())) {
            message.setText(Html.fromHtml(String.format("<i>%s</i>", getString(R.string.no_additional_information))));
        } else {
            message.setText(getAnnouncement().getText());
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTwitter();
            }
        });

        // The click listener is set for every announcement, but the button is shown only for
        // Twitter sources, one second later, through a Handler on the current thread's Looper.
        if (getAnnouncement().isTwitterSource()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fab.show(true);
                }
            }, 1000);
        }
    }

    private void openTwitter() {
        // StringUtils.url turns the source into the string given to Uri.parse; requireContext
        // throws if the fragment is no longer attached.
        String url = StringUtils.url(getAnnouncement().getSource());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        requireContext().startActivity(intent);
    }

    private Announcement getAnnouncement() {
        // Restores the announcement lazily under the same key as ANNOUNCEMENT; getArguments() must
        // be non-null, which newInstance ensures.
        if (this.announcement == null) {
            this.announcement = (Announcement) getArguments().getSerializable("ANNOUNCEMENT");
        }

        return this.announcement;
    }

    private Announcement announcement;
}
