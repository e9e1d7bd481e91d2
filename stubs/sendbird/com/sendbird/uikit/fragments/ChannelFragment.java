package com.sendbird.uikit.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sendbird.android.params.UserMessageCreateParams;
import com.sendbird.uikit.SendbirdUIKit;

/**
 * Stand-in for the Sendbird UIKit's channel screen (not served): the channel's messages, a text
 * field and a Send button that sends as the connected user. Subclasses hook in before each send.
 */
public class ChannelFragment extends Fragment {

    private static final String CHANNEL_URL = "channel_url";
    private static final String USE_HEADER = "use_header";

    private LinearLayout messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        String channelUrl = requireArguments().getString(CHANNEL_URL);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (requireArguments().getBoolean(USE_HEADER)) {
            TextView header = new TextView(context);
            header.setText(channelUrl);
            root.addView(header);
        }
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(context);
        EditText input = new EditText(context);
        input.setHint("Enter message");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            UserMessageCreateParams params = new UserMessageCreateParams(text);
            onBeforeSendUserMessage(params);
            // Unlike the Sendbird UIKit, which sends the message to the channel on Sendbird's
            // server and shows what other members send, this stub only adds the text to
            // SendbirdUIKit's in-memory list and redraws the screen from that list. Only messages
            // sent in this process ever appear.
            if (SendbirdUIKit.send(channelUrl, params.getMessage())) {
                input.setText("");
                showMessages(channelUrl);
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        showMessages(channelUrl);
        return root;
    }

    /** Called with each message the user sends, before it is sent. */
    protected void onBeforeSendUserMessage(UserMessageCreateParams params) {
    }

    private void showMessages(String channelUrl) {
        messageList.removeAllViews();
        for (String message : SendbirdUIKit.messages(channelUrl)) {
            TextView line = new TextView(requireContext());
            line.setText(message);
            messageList.addView(line);
        }
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private ChannelFragment customFragment;

        public Builder(String channelUrl) {
            args.putString(CHANNEL_URL, channelUrl);
            args.putBoolean(USE_HEADER, true);
        }

        public Builder setUseHeader(boolean useHeader) {
            args.putBoolean(USE_HEADER, useHeader);
            return this;
        }

        /** The stand-in's header has no right button (there is no channel settings screen). */
        public Builder setUseHeaderRightButton(boolean useHeaderRightButton) {
            return this;
        }

        public <T extends ChannelFragment> Builder setCustomFragment(T fragment) {
            customFragment = fragment;
            return this;
        }

        public ChannelFragment build() {
            ChannelFragment fragment = customFragment != null ? customFragment : new ChannelFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
