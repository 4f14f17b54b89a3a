/*
 * Static helpers that derive a file name or extension from a URL string and check whether a path
 * exists. Each returns early when StringUtil.isEmpty rejects its input.
 */
package com.ralbevo.vipmobile.phone.app.common.download.util;

import java.io.File;
import java.util.UUID;

public class FileUtil {
    public static String getFileNameByUrl(String urlStr) {
        if (StringUtil.isEmpty(urlStr)) {
            return null;
        }
        String temp1 = "?";
        String temp2 = "/";
        int temp1Index = urlStr.lastIndexOf(temp1);
        int temp2Index = urlStr.lastIndexOf(temp2);
        String fileName = null;

        if (temp1Index > 0 && temp2Index >= temp1Index) {
            //存在‘？’，而且排除类似www.test.com?b=1 的格式
            fileName = UUID.randomUUID().toString();
        } else {
            // With no '/', temp2Index is -1, so the substring starts at 0.
            fileName = urlStr.substring(temp2Index + temp2.length(), temp1Index >= 0 ? temp1Index : urlStr.length());
        }
        return fileName;
    }

    public static String getFileExtendName(String urlStr) {
        if (StringUtil.isEmpty(urlStr)) {
            return null;
        }

        String extendName = "";
        // Searches the whole string, so "a/b.mp4" gives "mp4" and text with no '.' gives
        // "unknown".
        int lastIndex = urlStr.lastIndexOf('.');
        if (lastIndex < 0) {
            extendName = "unknown";
        } else {
            extendName = urlStr.substring(lastIndex + 1);
        }
        return extendName;
    }

    public static boolean isFileExists(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return false;
        }
        // Any non-empty path is accepted, and only File.exists decides the result.
        File file = new File(filePath);
        return file.exists();
    }
}
