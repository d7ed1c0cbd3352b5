/*
 * A screen skeleton: after xUtils injects the views, onCreate calls empty initTitle, initView and
 * initData hooks, and tapping the toolbar's left area hides the keyboard and closes the screen.
 */
package com.zy.live.activity.classinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zy.live.R;
import com.zy.live.pub.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 评价首页
 */
@ContentView(R.layout.activity_evaluating_main)
public class DemoActivity extends BaseActivity {
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mContext = this;
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {

	}

	private void initView() {

	}

	private void initData() {
	}

	/**
	 * Bound by xUtils to the toolbar's left layout; the switch has this one case, so any other ID
	 * does nothing.
	 */
	@Event(R.id.toolbarLeftRLayout)
	private void clickListener(View v) {
		this.hideSoftInputView();
		switch (v.getId()) {
			case R.id.toolbarLeftRLayout:
				this.finish();
				break;
		}
	}
}
