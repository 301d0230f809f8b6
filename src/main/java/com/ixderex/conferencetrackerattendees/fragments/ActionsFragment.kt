/*
 * Shows navigation actions, grouped into sections, in a RecyclerView, and tapping an action
 * executes it against this fragment's navigation. The view is bound with ButterKnife in
 * onViewCreated, and reload then builds the adapter from the sections and attaches it.
 */
package com.ixderex.conferencetrackerattendees.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.ActionsAdapter
import com.ixderex.conferencetrackerattendees.adapters.NavigationSection
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction

class ActionsFragment(val sections: List<NavigationSection>) : MainActivity.FragmentBase() {

    companion object {

        fun newInstance(sections: List<NavigationSection>): ActionsFragment {
            return ActionsFragment(sections)
        }

        fun newInstanceWithActions(actions: List<NavigationAction>): ActionsFragment {
            // Wraps a flat list of actions in a single section, so it can use the same sectioned
            // adapter.
            return newInstance(arrayListOf(NavigationSection(actions)))
        }

    }

    /**
     * Optional title for this screen. While it is null, the base class title is shown.
     */
    var title: String? = null

    //region UI components

    private var adapter: ActionsAdapter? = null
    @BindView(R.id.actions)
    lateinit var actionsView: RecyclerView

    //endregion

    override fun title(): String {
        return title ?: super.title()
    }

    //region Overrides

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.actions_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        ButterKnife.bind(this, view)
        // Reload must run after binding, because it assigns the adapter to actionsView.
        reload()
    }

    /**
     * Refreshes only the current adapter. Before the first reload, adapter is null and this does
     * nothing.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds a new adapter on every call, so the click callback is set again and any change to the
     * contents of sections is picked up.
     */
    fun reload() {
        adapter = ActionsAdapter.withSections(requireContext(), sections)
        adapter?.callback = { action ->
            action.execute(navigation)
        }
        actionsView.adapter = adapter
    }

    //endregion

}
