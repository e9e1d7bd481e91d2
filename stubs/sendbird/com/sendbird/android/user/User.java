package com.sendbird.android.user;

/** Stand-in for the Sendbird chat SDK: a connected chat user. */
public class User {
    private final String userId;
    private final String nickname;

    public User(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
