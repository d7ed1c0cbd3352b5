/*
 * Shows two pages behind a tab bar: the user's classes and the IM conversation list. Each tab
 * position indexes TAGS. showPage keeps at most one fragment per tag, adding it the first time its
 * tab is selected and hiding the other page, so switching tabs keeps each page's state.
 */
package com.zy.live.activity.IM;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zy.live.R;
import com.zy.live.activity.fragment.ClassListFragment;
import com.zy.live.pub.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * IM main screen (我的消息 / 我的课程): the user's classes (ClassListFragment) and conversations.
 */
@ContentView(R.layout.activity_im_main)
public class RongCloudMainActivity extends BaseActivity {
    /**
     * The order must match the tabs added in onCreate: position 0 is the class list and position 1
     * is the conversation list.
     */
    private static final String[] TAGS = {ClassListFragment.TAG, "ConversationListFragment"};

    @ViewInject(R.id.imMainTabLayout)
    private TabLayout imMainTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setTitle(R.string.im_main_title);
        imMainTabLayout.addTab(imMainTabLayout.newTab().setText(R.string.im_main_tab_class));
        imMainTabLayout.addTab(imMainTabLayout.newTab().setText(R.string.im_main_tab_conversation));
        imMainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after the tabs are added, so the first page is shown here
        // directly; a negative position (no selected tab) falls back to page 0.
        showPage(imMainTabLayout.getSelectedTabPosition() < 0 ? 0 : imMainTabLayout.getSelectedTabPosition());
    }

    /** Shows page i, creating its fragment on first use. */
    private void showPage(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tags are looked up in the fragment manager instead of being cached, so fragments it
        // restores after recreation are reused rather than duplicated.
        for (int j = 0; j < TAGS.length; j++) {
            Fragment f = fm.findFragmentByTag(TAGS[j]);
            if (j == i) {
                if (f == null) {
                    ft.add(R.id.imMainContainer, j == 0 ? new ClassListFragment() : new ConversationListFragment(), TAGS[j]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
        }
        ft.commit();
    }
}
