/*
 * Searches one conversation's messages for a keyword and lists the hits with sender, text and
 * time. It starts from the conversation passed in the intent, which may come with a keyword and
 * its first results already filled in; each later edit runs a fresh IM search. mKeyword holds the
 * newest keyword, so late answers for older keywords are discarded. Tapping any row reopens the
 * conversation itself.
 */
package com.zy.live.activity.IM;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.im.model.SealSearchConversationResult;
import com.zy.live.pub.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查找聊天记录: searches the text messages of one conversation.
 * Extras: "searchConversationResult" (the conversation), "filterString" (first keyword),
 * "filterMessages" (first hits), "flag".
 */
@ContentView(R.layout.activity_im_search_chatting_detail)
public class SealSearchChattingDetailActivity extends BaseActivity {
    /**
     * The most hits asked of the IM client in one search.
     */
    private static final int SEARCH_COUNT = 100;

    @ViewInject(R.id.imSearchEdit)
    private EditText imSearchEdit;
    @ViewInject(R.id.imSearchCountTv)
    private TextView imSearchCountTv;
    @ViewInject(R.id.imSearchListView)
    private ListView imSearchListView;

    private SealSearchConversationResult mResult;
    /**
     * Backs the adapter; only show() and the empty-keyword branch of search() change it, and each
     * follows the change with notifyDataSetChanged.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    /** Keyword of the newest search; older answers are dropped. */
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setTitle(R.string.im_search_title);
        // Without a conversation there is nothing to search, so the screen closes before any view
        // is wired.
        mResult = getIntent().getParcelableExtra("searchConversationResult");
        if (mResult == null || mResult.getConversation() == null) {
            finish();
            return;
        }
        mAdapter = new MessageAdapter();
        imSearchListView.setAdapter(mAdapter);
        imSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = mResult.getConversation();
                // The clicked position is not used: every row opens the same conversation, titled
                // with the result's title.
                RongIM.getInstance().startConversation(mContext, c.getConversationType(), c.getTargetId(), mResult.getTitle());
            }
        });

        String filter = getIntent().getStringExtra("filterString");
        ArrayList<Message> filterMessages = getIntent().getParcelableArrayListExtra("filterMessages");
        // Pre-filled hits are shown as given; if none came with the keyword, the search runs here
        // instead. This block comes before the text watcher is added, so setText does not start a
        // second search.
        if (!TextUtils.isEmpty(filter)) {
            imSearchEdit.setText(filter);
            imSearchEdit.setSelection(filter.length());
            mKeyword = filter;
            if (filterMessages != null && !filterMessages.isEmpty()) {
                show(filterMessages);
            } else {
                search(filter);
            }
        }
        imSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty; for example, "  " clears
                // the list instead of searching for spaces.
                search(s.toString().trim());
            }
        });
    }

    /**
     * The keyword is stored first, so mKeyword already names this request when its callback
     * arrives. An empty keyword clears the list and hides the count without querying.
     */
    private void search(final String keyword) {
        mKeyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            mMessages.clear();
            mAdapter.notifyDataSetChanged();
            imSearchCountTv.setVisibility(View.GONE);
            return;
        }
        Conversation c = mResult.getConversation();
        RongIMClient.getInstance().searchMessages(c.getConversationType(), c.getTargetId(), keyword, SEARCH_COUNT, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Example: typing "ab" then "abc" sends two searches; if the "ab" answer
                        // arrives last, "ab" no longer equals mKeyword and the answer is dropped.
                        // The isFinishing check leaves the views alone once the screen is closing.
                        if (keyword.equals(mKeyword) && !isFinishing()) {
                            show(messages);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A failed search shows an empty list and the empty-result text instead of
                        // keeping the previous hits.
                        if (keyword.equals(mKeyword) && !isFinishing()) {
                            show(new ArrayList<Message>());
                        }
                    }
                });
    }

    /**
     * Replaces the list with the given messages, then shows either the empty text or the count
     * string filled in with the number of hits.
     */
    private void show(List<Message> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        mAdapter.notifyDataSetChanged();
        imSearchCountTv.setVisibility(View.VISIBLE);
        imSearchCountTv.setText(mMessages.isEmpty() ? getString(R.string.im_search_empty)
                : getString(R.string.im_search_count, mMessages.size()));
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_search_message, parent, false);
            }
            Message message = getItem(position);
            // The sender is looked up in the IM user cache; with no sender id or no cached name,
            // the conversation's own title and portrait are used instead.
            UserInfo sender = message.getSenderUserId() == null ? null
                    : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            String name = sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : mResult.getTitle();
            String portrait = sender != null && sender.getPortraitUri() != null ? sender.getPortraitUri().toString() : mResult.getPortraitUri();

            ((TextView) convertView.findViewById(R.id.imSearchItemName)).setText(name);
            ((TextView) convertView.findViewById(R.id.imSearchItemContent)).setText(
                    message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "");
            ((TextView) convertView.findViewById(R.id.imSearchItemTime)).setText(
                    message.getSentTime() > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", message.getSentTime()) : "");
            // Every field is set on each call, including the blank text for non-text messages and
            // the empty time when sentTime is 0, because convertView may still hold another row's
            // values. The portrait loads through the inherited imageLoader and options.
            ImageView portraitView = (ImageView) convertView.findViewById(R.id.imSearchItemPortrait);
            imageLoader.displayImage(portrait, portraitView, options);
            return convertView;
        }
    }
}
