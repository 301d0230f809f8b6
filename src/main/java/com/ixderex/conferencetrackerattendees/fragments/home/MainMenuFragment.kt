/*
 * Builds the main menu screen: a conference header, a grid of navigation actions and a footer that
 * shows only after a few visits. reloadData turns a JSON list of item names into NavigationAction
 * instances by reflection and stores them in actions, which MenuItemAdapter reads for each cell.
 * Callbacks are registered in onViewCreated and removed in onDestroyView. While registered, a
 * settings change for the logged user rebuilds the whole grid, and an account switch only reloads
 * the items.
 */
package com.ixderex.conferencetrackerattendees.fragments.home

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixderex.commons.utils.ColorUtils
import com.ixderex.commons.utils.StorageUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.callbacks.AccountCallbackCaller
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller
import com.ixderex.conferencetrackerattendees.fragments.account.ConferenceFragment
import com.ixderex.conferencetrackerattendees.navigation.action.AboutAction
import com.ixderex.conferencetrackerattendees.navigation.action.AdvertisementAction
import com.ixderex.conferencetrackerattendees.navigation.action.AnnouncementsAction
import com.ixderex.conferencetrackerattendees.navigation.action.BadgeAction
import com.ixderex.conferencetrackerattendees.navigation.action.ExhibitorsAction
import com.ixderex.conferencetrackerattendees.navigation.action.MapsAction
import com.ixderex.conferencetrackerattendees.navigation.action.MyLogsAction
import com.ixderex.conferencetrackerattendees.navigation.action.PeopleAction
import com.ixderex.conferencetrackerattendees.navigation.action.ProfileAction
import com.ixderex.conferencetrackerattendees.navigation.action.SessionsAction
import com.ixderex.conferencetrackerattendees.navigation.action.SpeakersAction
import com.ixderex.conferencetrackerattendees.navigation.action.SponsorsAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings
import com.ixderex.conferencetrackerattendees.utils.GlideApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Arrays

import org.json.JSONArray

class MainMenuFragment : MainActivity.FragmentBase()
{
  companion object
  {
    fun newInstance() = MainMenuFragment()
  }
  
  /**
   * Storage key for the footer visit counter, which is stored as a string.
   */
  private val SHOULD_SHOW_FOOTER = "should_show_footer"
  
  /**
   * Replaced as a whole on each reload, and the adapter indexes into it by position.
   */
  private var actions: List<NavigationAction> = mutableListOf()
  
  var hasBadge = false
  
  private val settingsCallback = SettingsCallback()
  private val accountCallback = AccountCallback()
  
  @BindView(R.id.conference_container) lateinit var conferenceView: View
  @BindView(R.id.conference_image) lateinit var conferenceImage: ImageView
  @BindView(R.id.conference_title) lateinit var conferenceTitle: TextView
  @BindView(R.id.menu_view) lateinit var menuView: RecyclerView
  @BindView(R.id.footer) lateinit var footer: CardView
  @BindView(R.id.footer_view) lateinit var footerView: View
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    val view = inflater.inflate(R.layout.main_menu_fragment, container, false)
  
    ButterKnife.bind(this, view)
  
    return view
  }
  
  /**
   * setupRecycler must run before the callbacks are registered, because reloadData needs
   * menuView.adapter to be set.
   */
  override fun onViewCreated(view: View)
  {
    setupHeader()
    setupRecycler()
    setupFooter()
    
    // Settings and account changes rebuild the menu while its view is alive.
    SettingsCallbackCaller.getCaller().addCallback(settingsCallback)
    AccountCallbackCaller.getCaller().addCallback(accountCallback)
  }
  
  override fun onDestroyView()
  {
    // The callbacks are removed before super so that no rebuild touches views after they are
    // destroyed.
    SettingsCallbackCaller.getCaller().removeCallback(settingsCallback)
    AccountCallbackCaller.getCaller().removeCallback(accountCallback)
    super.onDestroyView()
  }
  
  override fun onResume()
  {
    super.onResume()
  }
  
  private fun setupHeader()
  {
    // Throws if no user is logged in or the user has no conference.
    val conference = UserSession.getDefault().getLoggedUser()!!.conference!!
  
    // DiskCacheStrategy.NONE skips Glide's disk cache, so the photo is not stored on disk. Only
    // one of image or title becomes visible, depending on whether the load succeeds.
    GlideApp.with(requireContext())
      .asBitmap()
      .load(conference.photo)
      .diskCacheStrategy(DiskCacheStrategy.NONE)
      .into(object: SimpleTarget<Bitmap>()
      {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
        {
          conferenceImage.setImageBitmap(resource)
          // The header background takes the dominant colour of the photo, so it blends with the
          // image.
          conferenceView.setBackgroundColor(ColorUtils.getDominantColor(resource))
          showConferenceHeader(conferenceView, conferenceImage)
        }
  
        override fun onLoadFailed(errorDrawable: Drawable?)
        {
          conferenceTitle.text = conference.title
          // On failure the conference colour and title stand in for the photo.
          conferenceView.setBackgroundColor(conference.color!!)
          showConferenceHeader(conferenceView, conferenceTitle)
        }
      })
  }
  
  private fun showConferenceHeader(containerView: View, logoView: View)
  {
    containerView.visibility = View.VISIBLE
    logoView.visibility = View.VISIBLE

    // The header starts transparent and fades to opaque over 250 ms.
    containerView.alpha = 0f
    containerView.animate().alpha(1f).setDuration(250).start()
  }
  
  @OnClick(R.id.conference_container)
  fun onHeaderClick()
  {
    navigation.push(ConferenceFragment.newInstance())
  }
  
  private fun setupRecycler()
  {
    // If the setting is "4", the grid has four columns. With no setting, MainMenuDefaults gives
    // three. A new adapter is attached on every call.
    val numberOfColumns = ConferenceSettings.getString("AttendeeAppMenuColumns")?.toInt() ?: MainMenuDefaults.numberOfColumns

    menuView.layoutManager = GridLayoutManager(context, numberOfColumns)
    menuView.adapter = MenuItemAdapter()

    reloadData()
  }
  
  private fun setupFooter()
  {
    // Trace from the default "1": the first view stores "2" and the second stores "3". From the
    // third view on, the footer is shown and the counter stays at 3.
    val timesShown = getShouldShowFooter().toInt()
  
    if (timesShown == 3)
    {
      footer.visibility = View.VISIBLE
    }
    else
    {
      StorageUtils.setString(SHOULD_SHOW_FOOTER, (timesShown + 1).toString())
    }
  }
  
  private fun getShouldShowFooter(): String
  {
    return StorageUtils.getString(SHOULD_SHOW_FOOTER, "1")
  }
  
  private fun reloadData()
  {
    val actions = mutableListOf<NavigationAction>()
    
    // The default is a bracketed, comma-separated list of names, such as "[Sessions, Maps, ...]".
    val itemsString = ConferenceSettings.getString("AttendeeAppMenuItems") ?: MainMenuDefaults.items
    
    val keys = JSONArray(itemsString)
    val items = Array(keys.length()) { position -> keys.getString(position) }
    // All action classes are looked up in the package of AboutAction.
    val packageName = AboutAction::class.java.`package`?.name ?: ""

    // Each menu item name maps to an "<name>Action" class in the actions package
    items.forEach { item ->
      try
      {
        // An unknown name, a class that is not a NavigationAction, or a missing no-argument
        // constructor lands in the catch. That item is reported and skipped.
        val clazz = Class.forName("$packageName.${item}Action").asSubclass(NavigationAction::class.java)
        val action = clazz.getConstructor().newInstance()
        
        // Actions that report themselves as not visible are dropped before the cap is applied.
        if (action.isVisible())
        {
          actions.add(action)
        }
      }
      catch (e: Exception)
      {
        FirebaseCrashlytics.getInstance().recordException(e)
      }
    }

    // The list is capped at three full rows. With 3 columns all nine defaults fit, and with 2
    // columns only the first six are kept.
    this.actions = actions.take(3 * numberOfColumns())
  
    // Set when any kept action is a BadgeAction; cleared first so each reload starts from false.
    hasBadge = false
    this.actions.forEach { action ->
      if (action is BadgeAction)
      {
        hasBadge = true
      }
    }
    
    // Throws if setupRecycler has not attached an adapter yet.
    menuView.adapter!!.notifyDataSetChanged()
  }
  
  @OnClick(R.id.footer_view)
  fun onFooterClick()
  {
    val action = AdvertisementAction()
    action.execute(navigation)
  }
  
  /**
   * The setting is read again on each call, so a reload after a settings change caps the list with
   * the new column count.
   */
  private fun numberOfColumns(): Int
  {
    return ConferenceSettings.getString("AttendeeAppMenuColumns")?.toInt() ?: MainMenuDefaults.numberOfColumns
  }
  
  //region MenuItemAdapter
  
  inner class MenuItemAdapter : RecyclerView.Adapter<MenuItemAdapter.ViewHolder>()
  {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
      val view = LayoutInflater.from(context).inflate(R.layout.vh_main_menu_item, parent, false)
      return ViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
      // The click listener is set on every bind, so a recycled cell always runs the action now at
      // its position.
      val action = actions[position]
  
      holder.titleView.text = action.title
      holder.imageView.setImageResource(action.icon)
      holder.contentView.setOnClickListener()
      {
        action.execute(navigation)
      }
    }
    
    override fun getItemCount(): Int
    {
      return actions.size
    }
  
    //region ViewHolder
  
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {
      @BindView(R.id.content) lateinit var contentView: View
      @BindView(R.id.image) lateinit var imageView: ImageView
      @BindView(R.id.title) lateinit var titleView: TextView
  
      init
      {
        // Binding must come first, because the tint and autosize steps use the bound fields.
        ButterKnife.bind(this, itemView)
  
        val color = ContextCompat.getColor(itemView.context, R.color.menuNavItemColor)
        // Every icon gets the same tint from menuNavItemColor.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color))
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
      }
    }
  
    //endregion
  }
  
  //endregion
  
  //region SettingsCallback
  
  inner class SettingsCallback: SettingsCallbackCaller.Callback
  {
    override fun onSettingsChanged(token: String?)
    {
      // Throws if the user has logged out. Changes for any other token are ignored.
      val loggedUser = UserSession.getDefault().getLoggedUser()!!
      
      if (loggedUser.token != token)
      {
        return
      }
      
      // The work is posted to the UI thread because setupRecycler touches views.
      navigation.activity.runOnUiThread()
      {
        setupRecycler()
      }
    }
  }
  
  //endregion
  
  //region AccountCallback
  
  inner class AccountCallback: AccountCallbackCaller.Callback
  {
    override fun onAccountSwitch()
    {
      // Only the items are reloaded; the grid's column count and adapter are kept.
      navigation.activity.runOnUiThread()
      {
        reloadData()
      }
    }
  }
  
  //endregion
  
  private class MainMenuDefaults
  {
    companion object
    {
      const val numberOfColumns = 3
  
      val items: String
      
      init
      {
        // Class references keep the default names in step with the actual action classes.
        val actions = mutableListOf<Class<*>>()
        
        actions.add(SessionsAction::class.java)
        actions.add(MapsAction::class.java)
        actions.add(SponsorsAction::class.java)
        actions.add(PeopleAction::class.java)
        actions.add(SpeakersAction::class.java)
        actions.add(ExhibitorsAction::class.java)
        actions.add(AnnouncementsAction::class.java)
        actions.add(MyLogsAction::class.java)
        actions.add(ProfileAction::class.java)
        
        // Removing the "Action" suffix lets reloadData add it back and find the same classes.
        items = Arrays.toString(actions.map { it.simpleName.removeSuffix("Action") }.toTypedArray())
      }
    }
  }
}
