package com.sendbird.android.exception;

/** Stand-in for the Sendbird chat SDK (not served, its chat server can't be had): an SDK error. */
public class SendbirdException extends Exception {
    public SendbirdException(String message) {
        super(message);
    }
}
