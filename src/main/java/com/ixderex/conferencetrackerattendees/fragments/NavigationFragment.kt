/*
 * Hosts a NavigationView whose tab items come from the subclass, and passes selection,
 * offscreen-page-limit and listener calls on to that view. onViewCreated binds the view first,
 * then calls onCreateTabBarItems and hands the list, with the child fragment manager, to setup.
 * Because navigationView is lateinit, items and every forwarding method throw if used before that
 * bind has run. Hidden-state changes go to the selected item's fragment.
 */
package com.ixderex.conferencetrackerattendees.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.views.NavigationView

abstract class NavigationFragment: MainActivity.FragmentBase() {
    @BindView(R.id.navigation_view)
    lateinit var navigationView: NavigationView

    /**
     * Called once per onViewCreated, and the result goes straight to NavigationView.setup.
     */
    abstract fun onCreateTabBarItems(): List<NavigationTabBarItem>

    public val items: List<NavigationTabBarItem> get() = navigationView.items

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
                inflater.inflate(R.layout.navigation_fragment, container, false)

    override fun onViewCreated(view: View) {
        ButterKnife.bind(this, view)
        val items = onCreateTabBarItems()
        navigationView.setup(items, childFragmentManager)
    }

    public fun setSelectedItem(index: Int) {
        navigationView.setSelectedItem(index)
    }

    public fun setOffscreenPageLimit(limit: Int) {
        navigationView.setOffscreenPageLimit(limit)
    }

    public fun setOnChangeSelectedListener(onChangeSelectedListener: ((Int) -> Unit)?) {
        navigationView.setOnChangeSelectedListener(onChangeSelectedListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // If no item is selected, or the selected item has no fragment, the null checks make this
        // do nothing.
        navigationView.getSelectedItem()?.fragment?.onHiddenChanged(hidden)
    }
}
