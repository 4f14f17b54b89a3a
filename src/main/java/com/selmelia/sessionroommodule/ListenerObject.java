/*
 * Groups the callback interfaces the session module reports to, one field per kind of event. A
 * field left null gets no events wherever callers check it, as StatsManager does before using
 * statsInterface.
 */
package com.selmelia.sessionroommodule;

import com.selmelia.sessionroommodule.CustomerSupport.CustSuptNetConnInterface;
import com.selmelia.sessionroommodule.Playback.PlaybackInterface;
import com.selmelia.sessionroommodule.SharedObjectListener.ARMaskSOInterface;
import com.selmelia.sessionroommodule.SharedObjectListener.PagesInterface;
import com.selmelia.sessionroommodule.SharedObjectListener.UserSOInterface;
import com.selmelia.sessionroommodule.StreamPublish.PublishInterface;

public class ListenerObject {
	public LoginInterface loginCallback;
	public PagesInterface pagesInterface;
	public ARMaskSOInterface arMaskSOInterface;
	public VideoComposerInterface videoComposerInterface;
	public ErrorMsgInterface errorMsgInterface;
	public RemoteControlInterface remoteControlInterface;
	public ChatListener chatMsgChangeListener;
	public UserSOInterface userSOInterface;
	public CustSuptNetConnInterface custSuptNetConnInterface;
	public PublishInterface publishInterface;
	public PlaybackInterface playbackInterface;
	/**
	 * StatsManager reads this once per second through Connection.listenerObject to deliver
	 * per-user video frame rates.
	 */
	public StatsInterface statsInterface;

}
