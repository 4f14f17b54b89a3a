/*
 * Holds one process-wide WebRTC PeerConnectionFactory, its options and a shared EGL context.
 * initPeerConnectionFactory runs the library's global initialization with a Context before it
 * builds the factory, so it must be called first. getInstance builds the same objects lazily but
 * skips that initialization. Both methods create the options with the network monitor disabled and
 * attach the EGL context for hardware video encoding and decoding.
 */
package com.selmelia.tutormeetplussdk.room.client;

import android.content.Context;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

public class SharedPeerConnectFactory2 {
	
	// Shared factory instance
	private static PeerConnectionFactory factory = null;

	private static PeerConnectionFactory.Options options = null;
	
	public static EglBase eglBase = null;

	public static PeerConnectionFactory getInstance() {
		if (options == null) {
			options = new PeerConnectionFactory.Options();
			options.disableNetworkMonitor = true;
		}
		if (factory == null) {
			factory = new PeerConnectionFactory(options);
		}
		// eglBase is public and checked on its own, so if it is reset to null, the next call
		// creates a fresh context and attaches it to the existing factory.
		if (eglBase == null) {
			eglBase = EglBase.create();
			factory.setVideoHwAccelerationOptions(eglBase.getEglBaseContext(),
					eglBase.getEglBaseContext());
		}

		return factory;
	}

	public static void initPeerConnectionFactory(Context context) {
		// Global initialization runs only while no factory exists, so calls after the first skip
		// it.
		if (factory == null) {
			PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).
					setEnableVideoHwAcceleration(true).
					setEnableInternalTracer(true).
					createInitializationOptions());
		}
		if (options == null) {
			options = new PeerConnectionFactory.Options();
			options.disableNetworkMonitor = true;
		}
		if (factory == null) {
			factory = new PeerConnectionFactory(options);
		}
		if (eglBase == null) {
			eglBase = EglBase.create();
			factory.setVideoHwAccelerationOptions(eglBase.getEglBaseContext(),
					eglBase.getEglBaseContext());
		}
	}

}
