/*
 * Shows the conference sessions inside a content frame that holds one child fragment at a time,
 * tagged "current", with a bottom navigation bar built from four tab items. onViewCreated binds
 * the views, builds the tab items and loads the date-ordered list, so tabBarItems exists before
 * any tab can be picked. The menu id of each tab is its index in tabBarItems, and
 * onNavigationItemSelected uses that id to call the item's onSelect. Each tab or the UIAction it
 * offers in a DefaultMenu swaps the content through setContent, sets or clears subtitle, then
 * calls navigation.invalidateTitle so the host reads title() and subtitle() again. setContent
 * passes the bookmark flag on from the fragment it replaces.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.actions.UIAction
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.fragments.BottomSheetFragment
import com.ixderex.conferencetrackerattendees.fragments.room.RoomsFragment
import com.ixderex.conferencetrackerattendees.fragments.user.SpeakersFragment
import com.ixderex.conferencetrackerattendees.navigation.action.StopSyncSessionsAction
import com.ixderex.conferencetrackerattendees.navigation.action.SyncSessionsAction
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopRegListWorkshop
import com.ixderex.conferencetrackerattendees.services.entities.Room
import com.ixderex.conferencetrackerattendees.utils.CalendarProxy
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu
import com.google.android.material.bottomnavigation.BottomNavigationView

class SessionsDashboardFragment : MainActivity.FragmentBase(), BottomNavigationView.OnNavigationItemSelectedListener {

    companion object {

        fun newInstance(): SessionsDashboardFragment {
            return SessionsDashboardFragment()
        }
    }

    @BindView(R.id.content)
    lateinit var contentView: FrameLayout

    @BindView(R.id.navigation_view)
    lateinit var navigationView: BottomNavigationView

    /**
     * Label for the active filter, such as a speaker or room name; null means no filter, and
     * subtitle() then returns an empty string.
     */
    private var subtitle: String? = null

    /**
     * Assigned only in setupNavigation; an item's position in this list is also its menu item id,
     * so the two must stay in step.
     */
    private lateinit var tabBarItems: List<TabBarItem>

    override fun title(): String {
        return getString(R.string.sessions_action)
    }

    override fun subtitle(): String {
        return this.subtitle ?: ""
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sessions_dashboard_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Binding must come before setupNavigation, because that method touches the lateinit
        // navigationView.
        ButterKnife.bind(this, view)
        setupNavigation()

        val fragment = SessionsByDateFragment.newInstance()
        setContent(fragment)
    }

    /**
     * This order fixes each tab's id: Filter 0, Sort 1, Search 2, Sync 3.
     */
    private fun createTabBarItems(): List<TabBarItem> {
        return arrayListOf(
            FilterTabBarItem(),
            SortTabBarItem(),
            SearchTabBarItem(),
            SyncTabBarItem()
        )
    }

    private fun setupNavigation() {
        tabBarItems = createTabBarItems()

        navigationView.setOnNavigationItemSelectedListener(this)
        for (i in tabBarItems.indices) {
            val tabBarItem = tabBarItems[i]
            // Both id and order are set to the list index, so menu position, id and list index all
            // agree and can be used for lookups.
            navigationView.menu.add(Menu.NONE, i, i, tabBarItem.title)
                .setIcon(tabBarItem.icon)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The id is the list index set in setupNavigation; for example, id 2 runs
        // SearchTabBarItem.onSelect. Returning true lets the bar mark the item as selected.
        tabBarItems[item.itemId].onSelect()
        return true
    }

    /**
     * Puts the new fragment in R.id.content and hands the bookmark flag on to it when the new
     * fragment implements Bookmarking.
     */
    private fun setContent(fragment: MainActivity.FragmentBase, bookmarked: Boolean = false) {
        val current = childFragmentManager.findFragmentByTag("current")
        val isBookmarking = fragment is Bookmarking

        // Carry the bookmark state over from the fragment being replaced
        if (isBookmarking && current is Bookmarking)
            (fragment as Bookmarking).bookmark = current.bookmark

        // This can only turn bookmarking on. With bookmarked false the carried-over value stays,
        // so if the current fragment is bookmarked, Show All still opens in bookmarked mode.
        if (isBookmarking && bookmarked)
            (fragment as Bookmarking).bookmark = bookmarked

        val transaction = childFragmentManager.beginTransaction()
        // The "current" tag is how the next setContent call finds this fragment to copy its
        // bookmark flag.
        transaction.replace(R.id.content, fragment, "current")
        transaction.commit()
    }

    private inner class FilterTabBarItem : TabBarItem(R.string.filter, R.drawable.filter_bar_icon) {
        public override fun onSelect() {
            // Menu entries appear in the order they are added; Show All always comes first.
            val actions = ArrayList<UIAction>()
            actions.add(ShowAll())

            // Tracks is offered only when the conference setting "SessionTrackEnabled" is true, so
            // the menu has either six or seven entries.
            if (ConferenceSettings.getBoolean("SessionTrackEnabled"))
                actions.add(Tracks())

            actions.addAll(arrayListOf(
                Presenter(),
                Place(),
                Registered(),
                HappeningNow(),
                Bookmarked()
            ))

            DefaultMenu().show(context, actions)
        }
    }

    private inner class ShowAll : UIAction {
        public override fun execute(context: Context) {
            val fragment = SessionsFragment.newInstance(WorkshopList())

            setContent(fragment)

            // Clearing the subtitle removes any filter label left by an earlier action.
            this@SessionsDashboardFragment.subtitle = null
            navigation.invalidateTitle()
        }

        public override fun getTitle(): Int = R.string.show_all

        public override fun getImage(): Int = R.drawable.ic_list
    }

    inner class Tracks : UIAction {
        public override fun execute(context: Context) {
            val fragment = TrackSelectionFragment.newInstance()
            // Runs once the user confirms a choice of tracks. The track ids filter the list and
            // the titles form the subtitle; for example, tracks titled "AI" and "Web" give "AI -
            // Web", and an empty list gives an empty subtitle.
            fragment.callback = { tracks ->
                val workshopList = WorkshopList()
                workshopList.setTracks(tracks.map { it.id })

                val sessionsFragment = SessionsFragment.newInstance(workshopList)
                setContent(sessionsFragment)

                subtitle = tracks.joinToString(" - ") { it.title }
                navigation.invalidateTitle()
            }

            // This sheet is shown through the parent's fragment manager, and the callback above
            // does not dismiss it.
            BottomSheetFragment.newInstance(fragment).show(parentFragmentManager, null)
        }

        public override fun getTitle(): Int = R.string.tracks_action

        public override fun getImage(): Int = R.drawable.tracks_action
    }

    inner class Presenter : UIAction {
        public override fun execute(context: Context) {
            val fragment = SpeakersFragment.newInstance()
            val sheet = BottomSheetFragment.newInstance(fragment)
            // The listener is set before the sheet is shown and holds on to the sheet, so it can
            // close it before the content is swapped.
            fragment.setListener(object : SpeakersFragment.SpeakersListener {
                override fun onSpeakerSelected(speaker: User) {
                    sheet.dismiss()

                    // The list is filtered by the chosen speaker, and the speaker's full name
                    // becomes the subtitle.
                    val sessionsFragment = SessionsFragment.newInstance(WorkshopList(speaker))
                    setContent(sessionsFragment)

                    subtitle = speaker.fullName
                    navigation.invalidateTitle()
                }
            })

            sheet.show(parentFragmentManager, null)
        }

        public override fun getTitle(): Int = R.string.presenter

        public override fun getImage(): Int = R.drawable.speakers_action
    }

    inner class Place : UIAction {
        public override fun execute(context: Context) {
            val fragment = RoomsFragment.newInstance()
            val sheet = BottomSheetFragment.newInstance(fragment)
            // Works the same way as Presenter, but filters by the chosen Room and uses its name as
            // the subtitle.
            fragment.setListener(object : RoomsFragment.RoomsListener {
                override fun onRoomSelected(room: Room) {
                    sheet.dismiss()

                    val sessionsFragment = SessionsFragment.newInstance(WorkshopList(room))
                    setContent(sessionsFragment)

                    subtitle = room.name
                    navigation.invalidateTitle()
                }
            })

            sheet.show(parentFragmentManager, null)
        }

        public override fun getTitle(): Int = R.string.place

        public override fun getImage(): Int = R.drawable.session_by_place_action
    }

    private inner class Registered : UIAction {
        public override fun execute(context: Context) {
            // Loads the list from a different source, WorkshopRegListWorkshop, instead of
            // WorkshopList.
            val fragment = SessionsFragment.newInstance(WorkshopRegListWorkshop())
            setContent(fragment)

            subtitle = getString(R.string.registered)
            navigation.invalidateTitle()
        }

        public override fun getTitle(): Int = R.string.registered

        public override fun getImage(): Int = R.drawable.sessions_by_registration_action
    }

    private inner class HappeningNow : UIAction {
        public override fun execute(context: Context) {
            // The only action that builds WorkshopList with a Boolean argument; the subtitle shows
            // the "happening now" label.
            val fragment = SessionsFragment.newInstance(WorkshopList(true))
            setContent(fragment)

            subtitle = getString(R.string.happening_now)
            navigation.invalidateTitle()
        }

        public override fun getTitle(): Int = R.string.happening_now

        public override fun getImage(): Int = R.drawable.session_taking_place_action
    }

    private inner class Bookmarked : UIAction {
        public override fun execute(context: Context) {
            val fragment = SessionsFragment.newInstance(WorkshopList())
            // Uses the same unfiltered list as Show All, but passes true so the new fragment
            // starts in bookmarked mode.
            setContent(fragment, true)

            subtitle = getString(R.string.bookmarked)
            navigation.invalidateTitle()
        }

        public override fun getTitle(): Int = R.string.bookmarked

        public override fun getImage(): Int = R.drawable.bookmark_true_black
    }

    inner class SortTabBarItem : TabBarItem(R.string.sort, R.drawable.sort_bar_icon) {
        public override fun onSelect() {
            val actions = arrayListOf<UIAction>(
                SortByTime(),
                SortByName()
            )

            // The sort menu always has exactly two entries, by time and by name.
            DefaultMenu().show(context, actions)
        }
    }

    private inner class SortByTime : UIAction {
        public override fun execute(context: Context) {
            // Sorting by time brings back the same date-grouped fragment shown at start-up and
            // clears any filter label.
            val fragment = SessionsByDateFragment.newInstance()
            setContent(fragment)

            this@SessionsDashboardFragment.subtitle = null
            navigation.invalidateTitle()
        }

        public override fun getTitle(): Int = R.string.sort_by_time

        public override fun getImage(): Int = 0
    }

    private inner class SortByName : UIAction {
        public override fun execute(context: Context) {
            // Sort by name opens the same SessionSearchFragment as the Search tab.
            val fragment = SessionSearchFragment.newInstance()
            setContent(fragment)

            this@SessionsDashboardFragment.subtitle = null
            navigation.invalidateTitle()
        }

        public override fun getTitle(): Int = R.string.sort_by_name

        public override fun getImage(): Int = 0
    }

    inner class SearchTabBarItem : TabBarItem(R.string.search, R.drawable.search_bar_icon) {
        public override fun onSelect() {
            // Picking Search switches the content right away, with no menu.
            val fragment = SessionSearchFragment.newInstance()
            setContent(fragment)

            this@SessionsDashboardFragment.subtitle = null
            navigation.invalidateTitle()
        }
    }

    /**
     * The label is chosen once, when the item is built, from CalendarProxy.exists(); after that
     * only the sync callbacks below change it.
     */
    inner class SyncTabBarItem : TabBarItem(
        if (!CalendarProxy.exists())
            R.string.sync_calendar
        else
            R.string.unsync_calendar,
        R.drawable.sync_sessions_action
        ) {
        public override fun onSelect() {
            // The branch checks the calendar again at selection time and does not rely on the
            // label, so it follows the real sync state even if the label is out of date.
            if (!CalendarProxy.exists()) {
                val action = SyncSessionsAction()
                action.setCallback(object : SyncSessionsAction.Callback {
                    override fun onSessionsSynced() {
                        // Finds this tab's menu position from its list index, then switches the
                        // label to unsync once syncing reports success.
                        val item = navigationView.menu.getItem(tabBarItems.indexOf(this@SyncTabBarItem))
                        item.setTitle(R.string.unsync_calendar)
                    }
                })
                action.execute(navigation)
            } else {
                val action = StopSyncSessionsAction()
                action.setCallback(object : StopSyncSessionsAction.Callback {
                    override fun onSessionsSyncStopped() {
                        // This is the reverse case: when stopping sync succeeds, the label goes
                        // back to sync.
                        val item = navigationView.menu.getItem(tabBarItems.indexOf(this@SyncTabBarItem))
                        item.setTitle(R.string.sync_calendar)
                    }
                })
                action.execute(navigation)
            }
            // Asks the bar to redraw; the label changes made in the callbacks above can come
            // later, once the actions report back.
            navigationView.invalidate()
        }
    }
}
