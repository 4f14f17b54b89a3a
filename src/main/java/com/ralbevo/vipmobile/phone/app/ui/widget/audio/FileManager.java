/*
 * Paths come from getFilePathFromUrl, which chains getSDPath and saveToMp3Dir and records the URL
 * in urls. TaskCache later looks the path up there, so only paths made here can be downloaded.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import com.ralbevo.vipmobile.phone.app.MobileApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where downloaded files live: one file per URL in the mp3 folder of the app's files. The URL of
 * each path handed out is kept so that TaskCache can fetch it.
 */
public class FileManager {

    public enum FileLocationMethod {
        avatar_large
    }

    /**
     * Maps each path to its URL; as a ConcurrentHashMap it takes puts and gets from different
     * threads without a lock.
     */
    static final Map<String, String> urls = new ConcurrentHashMap<>();

    public static String getSDPath() {
        File dir = MobileApplication.getApplication().getExternalFilesDir(null);
        // The external files dir is null when shared storage isn't available, and the internal
        // files dir is used then.
        return (dir != null ? dir : MobileApplication.getApplication().getFilesDir()).getPath();
    }

    /** Makes sure the mp3 folder under path exists. */
    public static File saveToMp3Dir(String path) {
        File dir = new File(path, "mp3");
        dir.mkdirs();
        return dir;
    }

    public static String getFilePathFromUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        // The hex hash of the whole URL is put in front of the name, so ...?x=1 and ...?x=2, which
        // both end in b.mp3, get different prefixes except on a rare hash collision.
        String path = new File(saveToMp3Dir(getSDPath()), Integer.toHexString(url.hashCode()) + "_" + name).getPath();
        urls.put(path, url);
        return path;
    }
}
