/*
 * Shows the member's notifications in the plain screen's list, handles taps, and handles left
 * swipes when the intent's show_edit extra is true. onCreate fetches the list once into the
 * notifications field, which the adapter and the click and delete handlers all index by the same
 * position. Deleting is optimistic: the row goes at once and the server call follows. A failure
 * puts the notification back and shows an error toast, and a success asks the application to
 * refresh its notification context.
 */
package com.tordeno.android.golfer.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.notification.models.Notification;
import com.tordeno.android.golfer.notification.services.NotificationService;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "notifications" action: the member's notifications, newest first; a tap opens a survey,
 * runs the notification's launcher action (short form) or shows the message, and with "show_edit"
 * a swipe deletes one.
 */
public class NotificationsActivity extends PlainScreenActivity implements NotificationsAdapter.NotificationsAdapterOnClickListener {

    /**
     * The single list shared with the adapter; every change to it is followed by adapter.refresh.
     */
    private final ArrayList<Notification> notifications = new ArrayList<>();
    private NotificationsAdapter adapter;
    private NotificationService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An optional title extra replaces the default notifications string.
        String title = getIntent().getStringExtra("title");
        showScreen(Common.isStringValid(title) ? title : getString(R.string.notifications));
        service = Common.getRetrofit(this).create(NotificationService.class);
        adapter = new NotificationsAdapter(this, notifications, this);
        RecyclerView list = findViewById(R.id.plain_screen_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
        // Swipe-to-delete is attached only when the intent asks for it; otherwise rows can only be
        // tapped.
        if (getIntent().getBooleanExtra("show_edit", false)) {
            new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(@NonNull RecyclerView r, @NonNull RecyclerView.ViewHolder v, @NonNull RecyclerView.ViewHolder t) {
                    // Dragging is off: no move directions are allowed and any move is refused.
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // Uses the row's position in this adapter at the moment of the swipe.
                    delete(viewHolder.getBindingAdapterPosition());
                }
            }).attachToRecyclerView(list);
        }
        startProgress();
        // Fetched once per activity creation; nothing here reloads the list later.
        service.getNotifications(Common.getMemberID(this)).enqueue(new Callback<ArrayList<Notification>>() {
            @Override
            public void onResponse(Call<ArrayList<Notification>> call, Response<ArrayList<Notification>> response) {
                endProgress();
                if (response.isSuccessful() && response.body() != null) {
                    // Appends to the existing list rather than replacing it; the list is empty at
                    // this point because this is its only load.
                    notifications.addAll(response.body());
                    adapter.refresh(notifications);
                }
                // Shows the empty-state message when nothing arrived, including after an
                // unsuccessful response.
                showScreen(Common.isStringValid(title) ? title : getString(R.string.notifications),
                        notifications.isEmpty() ? getString(R.string.notifications_empty) : null);
            }

            @Override
            public void onFailure(Call<ArrayList<Notification>> call, Throwable t) {
                // On a network failure the progress ends with a toast, and the empty-state message
                // is not shown.
                endProgressWithToast(NotificationsActivity.this, getString(R.string.default_error_msg));
            }
        });
    }

    /**
     * The swiped row has already left the screen, so the list is changed before the request is
     * sent to match it.
     */
    private void delete(int position) {
        // The callbacks keep the removed notification and its old position so restore can put it
        // back.
        Notification notification = notifications.remove(position);
        adapter.refresh(notifications);
        service.deleteNotification(Common.getMemberID(this), notification.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // the Inbox badge of the home screen follows the app context's count
                if (response.isSuccessful()) ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.NOTIFICATION);
                else restore(position, notification);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Getting no response at all rolls back the same way as a refused request.
                restore(position, notification);
            }
        });
    }

    private void restore(int position, Notification notification) {
        // Clamped to the current size so the insert stays in bounds if the list shrank meanwhile.
        // Putting back index 5 into a list that now holds 3 inserts at 3, the end.
        notifications.add(Math.min(position, notifications.size()), notification);
        adapter.refresh(notifications);
        Toast.makeText(this, getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNotificationClicked(int position) {
        // Ignores positions outside the list, such as -1 for a row that is no longer bound.
        if (position < 0 || position >= notifications.size()) return;
        Notification notification = notifications.get(position);
        // A survey with an id takes priority over a launcher, and the header alert is the
        // fallback.
        if (notification.getSurvey() != null && notification.getSurvey().getSurveyId() != null) {
            startActivity(new Intent(this, SurveyDialogActivity.class)
                    .putExtra("survey_id", Integer.parseInt(notification.getSurvey().getSurveyId()))
                    .putExtra("survey_Q", notification.getSurvey().getSurveyText()));
        } else if (Common.isStringValid(notification.getLauncher())) {
            // The launcher string is wrapped in an ExecutableAction and run from this activity.
            new ExecutableAction(notification.getLauncher(), true).launchAction(this, null, false, true, true);
        } else {
            // Shows only the header, titled with the notifications string and closed by an OK
            // button.
            Common.showAlertDialog(this, getString(R.string.notifications), notification.getHeader(), getString(R.string.ok), null, null);
        }
    }
}
