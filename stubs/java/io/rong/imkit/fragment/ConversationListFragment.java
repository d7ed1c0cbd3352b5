package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

// Stand-in for RongCloud IMKit 2.x (not served on Maven Central): only the members this app calls.
// Lists the conversations kept in memory (none until the app sends a message); a tap opens the
// conversation through RongIM.startConversation.
public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        c.getConversationTitle());
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                if (adapter == null) return;
                conversations.clear();
                adapter.clear();
                for (Conversation c : list) {
                    c.setConversationTitle(titleOf(c));
                    conversations.add(c);
                    // Each row shows only the title, unlike IMKit's conversation list, whose rows
                    // also show the last message, its time and the unread count.
                    adapter.add(c.getConversationTitle());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static String titleOf(Conversation c) {
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
            if (g != null && g.getName() != null) return g.getName();
        } else if (c.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo u = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            if (u != null && u.getName() != null) return u.getName();
        }
        return c.getTargetId();
    }
}
