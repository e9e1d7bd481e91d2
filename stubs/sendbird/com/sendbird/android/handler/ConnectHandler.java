package com.sendbird.android.handler;

import com.sendbird.android.exception.SendbirdException;
import com.sendbird.android.user.User;

/** Stand-in for the Sendbird chat SDK: the connected user, or null and the error. */
public interface ConnectHandler {
    void onConnected(User user, SendbirdException e);
}
