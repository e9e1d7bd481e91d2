/*
 * Turns a JSON menu configuration into a tree of sections and items that a menu UI can render
 * through the shared MenuOption interface. tryFromConfig picks the "primary" or "alternate" array
 * from the configuration dictionary and hands it to the Menu constructor, which builds one Section
 * per inner array. Each Section reads its title from the first element. Later strings become Items
 * and later arrays become nested Sections, and anything the permission check rejects is dropped.
 * Badge notifier types collected by Items are merged upward, so each Section reports the union of
 * its descendants' types.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import android.util.Log;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu
{
	/**
	 * Holds only the top-level sections that passed the permission check, in configuration order.
	 */
	public ArrayList<Section> sections = new ArrayList<>();

	public Menu(JSONArray jsonSections)
	{
		super();

		// Each element must itself be a JSON array. An element that is not, or a section whose
		// parsing throws, is logged and skipped so the remaining sections still load. A section
		// whose title fails the permission check is built but not added.
		for( int i = 0; i < jsonSections.length(); i++ )
		{
			try
			{
				Section s = new Section(jsonSections.getJSONArray(i));
				if( s.isPermissioned )
					sections.add(s);
			}
			catch( JSONException e )
			{
				e.printStackTrace();
			}
		}
	}

	// Builds the menu from the main menu configuration; the "alternate" menu is used
	// when the user's organization differs from the current organization.
	public static Menu tryFromConfig()
	{
		JSONObject sectionsConfig = ApplicationPS.getInstance().getDictionary("PacesetterMainMenuDetails");
		// A missing dictionary, or a missing key for the chosen menu, both end in the null return
		// below.
		if( sectionsConfig != null )
		{
			String currentUserOrg = null;
			AppContext appContext = ApplicationPS.sharedInstance.getAppContext();
			if( appContext != null && appContext.userInfo != null )
				currentUserOrg = appContext.userInfo.organizationCode;
			String adminOrg = ApplicationPS.sharedInstance.currentOrganizationCode;

			// Example: user org "A" with current org "B" selects "alternate". An invalid current
			// org, an unknown user org or equal codes keep "primary".
			String menuConfig = "primary";
			if( com.tordeno.android.util.Common.isStringValid(adminOrg) && currentUserOrg != null )
				if( !currentUserOrg.equals(adminOrg) )
					menuConfig = "alternate";

			try
			{
				return new Menu(sectionsConfig.getJSONArray(menuConfig));

			}
			catch( JSONException e )
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public interface MenuOption
	{
		String displayText();

		String displaySubText();

		boolean isExpandable();

		ArrayList<MenuOption> getSubItems();

		Set<BadgeNotifierType> getNotifierTypes();
	}

	public static class Section implements MenuOption
	{
		private final String TAG = Section.class.getSimpleName();

		public String title;
		public String iconName;

		public ArrayList<MenuOption> items = new ArrayList<>();

		public Set<BadgeNotifierType> notifierTypeSet = new HashSet<>();

		/**
		 * Stays true unless the title fails the permission check. A rejected section stops parsing
		 * early, so its items and notifier set stay empty.
		 */
		public boolean isPermissioned = true;

		public Section(JSONArray jsonSection) throws JSONException
		{
			// An empty array is only logged here. The following get(0) then throws JSONException,
			// which drops this section in the Menu constructor or, for a nested section,
			// propagates out of its parent's constructor.
			if( jsonSection.length() == 0 )
			{
				Log.e(TAG, ParsingError.EMPTY_SECTION.toString());
			}

			// Get section title.
			String title = null;
			if( jsonSection.get(0) instanceof String )
				title = (String) jsonSection.get(0);
			else
				Log.e(TAG, ParsingError.INVALID_SECTION.toString());

			if( !ConfigurationUtilKt.canBeViewed(title) )
			{
				Log.e(TAG, ParsingError.MISSING_PERMISSION.toString());
				isPermissioned = false;
				return;
			}

			this.title = Common.stripAttributes(title);
			this.iconName = com.tordeno.android.util.Common.iconFromConfigString(title);

			// Get section items.
			for( int i = 1; i < jsonSection.length(); i++ )
			{
				Object object = jsonSection.get(i);
				if( object instanceof String )
				{
					String itemConfigString = (String) object;

					// The permission key is the text before the first '|', e.g. "Key|rest" gives
					// "Key". A string with no '|' is used whole.
					String itemCategoryPermissionKey = itemConfigString.split("\\|", -1)[0];
					if( !ConfigurationUtilKt.canBeViewed(itemCategoryPermissionKey) )
					{
						Log.e(TAG, ParsingError.MISSING_PERMISSION.toString());
						continue;
					}

					Item item = new Item(itemConfigString);
					items.add(item);

					// Item leaves badgeNotifierTypes null when it has no supported type, hence the
					// null check.
					if ( item.badgeNotifierTypes != null && item.badgeNotifierTypes.size() > 0 )
						notifierTypeSet.addAll(item.badgeNotifierTypes);
				}
				else if( object instanceof JSONArray )
				{
					Section subSection = new Section((JSONArray) object);
					if( subSection.isPermissioned )
						items.add(subSection);

					// A rejected subsection has an empty set, so although it is not listed it adds
					// no types.
					if( subSection.notifierTypeSet != null && subSection.notifierTypeSet.size() > 0 )
						notifierTypeSet.addAll(subSection.notifierTypeSet);
				}
			}
		}

		@Override
		public String displayText()
		{
			return title;
		}

		@Override
		public String displaySubText()
		{
			return null;
		}

		@Override
		public boolean isExpandable()
		{
			return false;
		}

		@Override
		public ArrayList<MenuOption> getSubItems()
		{
			return items;
		}

		@Override
		public Set<BadgeNotifierType> getNotifierTypes()
		{
			return notifierTypeSet;
		}
	}

	public static class Item implements MenuOption
	{
		public ExecutableAction action;

		public Set<BadgeNotifierType> badgeNotifierTypes;

		/**
		 * Any exception from parsing is caught and logged, leaving action null. The display
		 * methods then fall back to an empty title, no subtitle and not expandable.
		 */
		public Item(String configString)
		{
			try
			{
				action = ExecutableAction.actionWithMenuConfigString(configString);
				if ( action != null )
				{
					BadgeNotifierType badgeNotifierType = BadgeNotifierType.valueFromString(action.getAction());
					// Only a recognised notifier type creates the set; otherwise getNotifierTypes
					// returns null.
					if ( badgeNotifierType != BadgeNotifierType.NOT_SUPPORTED )
					{
						badgeNotifierTypes = new HashSet<>();
						badgeNotifierTypes.add(badgeNotifierType);
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
				Log.e(Item.class.getSimpleName(), ParsingError.BAD_CONFIG_STRING.toString());
			}
		}

		@Override
		public String displayText()
		{
			if( action == null )
				return "";
			return action.getTitle();
		}

		@Override
		public String displaySubText()
		{
			if( action == null )
				return null;
			return action.getSubtitle();
		}

		@Override
		public boolean isExpandable()
		{
			if( action == null )
				return false;
			ArrayList<ExecutableAction> subactions = action.getSubDetails();
			int subactions_count = 0;
			if( subactions != null )
				subactions_count = subactions.size();

			// Expandable only when the action has at least one sub-detail; a null list counts as
			// zero.
			return subactions_count > 0;
		}

		@Override
		public ArrayList<MenuOption> getSubItems()
		{
			return null;
		}

		@Override
		public Set<BadgeNotifierType> getNotifierTypes()
		{
			return badgeNotifierTypes;
		}
	}

	public enum ParsingError
	{
		EMPTY_SECTION,
		INVALID_SECTION,
		BAD_CONFIG_STRING,
		MISSING_PERMISSION
	}
}
