/*
 * Shows a roster in a RecyclerView, one row per RosterData with a name and an avatar loaded by
 * Picasso. The list is held by reference and re-read on each bind; refresh swaps it and rebinds
 * every row.
 */
package com.tordeno.android.golfer.newsfeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

/**
 * The people on a session's roster, one avatar and name each (with "+n" for the rest of a party).
 */
public class NewsfeedRosterAdapter extends RecyclerView.Adapter<NewsfeedRosterAdapter.ViewHolder> {

    /**
     * Used to inflate rows instead of the parent's context.
     */
    private final Context context;
    private ArrayList<RosterData> roster;

    public NewsfeedRosterAdapter(Context context, ArrayList<RosterData> roster) {
        this.context = context;
        this.roster = roster;
    }

    public void refresh(ArrayList<RosterData> roster) {
        this.roster = roster;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.newsfeed_roster_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RosterData person = roster.get(position);
        // A party of n shows as the name plus the n − 1 others, so partySize 3 gives "Name +2". A
        // size of 1, 0 or below shows just the name.
        holder.name.setText(person.partySize > 1 ? person.name + " +" + (person.partySize - 1) : person.name);
        // The generic user icon is the placeholder while the avatar loads.
        if (Common.isStringValid(person.avatarUrl)) {
            Picasso.get().load(person.avatarUrl).placeholder(R.drawable.ic_user).into(holder.avatar);
        } else {
            // Cancels any load still running for this recycled view, so an earlier row's avatar
            // cannot arrive after the fallback icon is set.
            Picasso.get().cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ic_user);
        }
    }

    @Override
    public int getItemCount() {
        return roster.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.roster_item_imageview);
            name = itemView.findViewById(R.id.roster_item_name_textview);
        }
    }
}
