/*
 * Holds two base paths, each ending in a "ralbevo" folder: one under external storage and one
 * under the data directory. Both are mutable statics computed when the class loads.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

import android.os.Environment;

import java.io.File;

/**
 * 保存常用路径
 */
public class Env {
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "ralbevo";

    public static String INTERL_ROOT_DIR = Environment.getDataDirectory().getAbsolutePath() + File.separator + "ralbevo";


}
