package com.tordeno.android.golfer.clientforms;

import com.tordeno.android.golfer.clientforms.models.ClientForm;
import com.tordeno.android.util.ApiResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/** The club's client forms: a form by its code, and a member's filled form with its photos. */
public interface ClientFormService {

    @GET("clients/{clientId}/forms/{formCode}")
    Call<ClientForm> get(@Path("clientId") String clientId, @Path("formCode") String formCode);

    /** The answers go in "data" (JSON: form_code and form values); photos is null when there are none. */
    @Multipart
    @POST("clients/{clientId}/forms")
    Call<ApiResponse> postWithImage(@Path("clientId") String clientId, @Part("subject") RequestBody subject,
                                    @Part("recipient") RequestBody recipient, @Part("message") RequestBody message,
                                    @Part("data") RequestBody data, @Part List<MultipartBody.Part> photos);
}
