/*
 * Shows users in a bottom-sheet list, filled either from a given list or from a UserListRequest
 * run through Requester. UserListRequestCallback toggles the progress bar and shows a no-results
 * text when the result is empty. The setters return the dialog for chaining. setTitle must come
 * before show, because the title's visibility is decided only when the dialog is shown. A click on
 * a user dismisses the sheet before handing the user to the Callback.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListRequest;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class UsersDialog {
    private final BottomSheetDialog dialog;
    private final Context context;
    private UsersAdapter adapter;

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.attendees_view)
    RecyclerView attendeesView;
    @BindView(R.id.loading)
    ProgressBar progressBar;
    @BindView(R.id.no_results)
    TextView noResultsView;

    public UsersDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.users_dialog, null);
        ButterKnife.bind(this, view);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);

        setupRecycler();
    }

    public UsersDialog setTitle(int resource) {
        titleView.setText(resource);
        return this;
    }

    public UsersDialog setTitle(final String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Wraps the caller's callback so the sheet is dismissed first; this relies on the adapter the
     * constructor has already created.
     */
    public UsersDialog setCallback(final Callback callback) {
        adapter.setCallback(user -> {
            dialog.dismiss();
            callback.onUserClick(user);
        });
        return this;
    }

    private void setupRecycler() {
        attendeesView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UsersAdapter();
        attendeesView.setAdapter(adapter);
    }

    /**
     * The request is started and the sheet shown at once; the list fills in when the request
     * finishes, and a failed request closes the sheet.
     */
    public void show(UserListRequest request) {
        new Requester<>(request, new UserListRequestCallback()).execute();
        show();
    }

    public void show(List<User> users) {
        adapter.swap(users);
        show();
    }

    private void show() {
        // An empty title, as when setTitle was never called, hides the title view.
        titleView.setVisibility(titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    private class UserListRequestCallback implements Requester.RequestListener<UserListResponse> {
        @Override
        public void onRequestStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestFinish(UserListResponse userList) {
            progressBar.setVisibility(View.GONE);
            // An empty result replaces the list with the no-results text instead of swapping in an
            // empty list.
            if (userList.getUsers().isEmpty()) {
                attendeesView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                adapter.swap(userList.getUsers());
            }
        }

        @Override
        public void onRequestFailed(String message) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onUserClick(User user);
    }
}
