/*
 * Lists an action sheet's actions with the shared menu row at level 0 and hands a tapped action to
 * the listener. A badge count is read from the app context only when a badge style was given and
 * the action name maps to a supported notifier type. Otherwise the count is 0 and the badge is
 * hidden.
 */
package com.tordeno.android.golfer.menu.menubottomsheet;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;
import com.tordeno.android.golfer.menu.MenuRowHolder;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;

import java.util.ArrayList;

/**
 * The actions of an action sheet, each with its badge count when a badge style is given.
 */
public class MenuBottomSheetAdapter extends RecyclerView.Adapter<MenuRowHolder> {

    public interface MenuBottomSheetAdapterListener {
        void menuBottomSheetItemSelected(ExecutableAction action);
    }

    /**
     * Held as given; the adapter reads it on every bind and every item count.
     */
    private final ArrayList<ExecutableAction> actions;
    private final MenuBottomSheetAdapterListener listener;
    private final TabBarConfiguration.Badge badgeConfig;

    public MenuBottomSheetAdapter(ArrayList<ExecutableAction> actions, MenuBottomSheetAdapterListener listener, TabBarConfiguration.Badge badgeConfig) {
        this.actions = actions;
        this.listener = listener;
        this.badgeConfig = badgeConfig;
    }

    @NonNull
    @Override
    public MenuRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuRowHolder holder, int position) {
        ExecutableAction action = actions.get(position);
        AppContext appContext = ApplicationPS.getInstance().getAppContext();
        // The action's name picks the notifier type; a name outside the known types gives
        // NOT_SUPPORTED.
        BadgeNotifierType badge = BadgeNotifierType.valueFromString(action.getAction());
        int count = badgeConfig != null && appContext != null && badge != BadgeNotifierType.NOT_SUPPORTED ? appContext.getNotificationCount(badge) : 0;
        holder.bind(action.getTitle(), action.getSubtitle(), action.getIconName(), 0, count, badgeConfig);
        // Set on every bind, so a recycled row reports the action it now shows.
        holder.itemView.setOnClickListener(v -> listener.menuBottomSheetItemSelected(action));
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }
}
