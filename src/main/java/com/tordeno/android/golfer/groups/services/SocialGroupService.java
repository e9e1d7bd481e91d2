package com.tordeno.android.golfer.groups.services;

import com.tordeno.android.golfer.groups.models.Directory;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupInviteResponse;
import com.tordeno.android.golfer.groups.models.SocialGroupMessage;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.util.ApiResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The member's social groups: groups, invitations, members, options and the club directory. */
public interface SocialGroupService {
    @GET("golfers/{memberId}/socialgroups")
    Call<List<SocialGroup>> listGroups(@Path("memberId") String memberId);

    @GET("golfers/{memberId}/socialgroups/invites")
    Call<List<SocialGroup>> listInvites(@Path("memberId") String memberId);

    /** The group (a list of one) the member belongs or is invited to. */
    @GET("golfers/{memberId}/socialgroups/{groupId}")
    Call<List<SocialGroup>> fetchGroup(@Path("memberId") String memberId, @Path("groupId") String groupId);

    /** The ad-hoc group (a list of one) of the member and another, made on first use. */
    @GET("golfers/{memberId}/socialgroups/adhoc/{otherMemberId}")
    Call<List<SocialGroup>> fetchAdHocChatGroup(@Path("memberId") String memberId, @Path("otherMemberId") String otherMemberId);

    @POST("golfers/{memberId}/socialgroups")
    Call<SocialGroup> createGroup(@Path("memberId") String memberId, @Body SocialGroup group);

    @Multipart
    @POST("golfers/{memberId}/socialgroups/{groupId}")
    Call<ApiResponse> updateGroup(@Path("memberId") String memberId, @Path("groupId") int groupId,
                                  @Part("groupName") RequestBody groupName, @Part("groupDescription") RequestBody groupDescription,
                                  @Part MultipartBody.Part picture);

    @PUT("golfers/{memberId}/socialgroups/{groupId}/invite")
    Call<ApiResponse> respondToInvite(@Path("memberId") String memberId, @Path("groupId") int groupId, @Body SocialGroupInviteResponse response);

    /** Leaves the group; the owner leaving disbands it. */
    @DELETE("golfers/{memberId}/socialgroups/{groupId}")
    Call<ApiResponse> leaveGroup(@Path("memberId") String memberId, @Path("groupId") int groupId);

    /** Stores the member's options of the group (muted or not). */
    @PUT("golfers/{memberId}/socialgroups/{groupId}/options")
    Call<ApiResponse> putGroupOptions(@Path("memberId") String memberId, @Path("groupId") int groupId, @Body SocialGroup group);

    @GET("golfers/{memberId}/socialgroups/{groupId}/members")
    Call<List<SocialGroupMember>> listMembers(@Path("memberId") String memberId, @Path("groupId") int groupId);

    @POST("golfers/{memberId}/socialgroups/{groupId}/members/{inviteeId}")
    Call<ApiResponse> inviteMember(@Path("memberId") String memberId, @Path("groupId") int groupId, @Path("inviteeId") String inviteeId);

    @DELETE("golfers/{memberId}/socialgroups/{groupId}/members/{kickedId}")
    Call<ApiResponse> kickMember(@Path("memberId") String memberId, @Path("groupId") int groupId, @Path("kickedId") String kickedId);

    /** A page of the group's messages, page 1 the newest, oldest first within it; all of them without perPage. */
    @GET("golfers/{memberId}/socialgroups/{groupId}/messages")
    Call<List<SocialGroupMessage>> listMessages(@Path("memberId") String memberId, @Path("groupId") int groupId,
                                                @Query("page") int page, @Query("perPage") Integer perPage);

    @POST("golfers/{memberId}/socialgroups/{groupId}/messages")
    Call<SocialGroupMessage> sendMessage(@Path("memberId") String memberId, @Path("groupId") int groupId, @Body SocialGroupMessage message);

    @GET("clients/{clientId}/directory")
    Call<Directory> listDirectory(@Path("clientId") String clientId);
}
