/*
 * Keeps a bottom navigation bar and a ViewPager on the same tab, each tab taken from a
 * NavigationTabBarItem. setup must run first: it stores the items, adds one menu entry per item
 * using its list index as the item id, and gives the pager an adapter that returns each item's
 * fragment. Tapping an entry moves the pager, and a page change checks the matching entry, so the
 * index links both ways. The change listener fires on each page selection and when the current tab
 * is tapped again.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.google.android.material.bottomnavigation.BottomNavigationView

class NavigationView @JvmOverloads constructor
    (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.bottom_navigation_view)
    lateinit var navigationView: BottomNavigationView

    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager

    private var onChangeSelectedListener: ((Int) -> Unit)? = null

    // Reading this before setup throws, since lateinit is still unset.
    lateinit var items: List<NavigationTabBarItem>
        private set

    init {
        FrameLayout.inflate(getContext(), R.layout.navigation_view, this)

        ButterKnife.bind(this)
        navigationView.setOnNavigationItemSelectedListener(this)
    }

    fun setup(items: List<NavigationTabBarItem>, fragmentManager: FragmentManager) {
        this.items = items
        reloadNavigationItems()
        setupViewPager(fragmentManager)
    }

    private fun setupViewPager(fragmentManager: FragmentManager) {
        val adapter = ViewPagerAdapter(fragmentManager)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
    }

    private fun reloadNavigationItems() {
        // Clearing first lets setup run again without duplicate entries; id and order both equal
        // the index, which pager positions rely on.
        navigationView.menu.clear()
        items.forEachIndexed { idx, item ->
            navigationView.menu.add(Menu.NONE, idx, idx, item.title)
                .setIcon(item.icon)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Checked before moving the pager because setting the current page again fires no
        // onPageSelected, so the listener is called here for a repeated tap.
        val samePage = viewPager.currentItem == item.itemId
        viewPager.currentItem = item.itemId
        if (samePage) onChangeSelectedListener?.invoke(item.itemId)
        // Returning true lets the bar show the entry as selected.
        return true
    }

    fun setSelectedItem(index: Int) {
        // Out-of-range indices are ignored; a valid one goes through the bar, which calls
        // onNavigationItemSelected and so moves the pager.
        if (index >= 0 && index < items.size) {
            navigationView.selectedItemId = index
        }
    }

    fun getSelectedItem(): NavigationTabBarItem? {
        // Null when the selected id is not an index of items.
        return items.getOrNull(navigationView.selectedItemId)
    }

    fun getViewByIndex(index: Int): View? {
        // Finds the bar's descendant whose view id equals index, or null if there is none.
        return navigationView.findViewById(index)
    }

    fun setOffscreenPageLimit(limit: Int) {
        viewPager.offscreenPageLimit = limit
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

    override fun onPageSelected(position: Int) {
        onChangeSelectedListener?.invoke(position)

        // Checking the entry directly keeps the bar in step with swipes.
        val item = navigationView.menu.getItem(position)
        item.isChecked = true
    }

    fun setOnChangeSelectedListener(listener: ((Int) -> Unit)?) {
        onChangeSelectedListener = listener
    }

    // Only the shown page's fragment is resumed; the others stay started.
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Hands back the item's own fragment instance rather than creating one.
            return items[position].fragment
        }

        override fun getCount(): Int {
            return items.size
        }
    }
}
