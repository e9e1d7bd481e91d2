/*
 * Lets the member edit a NewsfeedFilter in a dialog and returns the result through
 * NewsfeedFilterDialogListener. setFilter must be called before the dialog is shown: it stores the
 * filter both in a field and in the arguments, and onCreate falls back to the arguments copy when
 * the field is empty after recreation. The tag list rewrites filter.selectedTags as positions are
 * toggled. Apply dismisses the dialog and passes that same filter object to the listener.
 */
package com.tordeno.android.golfer.newsfeed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.databinding.NewsfeedFilterViewBinding;
import com.tordeno.android.widget.HorizontalOptionSelectorAdapter;

import java.util.HashMap;

/**
 * Edits a newsfeed filter: reservable events only, guests allowed, and any of the club's tags.
 * Apply hands the filter to the listener; dismissing the dialog cancels.
 */
public class NewsfeedFilterDialogFragment extends DialogFragment {

    public interface NewsfeedFilterDialogListener {
        void onApplyFilter(NewsfeedFilter filter);

        void onCancelFilter();
    }

    private static final String FILTER_KEY = "filter";

    /**
     * Public so a caller may set it directly; when it is left null, onCreate adopts the hosting
     * activity if that activity implements the interface.
     */
    public NewsfeedFilterDialogListener listener;
    private NewsfeedFilter filter;

    /**
     * Call this before showing the dialog: Fragment.setArguments throws once the fragment's state
     * has been saved.
     */
    public void setFilter(NewsfeedFilter filter) {
        this.filter = filter;
        Bundle args = new Bundle();
        args.putSerializable(FILTER_KEY, filter);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework recreates reads its filter back from the arguments and reports
        // to the activity that shows it.
        if (filter == null) filter = (NewsfeedFilter) requireArguments().getSerializable(FILTER_KEY);
        if (listener == null && getActivity() instanceof NewsfeedFilterDialogListener) listener = (NewsfeedFilterDialogListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NewsfeedFilterViewBinding binding = NewsfeedFilterViewBinding.inflate(inflater, container, false);
        binding.setFilter(filter);

        HorizontalOptionSelectorAdapter tags = new HorizontalOptionSelectorAdapter(requireContext(), filter.tagNames,
                true, true, false, positions -> {
                    // Rebuilds the selection from scratch on each change, keyed by list position
                    // with the tag name as value. Positions {0, 2} over tags [A, B, C] give {0=A,
                    // 2=C}.
                    HashMap<Integer, String> selected = new HashMap<>();
                    for (Integer position : positions) selected.put(position, filter.tagNames.get(position));
                    // Writes into the filter object itself, so a tag change is already in the
                    // caller's filter before Apply is pressed, and cancelling does not undo it.
                    filter.selectedTags = selected;
                });
        // Restores the highlighted tags from the map's keys, which must be valid positions in
        // tagNames.
        tags.setSelectedPositions(filter.selectedTags.keySet());
        // Selected tags take the club's menu section colours from the shared application instance.
        tags.setSelectedColors(ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionFontColor());
        binding.newsfeedFilterTagsRecyclerview.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.newsfeedFilterTagsRecyclerview.setAdapter(tags);

        binding.newsfeedFilterApplyButton.setOnClickListener(v -> {
            // Closing through dismiss() does not trigger onCancel, so Apply reports only
            // onApplyFilter.
            dismiss();
            if (listener != null) listener.onApplyFilter(filter);
        });
        return binding.getRoot();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs for a back press or a tap outside the dialog; it reports the cancel without passing
        // the filter.
        super.onCancel(dialog);
        if (listener != null) listener.onCancelFilter();
    }
}
