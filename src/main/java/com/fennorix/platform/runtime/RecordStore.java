/*
 * Keeps numbered byte records as files named record/<id><suffix> under the app's files directory.
 * open sets the suffix and creates the record directory, so it has to come before the other calls.
 * close clears the suffix again. read, write, exists and delete all resolve their file through
 * recordFile, which joins the id and the current suffix.
 */
package com.fennorix.platform.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Record store: one store per suffix, each record a file record/<id><suffix> under the files dir
 */
public final class RecordStore {
    private static String suffix;

    public static void open(String name) {
        suffix = name;
        AssetLoader.getLocalFile("record").mkdirs();
    }

    public static void close() {
        suffix = null;
    }

    public static boolean exists(int id) {
        return recordFile(id).exists();
    }

    public static byte[] read(int id) throws IOException {
        File file = recordFile(id);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. The loop is needed because one read may return
        // fewer bytes than asked; it stops early at end of stream.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
        } finally {
            in.close();
        }
        return data;
    }

    public static void write(int id, byte[] data, int length) throws IOException {
        FileOutputStream out = new FileOutputStream(recordFile(id));
        try {
            // Only the first length bytes of data are written, and an existing record is replaced
            // rather than appended to.
            out.write(data, 0, length);
        } finally {
            out.close();
        }
    }

    public static void delete(int id) {
        recordFile(id).delete();
    }

    private static File recordFile(int id) {
        return AssetLoader.getLocalFile("record/" + id + suffix);
    }
}
