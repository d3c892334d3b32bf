package com.telbevik.pfmsclient.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the update download.
 */
public class FileUtils {

    /**
     * Lower-case hex MD5 of the file's bytes, or null when the file cannot be read.
     */
    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Folder the hot-fix package is unpacked into: the app's external "Hotfix" files folder, where
     * index.android.bundle is looked for.
     */
    public static String getWritablePath(Context context) {
        File dir = context.getExternalFilesDir("Hotfix");
        return dir.getAbsolutePath();
    }
}
