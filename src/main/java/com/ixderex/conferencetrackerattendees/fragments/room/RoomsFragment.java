/*
 * Shows a paged list of conference rooms and reacts to a tapped room in one of two ways. After the
 * view is inflated and bound, the base class's onViewCreated hook installs a RoomsAdapter and
 * starts fetching RoomList pages into the PaginatedRecyclerView. A row click either reports the
 * room to a RoomsListener, when one was set, or pushes a SessionsFragment that lists that room's
 * workshops onto the navigation stack.
 */
package com.ixderex.conferencetrackerattendees.fragments.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionsFragment;
import com.ixderex.conferencetrackerattendees.services.actions.RoomList;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.services.entities.Room;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class RoomsFragment extends MainActivity.FragmentBase {

    @BindView(R.id.rooms_view) PaginatedRecyclerView<Room, RoomList.RoomListResponse> roomsView;

    /**
     * Optional; when null, tapping a room opens its sessions from this fragment instead of
     * notifying a caller.
     */
    private RoomsListener listener;

    public static RoomsFragment newInstance() {
        return new RoomsFragment();
    }

    public void setListener(RoomsListener listener) {
        this.listener = listener;
    }

    @Override public String title() {
        return getString(R.string.sessions_places);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rooms_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view) {
        setupRecycler();
        loadRooms();
    }

    private void setupRecycler() {
        RoomsAdapter adapter = new RoomsAdapter();
        roomsView.setAdapter(adapter);
    }

    private void loadRooms() {
        roomsView.setRequest(new RoomList());
        // fetch comes after setRequest, so it loads pages of the RoomList just assigned.
        roomsView.fetch();
    }

    private void showSessions(Room room) {
        // The new SessionsFragment is built from a WorkshopList scoped to this room, and the room
        // name becomes its subtitle before it is pushed.
        SessionsFragment fragment = SessionsFragment.newInstance(new WorkshopList(room));
        fragment.setSubtitle(room.getName());
        getNavigation().push(fragment);
    }

    class RoomsAdapter extends PaginatedRecyclerView.Adapter<Room, RoomsAdapter.ViewHolder> {

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.room_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            // A new click listener is made on every bind and captures this position's room, so a
            // recycled row never reports the room it showed before.
            final Room room = getItems().get(position);
            holder.itemView.setOnClickListener(view -> {
                // listener is read at click time, so setting it after rows are bound still takes
                // effect.
                if (listener != null) {
                    listener.onRoomSelected(room);
                } else {
                    showSessions(room);
                }
            });
            holder.title.setText(room.getName());
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.title) TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface RoomsListener {
        void onRoomSelected(Room room);
    }
}
