package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

// Stand-in for RongCloud IMKit 2.x (not served on Maven Central): only the members this app calls.
// Lists the text messages kept for one conversation (none until the app sends some), under an input
// bar whose 发送 button sends the box's non-blank text as a TextMessage. The conversation comes
// from the arguments, or else from the host Activity's Intent, under "conversationType" (enum name)
// and "targetId", as RongIM.start*Chat puts them.
public class ConversationFragment extends Fragment {
    public static final String ARG_CONVERSATION_TYPE = "conversationType";
    public static final String ARG_TARGET_ID = "targetId";

    private ArrayAdapter<String> adapter;
    private Conversation.ConversationType type;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        final EditText input = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty()) return;
                RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
                adapter.add(text);
                input.setText("");
            }
        });
        LinearLayout bar = new LinearLayout(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args == null && getActivity() != null && getActivity().getIntent() != null) {
            args = getActivity().getIntent().getExtras();
        }
        if (args == null || args.getString(ARG_CONVERSATION_TYPE) == null) return;
        type = Conversation.ConversationType.valueOf(args.getString(ARG_CONVERSATION_TYPE));
        targetId = args.getString(ARG_TARGET_ID);
        RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (adapter == null) return;
                        adapter.clear();
                        for (Message m : messages) {
                            // Only TextMessage contents are listed and every other message type is
                            // skipped, unlike IMKit, which renders each message type in its own
                            // way.
                            if (m.getContent() instanceof TextMessage) {
                                adapter.add(((TextMessage) m.getContent()).getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
