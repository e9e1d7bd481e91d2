/*
 * Keeps its own list of chosen members and shows it in a vertical stack with the title above the
 * names and a button below them. The button only reports a request through the listener. The
 * caller runs the picking and hands the result back through updateSelectedMembers, which replaces
 * the list and redraws the names. The limit is stored only for the caller to read; nothing here
 * applies it.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.LightMember;

import java.util.ArrayList;

/**
 * A form field for members: its title, the members picked so far and a button that asks the
 * listener to open the member picker (at most selectionLimit members; 0 means no limit).
 */
public class MembersSelectView extends LinearLayout {

    public interface MembersSelectViewListener {
        void selectMembersRequested();
    }

    private final int selectionLimit;
    /**
     * getSelectedMembers returns this live list rather than a copy, so changes made through it
     * show only after the next redraw.
     */
    private final ArrayList<LightMember> selectedMembers = new ArrayList<>();
    private final TextView membersTextView;
    private MembersSelectViewListener listener;

    public MembersSelectView(Context context, String title, int selectionLimit) {
        super(context);
        this.selectionLimit = selectionLimit;
        setOrientation(VERTICAL);

        TextView titleTextView = new TextView(context);
        titleTextView.setText(title);
        titleTextView.setTextSize(17);
        titleTextView.setTextColor(Color.BLACK);
        addView(titleTextView);

        membersTextView = new TextView(context);
        addView(membersTextView);

        Button selectButton = new Button(context);
        selectButton.setText(R.string.members_select_button);
        // The listener is read at click time, so a click before one is set does nothing.
        selectButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.selectMembersRequested();
            }
        });
        addView(selectButton);
        // Runs once at construction so an empty list shows the none-selected text instead of a
        // blank line.
        showMembers();
    }

    public void setMembersSelectViewListener(MembersSelectViewListener listener) {
        this.listener = listener;
    }

    public ArrayList<LightMember> getSelectedMembers() {
        return selectedMembers;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public void updateSelectedMembers(ArrayList<LightMember> members) {
        // Clearing first makes this a replacement rather than an append.
        selectedMembers.clear();
        selectedMembers.addAll(members);
        showMembers();
    }

    private void showMembers() {
        StringBuilder names = new StringBuilder();
        for (LightMember member : selectedMembers) {
            // With two members this gives the first name, a line break and the second name, with
            // no trailing break.
            names.append(names.length() > 0 ? "\n" : "").append(member.fullName());
        }
        // The check is on the built text, so members whose full names are all empty also fall back
        // to the none-selected string.
        membersTextView.setText(names.length() > 0 ? names : getContext().getString(R.string.members_none_selected));
    }
}
