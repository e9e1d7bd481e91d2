/*
 * Shows a group's members in a row, each with name and avatar, plus a remove mark in edit mode.
 * setEditMode redraws every row so the marks follow the flag. The signed-in member's id
 * (mMemberId) is checked in two places: it hides that member's mark and blocks taps on that
 * member's entry. A tap hands removeMember the row's current adapter position, and because the
 * adapter holds the caller's own list, that position indexes the caller's list.
 */
package com.tordeno.android.golfer.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

/**
 * A social group's members in a row. In edit mode each member but the signed-in one shows a remove
 * mark. A tap on an entry other than the signed-in member's goes to the listener with its index.
 */
public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The index is the tapped row's adapter position at tap time, never NO_POSITION.
     */
    public interface GroupMembersOnClickListener {
        void removeMember(int index);
    }

    private final Context mContext;
    /**
     * Compared with equals, so case must match exactly.
     */
    private final String mMemberId;
    private final ArrayList<SocialGroupMember> mMembers;
    private final GroupMembersOnClickListener mListener;
    /**
     * False until setEditMode is called, so the remove marks start hidden.
     */
    private boolean mEditMode;

    public GroupMembersAdapter(Context context, String memberId, ArrayList<SocialGroupMember> members,
                               GroupMembersOnClickListener listener) {
        mContext = context;
        mMemberId = memberId;
        mMembers = members;
        mListener = listener;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.social_groups_member_item, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SocialGroupMember member = mMembers.get(position);
        ((TextView) holder.itemView.findViewById(R.id.sg_member_name)).setText(mContext.getString(R.string.sg_member_name, member.firstName, member.lastName));
        ImageView avatar = holder.itemView.findViewById(R.id.sg_member_avatar);
        // Both branches set the image, so a recycled row never keeps the previous member's avatar.
        if (Common.isStringValid(member.avatarUrl)) Common.loadMaskedImage(mContext, member.avatarUrl, avatar);
        else avatar.setImageResource(R.drawable.user_profile_icon);
        // Example: in edit mode, with mMemberId "42", a member with id "42" or no valid id shows
        // no mark, while a member with id "7" does.
        boolean removable = mEditMode && Common.isStringValid(member.memberId) && !member.memberId.equals(mMemberId);
        holder.itemView.findViewById(R.id.sg_member_remove).setVisibility(removable ? View.VISIBLE : View.GONE);
        // The signed-in member's own entry takes no taps (the screen's leave button is for that)
        holder.itemView.setOnClickListener(v -> {
            // The null-id and NO_POSITION checks mean removeMember never gets -1, and never gets
            // the signed-in member's entry or an entry without an id.
            if (member.memberId != null && !member.memberId.equals(mMemberId) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.removeMember(holder.getAdapterPosition());
        });
    }
}
