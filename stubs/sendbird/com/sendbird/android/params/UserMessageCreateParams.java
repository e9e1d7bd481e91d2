package com.sendbird.android.params;

/** Stand-in for the Sendbird chat SDK: a text message about to be sent. */
public class UserMessageCreateParams {
    private final String message;

    public UserMessageCreateParams(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
