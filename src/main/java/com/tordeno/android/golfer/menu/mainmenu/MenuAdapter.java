/*
 * Flattens the menu tree into rows for a RecyclerView and rebuilds that flat list whenever
 * navigation changes. In NESTED style, a tapped section is pushed on openSections and only its
 * subitems are listed. In COLLAPSED style, a tapped section is toggled in expanded and its
 * subitems are listed indented under it, recursively. Item taps, section changes and the return to
 * the top level are reported to the listener. Badge counts are read from the app context at bind
 * time.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.FlatListItem;
import com.tordeno.android.golfer.menu.MenuRowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu's list. NESTED: a section opens in place of the list (goToPreviousSection goes
 * back). COLLAPSED: a section opens below its row and closes on a second tap. Rows show the
 * member's counts for their badges.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuRowHolder> {

    public interface MenuAdapterListener {
        void sectionSelected(Menu.Section section, boolean canGoBack);

        void itemSelected(Menu.Item item);

        void onMainMenu();
    }

    private final MenuAdapterListener listener;
    private MenuConfiguration configuration;
    private Menu menu;
    /** NESTED: the sections opened, innermost last. */
    private final ArrayList<Menu.Section> openSections = new ArrayList<>();
    /** COLLAPSED: the sections open below their rows. */
    private final ArrayList<Menu.MenuOption> expanded = new ArrayList<>();
    /**
     * The flat list shown right now; buildRows rebuilds it from scratch after each change.
     */
    private final ArrayList<FlatListItem> rows = new ArrayList<>();
    private FlatListItem currentCollapsedItem;

    public MenuAdapter(Menu menu, MenuConfiguration configuration, MenuAdapterListener listener) {
        this.listener = listener;
        // refresh also resets navigation and builds the first rows, so the constructor needs
        // nothing more.
        refresh(configuration, menu);
    }

    /**
     * Any open or expanded sections are dropped, so the list returns to the top level of the new
     * menu.
     */
    public void refresh(MenuConfiguration configuration, Menu menu) {
        this.configuration = configuration;
        this.menu = menu;
        openSections.clear();
        expanded.clear();
        currentCollapsedItem = null;
        buildRows();
    }

    private boolean isCollapsed() {
        return configuration != null && configuration.layoutStyle == MenuConfiguration.LayoutStyle.COLLAPSED;
    }

    private void buildRows() {
        rows.clear();
        // With nothing open, the top level is the menu's sections, or an empty list when menu is
        // null; otherwise it is the innermost open section's subitems.
        List<? extends Menu.MenuOption> top = openSections.isEmpty()
                ? (menu != null ? menu.sections : new ArrayList<Menu.Section>())
                : openSections.get(openSections.size() - 1).getSubItems();
        addRows(top, 0);
        notifyDataSetChanged();
    }

    private void addRows(List<? extends Menu.MenuOption> options, int level) {
        for (Menu.MenuOption option : options) {
            // Each row records its flat position and depth. In COLLAPSED style an expanded
            // option's subitems follow it directly, one level deeper, so expanding A in [A, B]
            // gives [A, A1, A2, B].
            FlatListItem row = new FlatListItem(rows.size(), level, option);
            rows.add(row);
            if (isCollapsed() && expanded.contains(option)) {
                addRows(option.getSubItems(), level + 1);
            }
        }
    }

    public boolean hasPreviousSections() {
        return !openSections.isEmpty();
    }

    /**
     * Pops the innermost section and tells the listener where the list now stands: the main menu
     * when none remain, otherwise the new innermost section, with back still possible.
     */
    public void goToPreviousSection() {
        if (openSections.isEmpty()) return;
        openSections.remove(openSections.size() - 1);
        buildRows();
        if (openSections.isEmpty()) {
            listener.onMainMenu();
        } else {
            listener.sectionSelected(openSections.get(openSections.size() - 1), true);
        }
    }

    /** COLLAPSED: the row of the section last opened, or null. */
    public FlatListItem getCurrentCollapsedItem() {
        return currentCollapsedItem;
    }

    public void refreshBadges() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuRowHolder holder, int position) {
        FlatListItem row = rows.get(position);
        Menu.MenuOption option = (Menu.MenuOption) row.data;
        AppContext appContext = ApplicationPS.getInstance().getAppContext();
        // The count is 0 when there is no app context or the option has no notifier types, and a
        // count of 0 hides the badge.
        int count = appContext != null && option.getNotifierTypes() != null ? appContext.getNotificationCount(option.getNotifierTypes()) : 0;
        // Sections carry their own icon name; items take theirs from their action, and get none
        // without an action.
        String icon = option instanceof Menu.Section ? ((Menu.Section) option).iconName
                : ((Menu.Item) option).action != null ? ((Menu.Item) option).action.getIconName() : null;
        holder.bind(option.displayText(), option.displaySubText(), icon, row.level, count, configuration != null ? configuration.badge : null);
        // Set on every bind, so a recycled holder selects the row it now shows.
        holder.itemView.setOnClickListener(v -> select(row));
    }

    /**
     * Items go straight to the listener; sections change the list, which is rebuilt before the
     * listener hears of it.
     */
    private void select(FlatListItem row) {
        if (row.data instanceof Menu.Item) {
            listener.itemSelected((Menu.Item) row.data);
            return;
        }
        Menu.Section section = (Menu.Section) row.data;
        if (isCollapsed()) {
            // A second tap on an open section removes it and clears the current collapsed row;
            // otherwise the section is added to expanded.
            if (expanded.remove(section)) {
                currentCollapsedItem = null;
            } else {
                expanded.add(section);
            }
            buildRows();
            // Each build creates new row objects, so the section's row is looked up again by
            // identity in the new list.
            if (expanded.contains(section)) {
                for (FlatListItem item : rows) {
                    if (item.data == section) currentCollapsedItem = item;
                }
            }
            // canGoBack is false here because the COLLAPSED style keeps no stack of sections to go
            // back through.
            listener.sectionSelected(section, false);
        } else {
            openSections.add(section);
            buildRows();
            listener.sectionSelected(section, true);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
