/*
 * Holds the home screen state in LiveData fields that views observe, filled from stored
 * configuration when refreshConfigs runs. refreshConfigs posts the tab bar configuration before
 * building the tab items, because createTabBarMenuItems reads it back from tabBarConfigurationMLD
 * and returns an empty list without it. Weather and notification updates share quickActionMLD, so
 * whichever posts last is what is shown. Forecasts are collected in viewModelScope and passed to
 * updateWeather, while the version check goes through a lazily recreated repository and hands its
 * LiveData straight back to the caller.
 */
package com.tordeno.android.golfer.home

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.entities.ExecutableAction
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType
import com.tordeno.android.golfer.home.models.HomeConfiguration
import com.tordeno.android.golfer.home.models.HomeQuickAction
import com.tordeno.android.golfer.menu.mainmenu.Menu
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager
import com.tordeno.android.golfer.tabbar.TabBarConfiguration
import com.tordeno.android.golfer.tabbar.TabBarMenuItem
import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse
import com.tordeno.android.golfer.weather.Weather
import com.tordeno.android.golfer.weather.WeatherService
import com.tordeno.android.golfer.weather.WeatherUtils
import com.tordeno.android.util.Common
import com.tordeno.android.util.Resource
import com.tordeno.android.util.SecurePreferences
import com.tordeno.android.util.StringUtil
import com.tordeno.android.util.getApplicationContext
import com.tordeno.android.util.getLocalizableString

import java.util.HashSet

import kotlin.math.min

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * [AndroidViewModel] to manage the Home
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Fixed ids for the built-in Home and Menu tabs; configured tabs take their list position as
     * id, which stays between 1 and 4 and so never collides with these.
     */
    companion object {
        const val HOME_TAB_BAR_ITEM_ID = 101
        const val MENU_TAB_BAR_ITEM_ID = 102
    }

    /**
     * Created on first use by getPreferences rather than at construction.
     */
    private var preferences: SecurePreferences? = null
    /**
     * Created eagerly, but getRepository rebuilds it if it is ever null.
     */
    private var repository: HomeRepository? = HomeRepository()
    private var weatherService: WeatherService? = null

    // MARK: - Public Attributes -
    @JvmField
    var homeConfigurationMLD = MutableLiveData<HomeConfiguration>()
    @JvmField
    var homeButtonsExecutableActionsMLD = MutableLiveData<ArrayList<ExecutableAction>>()
    @JvmField
    var quickActionMLD = MutableLiveData<HomeQuickAction?>()
    @JvmField
    var tabBarMenuItemsMLD = MutableLiveData<ArrayList<TabBarMenuItem>>()
    @JvmField
    var tabBarConfigurationMLD = MutableLiveData<TabBarConfiguration>()
    @JvmField
    var menuMLD = MutableLiveData<Menu?>()

    /**
     * The last forecast passed to updateWeather, kept alongside the quick action built from it.
     */
    @JvmField
    var weather: Weather? = null
    /**
     * Cached by refreshConfigs; menu is also posted to menuMLD, and getMenuConfiguration fills
     * menuConfiguration if it is still null.
     */
    private var menuConfiguration: MenuConfiguration? = null
    private var menu: Menu? = null

    private fun getTabBarConfiguration() = tabBarConfigurationMLD.value

    /**
     * Builds the secure preferences once on the first call and returns that same instance on every
     * later call.
     */
    fun getPreferences(): SecurePreferences {
        if (preferences == null) {
            preferences = SecurePreferences(
                ApplicationPS.getInstance(),
                "secure-preferences",
                Common.SECURE_PREFERENCES_PASSPHRASE,
                true
            )
        }
        return preferences!!
    }

    /**
     * Gets the [HomeConfiguration]
     *
     * @return [HomeConfiguration] if any, or null
     */
    fun getHomeConfiguration() = homeConfigurationMLD.value

    /**
     * Gets the [TabBarMenuItem]s
     *
     * @return [ArrayList] of [TabBarMenuItem] if any, or null
     */
    fun getTabBarMenuItems(): ArrayList<TabBarMenuItem>? {
        // An empty list is reported as null, so callers need only one null check for both cases.
        return if (tabBarMenuItemsMLD.value != null && tabBarMenuItemsMLD.value!!.size > 0) {
            tabBarMenuItemsMLD.value!!
        } else null
    }

    private fun getRepository(): HomeRepository {
        if (repository == null) {
            repository = HomeRepository()
        }
        return repository!!
    }

    private fun createTabBarMenuItems(): ArrayList<TabBarMenuItem> {
        val list: ArrayList<TabBarMenuItem> = ArrayList<TabBarMenuItem>()
        // Without a tab bar configuration no tabs are built at all, not even Home or Menu.
        if (getTabBarConfiguration() == null) return list
        list.add(
            TabBarMenuItem.TabBarMenuItemBuilder()
                .setGroupId(0)
                .setItemId(HOME_TAB_BAR_ITEM_ID)
                .setOrder(0)
                .setTitle(getLocalizableString(R.string.home))
                .setIconResourceId(
                    Common.getImageResource(
                        getApplicationContext(),
                        getTabBarConfiguration()!!.homeIcon
                    )
                )
                .createTabBarMenuItem()
        )
        // Tab details come from the application singleton in their configured order, and that
        // order decides which items fit under the limit.
        val tabBarItemsList: List<ExecutableAction> = ApplicationPS.sharedInstance.getTabBarDetails()
        val tabBarItemsSize: Int = tabBarItemsList.size
        // One more item fits when the Menu tab is hidden
        val actualShownTabBarItems: Int = min(
            tabBarItemsSize,
            if (getTabBarConfiguration()!!.hideMenuTab) 4 else 3
        )
        // i counts only added items, so unpermissioned entries don't use a slot. Example: six
        // details with the second unpermissioned and Menu shown gives a limit of min(6, 3) = 3, so
        // the first, third and fourth are added.
        var i = 0
        for (actionDetail in tabBarItemsList) {

            if (!actionDetail.isPermissioned()) {
                continue
            } else if (i == actualShownTabBarItems) {
                break
            }
            val badgeNotifiers: MutableSet<BadgeNotifierType> = HashSet<BadgeNotifierType>()
            // A valid top-level action gives the badge; sub-actions are scanned only when the
            // item's own action string is not valid. Unsupported types are dropped, and the set
            // keeps one entry per badge type when several sub-actions share it.
            if (StringUtil.isStringValid(actionDetail.action)) {
                if (BadgeNotifierType.valueFromString(actionDetail.action) !=
                    BadgeNotifierType.NOT_SUPPORTED
                ) {
                    badgeNotifiers.add(BadgeNotifierType.valueFromString(actionDetail.action))
                }
            } else if (actionDetail.subDetails != null && actionDetail.subDetails.size > 0) {
                for (subActionDetail in actionDetail.subDetails) {
                    if (BadgeNotifierType.valueFromString(subActionDetail.action) !=
                        BadgeNotifierType.NOT_SUPPORTED
                    ) {
                        badgeNotifiers.add(
                            BadgeNotifierType.valueFromString(subActionDetail.action)
                        )
                    }
                }
            }
            if (actionDetail != null) {
                // Each configured tab's id is the list size at that moment, so the first one after
                // Home gets 1, the next 2, and so on.
                val tabBarMenuItemBuilder: TabBarMenuItem.TabBarMenuItemBuilder =
                    TabBarMenuItem.TabBarMenuItemBuilder()
                        .setItemId(list.size)
                        .setGroupId(0)
                        .setOrder(0)
                        .setTitle(actionDetail.title)
                        .setExecutableAction(actionDetail)
                        .setBadgeNotifiers(badgeNotifiers)
                if (StringUtil.isStringValid(actionDetail.iconName)) {
                    val iconResourceId: Int =
                        Common.getImageResource(getApplicationContext(), actionDetail.iconName)
                    // A lookup result of 0 or less leaves the item without an icon rather than
                    // setting an unusable resource id.
                    if (iconResourceId > 0) {
                        tabBarMenuItemBuilder.setIconResourceId(iconResourceId)
                    }
                }
                list.add(tabBarMenuItemBuilder.createTabBarMenuItem())
                i++
            }
        }
        // Menu is appended last, so the bar holds Home, up to three configured tabs and Menu, or
        // Home plus up to four tabs when Menu is hidden.
        if (!getTabBarConfiguration()!!.hideMenuTab) {
            list.add(
                TabBarMenuItem.TabBarMenuItemBuilder()
                    .setGroupId(0)
                    .setItemId(MENU_TAB_BAR_ITEM_ID)
                    .setOrder(0)
                    .setTitle(getLocalizableString(R.string.menu))
                    .setIconResourceId(R.drawable.ic_menu)
                    .createTabBarMenuItem()
            )
        }
        return list
    }

    /**
     * Updates the weather forecast
     *
     * @param context The UI-related [Context]
     * @param weather The [Weather] to update to
     */
    fun updateWeather(context: Context, weather: Weather?) {
        // weather must not be null here; a missing current block or temperature is passed on as
        // null to the formatter and the icon name.
        this.weather = weather
        val quickAction = HomeQuickAction()
        quickAction.text = WeatherUtils.getTemperatureString(context, weather!!.currently?.temperature)
        quickAction.iconResourceName = weather.currently?.icon
        quickActionMLD.value = quickAction
    }

    /**
     * @return `true` if Mobile Keys are enabled so will need to go to Bluetooth state,
     * `false` otherwise
     */
    fun needsBluetoothPermissions() = MobileKeysManager.mobileKeysEnabled()

    /**
     * Every assignment uses .value, so this has to run on the main thread. The tab bar
     * configuration is set before createTabBarMenuItems, which reads it from
     * tabBarConfigurationMLD.
     */
    fun refreshConfigs() {
        menuConfiguration = MenuConfiguration.tryFromConfig()
        menu = Menu.tryFromConfig()
        menuMLD.value = menu
        homeConfigurationMLD.value = HomeConfiguration.tryFromConfig()
        homeButtonsExecutableActionsMLD.value = ApplicationPS.getInstance().getHomeDetails()
        tabBarConfigurationMLD.value = TabBarConfiguration.tryFromConfig()
        tabBarMenuItemsMLD.value = createTabBarMenuItems()
    }

    /**
     * Returns the configuration cached by refreshConfigs, loading it here only when none is cached
     * yet.
     */
    fun getMenuConfiguration(): MenuConfiguration {
        if (menuConfiguration == null) {
            menuConfiguration = MenuConfiguration.tryFromConfig()
        }
        return menuConfiguration!!
    }


    /**
     * Updates the Notification count
     *
     * @param notificationCount The Notification count to update as a [HomeQuickAction]
     */
    fun updateNotification(notificationCount: Int) {
        val quickAction = HomeQuickAction()
        quickAction.iconResourceName = "notifications"
        // Examples: 150 shows "99+", 7 shows "7", and 0 clears the text while keeping the
        // notifications icon.
        if (notificationCount > 99) {
            quickAction.text = "99+"
        } else {
            quickAction.text = if(notificationCount == 0) null else notificationCount.toString()
        }
        quickActionMLD.value = quickAction
    }

    /**
     * Fetches the Weather Forecast for the current Golf Course location
     *
     * @param context The UI-related [Context]
     * @param latitude The golf course latitude
     * @param longitude The golf course longitude
     * @param unit The Unit to use
     */
    fun fetchWeatherForecast(
        context: Context, latitude: String, longitude: String,
        unit: String
    ) {
        // One service instance is created and reused for every later fetch.
        if (weatherService == null) {
            weatherService = WeatherService()
        }
        // The coroutine is cancelled when the view model is cleared. Errors are printed and leave
        // the current quick action as it is, and every emitted forecast replaces the weather and
        // the quick action through updateWeather.
        viewModelScope.launch {
            weatherService!!.getForecast(
                latitude,
                longitude,
                WeatherUtils.finalizeUnits(unit)
            )
                .catch { error -> error.printStackTrace() }
                .collect { forecast -> updateWeather(context, forecast) }
        }
    }

    /**
     * Checks the App version
     *
     * @return [LiveData] of [Resource] of [VersionUpdateResponse]
     */
    fun checkAppVersion(): LiveData<Resource<VersionUpdateResponse>> {
        // Falls back to "0.0.0" when the app's own package info cannot be found.
        val versionName: String = try {
            ApplicationPS.getInstance().packageManager
                .getPackageInfo(ApplicationPS.getInstance().packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "0.0.0"
        }
        val repository: HomeRepository = getRepository()
        // Only the part of the version name before the first space is sent, e.g. "2.4.1 (beta)" is
        // sent as "2.4.1".
        return repository.checkAppVersion(
            Common.getClientID(ApplicationPS.getInstance()), versionName
                .split(" ".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        )
    }
}
