/*
 * Wraps a MediaPlayer for streaming audio and keeps a SeekBar and two time labels in step with it.
 * A Timer ticks every 10 ms from construction. While playback runs and the bar is not pressed,
 * each tick posts to a Handler that redraws progress on the Handler's thread. play prepares and
 * starts a URL on a background thread with fresh listeners, pause toggles, and stop ends both the
 * ticks and playback. previous and next reopen TextDetailActivity for another audio item.
 */
package com.jz.daily.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.util.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OnLinePlayer {
	public MediaPlayer mediaPlayer; // 媒体播放器
	private SeekBar skbProgress; // 拖动条
	private Timer mTimer = new Timer(); // 计时器
	/**
	 * Set by pause(), cleared on resume or a fresh start; while true, playUrl resumes instead of
	 * reloading.
	 */
	private boolean pause;
	private Context context;
	private TextView mPlayTextView;
	private TextView mTotalTimeView;

	/**
	 * When true, completion resets the UI but does not call the OnCompletion listener.
	 */
	public boolean isBackDown = false;

	/**
	 * 
	 * @param context
	 * @param seekbar
	 *            ,进度条
	 * @param playTime
	 *            ,播放时间
	 * @param totalTime
	 *            ,总时长
	 */
	public OnLinePlayer(Context context, SeekBar seekbar, TextView playTime,
			TextView totalTime) {
		this.context = context;
		skbProgress = seekbar;
		mPlayTextView = playTime;
		mTotalTimeView = totalTime;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
		}

		// mTimerTask is already set here because field initializers run before the constructor
		// body; the first tick is immediate, then one every 10 ms.
		mTimer.schedule(mTimerTask, 0, 10);
	}

	private OnCompletion listener;

	public void setCompleteListener(OnCompletion listener) {
		this.listener = listener;
	}

	/**
	 * A paused player resumes at its current spot and ignores both arguments; otherwise the URL is
	 * loaded and playback starts at mProgress milliseconds.
	 */
	public void playUrl(int mProgress, String videoUrl) {
		if (pause && mediaPlayer != null) {
			mediaPlayer.start();
			pause = false;
		} else {
			play(mProgress, videoUrl);
		}
	}

	/**
	 * Acts as a toggle: a playing player pauses, a paused one resumes, and a stopped or unstarted
	 * one is left alone.
	 */
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pause = true;
		} else if (mediaPlayer != null && pause) {
			mediaPlayer.start();
			pause = false;
		}
	}

	private void play(final int position, final String path) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// Listeners are re-set and reset() is called before each load so the same player can
			// switch URLs; prepare() blocks, which is why this runs off the calling thread.
			Runnable r = new Runnable() {

				@Override
				public void run() {
					try {
						mediaPlayer.setOnBufferingUpdateListener(new BufferListener());
						mediaPlayer.setOnPreparedListener(new PrepareListener(position));
						mediaPlayer.setOnErrorListener(new ErrorListener());
						mediaPlayer.setOnCompletionListener(new CompleteListener());
						mediaPlayer.reset();
						mediaPlayer.setDataSource(context, Uri.parse(path));
						mediaPlayer.prepare();// 缓冲
						mediaPlayer.start();// 播放
						pause = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			new Thread(r).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止音频
	 */
	public void stop() {
		// A cancelled TimerTask can never be scheduled again, so progress updates stay off for the
		// life of this instance.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public int getTotalDuration() {
		return mediaPlayer.getDuration();
	}

	/**
	 * 
	 * @param type
	 *            只处理1001
	 * @param itemId
	 * @param activity
	 * @param channelID
	 */
	public void previous(int type, String itemId, TextDetailActivity activity,
			int channelID) {
		// Only the audio type does anything; after a new TextDetailActivity is started for itemId,
		// the current activity is finished.
		if (type == ListenFragment.AUDIO_TYPE) {
			if (activity != null) {
				Intent intent = new Intent(activity, TextDetailActivity.class);
				intent.putExtra("itemId", itemId);
				intent.putExtra("type", ListenFragment.AUDIO_TYPE);
				intent.putExtra("fragment", channelID);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
				activity.finish();
			}
		}
	}

	/**
	 * 
	 * @param type
	 * @param itemId
	 * @param activity
	 * @param channelID
	 * @param isAuto
	 *            区分自动切换和手动切换
	 */
	public void next(int type, String itemId, TextDetailActivity activity,
			int channelID, boolean isAuto) {
		// Same as previous, but it also passes isAuto and uses the unhold/unfade transition.
		if (type == ListenFragment.AUDIO_TYPE) {
			if (activity != null) {
				Intent intent = new Intent(activity, TextDetailActivity.class);
				intent.putExtra("itemId", itemId);
				intent.putExtra("isAuto", isAuto);// 自动是true，其余是false
				intent.putExtra("type", ListenFragment.AUDIO_TYPE);
				intent.putExtra("fragment", channelID);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.unhold,
						R.anim.unfade);
				activity.finish();
			}
		}
	}

	public void setBackDown(boolean isBackDown) {
		this.isBackDown = isBackDown;
	}

	/**
	 * 缓存
	 * 
	 */
	private final class BufferListener implements
			MediaPlayer.OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			Log.d("wdp", "MediaPlayer percent = " + percent + "%");
		}
	}

	/**
	 * 准备完播放
	 * 
	 */
	private final class PrepareListener implements
			MediaPlayer.OnPreparedListener {
		private int position;

		public PrepareListener(int position) {
			this.position = position;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The position is in milliseconds; 0 or less starts from the beginning, e.g. 30000
			// starts 30 s in.
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
		}
	}

	/**
	 * 播放完毕
	 * 
	 */
	private final class CompleteListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			skbProgress.setProgress(0);
			mPlayTextView.setText("" + TimeUtils.toTime(0));
			// The bar and time label reset to zero even when the listener is suppressed.
			if (!isBackDown) {
				if (listener != null) {
					listener.complete();
				}
			}
		}
	}

	/**
	 * 播放出错
	 * 
	 */
	private final class ErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.e("wdp", "error what =" + what);
			// Returning false lets MediaPlayer go on to call the completion listener after an
			// error.
			return false;
		}
	}

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer == null)
				return;
			// Skipping ticks while the bar is pressed keeps the timer from overwriting a drag in
			// progress.
			if (mediaPlayer != null && mediaPlayer.isPlaying()
					&& !skbProgress.isPressed()) {
				handleProgress.sendEmptyMessage(0);
			}
		}
	};
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Scales playback time to the bar's range, e.g. max 100 with 45000 ms of
					// 180000 ms gives 25; the duration check avoids dividing by zero before the
					// duration is known.
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
					mPlayTextView.setText("" + TimeUtils.toTime(position));
					mTotalTimeView.setText("" + TimeUtils.toTime(duration));
				}
			}
		};
	};

	public interface OnCompletion {
		public void complete();
	}

}
