/*
 * Loads one directory from the club server through MemberService.getDirectory, passing the client
 * id, the directory code and the raw group filter. It shows a loading state, then redraws the
 * screen with one text row per person, a single empty-directory row, or an error toast. Subclasses
 * can override directoryCode and directoryTitle to pick another directory and heading.
 */
package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.golfer.groups.models.DirectoryMember;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "staffdirectory" and "memberdirectory2" actions: the people of the directory of that type
 * ("directory_type"), of the groups of "group_filter" (comma-separated; everyone without it), each
 * with the fields that "custom_fields_order" names (comma-separated), in its order, or else all of
 * their fields.
 */
public class GolferDirectoryActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once so the callback redraws with the same heading.
        String title = directoryTitle();
        showScreen(title);
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(MemberService.class)
                .getDirectory(Common.getClientID(this), directoryCode(), getIntent().getStringExtra("group_filter"))
                .enqueue(new Callback<ArrayList<DirectoryMember>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DirectoryMember>> call, Response<ArrayList<DirectoryMember>> response) {
                        // A successful response with no body is treated like a failure.
                        if (!response.isSuccessful() || response.body() == null) {
                            endProgressWithToast(GolferDirectoryActivity.this, getString(R.string.default_error_message));
                            return;
                        }
                        endProgress();
                        ArrayList<String> rows = new ArrayList<>();
                        for (DirectoryMember person : response.body()) rows.add(row(person));
                        // An empty list still replaces the loading screen, with one explanatory
                        // row.
                        if (rows.isEmpty()) rows.add(getString(R.string.directory_empty));
                        showScreen(title, rows.toArray(new String[0]));
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DirectoryMember>> call, Throwable t) {
                        endProgressWithToast(GolferDirectoryActivity.this, getString(R.string.default_error_message));
                    }
                });
    }

    /** The code of the directory at the club server. */
    protected String directoryCode() {
        return getIntent().getStringExtra("directory_type");
    }

    protected String directoryTitle() {
        // Only the exact code "staff" gives the staff heading; any other code, null included,
        // gives the member heading.
        return getString("staff".equals(directoryCode()) ? R.string.staff_directory : R.string.member_directory);
    }

    /** The person's name, group and fields. */
    private String row(DirectoryMember person) {
        StringBuilder row = new StringBuilder(person.toString());
        if (Common.isStringValid(person.group)) row.append('\n').append(person.group);
        // Without fields the row is just the name and the group.
        if (person.fields == null) return row.toString();
        String order = getIntent().getStringExtra("custom_fields_order");
        // With no order the names come in the map's own key order; with "Phone, Email" they are
        // "Phone" and " Email", trimmed below for both lookup and label.
        List<String> names = order == null ? new ArrayList<>(person.fields.keySet()) : Arrays.asList(order.split(","));
        for (String name : names) {
            String value = person.fields.get(name.trim());
            // Names the person lacks, and empty values, add no line.
            if (Common.isStringValid(value)) row.append('\n').append(getString(R.string.member_list_field, name.trim(), value));
        }
        return row.toString();
    }
}
