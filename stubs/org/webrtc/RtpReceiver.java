// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

public class RtpReceiver {
}
