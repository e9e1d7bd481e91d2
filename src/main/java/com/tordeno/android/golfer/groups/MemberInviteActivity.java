/*
 * Lists the club directory so the user can pick someone and, depending on the MemberInviteMode
 * passed in, start an ad-hoc chat, invite them to a group or add them as a friend. open serializes
 * the group to JSON and stores it with the mode in the intent, and onCreate reads both back.
 * onCreate then titles the action bar, builds the list adapter and fetches the directory. Each
 * row's button opens a confirm dialog whose texts come from the mode-keyed getters. Confirming
 * sends the request for that mode. The directory response fills the adapter, leaving out the
 * signed-in member, and attaches a text filter.
 */
package com.tordeno.android.golfer.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.enums.MemberInviteMode;
import com.tordeno.android.golfer.groups.models.Directory;
import com.tordeno.android.golfer.groups.models.DirectoryMember;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberInviteActivity extends AppCompatActivity
{
    private String TAG = "MemberInviteActivity";

    private SocialGroupService api;

    private String memberId;
    /**
     * Club id from Common. It is used both for the directory request and to build each member's
     * avatar path.
     */
    private String clientId;
    private SocialGroup group;
    private MemberInviteMode inviteMode;

    /**
     * Rebuilt on every loadMemberList call and copied into the adapter when the response arrives.
     */
    private List<DirectoryMember> members;
    private ArrayAdapter<DirectoryMember> adapter;

    /**
     * The getters below map the current inviteMode to fixed UI text. Each returns null for a mode
     * it does not list.
     */
    private String getWindowTitle()
    {
        switch(inviteMode)
        {
            case ADHOC: return "New Message";
            case GROUP: return "Add Member to Group";
            case WATC: return "Add Friends";
            default: return null;
        }
    }

    private String getPromptTitle()
    {
        switch(inviteMode)
        {
            case ADHOC: return "Start Chat?";
            case GROUP: return "Invite Member?";
            case WATC: return "Add Friend?";
            default: return null;
        }
    }

    private String getPromptAction()
    {
        switch(inviteMode)
        {
            case ADHOC: return "+ Start";
            case GROUP: return "+ Invite";
            case WATC: return "+ Add";
            default: return null;
        }
    }

    private String getInvitePrompt(DirectoryMember member)
    {
        switch(inviteMode)
        {
            case GROUP: return String.format("Are you sure you want to invite %s %s to %s?", member.firstName, member.lastName, group.groupName);
            case WATC: return String.format("Are you sure you want to add %s %s to your list of friends? Friends can see when you are at the club.", member.firstName, member.lastName);
            case ADHOC: return String.format("Press 'Start' to begin your chat with %s %s.", member.firstName, member.lastName);
            default: return null;
        }
    }

    /**
     * ADHOC has no case because ADHOC success opens a chat instead of showing this toast. The
     * method is only called on the GROUP and WATC path.
     */
    private String getMemberInvitedText(DirectoryMember member)
    {
        switch(inviteMode)
        {
            case GROUP: return String.format("Invite sent. We'll let you know if %s accepts.", member.firstName);
            case WATC: return String.format("Added %s. We'll let you know if he/she adds you back.", member.firstName);
            default: return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_groups_member_invite);

        api = Common.getRetrofit(this).create(SocialGroupService.class);

        memberId = Common.getMemberID(this);
        clientId = Common.getClientID(this);

        Intent intent = getIntent();
        String inviteGroup = intent.getStringExtra("group");

        // open stores the enum as a Serializable under the same key, so the cast matches what open
        // puts in.
        inviteMode = (MemberInviteMode)intent.getSerializableExtra("inviteMode");

        Gson gson = new Gson();
        group = gson.fromJson(inviteGroup, SocialGroup.class);

        // Without a group nothing is set up, in every mode including ADHOC, and no directory
        // request is sent.
        if(group != null)
        {
            ActionBar actionBar = getSupportActionBar();

            if(actionBar != null)
            {
                actionBar.setTitle(getWindowTitle());
            }

            setupAdapter();

            loadMemberList();
        }

    }


    private void setupAdapter()
    {
        ListView lv = findViewById(R.id.addMemberListView);
        // Fast scroll is forced always visible to help scroll the whole directory.
        lv.setFastScrollEnabled(true);
        lv.setFastScrollAlwaysVisible(true);

        MemberInviteActivity activity = this;

        // Implement custom adapter override to handle list items.
        adapter = new ArrayAdapter<DirectoryMember>(this, R.layout.social_groups_add_member_list_item, new ArrayList<>())
        {
            @NonNull
            @Override
            public View getView(int position, View rowView, @NonNull ViewGroup parent)
            {
                // Recycled rows are reused and inflated only when null. Every field and the click
                // listener are reassigned on each bind, so a reused row acts for its current
                // member.
                if(null == rowView)
                {
                    rowView = LayoutInflater.from(getContext()).inflate(R.layout.social_groups_add_member_list_item, parent, false);
                }

                DirectoryMember member = getItem(position);

                if(null == member)
                {
                    return rowView;
                }

                TextView memberName = rowView.findViewById(R.id.tvMemberName);
                ImageView memberAvatar = rowView.findViewById(R.id.ivMemberAvatar);
                Button memberAction = rowView.findViewById(R.id.btnInviteMember);


                memberName.setText(String.format("%s %s", member.firstName, member.lastName));

                // The avatar path is built per member from the club id and loaded masked into the
                // row's image view.
                String memberAvatarUrl = member.getAvatarPath(clientId);

                Common.loadMaskedImage(activity, memberAvatarUrl, memberAvatar);

                memberAction.setText(getPromptAction());
                memberAction.setOnClickListener(getClickHandler(member));

                return rowView;
            }
        };

        lv.setAdapter(adapter);
    }

    /**
     * Returns a new listener bound to one member. The mode is read only when the user confirms.
     */
    final View.OnClickListener getClickHandler(DirectoryMember member)
    {
        MemberInviteActivity me = this;

        return (v) ->
        {
            Common.showAlertDialog(
                me,
                getPromptTitle(),
                getInvitePrompt(member),
                getPromptAction(),
                "Cancel",
                () -> {
                    switch(inviteMode)
                    {
                        case ADHOC:
                        {
                            // The server returns a list of chat groups for the pair of members. An
                            // error status, a null body or an empty list each end with a toast.
                            api.fetchAdHocChatGroup(memberId, member.memberId).enqueue(new Callback<List<SocialGroup>>() {
                                @Override
                                public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response)
                                {
                                    List<SocialGroup> groups = response.body();

                                    if(!response.isSuccessful() || groups == null || groups.isEmpty())
                                    {
                                        Toast.makeText(me, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    Gson gson = new Gson();
                                    // The one group of the response is serialized and passed as
                                    // the only argument to the "socialgroupsshell" launcher.
                                    String json = gson.toJson(groups.get(0));

                                    // The tapped button v is passed to the launcher along with the
                                    // JSON array.
                                    LauncherFactory.CreateLauncher(me, v, false, "", "", "socialgroupsshell", new String[]{json}).run();
                                }

                                @Override
                                public void onFailure(Call<List<SocialGroup>> call, Throwable t)
                                {
                                    Log.e(TAG, "failure starting ad-hoc chat", t);

                                    Toast.makeText(me, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                        }

                        case GROUP:
                        case WATC:
                        {
                            // GROUP and WATC send the same inviteMember request with
                            // group.socialGroupId. They differ only in their dialog and toast
                            // texts.
                            api.inviteMember(memberId, group.socialGroupId, member.memberId).enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                                {
                                    // Only a successful status shows the success text.
                                    if(!response.isSuccessful())
                                    {
                                        Toast.makeText(me, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // This is non-null here because the mode is GROUP or WATC on
                                    // this path.
                                    String message = getMemberInvitedText(member);

                                    Toast.makeText(me, message, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t)
                                {
                                    Log.e(TAG, "failure inviting member to group", t);

                                    Toast.makeText(me, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                }
                            });

                            break;
                        }
                    }
                },
                null,
                null
            );
        };
    }

    private void loadMemberList()
    {
        ProgressBar progressBar = findViewById(R.id.addMemberListProgress);
        // The spinner stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        members = new ArrayList<>();


        MemberInviteActivity me = this;

        api.listDirectory(clientId).enqueue(new Callback<Directory>()
        {
            @Override
            public void onResponse(Call<Directory> call, Response<Directory> response)
            {
                Directory directory = response.body();
                // A non-2xx status or a missing raw list leaves members empty, so the adapter is
                // cleared to an empty list without a toast.
                List<DirectoryMember> raw = directory != null ? directory.raw : null;

                if(raw != null)
                {
                    for(DirectoryMember member : raw)
                    {
                        // skip the current user
                        if(member.memberId.equals(memberId))
                        {
                            continue;
                        }

                        members.add(member);
                    }
                }

                // The adapter's contents are replaced rather than appended, so a second load does
                // not duplicate rows.
                adapter.clear();
                adapter.addAll(members);

                // The 55 dp row height is converted by Common.getDPFromInt. For example, 40 rows
                // at a height of 165.0 give Math.round(6600.0) = 6600. The result is only logged.
                float rowHeight = Common.getDPFromInt(55, me);

                Log.d(TAG, Float.toString(rowHeight));

                int listViewMaxHeight = Math.round(adapter.getCount() * rowHeight);

                Log.d(TAG, Integer.toString(listViewMaxHeight));

                EditText filter = findViewById(R.id.addMemberFilter);

                // The watcher is attached inside onResponse, so filtering starts only after the
                // directory has loaded.
                filter.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        // A one-character query is skipped. Typing "s" shows every row, and "sm"
                        // filters. Deleting back to "s" keeps the "sm" result, and clearing to ""
                        // restores the full list. ArrayAdapter's filter matches each item's string
                        // form.
                        if(s.length() != 1)
                        {
                            adapter.getFilter().filter(s);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                    }
                });

                // Hidden here on success, and in onFailure on error.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Directory> call, Throwable t)
            {
                Log.e(TAG, "failure listing group members", t);

                progressBar.setVisibility(View.GONE);

                Toast.makeText(me, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the extras onCreate reads: "group" as Gson JSON and "inviteMode" as a Serializable.
     * It then starts the activity from the given context.
     */
    public static void open(Context context, SocialGroup group, MemberInviteMode inviteMode)
    {
        Intent intent = new Intent(context, MemberInviteActivity.class);

        Gson gson = new Gson();
        String json = gson.toJson(group);

        intent.putExtra("group", json);
        intent.putExtra("inviteMode", inviteMode);

        context.startActivity(intent);
    }
}
