/*
 * Shows one flat list that mixes section headers and group rows. Each position's view type comes
 * from whether its item is a SocialGroup, and row creation, binding and the sticky-header
 * decoration's isHeader all depend on that one test, so they always agree. Any other object
 * becomes a header whose text is String.valueOf(item). refresh replaces the list reference and
 * redraws every row. Taps read the row's current adapter position, so the listener sees where the
 * row is now, not where it was bound.
 */
package com.tordeno.android.golfer.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.widget.StickyHeaderItemDecoration;

import java.util.ArrayList;

/**
 * The social group list: section headers (strings) and groups, direct messages and invites
 * (SocialGroup rows). A tap on a row goes to the listener.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderItemDecoration.StickyHeaderInterface {

    /**
     * The position is read when the row is tapped, not when it was bound.
     */
    public interface GroupListClickListener {
        void onGroupClicked(SocialGroup group, int position);
    }

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final GroupListClickListener mListener;
    /**
     * Held by reference, not copied; refresh swaps in a whole new list.
     */
    private ArrayList<Object> mItems;

    public GroupListAdapter(Context context, GroupListClickListener listener, ArrayList<Object> items) {
        mContext = context;
        mListener = listener;
        mItems = items;
    }

    public void refresh(ArrayList<Object> items) {
        mItems = items;
        // A full redraw, because the new list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that isn't a SocialGroup counts as a header, and that includes a null item.
        return mItems.get(position) instanceof SocialGroup ? TYPE_GROUP : TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HEADER gets the group row layout.
        int layout = viewType == TYPE_HEADER ? R.layout.social_groups_list_header : R.layout.social_groups_list_item;
        // Builds an empty anonymous holder, since RecyclerView.ViewHolder is abstract; each bind
        // looks its views up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // A header row only gets its text, and no click listener is set on it here.
        if (!(item instanceof SocialGroup)) {
            ((TextView) holder.itemView.findViewById(R.id.sg_list_header_text)).setText(String.valueOf(item));
            return;
        }
        SocialGroup group = (SocialGroup) item;
        ((TextView) holder.itemView.findViewById(R.id.sg_list_item_name)).setText(group.groupName);
        // Invite is checked first, so a group flagged as both an invite and ad-hoc shows "invited
        // by", not the direct-message label.
        String detail;
        if (group.isInvite()) {
            detail = mContext.getString(R.string.sg_list_invited_by, group.ownerFirstName, group.ownerLastName);
        } else if (group.isAdHoc()) {
            detail = mContext.getString(R.string.sg_list_direct_message);
        } else {
            detail = mContext.getString(R.string.sg_group_menu_member_count, group.memberCount);
        }
        ((TextView) holder.itemView.findViewById(R.id.sg_list_item_detail)).setText(detail);
        // Holders are recycled, so the mute mark has to be set on every bind, both shown and
        // hidden; otherwise it stays from an earlier row.
        holder.itemView.findViewById(R.id.sg_list_item_muted).setVisibility(group.isMuted ? View.VISIBLE : View.GONE);
        // The position is read at tap time. If the row has since been removed from the adapter,
        // RecyclerView reports NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> mListener.onGroupClicked(group, holder.getAdapterPosition()));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Uses the same instanceof test as the rows, so sticky headers land on exactly the header
        // positions.
        return getItemViewType(itemPosition) == TYPE_HEADER;
    }

    @Override
    public View getHeaderView(int headerPosition, RecyclerView parent) {
        // Inflates a new view on each call and fills it from the item at headerPosition, for the
        // decoration to draw.
        View header = LayoutInflater.from(mContext).inflate(R.layout.social_groups_list_header, parent, false);
        ((TextView) header.findViewById(R.id.sg_list_header_text)).setText(String.valueOf(mItems.get(headerPosition)));
        return header;
    }
}
