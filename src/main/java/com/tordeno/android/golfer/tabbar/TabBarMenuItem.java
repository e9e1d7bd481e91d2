/*
 * A plain holder for one tab's data, filled through TabBarMenuItemBuilder. Each setter writes into
 * the builder's single item and returns the builder, so calls can be chained. createTabBarMenuItem
 * hands out that same instance, so a setter called afterwards changes an item already in use.
 * Fields that are never set keep 0 or null.
 */
package com.tordeno.android.golfer.tabbar;

import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;

import java.util.HashSet;
import java.util.Set;

/**
 * One tab of the bottom tab bar: its menu ids, title, icon, action and the counters its badge
 * shows.
 */
public class TabBarMenuItem {

    public int groupId;
    public int itemId;
    public int order;
    public String title;
    public int iconResourceId;
    public ExecutableAction executableAction;
    /**
     * This starts as an empty set; setBadgeNotifiers replaces it with the caller's own set, which
     * may be null.
     */
    public Set<BadgeNotifierType> badgeNotifiers = new HashSet<>();

    public static class TabBarMenuItemBuilder {
        /**
         * One builder fills exactly one item, created together with the builder.
         */
        private final TabBarMenuItem item = new TabBarMenuItem();

        public TabBarMenuItemBuilder setGroupId(int groupId) {
            item.groupId = groupId;
            return this;
        }

        public TabBarMenuItemBuilder setItemId(int itemId) {
            item.itemId = itemId;
            return this;
        }

        public TabBarMenuItemBuilder setOrder(int order) {
            item.order = order;
            return this;
        }

        public TabBarMenuItemBuilder setTitle(String title) {
            item.title = title;
            return this;
        }

        public TabBarMenuItemBuilder setIconResourceId(int iconResourceId) {
            item.iconResourceId = iconResourceId;
            return this;
        }

        public TabBarMenuItemBuilder setExecutableAction(ExecutableAction executableAction) {
            item.executableAction = executableAction;
            return this;
        }

        public TabBarMenuItemBuilder setBadgeNotifiers(Set<BadgeNotifierType> badgeNotifiers) {
            item.badgeNotifiers = badgeNotifiers;
            return this;
        }

        /**
         * Returns the same object on every call, not a fresh copy.
         */
        public TabBarMenuItem createTabBarMenuItem() {
            return item;
        }
    }
}
