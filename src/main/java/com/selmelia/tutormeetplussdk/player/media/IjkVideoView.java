/*
 * Wraps a single android.widget.VideoView that fills this FrameLayout, and forwards each playback
 * call to it. The MediaPlayer that VideoView hands to its prepared callback is kept in player,
 * which setVolume uses. A volume set before that point is stored and applied in the callback.
 * setVideoURI and stopPlayback drop the player, so a volume set afterwards waits for the next
 * preparation. The prepared callback then notifies the IMediaPlayer listener and, one posted
 * message later, reports a started video to OnPlayState.
 */
package com.selmelia.tutormeetplussdk.player.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view with the ijkplayer IjkVideoView calls, playing through android.widget.VideoView
 * (ijkplayer's native player can't be had). seekTo/start before the video is prepared are kept
 * and applied once it is. The IMediaPlayer handed to the listeners is null.
 */
public class IjkVideoView extends FrameLayout
{
	/** Called once the video is prepared and started. */
	public interface OnPlayState
	{
		void onStartSucceed();
	}

	/**
	 * The only child, sized to fill this view; every playback call is passed to it.
	 */
	private final VideoView video;
	/**
	 * Set in the prepared callback and cleared by setVideoURI and stopPlayback, so it is non-null
	 * only while a prepared video is loaded.
	 */
	private MediaPlayer player;
	/**
	 * Null until setVolume is first called; it is a boxed Float so the prepared callback can tell
	 * a volume never set from a volume of 0.
	 */
	private Float volume;
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private OnPlayState onPlayState;

	/** roundVideo clips the view to a circle. */
	public IjkVideoView(Context context, boolean roundVideo)
	{
		this(context, roundVideo, false);
	}

	/** mediaOverlay puts the video surface above other video surfaces. */
	public IjkVideoView(Context context, boolean roundVideo, boolean mediaOverlay)
	{
		this(context, roundVideo, mediaOverlay, 0);
	}

	/** aspectRatio 0 fits the video to the view (the only mode VideoView has). */
	public IjkVideoView(Context context, boolean roundVideo, boolean mediaOverlay, int aspectRatio)
	{
		super(context);
		video = new VideoView(context);
		video.setZOrderMediaOverlay(mediaOverlay);
		addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (roundVideo)
		{
			setOutlineProvider(new ViewOutlineProvider()
			{
				@Override
				public void getOutline(View view, Outline outline)
				{
					// The oval spans the view's current width and height, so a view 200 wide and
					// 100 high clips to an ellipse rather than a circle.
					outline.setOval(0, 0, view.getWidth(), view.getHeight());
				}
			});
			setClipToOutline(true);
		}
		// Runs after each preparation of a URI given to setVideoURI.
		video.setOnPreparedListener(mp -> {
			player = mp;
			// A volume set before preparation is applied here, the first moment a MediaPlayer
			// exists.
			if (volume != null) mp.setVolume(volume, volume);
			if (onPreparedListener != null) onPreparedListener.onPrepared(null);
			// Posted so the check runs after VideoView has finished its own prepared handling,
			// which is where a start requested earlier takes effect; if no start was requested,
			// onStartSucceed is not called.
			if (onPlayState != null) video.post(() -> {
				if (video.isPlaying()) onPlayState.onStartSucceed();
			});
		});
	}

	public void setVideoURI(Uri uri)
	{
		// Dropping the old player makes setVolume only store the value until the new URI is
		// prepared.
		player = null;
		video.setVideoURI(uri);
	}

	public void seekTo(int msec)
	{
		video.seekTo(msec);
	}

	public void start()
	{
		video.start();
	}

	public void pause()
	{
		video.pause();
	}

	public boolean isPlaying()
	{
		return video.isPlaying();
	}

	public int getCurrentPosition()
	{
		return video.getCurrentPosition();
	}

	public int getDuration()
	{
		return video.getDuration();
	}

	public void stopPlayback()
	{
		player = null;
		video.stopPlayback();
	}

	/** The player is already released by stopPlayback. */
	public void release(boolean clearTargetState)
	{
	}

	/** There is no background player to stop. */
	public void stopBackgroundPlay()
	{
	}

	public void setVolume(float volume)
	{
		// Stored even when it is applied now, so the next prepared video gets the same volume.
		this.volume = volume;
		if (player != null) player.setVolume(volume, volume);
	}

	/** Render 0 covers the picture (the sound keeps playing); any other value shows it. */
	public void setRender(int render)
	{
		setForeground(render == 0 ? new ColorDrawable(Color.BLACK) : null);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener)
	{
		onPreparedListener = listener;
	}

	public void setOnPlayState(OnPlayState onPlayState)
	{
		this.onPlayState = onPlayState;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener)
	{
		// Each call replaces any earlier completion listener on the VideoView.
		video.setOnCompletionListener(mp -> listener.onCompletion(null));
	}

	/** The error is always taken as handled, so VideoView shows no dialog of its own. */
	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener)
	{
		video.setOnErrorListener((mp, what, extra) -> {
			listener.onError(null, what, extra);
			return true;
		});
	}
}
