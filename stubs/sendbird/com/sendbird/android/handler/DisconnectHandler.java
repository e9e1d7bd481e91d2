package com.sendbird.android.handler;

/** Stand-in for the Sendbird chat SDK: called once the user is disconnected. */
public interface DisconnectHandler {
    void onDisconnected();
}
