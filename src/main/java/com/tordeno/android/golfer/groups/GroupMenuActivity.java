/*
 * Shows a social group's menu screen for a group passed in as Gson JSON under the "group" extra.
 * It lists the members in a horizontal row and lets the user mute, leave or disband the group.
 * onCreate starts the member fetch, setupUI builds the views and the adapter over mMembers, and
 * setupGroupDetails wires the mute and leave buttons. The toolbar's right button toggles an edit
 * mode: it shows the avatar editor and inserts a placeholder "add member" row at index 0. While
 * edit mode is on, removeMember treats index 0 as "invite more" and any other index as "kick". A
 * photo picked in PhotoSelectorActivity comes back through onActivityResult and is uploaded by
 * updateGroupAvatar.
 */
package com.tordeno.android.golfer.groups;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.PhotoSelectorActivity;
import com.tordeno.android.golfer.PhotoSelectorOptions;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.adapters.GroupMembersAdapter;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row taps from GroupMembersAdapter through removeMember, which acts only while edit mode
 * is on.
 */
public class GroupMenuActivity extends ProgressDialogActivity implements GroupMembersAdapter.GroupMembersOnClickListener
{
    /**
     * Result code set just before finishing once the leave or disband request gets an HTTP
     * response.
     */
    private static final int MENU_RESULT_LEFT_GROUP = 4;

    private static final String TAG = GroupMenuActivity.class.getName();

    /**
     * The same list instance the adapter renders, so every change here must be followed by a
     * notify call on mMembersAdapter. In edit mode, index 0 holds the placeholder row and real
     * members start at index 1.
     */
    private ArrayList<SocialGroupMember> mMembers;
    private GroupMembersAdapter mMembersAdapter;
    private SocialGroup mGroup;
    /**
     * Id of the signed-in member from Common. It is the first argument of every service call and
     * is compared with the group owner's id.
     */
    private String mMemberId;
    private SocialGroupService mService;
    /**
     * Flipped only by onRightToolbarButtonClicked and pushed to the adapter at the end of that
     * method.
     */
    private boolean mInEditMode = false;
    TextView mEditTextView;
    /**
     * File name of the last avatar whose upload succeeded, null until then. When edit mode ends
     * and the group has no avatarUrl, it decides whether the avatar container stays visible.
     */
    private String mSelectedAvatar;


    RelativeLayout mGroupAvatarContainer;
    CircleImageView mGroupAvatar;
    ImageView mEditGroupAvatar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_groups_menu);

        // Built once and reused by the list, leave, mute and kick calls. updateGroupAvatar builds
        // its own instance instead.
        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mMemberId = Common.getMemberID(this);

        Intent intent = getIntent();
        String intentExtrasGroup = intent.getStringExtra("group");

        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing extra leaves the screen with only its
        // inflated layout and no listeners.
        mGroup = gson.fromJson(intentExtrasGroup, SocialGroup.class);

        if(mGroup != null)
        {
            // The fetch is started before setupUI creates mMembers and mMembersAdapter. Retrofit
            // delivers the callback later on the main thread, after onCreate has returned, so both
            // exist by the time the callback reads them.
            loadMemberList();
            setupUI();
        }
    }

    private void setupUI()
    {
        Typeface nameTypeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);

        Toolbar toolbar = findViewById(R.id.sg_groups_menu_toolbar);

        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView addGroupTitleText = findViewById(R.id.sg_groups_menu_toolbar_title);
        addGroupTitleText.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        addGroupTitleText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        addGroupTitleText.setText(getString(R.string.sg_menu_toolbar_title));
        addGroupTitleText.setTypeface(nameTypeface);


        ImageView backImageView = findViewById(R.id.sg_groups_menu_toolbar_left_icon);
        backImageView.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mEditTextView = findViewById(R.id.sg_groups_menu_toolbar_right_text);
        mEditTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mEditTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mEditTextView.setTypeface(nameTypeface);

        // For a non-owner the Edit toggle stays in the layout but is invisible, so it cannot be
        // tapped and edit mode is never entered.
        if(!mGroup.isOwner(this))
        {
            mEditTextView.setVisibility(View.INVISIBLE);
        }

        mGroupAvatarContainer = findViewById(R.id.sg_menu_group_avatar_container);
        mGroupAvatar = findViewById(R.id.ivGroupAvatar);

        // With no avatar URL the whole container is hidden. It reappears only when edit mode is
        // switched on.
        if(mGroup.avatarUrl != null)
        {
            Picasso.get().load(mGroup.avatarUrl).into(mGroupAvatar);
        }
        else
        {
            mGroupAvatarContainer.setVisibility(View.GONE);
            mGroupAvatar.setImageResource(R.drawable.user_profile_icon);
            mGroupAvatar.setVisibility(View.GONE);
        }

        mEditGroupAvatar = findViewById(R.id.sg_menu_add_avatar);
        mEditGroupAvatar.setVisibility(View.GONE);

        mEditGroupAvatar.setOnClickListener(
            (v) ->
            {
                PhotoSelectorOptions options = new PhotoSelectorOptions();

                // The selector is asked for a 360 by 360 image. Its result returns through
                // onActivityResult with PHOTO_SELECTOR_REQUEST.
                options.targetHeight = 360;
                options.targetWidth = 360;

                PhotoSelectorActivity.open(this, options);
            }
        );

        TextView groupNameTextView = findViewById(R.id.tvGroupName);

        if(Common.isStringValid(mGroup.groupName))
        {
            groupNameTextView.setText(mGroup.groupName);
            groupNameTextView.setTypeface(nameTypeface);
        }

        TextView groupMembersTextView = findViewById(R.id.sg_group_menu_members_count);
        // The count comes from the group passed in, not from the fetched list, so it does not
        // change after a member is kicked.
        groupMembersTextView.setText(getString(R.string.sg_group_menu_member_count, mGroup.memberCount));
        groupMembersTextView.setTypeface(nameTypeface);

        TextView groupDescriptionTextView = findViewById(R.id.tvGroupDescription);

        if(!Common.isStringValid(mGroup.groupDescription))
        {
            groupDescriptionTextView.setVisibility(View.GONE);
        }
        else
        {
            groupDescriptionTextView.setVisibility(View.VISIBLE);
            groupDescriptionTextView.setText(mGroup.groupDescription);
            groupDescriptionTextView.setTypeface(nameTypeface);
        }

        mMembers = new ArrayList<>();
        // The adapter is given mMemberId and this activity as its click listener, which routes row
        // taps to removeMember.
        mMembersAdapter = new GroupMembersAdapter(this, mMemberId, mMembers, this);

        RecyclerView recyclerView = findViewById(R.id.sg_groups_menu_members_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mMembersAdapter);

        setupGroupDetails();
    }

    private void loadMemberList()
    {
        Context ctx = this;

        // Only a non-null body is appended. Retrofit gives a null body for a non-2xx status, so an
        // error status adds nothing and shows no toast. Only a transport failure reaches
        // onFailure.
        mService.listMembers(mMemberId, mGroup.socialGroupId).enqueue(new Callback<List<SocialGroupMember>>()
        {
            @Override
            public void onResponse(Call<List<SocialGroupMember>> call, Response<List<SocialGroupMember>> response)
            {
                List<SocialGroupMember> list = response.body();

                if(list != null)
                {
                    mMembers.addAll(list);
                    mMembersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<SocialGroupMember>> call, Throwable t)
            {
                Toast.makeText(ctx, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupGroupDetails()
    {
        // Ownership is matched case-insensitively here, while setupUI uses mGroup.isOwner. This
        // line needs mGroup.owner and its memberId to be non-null.
        boolean isOwner = mGroup.owner.memberId.equalsIgnoreCase(mMemberId);

        Button muteButton = findViewById(R.id.btnMute);
        Button leaveButton = findViewById(R.id.btnLeave);

        // One button serves both cases: an owner sees Disband and others see Leave. Both send the
        // same leaveGroup request.
        leaveButton.setText(getString(isOwner ? R.string.sg_disband : R.string.sg_leave));

        if(mGroup.isMuted)
        {
            muteButton.setText(getString(R.string.unmute));
        }
        else
        {
            muteButton.setText(getString(R.string.mute));
        }

        Context ctx = this;

        leaveButton.setOnClickListener((v) ->
        {
            String message = getString(isOwner ? R.string.sg_disband_confirm : R.string.sg_leave_confirm);

            Common.showAlertDialog(
                this,
                getString(isOwner ? R.string.sg_disband_group : R.string.sg_leave_group),
                message,
                getString(isOwner ? R.string.sg_disband : R.string.sg_leave),
                getString(R.string.cancel),
                () ->
                {
                    // The request is sent only from the dialog's confirm action. Cancel does
                    // nothing.
                    mService.leaveGroup(mMemberId, mGroup.socialGroupId).enqueue(new Callback<ApiResponse>()
                    {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                        {
                            // Any HTTP response, whatever its status, ends the screen with this
                            // result code. Only onFailure keeps the user here.
                            setResult(MENU_RESULT_LEFT_GROUP);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t)
                        {
                            Log.e(TAG, "failure leaving group", t);

                            Toast.makeText(ctx, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                        }
                    });
                },
                null,
                null
            );
        });

        muteButton.setOnClickListener((v) ->
        {
            // The flag is flipped before the request because the whole mGroup object is sent as
            // the new options. For example, isMuted false becomes true and is sent. A non-2xx
            // reply flips it back to false, and the label then reads "mute" again. The label is
            // only written in onResponse, so onFailure only needs to restore the flag.
            mGroup.isMuted = !mGroup.isMuted;

            mService.putGroupOptions(mMemberId, mGroup.socialGroupId, mGroup).enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                {
                    if(!response.isSuccessful())
                    {
                        mGroup.isMuted = !mGroup.isMuted;
                    }

                    if(mGroup.isMuted)
                    {
                        muteButton.setText(getString(R.string.unmute));
                    }
                    else
                    {
                        muteButton.setText(getString(R.string.mute));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t)
                {
                    Log.e(TAG, "failure setting group options (mute/un-mute, etc)", t);

                    mGroup.isMuted = !mGroup.isMuted;

                    Toast.makeText(ctx, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    public void onBackButtonClicked(View view)
    {
        super.onBackPressed();
    }

    /**
     * Toggles edit mode. Turning it on adds the placeholder row and avatar editor. Turning it off
     * removes them in reverse.
     */
    public void onRightToolbarButtonClicked(View view)
    {
        if (!mInEditMode)
        {
            mEditTextView.setText(getString(R.string.sg_menu_done));
            mInEditMode = true;


            mGroupAvatarContainer.setVisibility(View.VISIBLE);
            mGroupAvatar.setVisibility(View.VISIBLE);
            mEditGroupAvatar.setVisibility(View.VISIBLE);

            SocialGroupMember addMoreButtonMember = new SocialGroupMember();
            addMoreButtonMember.firstName = getString(R.string.add);
            addMoreButtonMember.lastName = getString(R.string.member);
            addMoreButtonMember.memberId = "";

            // The placeholder has a blank memberId and sits at index 0. loadMemberInviteList skips
            // it when collecting ids.
            mMembers.add(0, addMoreButtonMember);
            mMembersAdapter.notifyItemInserted(0);
        }
        else
        {
            mEditTextView.setText(getString(R.string.sg_menu_edit));
            mInEditMode = false;

            // This removes the placeholder. It is still at index 0 because kicks remove members by
            // object and nothing else inserts rows while editing.
            mMembers.remove(0);
            mMembersAdapter.notifyItemRemoved(0);


            mEditGroupAvatar.setVisibility(View.GONE);

            // The avatar container is hidden again only when the group has neither a server avatar
            // nor a newly uploaded one.
            if(mGroup.avatarUrl == null)
            {
                if(mSelectedAvatar == null)
                {
                    mGroupAvatarContainer.setVisibility(View.GONE);
                }
                else
                {
                    mEditGroupAvatar.setVisibility(View.GONE);
                }
            }
        }

        // The adapter is told the new mode after the list change has already been notified.
        mMembersAdapter.setEditMode(mInEditMode);
    }

    @Override
    public void removeMember(int index)
    {
        // Taps outside edit mode are ignored. In edit mode, index 0 is the placeholder row.
        if(mInEditMode)
        {
            if(index == 0)
            {
                loadMemberInviteList();
            }
            else
            {
                // The member is read before the dialog opens and captured by the lambda, so the
                // kick targets the row that was tapped.
                SocialGroupMember member = mMembers.get(index);

                Context ctx = this;

                Common.showAlertDialog(
                    this,
                    getString(R.string.sg_kick_member),
                    String.format(getString(R.string.sg_kick_confirm), member.firstName),
                    getString(R.string.sg_kick),
                    getString(R.string.cancel),
                    () ->
                    {
                        mService.kickMember(mMemberId, mGroup.socialGroupId, member.memberId).enqueue(new Callback<ApiResponse>()
                        {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                            {
                                // The member is removed by object rather than index, so other
                                // inserts or removals made meanwhile cannot shift the target. The
                                // removal happens on any HTTP response.
                                mMembers.remove(member);
                                mMembersAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t)
                            {
                                Log.e(TAG, "failure kicking group member", t);

                                Toast.makeText(ctx, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                            }
                        });
                    },
                    null,
                    null
                );
            }
        }
    }

    private void loadMemberInviteList()
    {
        // Ids of the members currently shown are passed to MemberListActivity as already-selected
        // golfer ids.
        ArrayList<Integer> golferIds = new ArrayList<>();

        for(SocialGroupMember member : mMembers)
        {
            if(Common.isStringValid(member.memberId))
            {
                // Integer.parseInt throws NumberFormatException for any id that is not a decimal
                // integer.
                golferIds.add(Integer.parseInt(member.memberId));
            }
        }

        // Falls back to 0 when the launching intent carries no "member_group_id" extra.
        int memberGroupID = getIntent().getIntExtra("member_group_id", 0);

        MemberListActivity.openWithSelectedGolferIds(
            this,
            golferIds,
            ActivityOptions.makeSceneTransitionAnimation(this),
            MemberListMode.SOCIAL_GROUP,
            0,
            mGroup.socialGroupId,
            memberGroupID
        );
    }


    /**
     * Uploads the picked photo as the new group avatar. It needs data to carry a "filePath" extra.
     * startProgress is matched by endProgress in both callbacks.
     */
    private void updateGroupAvatar(Intent data)
    {
        startProgress(getString(R.string.loading));

        File file = new File(data.getStringExtra("filePath"));

        // Sent as a multipart part named "picture" with an image/jpeg media type, using the file's
        // own name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "picture",
                file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file)
        );

        SocialGroupService service = Common.getRetrofit(this, false).create(SocialGroupService.class);

        // The current name and description are sent with the picture. When there is no
        // description, a null part is passed, and Retrofit leaves null parts out of the request.
        Call<ApiResponse> call = service.updateGroup(
                mMemberId,
                mGroup.socialGroupId,
                RequestBody.create(MediaType.parse("text"), mGroup.groupName),
                mGroup.groupDescription != null ? RequestBody.create(MediaType.parse("text"), mGroup.groupDescription) : null,
                filePart
        );

        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                endProgress();

                if(response.isSuccessful())
                {
                    // Only a successful upload records the file name and shows the local file as
                    // the avatar. The avatar is not reloaded from the server.
                    mSelectedAvatar = file.getName();
                    mGroupAvatar.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    mEditGroupAvatar.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(GroupMenuActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                endProgress();

                Toast.makeText(GroupMenuActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only photo-selector results are handled. Any other result code for that request, such as
        // a cancel, is ignored.
        if(requestCode == PhotoSelectorActivity.PHOTO_SELECTOR_REQUEST)
        {
            if(resultCode == PhotoSelectorActivity.RESULT_PHOTO_ERROR)
            {
                Toast.makeText(GroupMenuActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
            }
            else if(resultCode == RESULT_OK)
            {
                updateGroupAvatar(data);
            }
        }
    }
}
