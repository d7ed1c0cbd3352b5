/*
 * Opens one IM conversation from intent extras, titles it, and embeds the IM library's
 * conversation fragment for that type and target. The type name and the target id are both
 * required; without either, the screen closes at once. Group chats get a head button that leads to
 * the class details page, and other types lose the button.
 */
package com.zy.live.activity.IM;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zy.live.R;
import com.zy.live.activity.classinfo.ClassDeatilsActivity;
import com.zy.live.pub.BaseActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Chat screen opened by RongIM.start*Chat (Intent action "io.rong.stand_in.CONVERSATION",
 * extras "conversationType" (enum name), "targetId", "title"). Hosts the IM conversation fragment;
 * for a class group the head's right button opens the class details.
 */
@ContentView(R.layout.activity_im_conversation)
public class ConversationActivity extends BaseActivity {

    /**
     * Parsed from the conversationType extra in onCreate and read by title() and the head button,
     * so it must be set before either of them runs.
     */
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("conversationType");
        mTargetId = intent.getStringExtra("targetId");
        if (type == null || mTargetId == null) {
            finish();
            return;
        }
        // valueOf needs an exact constant name such as "GROUP"; any other text throws
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(type);
        setTitle(title(intent.getStringExtra("title")));
        if (mConversationType == Conversation.ConversationType.GROUP) {
            setHeadRightButtonText(getString(R.string.im_conversation_group_info));
        } else {
            setHeadRightButtonVisibility(View.GONE);
        }

        // On recreation the fragment manager restores the fragment it already has, so adding
        // another one here would stack a second copy in the container.
        if (savedInstanceState == null) {
            ConversationFragment fragment = new ConversationFragment();
            Bundle args = new Bundle();
            args.putString(ConversationFragment.ARG_CONVERSATION_TYPE, mConversationType.name());
            args.putString(ConversationFragment.ARG_TARGET_ID, mTargetId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.imConversationContainer, fragment).commit();
        }
    }

    /** The given title, else the name the IM caches know for the target, else its id. */
    private String title(String title) {
        // Example: an empty title for a GROUP target "g7" cached as "Class 3" gives "Class 3"; a
        // cache miss, or a type other than GROUP or PRIVATE, gives "g7".
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (mConversationType == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                return group.getName();
            }
        } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                return user.getName();
            }
        }
        return mTargetId;
    }

    @Override
    public void onHeadRightButtonClick(View v) {
        super.onHeadRightButtonClick(v);
        // Only GROUP conversations lead to the details page, and the type goes along as a
        // serializable enum under the same key that carried its name here.
        if (mConversationType == Conversation.ConversationType.GROUP) {
            startActivity(new Intent(mContext, ClassDeatilsActivity.class)
                    .putExtra("TargetId", mTargetId)
                    .putExtra("conversationType", mConversationType));
        }
    }
}
