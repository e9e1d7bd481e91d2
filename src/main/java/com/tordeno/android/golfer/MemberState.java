package com.tordeno.android.golfer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in member's state on the club's server (golfers/{memberId}/appstate): the member's
 * groups and organisation, which can change while the member stays signed in.
 */
public class MemberState {

    public interface RefreshListener {
        /** state is null when it could not be loaded. */
        void onRefreshed(MemberState state);
    }

    @SerializedName("group_list")
    public String groupList;

    @SerializedName("organization_code")
    public String organizationCode;

    /** Loads the member's state and stores its groups and organisation as the signed-in member's. */
    public static void refresh(Context context, RefreshListener listener) {
        String memberId = Common.getMemberID(context);
        if (memberId == null) {
            if (listener != null) listener.onRefreshed(null);
            return;
        }
        Common.getRetrofit(context).create(MemberService.class).loadMemberState(memberId).enqueue(new Callback<MemberState>() {
            @Override
            public void onResponse(@NonNull Call<MemberState> call, @NonNull Response<MemberState> response) {
                MemberState state = response.body();
                if (state != null) {
                    SecurePreferences settings = Common.getSecurePreferences(context);
                    settings.put("group_list", state.groupList);
                    settings.put("organization_code", state.organizationCode);
                    ApplicationPS.getInstance().setCurrentGolferGroups(state.groupList);
                }
                if (listener != null) listener.onRefreshed(state);
            }

            @Override
            public void onFailure(@NonNull Call<MemberState> call, @NonNull Throwable t) {
                if (listener != null) listener.onRefreshed(null);
            }
        });
    }
}
