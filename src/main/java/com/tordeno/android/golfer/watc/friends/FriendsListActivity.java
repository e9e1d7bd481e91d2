/*
 * Shows the Friends screen, with an optional request line that comes from the starting intent and
 * from "friendrequest" local broadcasts. The receiver is registered in onResume and removed in
 * onPause, so broadcasts are handled only while the screen is in the foreground.
 */
package com.tordeno.android.golfer.watc.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The friend requests: the member's friends, with a request to answer ("friendrequestid"); while
 * shown, a new request arrives through the local broadcast "friendrequest".
 */
public class FriendsListActivity extends PlainScreenActivity {

    private final BroadcastReceiver friendRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast redraws the whole screen with its request id.
            showRequest(intent.getIntExtra("friendrequestid", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRequest(getIntent().getIntExtra("friendrequestid", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration must be paired with the unregistration in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(friendRequestReceiver, new IntentFilter("friendrequest"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(friendRequestReceiver);
        super.onPause();
    }

    private void showRequest(int request) {
        // Ids of 0 or less, including the default for a missing extra, show no request line; an id
        // of 7 shows "Friend request 7".
        showScreen("Friends", request > 0 ? "Friend request " + request : null);
    }
}
