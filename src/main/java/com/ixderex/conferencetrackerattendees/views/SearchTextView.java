/*
 * An auto-complete field that runs a search request as the user types and shows the results in a
 * dropdown of title, subtitle and optional avatar rows. Each filter pass on the nested adapter
 * writes the current text into the shared request, runs it, and replaces the adapter's list with
 * the returned items. Clicking a row records it as the selected item and notifies the listener.
 * Leaving the field with text that no longer matches that item clears both the selection and the
 * text.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.Search;
import com.ixderex.conferencetrackerattendees.services.actions.base.SearchRequest;
import com.ixderex.conferencetrackerattendees.services.entities.SearchItem;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchTextView extends MaterialAutoCompleteTextView implements
        AdapterView.OnItemClickListener {

    /**
     * Shared by every filter pass, which overwrites its text before each execute; while it is
     * null, filtering fails inside the adapter's try block and yields an empty list.
     */
    private SearchRequest request;
    private OnItemSelected onItemSelected;
    private SearchItem selectedItem;
    private boolean avatar;
    /**
     * When true, gaining focus with nothing selected starts a filter pass, so suggestions appear
     * without typing.
     */
    private boolean suggest = false;

    public SearchTextView(Context context) {
        super(context);
        init();
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The query, when present, becomes the search query; avatar turns on avatar rows and
        // defaults to false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchTextView, 0, 0);
        if (a.hasValue(R.styleable.SearchTextView_query))
            setQuery(a.getString(R.styleable.SearchTextView_query));
        setAvatar(a.getBoolean(R.styleable.SearchTextView_avatar, false));
        a.recycle();
        init();
    }

    /**
     * Reads no styled attributes, so query and avatar keep their defaults until the setters are
     * called.
     */
    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemClickListener(this);
        setThreshold(0);
        setAdapter(new SearchAdapter());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // Losing focus keeps the selection only when the text still equals the item's
            // toString, ignoring case: with "Keynote" selected, "keynote" is kept, while "Key"
            // clears the selection and empties the field.
            if (selectedItem == null ||
                    !selectedItem.toString().equalsIgnoreCase(getText().toString())) {
                            setSelectedItem(null);
            }
        }
        else if (suggest && selectedItem == null && getAdapter() != null)
            performFiltering(getText(), 0);
    }

    public void enableSuggestions(boolean suggest) {
        this.suggest = suggest;
    }

    public void setQuery(String query) {
        setRequest(new Search(query));
    }

    public void setRequest(SearchRequest request) {
        this.request = request;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dropdown also writes the clicked item's toString into the field, which is the string
        // onFocusChanged compares against.
        selectedItem = (SearchItem)adapterView.getItemAtPosition(position);
        if (onItemSelected != null)
            onItemSelected.onItemSelected(selectedItem);
    }

    /**
     * Passing null clears the field as well as the selection; a non-null item shows its toString,
     * which is what onFocusChanged expects.
     */
    public void setSelectedItem(SearchItem item) {
        selectedItem = item;
        if (item != null)
            setText(item.toString());
        else
            setText(null);
    }

    public SearchItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public interface OnItemSelected {

        void onItemSelected(SearchItem item);
    }

    class SearchAdapter extends ArrayAdapter<SearchItem> implements Filterable {

        private final LayoutInflater inflater;
        /**
         * Holds the latest results in place of ArrayAdapter's own storage, which is why getCount
         * and getItem are overridden to read it.
         */
        private List<SearchItem> items;

        SearchAdapter() {
            super(SearchTextView.this.getContext(), android.R.layout.simple_dropdown_item_1line);
            inflater = LayoutInflater.from(getContext());
            items = new ArrayList<>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchItem item = getItem(position);
            if (convertView == null) {
                // The layout is chosen only when a new row is inflated; recycled rows keep the
                // layout they were inflated with.
                int layoutId = !avatar ? R.layout.vh_search_item_1 :  R.layout.vh_search_item_2;
                convertView = inflater.inflate(layoutId, parent, false);
                convertView.setTag(new SearchHolder(convertView));
            }
            SearchHolder holder = (SearchHolder)convertView.getTag();
            holder.titleView.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                holder.subtitleView.setText(item.getSubtitle());
                holder.subtitleView.setVisibility(VISIBLE);
            }
            else
                holder.subtitleView.setVisibility(GONE);
            if (avatar)
                holder.avatarView.setAvatar(item);
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SearchItem getItem(int index) {
            return items.get(index);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence filter) {
                    FilterResults filterResults = new FilterResults();
                    // Text shorter than three characters is replaced with three spaces: "Ke" sends
                    // "   ", while "Key" sends "Key".
                    String query = (filter != null && filter.length() > 2) ?
                            filter.toString() : "   ";
                    List<SearchItem> found;
                    try {
                        request.setText(query);
                        SearchRequest.SearchResponse response =
                                (SearchRequest.SearchResponse)request.execute();
                        found = response.items;
                    }
                    catch (Exception e) {
                        found = new ArrayList<>();
                    }
                    filterResults.values = found;
                    filterResults.count = found.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    if (results != null)
                        items = (List<SearchItem>)results.values;
                    if (results != null && results.count > 0)
                        notifyDataSetChanged();
                    else
                        notifyDataSetInvalidated();
                }
            };
        }

        final class SearchHolder {
            @BindView(R.id.title) TextView titleView;
            @BindView(R.id.subtitle) TextView subtitleView;
            @BindView(R.id.avatar) AvatarImageView avatarView;

            SearchHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
