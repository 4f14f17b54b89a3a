/*
 * Holds the settings for joining a session room and turns them into what the server connection
 * needs. It builds the RTMP addresses, optionally routed through a relay proxy, and packs the
 * fields into an AMF ClassObject named ConnectClass. It also builds a one-line description of the
 * route and the client. Callers fill the public fields first, and each method reads them at call
 * time. The relay and vpn strings start empty because the methods call equals on them, and a null
 * there would throw.
 */
package com.selmelia.sessionroommodule;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.smaxe.uv.amf.ClassObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConnectionParams implements Serializable{
	public boolean publishCamera;
	public String randStr;
	public int clockStartMin;
	public int closeType;
	public String cname;
	public int commProcMode;
	public String compStatus = "";
	public String userCompStatus = "";
	public String firstName;
	public boolean liveDelay;
	public boolean lobbySession;
	public boolean enterpriseSession;
	public String rating;
	public String recordStatus;
	public String role;
	public int roomType;
	public String sessionRoomId;
	public String sessionSn;
	public String proxyServer;
	public String relay = "";
	public String vpn = "";
	public String proxyServerLocation = "";
	public String internalServer; //for vpn
	public String userName;
	public String userSn;
	public int userType;
	public String classType = "";
	public String pptPath = "";
	public int audioSampleRate = 16000;
	public int talkTime = 0;
	public String compStatusLogo = "";
	public String fileName = "";
	public int clientToServerBandwidth;
	public int serverToClientBandwidth;
	
	//parent connection parameters
	public String childCompStatus = "";
	public String childUserSn = "";

	//FOR TUTORGLASS
	public boolean isGlassSession;

	public String stealth = "";
	public String serverUrl;
	public String location = "";
	public String localIP = "";
	public String webHostName;
	public String materialSn = "";
	public String videoComposerServer = "";
	public boolean armask = false;
	public String brandId;
	
	public ConnectionParams() {
		publishCamera = false;
	}
	
	public void setAsStudent() {
		publishCamera = false;
	}
	
	public void setAsCohost() {
		publishCamera = true;
	}

	public String getRtmpUrl() {
		if (relay.equals("Y") && !TextUtils.isEmpty(proxyServer))
			if (vpn.equals("1") && !TextUtils.isEmpty(internalServer))
				return "rtmp://" + proxyServer
						+ "/?rtmp://" + internalServer + "/"+TutorMeetConstants.APP_NAME+"/";
			else
				return "rtmp://" + proxyServer
					+ "/?rtmp://" + serverUrl + "/"+TutorMeetConstants.APP_NAME+"/";
		else
			return "rtmp://" + serverUrl + "/tutormeet/";
	}
	/**
	 * Only a non-empty proxyServer decides the route here, not relay or vpn. Through the proxy the
	 * target is origInternalServerIP, and directly it is origServerIP. The parameters shadow the
	 * fields of the same names.
	 */
	public String getPlaybackRtmpUrl(String origServerIP, String origInternalServerIP){
		if(!TextUtils.isEmpty(proxyServer))
			return "rtmp://" + proxyServer
					+ "/?rtmp://" + origInternalServerIP + "/"+TutorMeetConstants.PLAYBACK_APP_NAME+"/";
		else
			return "rtmp://" + origServerIP + "/"+TutorMeetConstants.PLAYBACK_APP_NAME+"/";
	}
	public final String osId = "2";
	public String origServerIP = "";
	public String origInternalServerIP = "";
	public int level = 0;
	public boolean filterNumber = true;
	public boolean filterEmail = true;
	public boolean filterSocialMedia = true;
	public boolean filterSwear = true;
	/**
	 * Builds the text from the inside out. The client part comes first, then the server and
	 * location are put in front, then the local IP and optional proxy hop. The material host is
	 * appended and "rtmp " is prefixed last. Example with no relay, serverUrl "s", location "L"
	 * and localIP "i": the result starts "rtmp i->s(L)  Mobile:Linux", with two spaces because the
	 * client part begins with one.
	 */
	public String getSysInfo(Context con){
		String appV="";
		try {
			PackageInfo packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
			appV = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String info = " "+"Mobile"
			+":"+"Linux"
			+" "+Locale.getDefault().getLanguage()+" "+serverToClientBandwidth
			+" "+compStatus
			+" "+TutorMeetConstants.AUDIO_CODEC
			+" "+"bunId:"+con.getPackageName()
			+" "+"appV:"+appV
			+" "+"SdkV:"+"2.1.31";
		// Uses the same server choice as getRtmpUrl, so the logged server matches the one
		// connected to.
		if (relay.equals("Y") && !TextUtils.isEmpty(proxyServer))
			if (vpn.equals("1") && !TextUtils.isEmpty(internalServer))
				info = internalServer+"("+location+") " + info;
			else 
				info = serverUrl+"("+location+") " + info;
		else
			info = serverUrl+"("+location+") " + info;
		
		if (relay.equals("Y") && !TextUtils.isEmpty(proxyServer))
			info = localIP+"->"+proxyServer+"("+proxyServerLocation+") ->" + info;
		else info = localIP+"->" + info;
		
		info += ", mat:"+TutorMeetConstants.MATERIAL_HOST;
		if(Connection.DEBUG) Log.d("sessionroommodule", info);
		info = "rtmp "+info;
		return info;
	}
	/**
	 * Each field becomes a map entry keyed by the name the server reads. The camera flag is sent
	 * as the string "true" or "false", while the other booleans stay Boolean. The stealth entry is
	 * left out when empty. glassSession is true when isGlassSession is set or roomType is the
	 * TutorGlass webcast type.
	 */
	public ClassObject getParams() {
		Map propertyValues = new HashMap();
		
		propertyValues.put("auth", "0");
		propertyValues.put("protocol", "rtmp");
		propertyValues.put("streamFileFormat", "");
		propertyValues.put("streamFileFormatPrefix", "");
		propertyValues.put("password", "");
		propertyValues.put("camera", publishCamera + "");		// publish video
		propertyValues.put("clockStartMin", clockStartMin);
		propertyValues.put("closeType", closeType);
		propertyValues.put("cname", cname);
		propertyValues.put("commProcMode", commProcMode);
		propertyValues.put("compStatus", compStatus);
		propertyValues.put("userCompStatus", userCompStatus);
		propertyValues.put("firstName", firstName);
		propertyValues.put("liveDelay", liveDelay);
		propertyValues.put("lobbySession", lobbySession);
		propertyValues.put("enterpriseSession", enterpriseSession);
		propertyValues.put("rating", rating);
		propertyValues.put("recordStatus", recordStatus);
		propertyValues.put("role", role);
		propertyValues.put("roomType", roomType);
		propertyValues.put("sessionRoomId", sessionRoomId);
		propertyValues.put("sessionSn", sessionSn);
		propertyValues.put("userName", userName);			// login id
		propertyValues.put("userSn", userSn);
		propertyValues.put("userType", userType);
		
		propertyValues.put("classType",   classType);
		propertyValues.put("webHostName",   webHostName);
		propertyValues.put("pptPath", pptPath);
		
		propertyValues.put("audioSampleRate", audioSampleRate );
		propertyValues.put("compStatusLogo", compStatusLogo);
		propertyValues.put("fileName", fileName);
		
		propertyValues.put("armask", armask);
		propertyValues.put("serverUrl", serverUrl);
		propertyValues.put("location", location);
		if(!TextUtils.isEmpty(stealth))
			propertyValues.put("stealth", stealth);
		
		//FOR TUTORGLASS
		if (isGlassSession || roomType==TutorMeetConstants.ROOM_TYPE_TUTORGLASS_WEBCAST)
			propertyValues.put("glassSession", true);
		else 
			propertyValues.put("glassSession", false);
		
		propertyValues.put("level", level );
		propertyValues.put("filerNumber", filterNumber );
		propertyValues.put("filterEmail", filterEmail );
		propertyValues.put("filterSocialMedia", filterSocialMedia );
		propertyValues.put("filterSwear", filterSwear );
		return new ClassObject("ConnectClass", propertyValues);
	}
}
