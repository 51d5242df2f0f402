/*
 * Static helpers that format the current time, turn seconds into HH:mm:ss, give a readable size
 * for a file or folder, and delete a file. getAutoFileOrFilesSize gets its byte count from the
 * recursive sizeOf.
 */
package com.tallavel.voicechanger.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时长、文件大小和删除文件的小工具
 */
public class Utils {

    /**
     * 按pattern格式化当前时间，如 "yyyyMMddHHmmss"
     */
    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 秒数格式化为 00:00:00（HH:mm:ss）
     */
    public static String formatSeconds(int seconds) {
        // Hours are not capped at 24, so 90061 seconds gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * 文件或文件夹的大小，如 "0B"、"12.3KB"、"1.2MB"、"1.0GB"；不存在时为 "0B"
     */
    public static String getAutoFileOrFilesSize(String path) {
        // Each step up uses a power of 1024 and keeps one decimal, so 1023 bytes stays 1023B and
        // 1536 bytes gives 1.5KB.
        long size = path == null ? 0 : sizeOf(new File(path));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long total = 0;
            // listFiles returns null for a folder it can't read, and that folder counts as empty.
            // A missing path is neither a file nor a folder, so it adds 0.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    total += sizeOf(child);
                }
            }
            return total;
        }
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 删除文件，成功返回true
     */
    public static boolean deleteFileAtPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        // A missing file returns false without calling delete, and a non-empty folder also returns
        // false because delete refuses it.
        return file.exists() && file.delete();
    }
}
