/*
 * Shows one attendance log: the workshop name as title, the log's date as subtitle, and a list of
 * the log's swipes with an in or out icon, a label and a short time. The log is stored by
 * newInstance, and title, subtitle and the adapter all read it. A fragment made any other way has
 * a null log, so those calls would fail. The adapter reads log.getSwipes() on every call instead
 * of copying it, so rows always reflect the log object it was given.
 */
package com.ixderex.conferencetrackerattendees.fragments.logs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.entities.AttendanceLog;

import java.text.DateFormat;

public class LogFragment extends MainActivity.FragmentBase {
    private AttendanceLog log;
    private RecyclerView swipesView;

    /**
     * Create the fragment through this method. The log lives only in this field, and every other
     * method depends on it being set.
     */
    public static LogFragment newInstance(AttendanceLog log) {
        LogFragment fragment = new LogFragment();
        fragment.log = log;
        return fragment;
    }

    @Override
    public String title() {
        return log.getWorkshop().getName();
    }

    @Override
    public String subtitle() {
        // Formats in the device's default locale with the MEDIUM date style, so the order and
        // spelling of the date follow the user's settings.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(log.getDate());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.log_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        swipesView = view.findViewById(R.id.swipes_view);
        setupRecycler();
    }

    private void setupRecycler() {
        // The divider takes the layout manager's orientation, vertical by default, so lines are
        // drawn between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());

        swipesView.addItemDecoration(dividerDecoration);
        swipesView.setLayoutManager(layoutManager);
        swipesView.setAdapter(new SwipesAdapter());
    }

    /**
     * This is an inner class, not a static one, so it can read the fragment's log and getContext()
     * directly.
     */
    class SwipesAdapter extends RecyclerView.Adapter<SwipesAdapter.ViewHolder> {
        DateFormat formatter;

        {
            // One formatter is shared by all rows. It uses the SHORT time style, which shows hours
            // and minutes in the default locale.
            formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId = R.layout.swipe_item;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItemCount reports the size of this same list, so position runs from 0 to size
            // minus 1.
            AttendanceLog.Swipe swipe = log.getSwipes().get(position);

            // SWIPE_IN is a swipe in, anything else a swipe out
            int image = swipe.getType() == AttendanceLog.Swipe.SWIPE_IN ? R.drawable.swipe_in : R.drawable.swipe_out;
            holder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), image));
            // The same check picks both icon and label, so any type other than SWIPE_IN, including a new
            // one, shows as a swipe out with both.
            int type = swipe.getType() == AttendanceLog.Swipe.SWIPE_IN ? R.string.swipe_in : R.string.swipe_out;
            holder.type.setText(type);
            holder.time.setText(formatter.format(swipe.getDate()));
        }

        @Override
        public int getItemCount() {
            return log.getSwipes().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView type;
            TextView time;

            /**
             * The three child views are looked up once per holder, so binding a recycled row does
             * not search the view tree again.
             */
            ViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                type = view.findViewById(R.id.type);
                time = view.findViewById(R.id.time);
            }
        }
    }
}
