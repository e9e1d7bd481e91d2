package com.sendbird.android.handler;

import com.sendbird.android.exception.SendbirdException;

/** Stand-in for the Sendbird chat SDK: tells how SendbirdUIKit.init ended. */
public interface InitResultHandler {
    void onMigrationStarted();

    void onInitFailed(SendbirdException e);

    void onInitSucceed();
}
