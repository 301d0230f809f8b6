/*
 * Binds NotesFragment's notesView and fab fields to views in the inflated layout and sends clicks
 * on the add view to createNote; unbind clears them.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;

public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  private View addView;

  public NotesFragment_ViewBinding(NotesFragment target, View source) {
    this.target = target;

    // Required lookups: a view missing from the layout raises an exception that names the field.
    target.notesView = Utils.findRequiredViewAsType(source, R.id.notes_view, "field 'notesView'", ShimmerRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.add, "field 'fab' and method 'createNote'");
    target.fab = Utils.castView(view, R.id.add, "field 'fab'", FloatingActionButton.class);
    addView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling createNote.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNote();
      }
    });
  }

  @Override
  public void unbind() {
    NotesFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notesView = null;
    target.fab = null;

    // Removes the click listener so the view no longer reaches the fragment.
    addView.setOnClickListener(null);
    addView = null;
  }
}
