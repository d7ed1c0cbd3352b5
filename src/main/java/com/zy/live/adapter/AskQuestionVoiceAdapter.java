/*
 * Binds a list of recorded voice clips to rows showing each clip's length, optionally playing a
 * clip on tap and optionally offering a delete icon. getView reuses rows through a ViewHolder kept
 * as the row's tag, with its views found by xUtils injection, and refresh rebinds each row from
 * the bean at that position. Playback goes through the shared AudioPlayManager, whose start, stop
 * and complete callbacks drive the frame animation on the row's icon. A delete tap is passed on
 * with the row's position to the registered AskQuestionVoiceListener, which must be set whenever
 * the delete icon is shown.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.IAudioPlayListener;
import com.zy.live.R;
import com.zy.live.bean.AskQuestionVoiceBean;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskQuestionVoiceAdapter extends BaseAdapter {
	private Context mContext;
	private List<AskQuestionVoiceBean> list;
	/**
	 * Decides whether the delete icon is visible and wired; assigned only in the constructor.
	 */
	private boolean isShowDel = false;
	/**
	 * Decides whether tapping a row plays its clip; with false, refresh sets no tap handler.
	 */
	private boolean isClick = false;

	public AskQuestionVoiceAdapter(Context mContext,
			List<AskQuestionVoiceBean> list, boolean isShowDel, boolean isClick) {
		super();
		this.mContext = mContext;
		// The caller's list is kept, not copied, so changes to it appear once the adapter is
		// notified.
		this.list = list;
		this.isShowDel = isShowDel;
		this.isClick = isClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when earlier items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_answer_ask_question_voice_list, parent, false);
			// Injection fills the holder's @ViewInject fields from this row and must come before
			// refresh reads them.
			x.view().inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// refresh rebinds everything, because a recycled row still shows the previous item's data.
		vh.refresh(position);
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.answerAskQuestionVoiceTimeTV)
		private TextView answerAskQuestionVoiceTimeTV;
		@ViewInject(R.id.answerAskQuestionItemVoiceImg)
		private ImageView ivAudio;
		@ViewInject(R.id.iv_img_del)
		private ImageView iv_img_del;
		@ViewInject(R.id.answerAskQuestionItemVoiceRLayout)
		private RelativeLayout answerAskQuestionItemVoiceRLayout;

		public void refresh(final int position) {
			final AskQuestionVoiceBean bean = list.get(position);
			// For example, getSecond() of 7 is shown as "7s".
			answerAskQuestionVoiceTimeTV.setText(bean.getSecond() + "s");
			// Setting the background on every bind returns a recycled row's icon to the
			// animation's resting state.
			ivAudio.setBackgroundResource(R.drawable.audio_animation_left_list);
			if (isClick) {
				answerAskQuestionItemVoiceRLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Uri mPlayAudioPlayUri;
								// When the two paths differ, newPath (the local file) goes through
								// File, which returns its path string, and is played; otherwise
								// path is parsed unchanged.
								if (!bean.getPath().equals(bean.getNewPath())) {
									mPlayAudioPlayUri = Uri
											.parse(String.valueOf(new File(
													bean.getNewPath())));
								} else {
									mPlayAudioPlayUri = Uri.parse(bean
											.getPath());
								}
								// The callbacks close over this holder's ivAudio, so they animate
								// whatever item the row shows when they fire.
								AudioPlayManager.getInstance().startPlay(
										mContext, mPlayAudioPlayUri,
										new IAudioPlayListener() {

											@Override
											public void onStart(Uri uri) {
												// Resetting the background before starting means the
												// animation always begins from its first frame.
												ivAudio.setBackgroundResource(R.drawable.audio_animation_left_list);
												// The cast below only runs when the background is an
												// AnimationDrawable.
												if (ivAudio != null
														&& ivAudio
																.getBackground() instanceof AnimationDrawable) {
													AnimationDrawable mAnim = (AnimationDrawable) ivAudio
															.getBackground();
													mAnim.start();
												}
											}

											@Override
											public void onStop(Uri uri) {
												if (ivAudio != null
														&& ivAudio
																.getBackground() instanceof AnimationDrawable) {
													AnimationDrawable mAnim = (AnimationDrawable) ivAudio
															.getBackground();
													mAnim.stop();
													// Frame 0 is selected after stopping so the icon
													// returns to its idle image instead of freezing
													// mid-animation.
													mAnim.selectDrawable(0);
												}
											}

											@Override
											public void onComplete(
													Uri uri) {
												if (ivAudio != null
														&& ivAudio
																.getBackground() instanceof AnimationDrawable) {
													AnimationDrawable mAnim = (AnimationDrawable) ivAudio
															.getBackground();
													// Completion resets the icon the same way onStop
													// does.
													mAnim.stop();
													mAnim.selectDrawable(0);
												}
											}
										});

							}
						});
			}
			if (isShowDel) {
				iv_img_del.setVisibility(View.VISIBLE);
				// The handler is set on every bind, so a recycled row reports the position it now
				// shows.
				iv_img_del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nothing in this adapter removes the item; the listener receives the
						// tapped view and position and decides what happens.
						askQuestionVoiceListener.OnItemClick(v, position);
					}
				});
			} else {
				// GONE removes the icon from layout, so it takes no space in the row.
				iv_img_del.setVisibility(View.GONE);
			}
		}
	}

	public interface AskQuestionVoiceListener {
		/**
		 * Receives the delete icon view and the position of its row.
		 */
		void OnItemClick(View v, int position);
	}

	/**
	 * Public, so it can be set directly or through the setter; with isShowDel true it must be
	 * non-null before a delete tap.
	 */
	public AskQuestionVoiceListener askQuestionVoiceListener;

	public void setAskQuestionVoiceListener(
			AskQuestionVoiceListener askQuestionVoiceListener) {
		this.askQuestionVoiceListener = askQuestionVoiceListener;
	}
}
