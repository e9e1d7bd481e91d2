/*
 * Shows one concierge event in a dialog. show packs the event into the fragment's arguments and
 * displays the dialog, and onCreateView reads the event back to fill four text views and wire the
 * close button. Going through the arguments rather than a field lets a dialog that the framework
 * recreates still find its event.
 */
package com.tordeno.android.golfer.myreservations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;

/** A booked concierge event: title, when, where and what. */
public class ConciergeEventDialogFragment extends DialogFragment {

    private static final String EVENT_KEY = "concierge_event";

    /**
     * The event travels as a Serializable, so ConciergeEvent must stay Serializable; the tag names
     * the dialog in the fragment manager.
     */
    public static void show(FragmentManager manager, ConciergeEvent event) {
        ConciergeEventDialogFragment fragment = new ConciergeEventDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(EVENT_KEY, event);
        fragment.setArguments(args);
        fragment.show(manager, "concierge_event_dialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without show, so create it only
        // through that method.
        ConciergeEvent event = (ConciergeEvent) requireArguments().getSerializable(EVENT_KEY);
        View view = inflater.inflate(R.layout.fragment_concierge_event_dialog, container, false);
        ((TextView) view.findViewById(R.id.concierge_event_title_text_view)).setText(event.title);
        ((TextView) view.findViewById(R.id.concierge_event_date_text_view)).setText(event.dateText);
        ((TextView) view.findViewById(R.id.concierge_event_location_text_view)).setText(event.location);
        ((TextView) view.findViewById(R.id.concierge_event_description_text_view)).setText(event.description);
        // Closing only dismisses the dialog; nothing is reported back to the caller.
        view.findViewById(R.id.concierge_event_close_button).setOnClickListener(v -> dismiss());
        return view;
    }
}
