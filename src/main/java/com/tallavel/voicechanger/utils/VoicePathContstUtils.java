package com.tallavel.voicechanger.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录：外部存储下的 VoiceChanger/ 里的录音、混音、输出和语音包目录（都以"/"结尾）
 */
public class VoicePathContstUtils {

    public static String RecordPath;
    public static String MixPath;
    public static String OutputFilePath;
    public static String BackVoicePath;

    static {
        initPaths();
    }

    /**
     * The paths are taken from the external storage directory when the class loads and again
     * here, then every folder is created.
     */
    public static void initFile(Context context) {
        initPaths();
        new File(RecordPath).mkdirs();
        new File(MixPath).mkdirs();
        new File(OutputFilePath).mkdirs();
        new File(BackVoicePath).mkdirs();
    }

    private static void initPaths() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/";
        RecordPath = root + "record/";
        MixPath = root + "mix/";
        OutputFilePath = root + "output/";
        BackVoicePath = root + "voicepackage/";
    }
}
