/*
 * Wraps the reservation endpoints in LiveData of Resource values, each of which passes through
 * loading and then to success or error. The internal and external lists reuse one LiveData each,
 * so repeated reloads push new states to the observer already attached. Details, concierge events
 * and actions each get a new LiveData per call. Every request goes through load, which enqueues
 * the Retrofit call and, for actions, reads the server's feedback out of an error body.
 */
package com.tordeno.android.golfer.myreservations.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;
import com.tordeno.android.golfer.myreservations.models.MyReservationDetails;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.MyReservations;
import com.tordeno.android.golfer.myreservations.services.MyReservationsService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the member's reservations and runs their actions. The two lists answer on the same
 * LiveData on every reload (the screen observes them once); each other call gets a fresh one.
 */
public class MyReservationsListViewModel extends ViewModel {

    /**
     * Fields rather than per-call objects, so every reload lands on the same observed stream.
     */
    private final MutableLiveData<Resource<MyReservations>> internalReservations = new MutableLiveData<>();
    private final MutableLiveData<Resource<MyReservations>> externalReservations = new MutableLiveData<>();

    /**
     * Builds a new service proxy for each request from Common.getRetrofit().
     */
    private MyReservationsService service() {
        return Common.getRetrofit().create(MyReservationsService.class);
    }

    public LiveData<Resource<MyReservations>> getMyInternalReservations(MyReservationParams params) {
        // Only the internal fetch carries the params as query options; its other two arguments are
        // passed as null.
        load(service().getInternalReservations(null, params.toOptions(), null), internalReservations, null);
        return internalReservations;
    }

    public LiveData<Resource<MyReservations>> getMyExternalReservations(MyReservationParams params) {
        load(service().getExternalReservations(null), externalReservations, null);
        return externalReservations;
    }

    public LiveData<Resource<MyReservationDetails>> getReservationDetails(String type, String identifier) {
        // A fresh LiveData per call, so observers of an earlier details request never see this
        // request's result.
        return load(service().getReservationDetails(type, identifier), new MutableLiveData<>(), null);
    }

    public LiveData<Resource<ConciergeEvent>> getConciergeEventDetails(String reservationId) {
        return load(service().getConciergeEventDetails(reservationId), new MutableLiveData<>(), null);
    }

    /** On a refusal the data is the server's feedback from the error body, when it sends one. */
    public LiveData<Resource<MyReservationRequest.ActionFeedbackViewConfig>> performAction(MyReservationRequest request) {
        // Passing the response type as errorType makes load try to parse an error body into the
        // same feedback shape.
        return load(service().performAction(request), new MutableLiveData<>(), MyReservationRequest.ActionFeedbackViewConfig.class);
    }

    /**
     * Returns the liveData it was given, so a caller can either return it directly or keep it in a
     * field.
     */
    private static <T> MutableLiveData<Resource<T>> load(Call<T> call, MutableLiveData<Resource<T>> liveData, Class<T> errorType) {
        // Uses setValue, not postValue, so this write and the callback's writes must run on the
        // main thread; Retrofit on Android delivers enqueue callbacks there by default.
        liveData.setValue(Resource.loading(null));
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx response with an empty body, such as a 204, is treated as an error rather
                // than as success with null data.
                if (response.isSuccessful() && response.body() != null) {
                    liveData.setValue(Resource.success(response.body()));
                    return;
                }
                T feedback = null;
                if (errorType != null && response.errorBody() != null) {
                    try {
                        // Gson reads the error stream directly. A body that is not JSON or does
                        // not fit errorType throws, and the catch leaves feedback null.
                        feedback = new Gson().fromJson(response.errorBody().charStream(), errorType);
                    } catch (RuntimeException ignored) {
                        // not the feedback form: the screen shows its own texts
                    }
                }
                // response.message() is the HTTP reason phrase, which can be empty, for example
                // over HTTP/2.
                liveData.setValue(Resource.error(response.message(), feedback));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network failures and conversion errors end here, carrying no data.
                liveData.setValue(Resource.error(t.getMessage(), null));
            }
        });
        return liveData;
    }
}
