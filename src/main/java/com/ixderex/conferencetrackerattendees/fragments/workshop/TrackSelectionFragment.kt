/*
 * Shows a paged list of tracks as checkboxes and reports the ticked tracks through callback after
 * every toggle. onViewCreated binds the views, attaches the adapter and starts the first fetch.
 * The adapter reads the loaded items from the paged view and shares the fragment's selections
 * list. Because of that shared list, checked state is kept when rows are recycled.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.TrackList
import com.ixderex.conferencetrackerattendees.services.entities.Track
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView

class TrackSelectionFragment : MainActivity.FragmentBase() {

    @BindView(R.id.tracks)
    lateinit var tracksView: PaginatedRecyclerView<Track, TrackList.TrackListResponse>

    /**
     * Holds the checked state for every row; contains and remove rely on Track equality.
     */
    private val selections: MutableList<Track> = mutableListOf()
    /**
     * Receives the live selections list itself after each change, not a snapshot.
     */
    var callback: ((List<Track>) -> Unit)? = null

    override fun title(): String = getString(R.string.tracks_action)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.track_selection_fragment, container, false)

    override fun onViewCreated(view: View) {
        // Binding must run first so tracksView is set before setupRecycler and loadTracks use it.
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)
        setupRecycler()
        this.loadTracks()
    }

    private fun setupRecycler() {
        val layout = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, layout.orientation)
        tracksView.addItemDecoration(divider)
        tracksView.adapter = TrackAdapter()
    }

    private fun loadTracks() {
        // The request has to be assigned before fetch is called.
        tracksView.request = TrackList()
        tracksView.fetch()
    }


    inner class TrackAdapter : PaginatedRecyclerView.Adapter<Track, TrackAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val item =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.vh_track_selection_item, parent, false)
            return ViewHolder(item)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // items comes from the PaginatedRecyclerView adapter base, indexed by adapter
            // position.
            val track = items[position]
            holder.titleView.text = track.title
            // Detach the old listener so restoring the checked state doesn't report a change
            holder.titleView.setOnCheckedChangeListener(null)
            holder.titleView.isChecked = selections.contains(track)

            // Example: ticking row A then row B invokes callback with [A, B]; unticking A then
            // invokes it with [B].
            holder.titleView.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selections.add(track)
                } else {
                    selections.remove(track)
                }
                this@TrackSelectionFragment.callback?.invoke(selections)
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            @BindView(R.id.title)
            lateinit var titleView: AppCompatCheckBox

            init {
                // Fills titleView; the generated binding throws if the layout lacks R.id.title.
                ButterKnife.bind(this, view)
            }
        }
    }

    companion object {
        fun newInstance() = TrackSelectionFragment()
    }
}
