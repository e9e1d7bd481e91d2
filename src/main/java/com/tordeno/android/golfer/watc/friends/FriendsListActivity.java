package com.tordeno.android.golfer.watc.friends;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The friend requests: the member's friends, with a request to answer ("friendrequestid").
 */
public class FriendsListActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int request = getIntent().getIntExtra("friendrequestid", 0);
        showScreen("Friends", request > 0 ? "Friend request " + request : null);
    }
}
