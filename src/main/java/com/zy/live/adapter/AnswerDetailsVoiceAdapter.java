/*
 * Binds a list of recorded voice clips to rows that show each clip's length in seconds, can play
 * the clip when the row is tapped, and can show a delete icon. getView inflates a row only when
 * none is recycled, fills a ViewHolder's annotated fields through xUtils injection and keeps the
 * holder as the row's tag. refresh then rebinds the row from the bean at that position. Playback
 * goes through the shared AudioPlayManager, whose callbacks start the frame animation on the row's
 * icon and reset it to its first frame.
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

public class AnswerDetailsVoiceAdapter extends BaseAdapter {
	private Context mContext;
	private List<AskQuestionVoiceBean> list;
	/**
	 * Shows the delete icon when true; like isClick, it is assigned only in the constructor, so
	 * every row follows the same setting.
	 */
	private boolean isShowDel = false;
	/**
	 * When true, tapping a row starts playback of that row's clip; when false, refresh sets no tap
	 * handler.
	 */
	private boolean isClick = false;

	public AnswerDetailsVoiceAdapter(Context mContext,
			List<AskQuestionVoiceBean> list, boolean isShowDel, boolean isClick) {
		super();
		this.mContext = mContext;
		// The caller's list is kept, not copied, so getCount and refresh see later changes to it
		// once the adapter is notified.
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
		// The id is just the position, so an item's id changes when earlier items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_answer_ask_question_voice_list, parent, false);
			// Injection must run before the holder is used, because it is what fills the
			// @ViewInject fields from the ids inside this row.
			x.view().inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound here because a recycled row still shows the previous item.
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
			// For example, getSecond() of 12 shows "12s".
			answerAskQuestionVoiceTimeTV.setText(bean.getSecond() + "s");
			// Reassigning the background on each bind puts the icon back to the animation's
			// resting state on a recycled row.
			ivAudio.setBackgroundResource(R.drawable.audio_animation_left_list);
			if (isClick) {
				answerAskQuestionItemVoiceRLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Uri mPlayAudioPlayUri;
								// If path and newPath match, path is parsed directly; otherwise
								// newPath is wrapped in File and its string form is parsed and
								// played.
								if (!bean.getPath().equals(bean.getNewPath())) {
									mPlayAudioPlayUri = Uri
											.parse(String.valueOf(new File(
													bean.getNewPath())));
								} else {
									mPlayAudioPlayUri = Uri.parse(bean
											.getPath());
								}
								// The listener's callbacks act on this holder's ivAudio, which is
								// the icon of whatever item the row shows when they fire.
								AudioPlayManager.getInstance().startPlay(
										mContext, mPlayAudioPlayUri,
										new IAudioPlayListener() {

											@Override
											public void onStart(Uri uri) {
												// The background is set again before starting, so
												// playback always animates a drawable that begins at
												// its first frame.
												ivAudio.setBackgroundResource(R.drawable.audio_animation_left_list);
												// The instanceof check guards the cast, so start
												// only runs when the background really is an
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
													// Selecting frame 0 after stopping shows the idle
													// image instead of whichever frame the animation
													// halted on.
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
													// Completion gets the same reset as onStop, so the
													// icon looks the same whether playback ended or was
													// stopped.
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
				iv_img_del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				// GONE removes the icon from the layout entirely, so it takes no space in the row.
				iv_img_del.setVisibility(View.GONE);
			}
		}
	}
}
