/*
 * Resolves game resources by path. It prefers a file under the app's private res directory and
 * falls back to the packaged asset under res/. init must run before any other method, because
 * every path and asset helper reads the static application it sets, and release clears it again.
 * open and openStream look up whole paths, openFile applies the same local-first check to an
 * arbitrary directory, and readBytes drains a resolved stream into a byte array.
 */
package com.fennorix.platform.runtime;

import android.os.Environment;

import com.fennorix.platform.entry.Application;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource store: files under the local res dir override the packaged assets under res/
 */
public final class AssetLoader {
    /**
     * Set by init and cleared by release. Every path and asset method dereferences it, so calling
     * them outside that window throws NullPointerException.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void release() {
        application = null;
    }

    public static Object callNative(String name, String args) {
        // no native host on this platform
        return null;
    }

    /**
     * Builds <external storage root>/<package name>/ with a trailing slash, so callers can append
     * a file name directly.
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + application.getPackageName() + "/";
    }

    /**
     * The result ends with '/', e.g. <files dir>/res/, so getBasePath() + name forms a full path.
     */
    public static String getBasePath() {
        return getLocalFile("res").getAbsolutePath() + "/";
    }

    public static File getLocalFile(String name) {
        return new File(application.getFilesDir(), name);
    }

    public static File getFile(String name) {
        File file = new File(getBasePath() + name);
        // Creates the parent directories up front so the caller can write to the returned file at
        // once; the file itself is not created here.
        file.getParentFile().mkdirs();
        return file;
    }

    public static void deleteFile(String name) {
        new File(getBasePath() + name).delete();
    }

    /**
     * Depth-first: each entry is emptied before it is deleted, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file, which ends the recursion; dir
     * itself is kept.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            clearDirectory(files[i]);
            files[i].delete();
        }
    }

    /** Records the timestamp of the resources in use as the local config.bin's (only its timestamp is read). */
    public static void setTimestamp(long timestamp) {
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(getLocalFile("config.bin")));
            try {
                // Two zero shorts come before the timestamp, which puts it at byte offset 4 of the
                // 12-byte file.
                out.writeShort(0);
                out.writeShort(0);
                out.writeLong(timestamp);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A write failure is only logged, and the caller gets no signal of it.
            e.printStackTrace();
        }
    }

    public static InputStream openAsset(String dir, String name) throws IOException {
        return application.getAssets().open(dir + name);
    }

    public static InputStream openAsset(String path) throws IOException {
        return openAsset("res/", path);
    }

    /**
     * Unlike open, the override is looked up at <files dir>/<dir><name> rather than under res/.
     * For example, openFile("doc/", "a.htm") tries files/doc/a.htm first and then the asset
     * doc/a.htm.
     */
    public static InputStream openFile(String dir, String name) throws IOException {
        File file = getLocalFile(dir + name);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return openAsset(dir, name);
    }

    public static InputStream open(String path) throws IOException {
        // A local copy at <files dir>/res/<path> wins over the packaged asset res/<path>. If
        // neither exists, the asset open throws IOException.
        File file = new File(getBasePath() + path);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return openAsset("res/", path);
    }

    /** Same as open, but null if the resource does not exist. */
    public static InputStream openStream(String path) {
        try {
            return open(path);
        } catch (IOException e) {
            // A missing resource and any other IOException from opening both become null here.
            return null;
        }
    }

    /**
     * Returns null instead of throwing when the resource is missing. Read errors after the open
     * still propagate, and the finally block closes the stream either way.
     */
    public static byte[] readBytes(String path) throws IOException {
        InputStream in = openStream(path);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
