/*
 * Binds each option string to a chip whose rounded background and text colours depend on whether
 * its position is in the selected set. Taps on a selectable row go through toggle, which edits the
 * set, rebinds every chip and passes a copy of the set to the listener; setSelectedPositions
 * replaces the set from outside without calling the listener.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A row of rounded option chips. A selectable row lets the member pick one option (or several
 * with multipleSelection) and tells the listener; a row that isn't selectable only shows the
 * options, all in the selected colours.
 */
public class HorizontalOptionSelectorAdapter extends RecyclerView.Adapter<HorizontalOptionSelectorAdapter.ViewHolder> {

    public interface Listener {
        void optionSelectionChanged(Set<Integer> selectedPositions);
    }

    private final Context context;
    private final ArrayList<String> options;
    private final boolean selectable;
    private final boolean multipleSelection;
    private final Listener listener;
    /**
     * Holds positions into options, not the option strings themselves.
     */
    private final Set<Integer> selected = new HashSet<>();
    private int selectedBackgroundColor = Color.DKGRAY;
    private int selectedTextColor = Color.WHITE;

    public HorizontalOptionSelectorAdapter(Context context, ArrayList<String> options, boolean selectable,
                                           boolean multipleSelection, boolean selectFirst, Listener listener) {
        this.context = context;
        this.options = options;
        this.selectable = selectable;
        this.multipleSelection = multipleSelection;
        this.listener = listener;
        // selectFirst marks position 0 without calling the listener; an empty options list leaves
        // nothing selected.
        if (selectFirst && !options.isEmpty()) selected.add(0);
    }

    public void setSelectedPositions(Set<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        notifyDataSetChanged();
    }

    public void setSelectedColors(int backgroundColor, int textColor) {
        selectedBackgroundColor = backgroundColor;
        selectedTextColor = textColor;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.horizontal_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind builds a new drawable whose outline is always the selected background colour,
        // so an unselected chip shows white with a coloured border and dark grey text.
        boolean on = !selectable || selected.contains(position);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(40f);
        background.setColor(on ? selectedBackgroundColor : Color.WHITE);
        background.setStroke(2, selectedBackgroundColor);
        holder.text.setBackground(background);
        holder.text.setTextColor(on ? selectedTextColor : Color.DKGRAY);
        holder.text.setText(options.get(position));
        // The position is read at tap time instead of being captured at bind, since it can move
        // after binding; null removes a click listener left on a recycled holder by an earlier
        // bind.
        holder.text.setOnClickListener(selectable ? v -> toggle(holder.getBindingAdapterPosition()) : null);
    }

    private void toggle(int position) {
        // A holder being removed, or one whose position is pending after a data change, reports
        // NO_POSITION, and that tap is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        // A successful remove means the tap deselected the chip, even in single mode, which can
        // leave nothing selected; otherwise single mode clears the others first. With {2}
        // selected, tapping 4 gives {4}, or {2, 4} with multipleSelection; tapping 2 gives {}.
        if (!selected.remove(position)) {
            if (!multipleSelection) selected.clear();
            selected.add(position);
        }
        notifyDataSetChanged();
        // The listener gets a new set, so changing it leaves the adapter's selection as it was.
        if (listener != null) listener.optionSelectionChanged(new HashSet<>(selected));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.horizontal_option_textview);
        }
    }
}
