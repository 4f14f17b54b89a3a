package com.selmelia.tutormeetplussdk.player.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Playback controller contract modelled on android.widget.MediaController. It drives the
 * MediaPlayerControl given to setMediaPlayer and shows its controls next to the view from
 * setAnchorView.
 */
public interface IMediaController {
	/**
	 * Set the MediaPlayer to control.
	 */
	void setMediaPlayer(MediaController.MediaPlayerControl player);

	/**
	 * Enable or disable the controller.
	 * 
	 * @param enabled
	 *            whether enable or not
	 */
	void setEnabled(boolean enabled);

	/**
	 * Set the view that acts as the anchor for the control view.
	 * 
	 * @param view
	 *            The view to which to anchor the controller when it is
	 *            visible.
	 */
	void setAnchorView(View view);

	/**
	 * Show the controller on screen.
	 */
	void show();

	/**
	 * Show the controller on screen for the given time.
	 * 
	 * @param timeout
	 *            The timeout in milliseconds.
	 */
	void show(int timeout);

	/**
	 * Show the controller on screen once.
	 * 
	 * @param view
	 *            the view passed along with the request.
	 */
	void showOnce(View view);

	/**
	 * Remove the controller from the screen.
	 */
	void hide();

	/**
	 * @return True if the controller is currently showing.
	 */
	boolean isShowing();
}
