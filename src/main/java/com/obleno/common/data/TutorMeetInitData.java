/*
 * Holds the TutorMeet host settings (material, console app, log and web auth hosts) and an audio
 * sample rate. The rate is stored as a string and its getter converts it to an int.
 */
package com.obleno.common.data;

public class TutorMeetInitData {

private String MATERIAL_HOST;
private String TUTOR_CONSOLE_APP_HOST;
private String LOG_HOST;

    /**
     * Public, with no accessor methods, unlike the other hosts.
     */
    public String WEB_AUTH_HOST;

private String AUDIO_SAMPLE_RATE;

/**
 * Treats the string as a count of thousands: "16" gives 16000 and "44" gives 44000. A null or
 * non-numeric value prints a stack trace and returns 16000. Values above 2147483 overflow int when
 * multiplied by 1000.
 */
public int getAUDIO_SAMPLE_RATE() {
try{
int i = Integer.valueOf(AUDIO_SAMPLE_RATE);
return 1000 * i;
}catch (Exception e){
e.printStackTrace();
}

return 16 * 1000;
}

public void setAUDIO_SAMPLE_RATE(String AUDIO_SAMPLE_RATE) {
this.AUDIO_SAMPLE_RATE = AUDIO_SAMPLE_RATE;
}

public String getMATERIAL_HOST() {
        return MATERIAL_HOST;
        }

public void setMATERIAL_HOST(String MATERIAL_HOST) {
        this.MATERIAL_HOST = MATERIAL_HOST;
        }

public String getTUTOR_CONSOLE_APP_HOST() {
        return TUTOR_CONSOLE_APP_HOST;
        }

public void setTUTOR_CONSOLE_APP_HOST(String TUTOR_CONSOLE_APP_HOST) {
        this.TUTOR_CONSOLE_APP_HOST = TUTOR_CONSOLE_APP_HOST;
        }

public String getLOG_HOST() {
        return LOG_HOST;
        }

public void setLOG_HOST(String LOG_HOST) {
        this.LOG_HOST = LOG_HOST;
        }

}
