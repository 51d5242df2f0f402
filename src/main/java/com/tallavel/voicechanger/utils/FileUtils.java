/*
 * Checks whether a path names an existing file or folder, treating null and empty paths as
 * missing.
 */
package com.tallavel.voicechanger.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * path指向的文件是否存在（null或空串为false）
     */
    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
