/*
 * Declares the Retrofit REST endpoints for club members and golfers. Each method only builds a
 * Call, and the caller runs it with execute or enqueue. Retrofit fills each {placeholder} in the
 * relative URL from the @Path argument with the same name. Endpoints under clients/{clientId}
 * return lists of members or directory people. Endpoints under golfers/{memberId} cover one
 * golfer's app state, groups, check-in and check-out, mobile key, sharing and push token. Checking
 * out takes two calls: getCheckInsForGolfer lists the open check-ins, and checkOutGolfer takes the
 * id of one of them.
 */
package com.tordeno.android.golfer;

import com.tordeno.android.golfer.entities.DevicePushTokenUpdateRequest;
import com.tordeno.android.golfer.entities.GolferCheckIn;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.entities.MemberAtLocation;
import com.tordeno.android.golfer.entities.MemberCheckIn;
import com.tordeno.android.golfer.entities.MemberHIDInvitation;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.groups.models.DirectoryMember;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.stc.STCInfo;
import com.tordeno.android.util.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MemberService {
	// This provides an abstraction layer for creating the actual rest call.
	@GET("clients/{clientId}/lmembers")
	Call<ArrayList<LightMember>> getLightMembers(@Path("clientId") String clientId, @QueryMap(encoded=true) Map<String, String> queryMap);

	@GET("golfers/{memberId}/appstate")
	Call<MemberState> loadMemberState(@Path("memberId") String memberId);

	@GET("golfers/{memberId}/groups")
	Call<HashMap<String, String>> loadMemberGroups(@Path("memberId") String memberId);

	@GET("clients/{clientId}/membersAtLocation/{locationId}")
	Call<ArrayList<MemberAtLocation>> getMembersAtLocation(@Path("clientId") String clientId, @Path("locationId") int locationId);

	/** The people of the directory of this code ("staff", "member2" or a flex directory's), of the comma-separated groups. */
	@GET("clients/{clientId}/directories/{code}")
	Call<ArrayList<DirectoryMember>> getDirectory(@Path("clientId") String clientId, @Path("code") String code, @Query("group") String groups);

	/** Who is at the club: "codes" of its locations, "checkins" to go by check-ins, "member_group_ids". */
	@GET("clients/{clientId}/watc")
	Call<ArrayList<MemberAtLocation>> getMembersAtClub(@Path("clientId") String clientId, @QueryMap Map<String, String> queryMap);

	@POST("golfers/{memberId}/check_in")
	Call<ApiResponse> checkInGolfer(@Path("memberId") String memberId, @Body GolferCheckIn checkInData);

	@GET("golfers/{memberId}/check_out")
	Call<ArrayList<MemberCheckIn>> getCheckInsForGolfer(@Path("memberId") String memberId);

	@PUT("golfers/{memberId}/check_out/{checkInId}")
	Call<ApiResponse> checkOutGolfer(@Path("memberId") String memberId, @Path("checkInId") int checkInId);

	@GET("golfers/{memberId}/mobilekey")
	Call<MobileKey> getMobileKey(@Path("memberId") String memberId, @QueryMap(encoded=true) Map<String, String> queryMap);

	@GET("golfers/{memberId}/hid_check")
	Call<MemberHIDInvitation> hidCheck(@Path("memberId") String memberId);

	@GET("golfers/{memberId}/sharereservation")
	Call<ShareReservationResponse> shareReservation(@Path("memberId") String memberId, @QueryMap(encoded = true) Map<String, String> queryMap);

	@POST("golfers/{memberId}/sharethisclub")
	Call<STCInfo> shareThisClub(@Path("memberId") String memberId);

	@PUT("golfers/{golferId}/devicetoken")
	Call<ApiResponse> updateDeviceToken(@Path("golferId") String golferId, @Body DevicePushTokenUpdateRequest data) ;
}
