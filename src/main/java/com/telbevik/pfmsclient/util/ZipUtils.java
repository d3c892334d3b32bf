/*
 * Unpacks a zip archive into a folder tree, streaming each entry through an 8 KB buffer, and
 * returns the list of files it wrote.
 */
package com.telbevik.pfmsclient.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the hot-fix zip.
 */
public class ZipUtils {

    /**
     * Unpacks every entry of zipFile below folderPath, overwriting files already there.
     *
     * @return the files written (folders are not listed)
     */
    public static List<File> upzipFile(File zipFile, String folderPath) throws IOException {
        List<File> files = new ArrayList<>();
        File folder = new File(folderPath);
        // try-with-resources closes the ZipFile even when an entry fails; an IOException ends the
        // unpacking and leaves the files already written in place.
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // An entry name may contain subfolders, such as "assets/img/a.png", which are
                // resolved below folder.
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created for every file, because an archive does not have to
                // list folder entries first, or at all.
                target.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                files.add(target);
            }
        }
        return files;
    }
}
