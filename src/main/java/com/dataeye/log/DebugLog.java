/*
 * Gates Android logcat output and on-device file logging on a marker file in the root of external
 * storage. refreshFlags checks for that file: when it exists, file logging is turned on and the
 * info and error flags are forced on too. All flags start false, so only reportDebug does anything
 * before refreshFlags is called. File output is appended to the marker file itself, with a
 * timestamp and an optional stack trace. reportDebug sends failure details as a DCEvent event,
 * controlled only by reportEnabled.
 */
package com.dataeye.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dataeye.DCEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日志控制器
 * <p/>
 * 仅当在storage目录下 创建文件 AbcDEfghijklmnopqrsTuvwxYz.tag
 * 设备上的日志才能被记录
 * 并且如果这个文件存在 debug信息也会显示在log里面
 */
public final class DebugLog {

    /**
     * Only refreshFlags changes this, unlike the public flags that callers may set directly.
     */
    private static boolean fileLogEnabled = false;
    public static boolean infoLogEnabled = false;
    public static boolean errorLogEnabled = false;
    /**
     * 是否上报debug信息
     */
    public static boolean reportEnabled = true;
    /**
     * 默认日志标识
     */
    private static final String DEFAULT_TAG = "DCLOG";

    /**
     * 合并参数
     *
     * @param args      参数
     * @param separator 分隔
     */
    private static String joinArgs(String separator, Object... args) {
        // The first element is appended even when null (it becomes "null"), while later nulls are
        // skipped together with their separator: ("a", null, 3) with "," gives "a,3".
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(args[0]);
        for (int i = 1; i < args.length; i++) {
            if (args[i] == null) {
                continue;
            }
            sb.append(separator);
            sb.append(args[i].toString());
        }
        return sb.toString();
    }

    /**
     * 刷新
     */
    public static void refreshFlags() {
        // An empty storage path means external storage is not mounted, so file logging is switched
        // off.
        if (TextUtils.isEmpty(getStorageDir()))
            fileLogEnabled = false;
        else {
            File debugFlag = new File(getStorageDir() + File.separator + "AbcDEfghijklmnopqrsTuvwxYz" + ".tag");
            if (debugFlag.exists()) {
                fileLogEnabled = true;
                // Once the marker exists, the info and error flags are forced on. If the marker
                // later disappears, only fileLogEnabled is cleared and the other two stay as they
                // were.
                infoLogEnabled = infoLogEnabled || fileLogEnabled;
                errorLogEnabled = (errorLogEnabled || fileLogEnabled);
            } else {
                fileLogEnabled = false;
            }
        }
    }

    /**
     * 基础信息
     */
    public static void logSelfTag(String message) {
        // Both the logcat and file output here depend on fileLogEnabled alone, not on
        // infoLogEnabled or errorLogEnabled.
        if (fileLogEnabled)
            Log.e("DESelf_Tag", message + " " + "");
        if (fileLogEnabled)
            writeToFile("DESelf_Tag", message + " " + "", null);
    }

    /**
     * 上报错误信息
     *
     * @param clz        类
     * @param method     方法
     * @param failReason 失败原因
     * @param args       参数
     */
    public static void reportDebug(String clz, String method, String failReason, Object... args) {
        // Independent of the logging flags. The varargs are joined with commas into the single
        // "args" value.
        if (reportEnabled) {
            Map<String, String> params = new HashMap();
            params.put("clz", clz);
            params.put("method", method);
            params.put("failReason", failReason);
            params.put("args", joinArgs(",", args));
            DCEvent.onEvent("_DESelf_Debug", params);
        }
    }

    private static void logWithThrowable(String tag, String message, Throwable e) {
        // Logcat always uses DEFAULT_TAG, whatever tag is passed, while the file line records the
        // given tag.
        if (errorLogEnabled)
            Log.e(DEFAULT_TAG, message, e);
        if (fileLogEnabled)
            writeToFile(tag, message, e);
    }

    public static void logSelfError(String message, Throwable e) {
        if (fileLogEnabled)
            Log.e("DESelf_Tag", message + "\n" + "", e);
        if (fileLogEnabled)
            writeToFile("DESelf_Tag", message + "\n" + "", e);
    }

    private static String getStorageDir() {
        File dir = null;
        String externalStorageState = Environment.getExternalStorageState();
        // Any state other than mounted yields "", which callers treat as "no storage".
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        }
        return dir != null ? dir.toString() : "";
    }

    public static void logInfo(String message) {
        if (infoLogEnabled)
            Log.i(DEFAULT_TAG, message);
        if (fileLogEnabled)
            writeToFile(DEFAULT_TAG, message, null);
    }

    /**
     * 信息输出到文件
     *
     * @param tag     标识
     * @param log     日志
     * @param throwable 异常
     */
    private static void writeToFile(String tag, String log, Throwable throwable) {
        String dir = getStorageDir();
        if (!TextUtils.isEmpty(dir)) {
            FileWriter writer = null;
            // The timestamp looks like "2024-01-05-13-07:08:009", followed by the tag and message,
            // separated by four spaces.
            String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA).format(new Date());
            StringBuffer buffer = new StringBuffer();
            buffer.append(date).append("    ").append(tag).append("    ").append(log).append("\n");
            if (throwable != null) {
                StringBuffer stackTrace = new StringBuffer();
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                stackTrace = stringWriter.getBuffer();
                // The full printStackTrace text follows the message line, so one entry can span
                // many lines.
                buffer.append("StackTrace:").append(stackTrace).append("\n");
            }
            try {
                // 设置日志输出文件路径
                String path = dir + File.separator + "AbcDEfghijklmnopqrsTuvwxYz" + ".tag";
                // Opened in append mode on the marker file itself, so each entry adds to that file
                // and the file keeps existing.
                writer = new FileWriter(path, true);
                writer.write(buffer.toString());
                writer.close();
            } catch (Exception e) {
            } finally {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void logError(String message, Throwable throwable) {
        logWithThrowable(DEFAULT_TAG, message, throwable);
    }

    public static void logDebug(String message) {
        // Goes through the error path, so debug text appears in logcat at error level only when
        // errorLogEnabled is set.
        logWithThrowable(DEFAULT_TAG, message, null);
    }
}
