/*
 * Lists the current user's attendance logs in a paginated list, each row showing the workshop name
 * and the log's date. Tapping a row pushes a LogFragment for that log. onCreateView binds logsView
 * through ButterKnife. onViewCreated then adds the divider and the adapter, and only after that
 * sets the request and starts the fetch. Rows are read from the adapter's getItems(), so the list
 * itself holds the loaded logs.
 */
package com.ixderex.conferencetrackerattendees.fragments.logs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.attendancelog.AttendanceLogListMine;
import com.ixderex.conferencetrackerattendees.services.entities.AttendanceLog;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

import java.text.DateFormat;

public class LogsFragment extends MainActivity.FragmentBase {
  /**
   * The type parameters tie this list to AttendanceLog items loaded through AttendanceLogListMine
   * responses.
   */
  @BindView(R.id.logs_view) PaginatedRecyclerView<AttendanceLog, AttendanceLogListMine.AttendanceLogListMineResponse> logsView;

  private AttendanceAdapter attendanceAdapter;


  public static LogsFragment newInstance() {
    return new LogsFragment();
  }

  @Override
  public String title() {
    return getString(R.string.my_attendance_action);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.logs_fragment, container, false);
    // Binding must happen here, because setupRecycler and loadAttendance use logsView right after
    // the view is created.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view) {
    setupRecycler();
    loadAttendance();
  }

  private void setupRecycler() {
    // getLayoutManager() is called on logsView directly, so the view must already have a layout
    // manager set.
    DividerItemDecoration dividerDecoration = new DividerItemDecoration(requireContext(), logsView.getLayoutManager().getOrientation());
    logsView.addItemDecoration(dividerDecoration);

    attendanceAdapter = new AttendanceAdapter();
    logsView.setAdapter(attendanceAdapter);
  }

  private void loadAttendance() {
    // The request is handed to the list first, and then fetch starts loading with it.
    logsView.setRequest(new AttendanceLogListMine());
    logsView.fetch();
  }


  class AttendanceAdapter extends PaginatedRecyclerView.Adapter<AttendanceLog, AttendanceAdapter.ViewHolder> {
    /**
     * Dates use the MEDIUM style in the default locale.
     */
    private DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      int layoutId = R.layout.logs_item;
      View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
      return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      // The log is final so the click lambda captures this row's log.
      final AttendanceLog log = getItems().get(position);

      // The listener is set again on every bind, so a recycled row always opens the log it
      // currently shows.
      holder.itemView.setOnClickListener(v -> getNavigation().push(LogFragment.newInstance(log)));
      holder.session.setText(log.getWorkshop().getName());
      holder.date.setText(formatter.format(log.getDate()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView session;
        TextView date;

        ViewHolder(View itemView) {
          super(itemView);

          // The session name goes into the view with id title.
          session = itemView.findViewById(R.id.title);
          date = itemView.findViewById(R.id.date);
        }
    }
  }
}
