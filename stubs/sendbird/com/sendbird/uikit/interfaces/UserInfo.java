package com.sendbird.uikit.interfaces;

/** Stand-in for the Sendbird UIKit (not served): who connects. */
public interface UserInfo {
    String getUserId();

    String getNickname();

    String getProfileUrl();
}
