/*
 * Holds the startup response: a Data object with host names, download links, a main video, an
 * upgrade mode, a report setting and debug and approval flags. Data is a non-static inner class
 * created through an enclosing TrackStartData, and each member only stores and returns a value.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

public class TrackStartData extends Entry{
	/**
	 * Upgrade codes 0, 1 and 2; an upgradeMode that is never set stays 0, the int default, which
	 * equals NO_UPDATE.
	 */
	public static final int NO_UPDATE = 0;

	public static final int SUGGEST_UPDATE = 1;

	public static final int ENFORCE_UPDATE = 2;

	public class Data extends Entry{
		private String ipaLink;

		private boolean isForApproval;

		private String logHost;

		private String apkLink;

		private String apiHost;

		private String mainVideo;

		/**
		 * A plain int with no range check, so values outside 0 to 2 are kept as received.
		 */
		private int upgradeMode;

		/**
		 * Stored as an int, not a boolean, although debugMode next to it is boolean.
		 */
		private int collectReport;


		private boolean debugMode;


		private String tutormeetHost;

		public boolean isDebugMode() {
			return debugMode;
		}

		public void setDebugMode(boolean debugMode) {
			this.debugMode = debugMode;
		}

		public String getLogHost() {
			return logHost;
		}

		public void setLogHost(String logHost) {
			this.logHost = logHost;
		}

		public void setIsForApproval(boolean isForApproval) {
			this.isForApproval = isForApproval;
		}

		public boolean getIsForApproval() {
			return isForApproval;
		}

		public void setApiHost(String apiHost) {
			this.apiHost = apiHost;
		}

		public String getApiHost() {
			return apiHost;
		}

		public void setMainVideo(String mainVideo) {
			this.mainVideo = mainVideo;
		}

		public String getMainVideo() {
			return mainVideo;
		}

		public void setIpaLink(String ipaLink) {
			this.ipaLink = ipaLink;
		}

		public String getIpaLink() {
			return ipaLink;
		}

		public void setApkLink(String apkLink) {
			this.apkLink = apkLink;
		}

		public String getApkLink() {
			return apkLink;
		}

		public void setUpgradeMode(int upgradeMode) {
			this.upgradeMode = upgradeMode;
		}

		public int getUpgradeMode() {
			return upgradeMode;
		}

		public void setCollectReport(int collectReport) {
			this.collectReport = collectReport;
		}

		public int getCollectReport() {
			return collectReport;
		}

		public String getTutormeetHost() {
			return tutormeetHost;
		}

		public void setTutormeetHost(String tutormeetHost) {
			this.tutormeetHost = tutormeetHost;
		}
	}

	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}
}
