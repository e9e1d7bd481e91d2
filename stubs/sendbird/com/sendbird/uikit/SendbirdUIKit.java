package com.sendbird.uikit;

import android.content.Context;

import com.sendbird.android.exception.SendbirdException;
import com.sendbird.android.handler.ConnectHandler;
import com.sendbird.android.handler.DisconnectHandler;
import com.sendbird.android.user.User;
import com.sendbird.uikit.adapter.SendbirdUIKitAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Sendbird UIKit and its chat server (neither served nor to be had): init takes
 * the app's adapter, connect signs its user in, and each channel's messages are kept in memory.
 */
public class SendbirdUIKit {

    private static SendbirdUIKitAdapter adapter;
    private static User currentUser;
    private static final Map<String, List<String>> channelMessages = new HashMap<>();

    public static void init(SendbirdUIKitAdapter uiKitAdapter, Context context) {
        if (uiKitAdapter.getAppId() == null || uiKitAdapter.getAppId().isEmpty()) {
            uiKitAdapter.getInitResultHandler().onInitFailed(new SendbirdException("No application id."));
            return;
        }
        adapter = uiKitAdapter;
        uiKitAdapter.getInitResultHandler().onInitSucceed();
    }

    public static void connect(ConnectHandler handler) {
        if (adapter == null) {
            handler.onConnected(null, new SendbirdException("SendbirdUIKit is not initialized."));
        } else if (adapter.getUserInfo().getUserId().isEmpty()) {
            handler.onConnected(null, new SendbirdException("No user id."));
        } else {
            currentUser = new User(adapter.getUserInfo().getUserId(), adapter.getUserInfo().getNickname());
            handler.onConnected(currentUser, null);
        }
    }

    public static void disconnect(DisconnectHandler handler) {
        currentUser = null;
        handler.onDisconnected();
    }

    /** The messages of a channel, oldest first. */
    public static synchronized List<String> messages(String channelUrl) {
        return new ArrayList<>(channelMessages.getOrDefault(channelUrl, new ArrayList<>()));
    }

    /** Sends a text message as the connected user; false when no user is connected. */
    public static synchronized boolean send(String channelUrl, String text) {
        if (currentUser == null) return false;
        String sender = currentUser.getNickname() != null ? currentUser.getNickname() : currentUser.getUserId();
        channelMessages.computeIfAbsent(channelUrl, url -> new ArrayList<>()).add(sender + ": " + text);
        return true;
    }
}
