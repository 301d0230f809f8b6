/*
 * Displays the results of one survey: an optional ad banner, the publish date, the allotted answer
 * time, the number of respondents and a pager with one summary page per question. The
 * SurveySummary passed to newInstance is the only data source for these views and for the pager
 * adapter. Tapping the banner reports an ad click to the server. It then opens the ad's link in
 * another app or, when the ad has no link, the advertiser's company page.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher;
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdClick;
import com.ixderex.conferencetrackerattendees.services.entities.Ad;
import com.ixderex.conferencetrackerattendees.services.entities.SurveySummary;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.views.surveys.SurveyQuestionSummaryView;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SurveySummaryFragment extends MainActivity.FragmentBase {

    @BindView(R.id.banner) ImageView bannerView;
    @BindView(R.id.publish_date) EditText publishDateView;
    @BindView(R.id.time_allocated) EditText timeAllocatedView;
    @BindView(R.id.respondents) EditText respondentsView;
    @BindView(R.id.tabs) TabLayout tabsView;
    @BindView(R.id.pager) ViewPager pagerView;

    private SurveySummary summary;

    public static SurveySummaryFragment newInstance(SurveySummary summary) {
        SurveySummaryFragment fragment = new SurveySummaryFragment();
        fragment.summary = summary;
        return fragment;
    }

    @Override
    public String title() {
        return summary.getSurvey().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_summary_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        setupBannerView();
        setupPublishDateView();
        setupAnswerTimeView();
        respondentsView.setText(String.valueOf(summary.getNumberOfRespondents()));
        // A single question gets no tabs because there is nothing to switch between. Passing true
        // makes the tabs follow the adapter, which is why it may be set on the pager afterwards.
        if(summary.getSurvey().getQuestions().size() > 1) {
            tabsView.setupWithViewPager(pagerView, true);
        }
        else {
            tabsView.setVisibility(View.GONE);
        }
        pagerView.setAdapter(new QuestionAdapter());
    }

    /**
     * Without an ad the banner is hidden. Otherwise the image is loaded as a bitmap. On success,
     * the ad's background color is applied when present and the banner fades to full opacity over
     * 500 ms; on failure the banner is hidden. Color.parseColor throws IllegalArgumentException
     * for a color string it cannot parse.
     */
    private void setupBannerView() {
        Ad banner = summary.getAd();
        if(banner == null) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        GlideApp.with(this).asBitmap().load(banner.getMedia().getSource()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bannerView.setImageBitmap(resource);
                if(banner.getBackgroundColor() != null) {
                    bannerView.setBackgroundColor(Color.parseColor(banner.getBackgroundColor()));
                }
                bannerView.animate().alpha(1).setDuration(500).start();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The banner is hidden when there is no ad, so ad is expected to be non-null here. The click
     * report has no listener, and navigation goes ahead whatever its outcome.
     */
    @OnClick(R.id.banner)
    void onBannerClick() {
        Ad ad = summary.getAd();
        new Requester<>(new MobileAdClick(ad.getId())).execute();
        if(ad.getLink() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
        }
        else {
            new CompanyFetcher(getNavigation()).fetch(ad.getCompany().getId());
        }
    }

    /**
     * Unpublished surveys show a dash; published ones show the publish date in the default
     * locale's date-time format.
     */
    private void setupPublishDateView() {
        if(!summary.getSurvey().isPublished()) {
            publishDateView.setText("-");
            return;
        }
        DateFormat publishedDate = SimpleDateFormat.getDateTimeInstance();
        publishDateView.setText(publishedDate.format(summary.getSurvey().getPublishDate()));
    }

    /**
     * Hides the field when there is no positive limit. Otherwise, for example, 5400 seconds is
     * passed to secondsToHoursMinutesSeconds and its three values fill the n_n_n_h string.
     */
    private void setupAnswerTimeView() {
        int answerTime = summary.getSurvey().getAnswerTimeLimit();
        if(answerTime <= 0) {
            timeAllocatedView.setVisibility(View.GONE);
            return;
        }
        int[] hms = DateUtils.secondsToHoursMinutesSeconds(answerTime);
        timeAllocatedView.setText(getString(R.string.n_n_n_h, hms[0], hms[1], hms[2]));
    }

    /**
     * Builds each page on demand from the summary and its position. The page view itself is
     * returned as the item key, so isViewFromObject compares identity.
     */
    private final class QuestionAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SurveyQuestionSummaryView view = SurveyQuestionSummaryView.createView(summary, position, requireContext());
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return summary.getSurvey().getQuestions().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns the object's index in the question list, or POSITION_NONE when it is not found,
         * which tells ViewPager to drop and rebuild that page after notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = summary.getSurvey().getQuestions().indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }

        /**
         * Removes the view that instantiateItem added for this page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
