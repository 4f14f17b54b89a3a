/*
 * Watches RTMP net-stream status for one recorded stream and acts when a seek completes. On
 * "NetStream.Seek.Notify" it clears the stream's seeking flag, empties the receiver buffer, and
 * for the presenter drops queued session events and ends a global seek.
 */
package com.selmelia.sessionroommodule.Playback;

import android.util.Log;

import com.smaxe.uv.client.rtmp.INetStream;
import com.selmelia.sessionroommodule.Connection;

import java.util.Map;

//implement IListener
public class PlaybackNetStreamEventListener implements INetStream.IListener {

	PlaybackConnection.RecordNetStream recordNetStream;

    public PlaybackNetStreamEventListener(PlaybackConnection.RecordNetStream ns) {
		recordNetStream = ns;
	}

	@Override
	public void onAsyncError(INetStream iNetStream, String message, Exception exception) {
	}

	@Override
	public void onIOError(INetStream iNetStream, String message) {
	}

	@Override
	public void onMetaData(INetStream iNetStream, Map<String, Object> info) {
	}

	@Override
	public void onNetStatus(INetStream iNetStream, Map<String, Object> bundle) {
		String code = (String)bundle.get("code");

		switch(code){
			case "NetStream.Unpause.Notify":
				if(Connection.DEBUG)
					Log.d("sessionroommodule",recordNetStream.publishName + " unpause");

				break;
			case "NetStream.Seek.Notify":
				// Clearing this ends the period in which PlaybackNetStream discards incoming time
				// codes and cue points.
				recordNetStream.isSeeking = false;
				if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver)
					((PlaybackReceiver) recordNetStream.netStream.getVideo()).clearBuffer();

				if (recordNetStream.isPresenter) {
					// Events queued for the old position are discarded.
					recordNetStream.playbackNetStream.sessionEvents.clear();

					if(PlaybackConnection.isSeeking){
						if(Connection.DEBUG)
							Log.d("sessionroommodule", "Presenter seek finish");

						PlaybackConnection.isSeeking=false;

						if(PlaybackConnection.isNeedRecover) {
							// Recovery is armed only once the presenter's seek has finished; the
							// presenter's timer runs recoverWb at its next time code.
							PlaybackConnection.isNeedRecover = false;
							PlaybackConnection.doRecoverWb = true;
						}
					}
				}

				break;
		}
	}

	@Override
	public void onCuePoint(INetStream iNetStream, Map<String, Object> info) {

	}

	@Override
	public void onPlayStatus(INetStream iNetStream, Map<String, Object> info) {
	}
}
