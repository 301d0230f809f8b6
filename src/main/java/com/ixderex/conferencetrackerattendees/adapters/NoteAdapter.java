/*
 * Flattens an ordered map of section titles to notes into one list of rows for a RecyclerView: a
 * String row becomes a title row and a Note row becomes a note cell. getItemViewType and
 * onBindViewHolder both tell the two kinds apart by the row's class, and the row after a note
 * decides whether that note's divider shows. NoteItemDecoration reads the adapter's view types to
 * add space above later section titles. The click and long-click listeners are held by the adapter
 * and looked up only when a row is tapped.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Note;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notes grouped in sections (as NoteFilter makes them): a title row per section, then its notes,
 * each marked with its flag colour.
 */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_NOTE = 1;

    /**
     * Section titles (String) and notes (Note) in display order.
     */
    private final List<Object> rows = new ArrayList<>();

    private OnClickListener onClickListener;

    private OnLongClickListener onLongClickListener;

    /**
     * Replaces all rows. Sections keep the map's insertion order, a section with an empty list
     * still gets its title row, and an empty map empties the list.
     */
    public void swapNotes(LinkedHashMap<String, List<Note>> notes) {
        rows.clear();
        for (Map.Entry<String, List<Note>> section : notes.entrySet()) {
            rows.add(section.getKey());
            rows.addAll(section.getValue());
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a Note, which means every title string, counts as a section.
        return rows.get(position) instanceof Note ? TYPE_NOTE : TYPE_SECTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.vh_action_section_item, parent, false));
        }
        return new NoteHolder(inflater.inflate(R.layout.vh_section_cell_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).titleView.setText((String) row);
            return;
        }

        // A NoteHolder only exists for rows getItemViewType marked as Note, so the cast holds;
        // getColor() must return a string Color.parseColor accepts, such as "#FF9800", or binding
        // throws IllegalArgumentException.
        Note note = (Note) row;
        NoteHolder noteHolder = (NoteHolder) holder;
        noteHolder.titleView.setText(note.getTitle());
        noteHolder.subtitleView.setText(note.getText());
        // The round view shows the note's flag colour as a dot.
        noteHolder.avatarView.setImageDrawable(new ColorDrawable(Color.parseColor(note.getColor())));
        // No divider under the last note of a section.
        boolean lastInSection = position == rows.size() - 1 || !(rows.get(position + 1) instanceof Note);
        // With rows ["A", n1, n2, "B", n3], n1 shows a divider, while n2 (followed by "B") and n3
        // (the last row) do not.
        noteHolder.dividerView.setVisibility(lastInSection ? View.GONE : View.VISIBLE);

        // The listener field is read when the row is tapped, so a listener set after binding still
        // takes effect; with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(note);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed when no listener is set.
            if (onLongClickListener == null) {
                return false;
            }
            onLongClickListener.onLongClick(note);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface OnClickListener {
        void onClick(Note note);
    }

    public interface OnLongClickListener {
        void onLongClick(Note note);
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        SectionHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final AvatarImageView avatarView;
        final TextView titleView;
        final TextView subtitleView;
        final View dividerView;

        NoteHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            dividerView = view.findViewById(R.id.divider);
        }
    }

    /**
     * Leaves a margin around the list's rows, with extra room above each section title after the
     * first.
     */
    public static class NoteItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * 8dp in pixels, for example 16 at density 2.0.
         */
        private final int margin;

        public NoteItemDecoration(Context context) {
            margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // NO_POSITION (-1) for a view being removed fails the > 0 test, as does the first row,
            // so neither gets extra top space.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = margin;
            outRect.right = margin;
            if (position > 0 && parent.getAdapter() != null
                    && parent.getAdapter().getItemViewType(position) == TYPE_SECTION) {
                // With a 16-pixel margin, each later section title gets 32 pixels above it.
                outRect.top = margin * 2;
            }
        }
    }
}
