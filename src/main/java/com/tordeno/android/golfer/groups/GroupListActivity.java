/*
 * Shows the member's social groups as one list: group chats under one header, direct messages
 * under another, then pending invites under a third, with header strings and SocialGroup rows
 * mixed in a single list. Pull-to-refresh, resuming the screen, new-message bus events, a declined
 * invite and leaving a group all call loadData. loadData fetches groups and then invites one after
 * the other and puts the combined list into mFilteredGroups and the adapter. Tapping or swiping a
 * row uses the same field by adapter position, so it must match what the adapter shows. Swiping
 * right mutes or unmutes a group and reverts if the server rejects it; swiping left leaves the
 * group after a confirmation.
 */
package com.tordeno.android.golfer.groups;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.adapters.GroupListAdapter;
import com.tordeno.android.golfer.groups.callbacks.GroupListItemTouchCallback;
import com.tordeno.android.golfer.groups.models.NewGroupMessageEvent;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupInviteResponse;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.BusProvider;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.StickyHeaderItemDecoration;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListActivity extends ProgressDialogActivity implements GroupListAdapter.GroupListClickListener,
        GroupListItemTouchCallback.GroupListItemTouchCallbackListener {

    /**
     * Built over mFilteredGroups in onCreate; later lists reach it only through refresh in
     * updateRecyclerView.
     */
    private GroupListAdapter mGroupListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mixed list where String entries are section headers and SocialGroup entries are rows, in
     * display order. Positions here are the adapter positions onSwiped reads.
     */
    private ArrayList<Object> mFilteredGroups;
    private SocialGroupService mService;
    private CustomTextView mEmptyTextView;
    private String mMemberId;
    /**
     * Read from the launching intent with default 0 and only passed on to the chat and create
     * screens.
     */
    private int mMemberGroupId;
    /**
     * Also passed through unchanged to the chat screen, like mMemberGroupId.
     */
    private int mPerPage;
    /**
     * Request code for the create screen; the list picks up a new group because onResume reloads
     * on return.
     */
    private final static int CREATE_GROUP_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_groups_list);
        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mMemberId = Common.getMemberID(this);
        mMemberGroupId = getIntent().getIntExtra("member_group_id", 0);
        mPerPage = getIntent().getIntExtra("perPage", 0);
        mFilteredGroups = new ArrayList<Object>();
        // The list and adapter must exist before setupUI, which attaches the adapter, the swipe
        // helper and the sticky header decoration to the RecyclerView.
        mGroupListAdapter = new GroupListAdapter(this, this, mFilteredGroups);
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        setupUI();
    }

    @Override
    protected void onPause() {
        // Pairs with the register call in onResume, so message events are only handled while this
        // screen is in the foreground.
        BusProvider.get().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads every time the screen becomes visible, including after returning from
        // chat or group creation, and takes new-message events only while it shows.
        loadData();
        BusProvider.get().register(this);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.sg_social_groups), null);
    }

    @Subscribe
    public void newGroupMessage(NewGroupMessageEvent event) {
        // Any new message in any group triggers a full reload of both groups and invites, not an
        // update of a single row.
        loadData();
    }

    private void setupUI() {
        Toolbar toolbar = findViewById(R.id.sg_groups_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);
        TextView mToolbarTitle = findViewById(R.id.sg_groups_toolbar_title);
        mToolbarTitle.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mToolbarTitle.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mToolbarTitle.setText(getString(R.string.sg_list_toolbar_title));
        ImageView mLeftToolbarButton = findViewById(R.id.sg_groups_toolbar_left_item);
        mLeftToolbarButton.setImageResource(R.drawable.icons8_left_96);
        mLeftToolbarButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        ImageView mRightToolbarButton = findViewById(R.id.sg_groups_toolbar_right_item);
        mRightToolbarButton.setImageResource(R.drawable.white_plus);
        mRightToolbarButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        // RecyclerView
        RecyclerView mGroupsRecyclerView = findViewById(R.id.sg_groups_recyclerview);
        mGroupsRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Drag is off (0) and rows swipe both ways; this activity is the listener, so finished
        // swipes land in onSwiped.
        GroupListItemTouchCallback groupListItemTouchCallback =
                new GroupListItemTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(groupListItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mGroupsRecyclerView);
        // The decoration gets the adapter so it can pin section headers while scrolling.
        StickyHeaderItemDecoration itemDecoration = new StickyHeaderItemDecoration(mGroupsRecyclerView, mGroupListAdapter);
        mGroupsRecyclerView.addItemDecoration(itemDecoration);
        mGroupsRecyclerView.setAdapter(mGroupListAdapter);
        mEmptyTextView = findViewById(R.id.sg_empty_text_view);
        mEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20.0F);
        // Swipe Refresh
        mSwipeRefreshLayout = findViewById(R.id.sg_groups_swipe_refresh);
        // A pull-to-refresh reload runs with the refresh spinner already showing, which loadData
        // checks so it does not also open the progress dialog.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadData);
    }

    private void loadData() {
        // Exactly one indicator is active per load: the swipe spinner or the progress dialog.
        // stopProgressIndicators makes the same isRefreshing test to close the right one.
        if (!mSwipeRefreshLayout.isRefreshing()) startProgress(getString(R.string.loading));
        mService.listGroups(mMemberId).enqueue(new Callback<List<SocialGroup>>() {
            @Override
            public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                // Groups
                List<SocialGroup> groups = response.body();
                // Retrofit gives a null body for non-2xx responses as well as empty bodies, so any
                // server error ends up here: invites are not requested and the shown list stays
                // unchanged.
                if (groups == null) {
                    stopProgressIndicators();
                    Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                    return;
                }
                // The shown list stays in the field until the invites arrive, so swipes still
                // index what the adapter shows.
                ArrayList<Object> shownGroups = mFilteredGroups;
                // filterGroups writes its result into the field, so the field is briefly taken
                // over here and then restored; loadedGroups keeps the new list for the invite
                // callback.
                filterGroups(groups);
                final ArrayList<Object> loadedGroups = mFilteredGroups;
                mFilteredGroups = shownGroups;
                // Invites
                mService.listInvites(mMemberId).enqueue(new Callback<List<SocialGroup>>() {
                    @Override
                    public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                        stopProgressIndicators();
                        List<SocialGroup> invites = response.body();
                        // The invite header is added only when at least one invite exists.
                        // Example: groups [A ad-hoc, B, C] and invites [I] give [group header, B,
                        // C, direct header, A, invite header, I].
                        if (invites != null && invites.size() > 0) {
                            loadedGroups.add(getString(R.string.sg_pending_invites));
                            loadedGroups.addAll(invites);
                        }
                        mFilteredGroups = loadedGroups;
                        updateRecyclerView();
                    }

                    @Override
                    public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                        stopProgressIndicators();
                        // If invites fail, the new groups are still shown without an invite
                        // section, and an error toast is added.
                        mFilteredGroups = loadedGroups;
                        updateRecyclerView();
                        Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                stopProgressIndicators();
                Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each section header is added just before its first group, so a section with no groups gets
     * no header. Group chats always come before direct messages, whatever order the server
     * returns. Example: [A ad-hoc, B] gives [group header, B, direct header, A].
     */
    public void filterGroups(List<SocialGroup> groups) {
        ArrayList<Object> filteredGroups = new ArrayList<>();
        ArrayList<Object> filteredDirects = new ArrayList<>();
        for (SocialGroup group : groups) {
            if (group.isAdHoc()) {
                if (filteredDirects.size() == 0) filteredDirects.add(getString(R.string.sg_direct_messages));
                filteredDirects.add(group);
            } else {
                if (filteredGroups.size() == 0) filteredGroups.add(getString(R.string.sg_group_messages));
                filteredGroups.add(group);
            }
        }
        // A new list is assigned rather than the old one being cleared, which lets loadData keep
        // the shown list intact while this runs.
        mFilteredGroups = new ArrayList<>(filteredGroups);
        mFilteredGroups.addAll(filteredDirects);
    }

    public void updateRecyclerView() {
        mGroupListAdapter.refresh(mFilteredGroups);
        // Headers count as entries, so the empty text shows only when there are no groups and no
        // invites at all.
        if (mFilteredGroups.size() > 0) {
            mEmptyTextView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once per load or failure; it closes whichever indicator loadData opened, judged by
     * the current refresh state.
     */
    public void stopProgressIndicators() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            endProgress();
        }
    }

    public void onRightToolbarButtonClicked(View v) {
        Intent intent = new Intent(this, GroupCreateActivity.class);
        intent.putExtra("member_group_id", mMemberGroupId);
        // The scene transition is passed as the options bundle of the launch.
        startActivityForResult(intent, CREATE_GROUP_REQUEST, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }

    public void onBackButtonClicked(View v) {
        super.onBackPressed();
    }

    @Override
    public void onGroupClicked(SocialGroup group, int position) {
        // An invite row opens the accept/ignore dialog instead of the chat, since the member has
        // not joined yet.
        if (group.isInvite()) {
            showInviteDialog(group);
        } else {
            Intent intent = new Intent(this, GroupChatActivity.class);
            // The whole group is sent as a Gson JSON string under "group", together with the two
            // pass-through extras; joinGroup builds the same intent after an accept.
            intent.putExtra("group", new Gson().toJson(group));
            intent.putExtra("member_group_id", mMemberGroupId);
            intent.putExtra("perPage", mPerPage);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        }
    }

    private void showInviteDialog(SocialGroup group) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through its accept, ignore-confirm or
        // ignore-cancel buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.social_group_invite_dialog);
        CircleImageView groupAvatar = dialog.findViewById(R.id.sg_invite_dialog_group_avatar);
        TextView groupInitial = dialog.findViewById(R.id.sg_invite_dialog_group_initial);
        // A non-empty avatar URL loads the picture with Picasso; otherwise the avatar view is
        // hidden and initials are shown when a name exists.
        if (group.avatarUrl != null && group.avatarUrl.length() > 0) {
            Picasso.get().load(group.avatarUrl).into(groupAvatar);
            groupInitial.setVisibility(View.GONE);
        } else {
            groupAvatar.setVisibility(View.GONE);
            if (group.groupName != null && group.groupName.length() > 0) {
                // Initials come from the first letter of up to two space-separated words. Example:
                // "weekend golf club" gives "wg", shown as "WG" by setAllCaps. A name of only
                // spaces trims to "", splits to one empty word, and the length check leaves the
                // initials empty.
                String[] words = group.groupName.trim().split(" +");
                StringBuilder initials = new StringBuilder();
                int count = words.length > 2 ? 2 : words.length;
                for (int i = 0; i < count; i++) {
                    if (words[i].length() > 0) initials.append(words[i].charAt(0));
                }
                // mutate() gives this view its own copy of the background drawable, so tinting it
                // with SRC does not recolor other views that share the same resource.
                groupInitial.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
                groupInitial.setAllCaps(true);
                groupInitial.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                groupInitial.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                groupInitial.setVisibility(View.VISIBLE);
                groupInitial.setText(initials.toString());
            }
        }
        TextView groupName = dialog.findViewById(R.id.sg_invite_dialog_group_name);
        groupName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        groupName.setText(group.groupName);
        TextView desc = dialog.findViewById(R.id.sg_invite_dialog_desc);
        // The description fills the owner's first and last name and the local invite time into a
        // formatted string.
        desc.setText(getString(R.string.sg_invite_dialog_desc, group.ownerFirstName, group.ownerLastName, group.invitedAtLocal));
        desc.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        Button ignoreButton = dialog.findViewById(R.id.sg_invite_ignore_button);
        ignoreButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // Ignore does not close the dialog. It turns the same dialog into a confirmation step: it
        // hides the avatar and main buttons, shows the confirm/cancel pair and changes the texts.
        ignoreButton.setOnClickListener(view -> {
            FrameLayout avatarContainer = dialog.findViewById(R.id.sg_invite_dialog_avatar_container);
            avatarContainer.setVisibility(View.GONE);
            LinearLayout buttonContainer = dialog.findViewById(R.id.sg_invite_button_container);
            buttonContainer.setVisibility(View.GONE);
            LinearLayout ignoreButtonContainer = dialog.findViewById(R.id.sg_invite_ignore_button_container);
            ignoreButtonContainer.setVisibility(View.VISIBLE);
            Button cancelButton = dialog.findViewById(R.id.sg_invite_ignore_cancel_button);
            cancelButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            cancelButton.setOnClickListener(cancelView -> {
                // Cancel only closes the dialog; no request is sent and the invite stays in the
                // list.
                dialog.dismiss();
            });
            Button confirmButton = dialog.findViewById(R.id.sg_invite_ignore_confirm_button);
            confirmButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            confirmButton.setOnClickListener(confirmView -> {
                dialog.dismiss();
                // Confirming the ignore sends the invite response with accept set to false.
                joinGroup(group, false);
            });
            groupName.setText(getString(R.string.sg_invite_ignore_header));
            desc.setText(getString(R.string.sg_invite_ignore_desc, group.groupName));
        });
        Button acceptButton = dialog.findViewById(R.id.sg_invite_accept_button);
        acceptButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        acceptButton.setOnClickListener(view -> {
            dialog.dismiss();
            // Accepting closes the dialog first so the progress indicator in joinGroup is not
            // hidden behind it.
            joinGroup(group, true);
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Width is 95% of the screen, for example 1080 px wide gives 1026; the attributes are
        // copied from the dialog window and applied after show().
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    private void joinGroup(SocialGroup socialGroup, boolean accepted) {
        SocialGroupInviteResponse request = new SocialGroupInviteResponse();
        request.accept = accepted;
        // Always the progress dialog, never the swipe spinner, so endProgress is called directly
        // instead of stopProgressIndicators.
        startProgress(getString(R.string.loading));
        mService.respondToInvite(mMemberId, socialGroup.socialGroupId, request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                // A rejected response only shows a toast; the list keeps the invite until the next
                // reload.
                if (!response.isSuccessful()) {
                    Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                } else if (accepted) {
                    // An accepted invite goes straight to the chat without reloading here;
                    // onResume reloads the list when the member comes back.
                    Intent intent = new Intent(GroupListActivity.this, GroupChatActivity.class);
                    intent.putExtra("group", new Gson().toJson(socialGroup));
                    intent.putExtra("member_group_id", mMemberGroupId);
                    intent.putExtra("perPage", mPerPage);
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(GroupListActivity.this).toBundle());
                } else {
                    // A declined invite is reloaded away so it leaves the pending section.
                    loadData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void deleteGroup(SocialGroup socialGroup) {
        startProgress(getString(R.string.loading));
        mService.leaveGroup(mMemberId, socialGroup.socialGroupId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                // Reloads after any HTTP response, success or not, so the list shows what the
                // server now holds; only transport failures show a toast.
                loadData();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The row is looked up by adapter position in the mixed list and cast to a group.
        SocialGroup group = (SocialGroup) mFilteredGroups.get(viewHolder.getAdapterPosition());
        // Swiping an invite in either direction opens the same dialog as tapping it.
        if (group.isInvite()) {
            showInviteDialog(group);
        } else {
            // Only LEFT and RIGHT swipes are enabled, so this branch is a right swipe, which
            // toggles mute.
            if (direction != ItemTouchHelper.LEFT) {
                startProgress(getString(R.string.loading));
                // The flag is flipped before the request because the group itself is the request
                // body; each failure path below flips it back.
                group.isMuted = !group.isMuted;
                mService.putGroupOptions(mMemberId, group.socialGroupId, group).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        endProgress();
                        if (response.isSuccessful()) {
                            // The position is read again when the response arrives, and the row is
                            // redrawn with the new mute state.
                            mGroupListAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        } else {
                            group.isMuted = !group.isMuted;
                            mGroupListAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        endProgress();
                        group.isMuted = !group.isMuted;
                        mGroupListAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        Toast.makeText(GroupListActivity.this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // A left swipe asks for confirmation; OK leaves the group through deleteGroup, and
                // Cancel has no action.
                Common.showAlertDialog(this, getString(R.string.prompt_confirm_header), getString(R.string.sg_leave_confirm),
                        getString(R.string.ok), getString(R.string.cancel), () -> {
                            deleteGroup(group);
                        }, null, null);
            }
        }
    }
}
