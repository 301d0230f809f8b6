/*
 * Shows the conference sponsors grouped by sponsorship level. Once the view exists, a
 * sponsors-only CompanyList request starts, and its callback shows shimmer placeholders while it
 * waits. The callback then reports an error or an empty result through a snackbar, or it sorts the
 * companies into Section groups and gives them to a sectioned adapter. Tapping a sponsor fetches
 * that company by id and pushes a SponsorFragment for it onto navigation.
 */
package com.ixderex.conferencetrackerattendees.fragments.company;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyList;
import com.ixderex.conferencetrackerattendees.services.entities.Company;
import com.ixderex.conferencetrackerattendees.services.entities.Sponsorship;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.CompanyView;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SponsorsFragment extends MainActivity.FragmentBase {
  /**
   * This field is set by ButterKnife.bind in onCreateView, so it is null until then and
   * onViewCreated depends on that order.
   */
  @BindView(R.id.sponsors_view) ShimmerRecyclerView sponsorsView;

  public static SponsorsFragment newInstance() {
    return new SponsorsFragment();
  }

  @Override public String title() {
    return getString(R.string.sponsors_action);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.sponsors_fragment, container, false);
    // The binding must happen here, because onViewCreated uses sponsorsView straight away.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view) {
    sponsorsView.setLayoutManager(new LinearLayoutManager(getContext()));
    loadSponsors();
  }

  /**
   * The sponsors-only flag must be set before the request runs, and the results arrive in
   * CompanyListCallback.
   */
  private void loadSponsors() {
    CompanyList actionRequest = new CompanyList();
    actionRequest.setSponsorsOnly(true);
    new PaginatedRequester<>(actionRequest, new CompanyListCallback()).execute();
  }

  private class CompanyListCallback implements PaginatedRequester.RequestListener<Company> {
    @Override public void onRequestStart() {
      sponsorsView.showShimmerAdapter();
    }

    @Override public void onRequestFinish(List<Company> collection) {
      // The placeholders are hidden before branching, so they go away on the empty outcome as well
      // as the filled one; onRequestFailed does the same.
      sponsorsView.hideShimmerAdapter();
      if (collection.isEmpty()) {
        DefaultSnackbar.alert(getView(), R.string.no_sponsors);
        return;
      }
      List<Section> groupedSections = group(collection);
      SponsorsAdapter adapter = new SponsorsAdapter(getContext(), groupedSections);
      sponsorsView.setAdapter(adapter);
    }

    // Sorts the companies and splits them into one section per sponsorship level.
    private List<Section> group(List<Company> collection) {
      // The grouping below merges only adjacent companies, so a level forms one section only if
      // this sort puts companies with equal sponsorship next to each other.
      Collections.sort(collection);
      List<Section> groupedSections = new ArrayList<>();
      // Because this starts as null, the first company always opens a section. For example, sorted
      // levels Gold, Gold, Silver give two sections: Gold with two companies and Silver with one.
      Sponsorship lastSponsorship = null;
      for (Company sponsor : collection) {
        if (!sponsor.getSponsorship().equals(lastSponsorship)) {
          lastSponsorship = sponsor.getSponsorship();
          groupedSections.add(new Section(lastSponsorship.getName(), lastSponsorship.getColor()));
        }
        // A company always joins the most recently opened section, which exists because the first
        // iteration always creates one.
        groupedSections.get(groupedSections.size() - 1).addSponsor(sponsor);
      }
      return groupedSections;
    }

    @Override public void onRequestFailed(String message) {
      sponsorsView.hideShimmerAdapter();
      DefaultSnackbar.error(getView(), message);
    }
  }

  /**
   * Section objects become header rows and each section's Company list becomes its child rows.
   */
  class SponsorsAdapter extends SectionRecyclerViewAdapter<Section, Company, SponsorsAdapter.SectionViewHolder, SponsorsAdapter.SponsorViewHolder> {
    class SectionViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.point) View point;
      @BindView(R.id.title) TextView title;

      SectionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }
    }

    class SponsorViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.company) CompanyView companyView;

      SponsorViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Sponsor rows never show the bookmark control.
        companyView.showBookmark(false);
      }
    }

    SponsorsAdapter(Context context, List<Section> collection) {
      super(context, collection);
    }

    @Override public SectionViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_sponsor_section_item, parent, false);
      return new SectionViewHolder(view);
    }

    @Override public SponsorViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_company_item, parent, false);
      return new SponsorViewHolder(view);
    }

    @Override public void onBindSectionViewHolder(SectionViewHolder holder, int position, Section section) {
      holder.title.setText(section.title);
      // A new oval is built on every bind, sized from the point view's current width and height
      // and filled with the section's colour.
      ShapeDrawable oval = new ShapeDrawable(new OvalShape());
      oval.setIntrinsicHeight(holder.point.getHeight());
      oval.setIntrinsicWidth(holder.point.getWidth());
      oval.getPaint().setColor(section.color);
      holder.point.setBackground(oval);
    }

    @Override public void onBindChildViewHolder(SponsorViewHolder holder, int sectionPosition, int childPosition, Company company) {
      // The listener is set again on every bind, so a recycled holder opens the company it
      // currently shows rather than an earlier one.
      holder.companyView.setOnClickListener(v -> {
        CompanyFetcher companyFetcher = new CompanyFetcher(getNavigation());
        // The callback returns null because its interface needs a return value, and
        // SponsorFragment receives the fetched company, not the list item.
        companyFetcher.setCallback(sponsorCompany -> {
          getNavigation().push(SponsorFragment.Companion.newInstance(sponsorCompany));
          return null;
        });
        companyFetcher.fetch(company.getId());
      });
      holder.companyView.load(company);
    }
  }

  /**
   * group fills each section through addSponsor before the adapter is created, and getChildItems
   * returns that same list.
   */
  private class Section implements com.intrusoft.sectionedrecyclerview.Section<Company> {
    private final String title;
    private final int color;
    private final List<Company> sponsors = new ArrayList<>();

    private Section(String title, int color) {
      this.title = title;
      this.color = color;
    }

    void addSponsor(Company sponsor) {
      sponsors.add(sponsor);
    }

    public String getTitle() {
      return title;
    }

    public int getColor() {
      return color;
    }

    @Override public List<Company> getChildItems() {
      return sponsors;
    }
  }
}
