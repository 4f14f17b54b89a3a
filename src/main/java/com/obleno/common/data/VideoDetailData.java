/*
 * Video detail response extending Entry: an int server plus string fields for completion status,
 * record type, material URL, server addresses, validity and video name.
 */
package com.obleno.common.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

public class VideoDetailData extends Entry {

    public int server ;
    public String compStatus,recordType,materialUrl,internalServerIP,
            isInternal,randStr,serverIP,
            origServerIP,origInternalServerIP,
            proxyExternalServerIP,blockBanner,valid,videoName;

}
