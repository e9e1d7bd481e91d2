/*
 * Collects a new guest's name, phone, email and optional photo, checks them and posts them to the
 * server as a multipart request, then hands the created guest to a listener. A photo comes either
 * from a camera capture into a new image file or from the system photo picker, and both launchers
 * feed the PhotoSelectView. A contact picked through ContactsHandler pre-fills the text fields. On
 * submit the shared request object is refilled from those fields and sent, and the server's
 * guestId is joined with the entered names into an Attendee. The listener is taken from the host
 * activity or the parent fragment in onAttach.
 */
package com.tordeno.android.golfer.attendees.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.enums.AttendeeType;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.CreateAttendeeRequest;
import com.tordeno.android.golfer.attendees.services.AttendeesServices;
import com.tordeno.android.golfer.databinding.FragmentGuestAddEditBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Contact;
import com.tordeno.android.util.ContactsHandler;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.MediaUtil;
import com.tordeno.android.util.StringUtilKt;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeAddEditFragment extends ProgressDialogFragment implements ContactsHandler.ContactHandlerListener {

    private FragmentGuestAddEditBinding binding;
    /**
     * Shared by importContactInfo and the add button; the button overwrites all four fields from
     * the text inputs, so an imported contact reaches the server only through what is left in
     * those inputs.
     */
    private CreateAttendeeRequest createAttendeeRequest = new CreateAttendeeRequest();
    private Listener listener;

    private ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ContactsHandler contactsHandler;

    /**
     * Target of the latest camera launch; the camera result callback turns it into a Uri, so it
     * must be assigned before the launcher runs.
     */
    private File cameraImageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must happen in onCreate, because AndroidX requires registerForActivityResult to be
        // called before the fragment is started.
        registerLaunchers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGuestAddEditBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface mediumTypeface = BrandAttribute.brandTypeface(FontType.MEDIUM);

        binding.guestToolbarView.setToolbarViewListener(new ToolbarView.ToolbarViewListener() {
            @Override
            public void leftOptionClicked() {
                goBack();
            }

            @Override
            public void rightOptionClicked() { }
        });

        // The picked contact comes back asynchronously through contactSelected.
        binding.guestImportContactButton.setOnClickListener(v -> contactsHandler.launchContacts(AttendeeAddEditFragment.this.getActivity()));

        binding.guestFirstNameHeaderTv.setTypeface(mediumTypeface);
        binding.guestLastNameHeaderTv.setTypeface(mediumTypeface);
        binding.guestPhoneHeaderTv.setTypeface(mediumTypeface);
        binding.guestEmailHeaderTv.setTypeface(mediumTypeface);

        binding.guestPhotoSelectView.setListener(new PhotoSelectView.PhotoSelectViewListener() {
            @Override
            public void viewRequestedTakePhoto(PhotoSelectView photoSelectView) {
                if (getActivity() != null) {
                    // Without permission this tap only asks for it (request code 0) and opens no
                    // camera; a later tap after the grant takes the else branch.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 0);
                    }
                    else {
                        try {
                            // The file is created first so the camera can write into it; an
                            // IOException skips the launch and shows the generic error toast.
                            cameraImageFile = Common.createImageFile(getActivity());
                            // launchCameraFromFragment returns a Runnable, which is run at once.
                            Common.launchCameraFromFragment(AttendeeAddEditFragment.this, cameraImageFile, cameraLauncher).run();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void viewRequestedSelectPhoto(PhotoSelectView photoSelectView) {
                MediaUtil.launchPhotoPicker(photoPickerLauncher);
            }

            @Override
            public void photoSelected(PhotoSelectView photoSelectView, Uri photoUri) {
                if (getActivity() != null) {
                    // Tapping an already chosen photo opens a preview of it.
                    MediaUtil.previewPhoto(getActivity(), photoUri);
                }
            }

            @Override
            public void photoRemoved(PhotoSelectView photoSelectView) { }
        });

        binding.guestAddButton.setOnClickListener(v -> {
            // Inputs are trimmed before validation, so a name made only of spaces arrives as an
            // empty string.
            createAttendeeRequest.firstName = binding.guestFirstNameEtf.getText().toString().trim();
            createAttendeeRequest.lastName = binding.guestLastNameEtf.getText().toString().trim();
            createAttendeeRequest.phone = binding.guestPhoneEtf.getText().toString().trim();
            createAttendeeRequest.email = binding.guestEmailEtf.getText().toString().trim();

            // Checks run in a fixed order: first name, then last name, then email-or-phone. Only
            // the first failing check shows a toast.
            if (!Common.isStringValid(createAttendeeRequest.firstName)) {
                Toast.makeText(getContext(), getString(R.string.profile_first_name_required), Toast.LENGTH_LONG).show();
            }
            else if (!Common.isStringValid(createAttendeeRequest.lastName)) {
                Toast.makeText(getContext(), getString(R.string.profile_last_name_required), Toast.LENGTH_LONG).show();
            }
            else {
                MultipartBody.Part imageBody = null;

                // The image part is built only when the view holds at least one Uri; otherwise
                // null is sent as the image argument.
                if (binding.guestPhotoSelectView.getPhotoUris().size() > 0) {
                    imageBody = binding.guestPhotoSelectView.getPhotoUploadPart( getContext(), "avatarPath");
                }

                // At least one contact method is required, for example an empty email with phone
                // "555" passes.
                if (!Common.isStringValid(createAttendeeRequest.email) && !Common.isStringValid(createAttendeeRequest.phone)) {
                    Toast.makeText(getContext(), getString(R.string.profile_provide_information), Toast.LENGTH_LONG).show();
                }
                else {
                    // The whole request object goes to the server as one Gson JSON string in a
                    // "text" typed body.
                    RequestBody createAttendeeRequestAsBody = RequestBody.create(MediaType.parse("text"), new Gson().toJson(createAttendeeRequest));

                    startProgress(null);
                    // Sent with the stored client and member IDs, 0 as the third argument, the
                    // JSON body and the optional photo part.
                    Common.getRetrofit(view.getContext(), false)
                            .create(AttendeesServices.class)
                            .saveAttendee(
                                    Common.getClientID(view.getContext()),
                                    Common.getMemberID(view.getContext()),
                                    0,
                                    createAttendeeRequestAsBody,
                                    imageBody)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    // The progress dialog is closed before any branch, so it never
                                    // stays open after a reply.
                                    endProgress();

                                    // A guest is built only for a successful reply with a body
                                    // while a listener is attached; a success with no listener
                                    // does nothing.
                                    if (response.isSuccessful() && response.body() != null && listener != null) {
                                        Attendee guest = new Attendee();

                                        try {
                                            // The body is read once as a string; bad JSON or a
                                            // missing guestId throws, and the catch below shows
                                            // the error toast.
                                            JSONObject json = new JSONObject(response.body().string());
                                            guest.id = json.getInt("guestId");
                                            // The names come from the request this fragment sent,
                                            // not from the reply, which supplies only the id.
                                            guest.firstName = createAttendeeRequest.firstName;
                                            guest.lastName = createAttendeeRequest.lastName;
                                            guest.type = AttendeeType.GUEST;

                                            listener.guestAdded(guest);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(getContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else if (!response.isSuccessful()) {
                                        // Only non-success replies show a toast; a successful
                                        // reply with a null body stays silent.
                                        Toast.makeText(getContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                    // A network failure closes the progress dialog and shows the
                                    // same generic error toast.
                                    endProgress();
                                    Toast.makeText(getContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The activity is checked before the parent fragment; if neither implements Listener, it
        // stays null and created guests are not reported.
        if (context instanceof Listener) {
            listener = (Listener)context;
        }
        else if (getParentFragment() != null && getParentFragment() instanceof Listener) {
            listener = (Listener)getParentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
        listener = null;
        contactsHandler = null;
    }

    public void registerLaunchers() {
        // The picked Uri is appended to the photo view, which the add button later reads.
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), photoUri -> binding.guestPhotoSelectView.addPhotoUri(photoUri));

        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only RESULT_OK adds the file; on cancel the created file is left unused.
            if (result.getResultCode() == Activity.RESULT_OK) {
                binding.guestPhotoSelectView.addPhotoUri(Uri.fromFile(cameraImageFile));
            }
        });

        // Built here with the launchers so it exists before the import button can be tapped.
        contactsHandler = new ContactsHandler(this);
    }

    /**
     * Each contact field passes through getNonNullString before it is stored and shown. Edits the
     * user makes afterwards still win, because submit re-reads the text fields.
     */
    private void importContactInfo(Contact contact) {
        createAttendeeRequest.firstName = StringUtilKt.getNonNullString(contact.getFirstName());
        createAttendeeRequest.lastName = StringUtilKt.getNonNullString(contact.getLastName());
        createAttendeeRequest.email = StringUtilKt.getNonNullString(contact.getEmail());
        createAttendeeRequest.phone = StringUtilKt.getNonNullString(contact.getNumber());

        binding.guestFirstNameEtf.setText(createAttendeeRequest.firstName);
        binding.guestLastNameEtf.setText(createAttendeeRequest.lastName);
        binding.guestPhoneEtf.setText(createAttendeeRequest.phone);
        binding.guestEmailEtf.setText(createAttendeeRequest.email);
    }

    // Region - ContactsHandler.ContactHandlerListener Implementation

    @Override
    public void contactSelected(Contact contact) {
        importContactInfo(contact);
    }

    /**
     * Implemented by the host activity or parent fragment; receives a GUEST attendee with the
     * server id and the entered first and last name.
     */
    public interface Listener {
        void guestAdded(Attendee guest);
    }
}
