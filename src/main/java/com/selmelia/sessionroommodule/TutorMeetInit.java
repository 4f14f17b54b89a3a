/*
 * Plain mutable holder for host names and tuning numbers, with the numbers starting at the same
 * values as TutorMeetConstants.
 */
package com.selmelia.sessionroommodule;

public class TutorMeetInit
{
	public String mobApiHost = "";
	public String playbackWebHost = "";
	public String consoleHost = "";
	public String logHost = "";
	public String materialHost = "";
	public int detectMicActFreq = 250;
	public int continueTalkingBuffer = 3;
	public int playbackInstanceNumber = 1;
	public int rttCheckTime = 5000;
}
