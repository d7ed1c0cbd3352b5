package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

// Stand-in for RongCloud IMKit 2.x (not served on Maven Central): only the members this app calls.
// Lists the text messages kept for one conversation (none until the app sends some). The
// conversation comes from the arguments, or else from the host Activity's Intent, under
// "conversationType" (enum name) and "targetId", as RongIM.start*Chat puts them.
public class ConversationFragment extends Fragment {
    public static final String ARG_CONVERSATION_TYPE = "conversationType";
    public static final String ARG_TARGET_ID = "targetId";

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args == null && getActivity() != null && getActivity().getIntent() != null) {
            args = getActivity().getIntent().getExtras();
        }
        if (args == null || args.getString(ARG_CONVERSATION_TYPE) == null) return;
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(args.getString(ARG_CONVERSATION_TYPE));
        RongIMClient.getInstance().getLatestMessages(type, args.getString(ARG_TARGET_ID), Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (adapter == null) return;
                        adapter.clear();
                        for (Message m : messages) {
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
