/*
 * Callbacks for server-driven room control that the app implements. They cover relogin and exit,
 * camera and microphone locks, chat permission, sounds, rewards and round-trip time updates.
 */
package com.selmelia.sessionroommodule;

import java.util.HashMap;

public interface RemoteControlInterface {
  void reLoginFromSvr();
  void exitApp(int code);
  void isWhiteboardToolboxEnable(boolean enable);
  void videoOnOff(boolean enable);
  void muteSpeaker(boolean enable);
  void getTalkTimeMap( HashMap<String, Integer> talkTime_Map);
  void whiteboardEvent(int type);
  void onHeadsetStateChanged(boolean connected, String headsetState);
  void onLockPageNavi(boolean lock);
  void onAnchorChanged(String anchor);
  void updateConsultantName(String name);
  void onSwitch3DScene(String scene);
  void onSpeechUserChanged(String userName);
  void onSpeechRemindFromSrvr();
  void onPlaySoundFromSrvr(String type, String sound_id, long repeat);
  void onStopPlaySoundFromSrvr(String type, String sound_id);
  void onRewards2Update(String rewards2_id, Rewards2 rewards2_msg) ;
  void onUpdateRtt(long avgRtt, long lastRtt);
  void permissionToChat(boolean permission);
  void onAdminMessage(String message);
  /**
   * Two overloads exist; the longer one also says whether control of the local camera is forced.
   */
  void onCameraControlRequest(boolean enable, boolean forceControlLocalCamera);
  void onCameraControlRequest(boolean enable);
  void onUserVideoStateChanged(String userName, boolean enabled);
  void NotifyMsg(int msg);
  void isLoadingFinish(boolean b);
  void isLockMic(boolean b);

  /**
   * Interface fields are implicitly final, so both constants are fixed at 0 despite their
   * different names.
   */
  public static  int CONNECT_SUCCESS = 0;
  public static  int SINGLE_TAP = 0;
}
