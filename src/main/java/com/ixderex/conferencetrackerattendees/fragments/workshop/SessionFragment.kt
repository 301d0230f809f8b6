/*
 * Shows one workshop session as a tabbed screen, logs a view each time the view is created, and
 * offers a bookmark toggle in the options menu. The tabs are built from the session's data, the
 * logged user's role and a conference setting. The bookmark toggle changes the shared session
 * object in place, saves the new flag, drops cached workshop lists and passes the changed session
 * to the callback.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.ixderex.commons.services.base.HttpRequestCache
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.extensions.isRecorded
import com.ixderex.conferencetrackerattendees.extensions.isTakingPlace
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.fragments.ResourcesFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.navigation.action.SessionRegistrationsAction
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.services.actions.TrafficLogSave
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionListFiles
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopRegListWorkshop
import com.ixderex.conferencetrackerattendees.services.entities.Workshop
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings

class SessionFragment(val session: Workshop): NavigationFragment() {

  /**
   * Only the bookmark click calls this, after the flag has already been flipped and saved.
   */
  interface Callback{

    fun onSessionChanged(session: Workshop)

  }

  companion object {

    fun newInstance(session: Workshop): SessionFragment {

      return SessionFragment(session)

    }

  }

  /**
   * When no callback is set, bookmark changes are still saved and cached lists still cleared, but
   * nothing is notified.
   */
  var callback: Callback? = null

  override fun title(): String = session.name

  override fun onViewCreated(view: View) {

    super.onViewCreated(view)
    // Without this, onCreateOptionsMenu is never called and the bookmark item is never shown.
    setHasOptionsMenu(true)
    sendViewed()

  }

  private fun sendViewed() {

    // The request is fired and its result is not checked here.
    Requester(TrafficLogSave(TrafficLogSave.Type.workshop, session.id)).execute()

  }

  /**
   * Tabs are always added in this order: info, optional streaming, social wall, optional files,
   * optional more. For example, a session with no files and no streaming, with the setting off,
   * gets exactly two tabs: info and social wall.
   */
  override fun onCreateTabBarItems(): List<NavigationTabBarItem> {

    val items = mutableListOf<NavigationTabBarItem>()

    items.add(NavigationTabBarItem(R.string.info_bar_text, R.drawable.info_bar_icon, SessionInfoFragment.newInstance(
      session)))

    if (isStreamingAvailable()) {

      items.add(NavigationTabBarItem(R.string.streaming, R.drawable.live_bar_icon, LiveSessionFragment.newInstance(
        session), true))

    }

    items.add(NavigationTabBarItem(R.string.social_wall, R.drawable.social_bar_icon, SessionWallFragment.newInstance
      (session)))

    // A count of zero or below hides the shared files tab.
    if (session.interactionContextFiles > 0) {

      items.add(NavigationTabBarItem(R.string.shared_files, R.drawable.gallery_bar_icon, ResourcesFragment.
        newInstance(session.name, null, InteractionListFiles("workshop", session.id))))

    }

    // Others' registrations are listed under "more" when the conference allows attendees to see them.
    if (ConferenceSettings.getBoolean(ConferenceSettings.ALLOW_ATTENDEE_VIEW_OTHER_REGISTRATIONS)) {

      items.add(NavigationTabBarItem(R.string.more, R.drawable.more_bar_icon, ActionsFragment.newInstanceWithActions(
        listOf(SessionRegistrationsAction(session)))))

    }

    return items

  }

  // Streaming is offered to administrators, registered attendees and the session's presenters
  private fun isStreamingAvailable(): Boolean {

    // Returns false only when all three checks fail. A recorded session that is not taking place
    // still goes on to the role checks.
    if (!session.isTakingPlace() && !session.isRecorded() && !session.isStreamingConfigured) return false
    // This local name shadows the property, so the workshop is reached as this.session below.
    val session = UserSession.getDefault()
    val user = session.loggedUser
    if (user.respondsToRole("administrator")) return true
    // For attendees, registration alone decides, and presenters are not checked.
    if (user.isAttendee) return this.session.isRegistered
    // An empty presenter list yields false.
    return this.session.presenters.any { it.isMe }

  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

    inflater.inflate(R.menu.session_menu, menu)
    val bookmark = menu.findItem(R.id.bookmark)
    // The icon is set from the current flag each time the menu is built.
    bookmark.setIcon(if (session.isBookmarked) R.drawable.bookmark_true else R.drawable.bookmark_false)
    bookmark.setOnMenuItemClickListener(object: MenuItem.OnMenuItemClickListener {

      override fun onMenuItemClick(item: MenuItem): Boolean {

        // The flag is flipped locally before the request is sent, so the icon changes at once
        // whatever the server does.
        session.isBookmarked = !session.isBookmarked
        item.setIcon(if (session.isBookmarked) R.drawable.bookmark_true else R.drawable.bookmark_false)
        send()
        // Removing these cached requests makes the next list fetch reload with the new bookmark
        // state.
        HttpRequestCache.remove(WorkshopList())
        HttpRequestCache.remove(WorkshopRegListWorkshop())
        callback?.onSessionChanged(session)
        return true

      }

    })

  }

  private fun send() {

    // Sends the flag after the click has flipped it, so this is the new state.
    Requester(BookmarkSave("workshop", session.id, session.isBookmarked)).execute()

  }

}
