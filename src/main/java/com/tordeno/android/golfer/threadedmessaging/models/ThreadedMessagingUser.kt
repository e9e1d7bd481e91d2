/*
 * User login data; isValid needs userId, accessToken and applicationId to pass StringUtil's check,
 * leaving nickname, profileUrl and errorMessage unchecked.
 */
package com.tordeno.android.golfer.threadedmessaging.models

import com.tordeno.android.util.StringUtil

data class ThreadedMessagingUser(
    val userId: String?,
    val accessToken: String?,
    val errorMessage: String?,
    val applicationId: String?,
    val nickname: String?,
    val profileUrl: String?,
) {

    fun isValid(): Boolean {
        return StringUtil.isStringValid(userId) &&
                StringUtil.isStringValid(accessToken) &&
                StringUtil.isStringValid(applicationId)
    }

}
