/*
 * Shows a plain screen listing the members at one location. The location id, an optional title and
 * whether to show a count come from the intent. The list starts empty and a progress indicator
 * runs while the MemberService call is in flight. On a response the fetched members are appended,
 * and the screen is shown again with the count line and the empty-state message as they apply. A
 * failed call only ends the progress with an error toast.
 */
package com.tordeno.android.golfer.membersatlocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.MemberAtLocationListItemBinding;
import com.tordeno.android.golfer.entities.MemberAtLocation;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "membersatlocation" action: the members checked in at a location, with their count when
 * asked.
 */
public class MembersAtLocationListActivity extends PlainScreenActivity {

    public static final String OVERRIDE_TITLE_KEY = "members_at_location_title";
    public static final String LOCATION_ID_KEY = "members_at_location_location_id";
    public static final String SHOW_MEMBER_COUNT_KEY = "members_at_location_show_count";

    /**
     * Shared by the inline adapter and the response callback; it is filled once from the response
     * and never cleared.
     */
    private final ArrayList<MemberAtLocation> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(OVERRIDE_TITLE_KEY);
        // Without a title extra that passes Common.isStringValid, the screen uses the default
        // members-at-location string.
        String screenTitle = Common.isStringValid(title) ? title : getString(R.string.members_at_location);
        // This first showing carries only the title; the response callback shows the screen again
        // with the count and the empty text.
        showScreen(screenTitle);
        RecyclerView list = findViewById(R.id.plain_screen_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<MemberHolder>() {
            @NonNull
            @Override
            public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MemberHolder(MemberAtLocationListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
                holder.binding.setMember(members.get(position));
                holder.binding.executePendingBindings();
            }

            @Override
            public int getItemCount() {
                return members.size();
            }
        });
        list.setVisibility(View.VISIBLE);
        startProgress();
        Common.getRetrofit(this).create(MemberService.class)
                .getMembersAtLocation(Common.getClientID(this), getIntent().getIntExtra(LOCATION_ID_KEY, 0))
                .enqueue(new Callback<ArrayList<MemberAtLocation>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MemberAtLocation>> call, Response<ArrayList<MemberAtLocation>> response) {
                        endProgress();
                        // A non-success code or a null body leaves the list empty, so the screen
                        // then shows the empty-state message rather than an error.
                        if (response.isSuccessful() && response.body() != null) {
                            members.addAll(response.body());
                            list.getAdapter().notifyDataSetChanged();
                        }
                        // The count line comes from a plurals resource chosen by members.size();
                        // in English, a size of 1 picks the "one" form and 3 picks the "other"
                        // form. With the flag off, this line is null.
                        showScreen(screenTitle, getIntent().getBooleanExtra(SHOW_MEMBER_COUNT_KEY, false)
                                ? getResources().getQuantityString(R.plurals.members_at_location_count, members.size(), members.size()) : null,
                                members.isEmpty() ? getString(R.string.members_at_location_empty) : null);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MemberAtLocation>> call, Throwable t) {
                        // On failure the screen keeps its first showing, with neither a count nor
                        // the empty message.
                        endProgressWithToast(MembersAtLocationListActivity.this, getString(R.string.default_error_msg));
                    }
                });
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final MemberAtLocationListItemBinding binding;

        MemberHolder(MemberAtLocationListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
