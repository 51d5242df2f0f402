/*
 * Built through Builder with three paths. mixingFormat reads both inputs with
 * FileManagerUtils.readWav, adds them sample by sample and writes the sum with writeWav. The
 * listener is captured once when mixingFormat starts. On the main thread the calls come as
 * onStart, then onProgress for each second of audio, then onSuccess or onFailure, and last
 * onFinish. The sums are not scaled, so a loud mix is clipped by writeWav.
 */
package com.tallavel.voicechanger.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tallavel.voicechanger.FMODUtils;
import com.tallavel.voicechanger.utils.FileManagerUtils;

import java.util.Locale;

/**
 * 混音：把录音和背景声音逐个采样相加，输出16位PCM WAV。
 * Both inputs are read as 16-bit PCM WAV by their RIFF header, whatever their extension. The
 * background is resampled to the recording's rate; the shorter input is padded with silence. The
 * work runs on a background thread and every listener call arrives on the main thread.
 */
public class EditMusic {

    private static final String TAG = "EditMusic";

    private final String recorderPath;
    private final String backMusicPath;
    private final String outPutMusicPath;
    private FormatListener formatListener;

    /**
     * The Builder's context is not copied into the instance.
     */
    private EditMusic(Builder builder) {
        this.recorderPath = builder.recorderPath;
        this.backMusicPath = builder.backMusicPath;
        this.outPutMusicPath = builder.outPutMusicPath;
    }

    public void setFormatListener(FormatListener formatListener) {
        this.formatListener = formatListener;
    }

    /**
     * 开始混音（后台线程），回调在主线程
     */
    public void mixingFormat(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Copied to a local variable so every callback of this run goes to the same listener, even
        // if setFormatListener is called in the meantime.
        final FormatListener listener = formatListener;
        // onStart is posted rather than called directly, so it also runs on the main thread. It
        // comes before any progress message because the handler runs posts in order and this one
        // is queued before the worker starts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        // Each call starts its own worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileManagerUtils.PcmWav voice = FileManagerUtils.readWav(recorderPath);
                    FileManagerUtils.PcmWav back = FileManagerUtils.readWav(backMusicPath);
                    // The recording's rate sets both the output rate and the block size of one
                    // second.
                    int rate = voice.sampleRate;
                    float[] backSamples = back.samples;
                    if (back.sampleRate != rate) {
                        // The ratio is the background rate over the recording rate. For example, a
                        // 44100 Hz background with a 22050 Hz recording passes 2.0.
                        backSamples = FMODUtils.resample(backSamples, (float) back.sampleRate / rate);
                    }
                    // The output is as long as the longer input. For example, 3 s of voice and 5 s
                    // of background at 8000 Hz give 40000 samples, and the last 16000 of them are
                    // background only.
                    int length = Math.max(voice.samples.length, backSamples.length);
                    float[] out = new float[length];
                    // Mixed one second at a time, with a progress message after each block.
                    for (int start = 0; start < length; start += rate) {
                        // The last block may be short. 41000 samples at 8000 Hz give five full
                        // blocks and then a 1000-sample block. Progress reports end, so the final
                        // message covers the full length.
                        int end = Math.min(length, start + rate);
                        for (int i = start; i < end; i++) {
                            float a = i < voice.samples.length ? voice.samples[i] : 0f;
                            float b = i < backSamples.length ? backSamples[i] : 0f;
                            out[i] = a + b;
                        }
                        postProgress(handler, listener, end, rate);
                    }
                    FileManagerUtils.writeWav(outPutMusicPath, out, rate);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(outPutMusicPath);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception lands here, including an unreadable or missing input and a
                    // null path from the Builder. A null message reaches onFailure as the text
                    // "null" through String.valueOf.
                    Log.e(TAG, "mixingFormat", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                } finally {
                    // finally also runs for an Error that the catch does not take, so onFinish is
                    // posted after success, failure or an Error.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Progress in the ffmpeg-like form "size=...kB time=HH:MM:SS.cc bitrate=...kbits/s", where
     * time is the mixed position.
     */
    private static void postProgress(Handler handler, final FormatListener listener, int samplesDone, int rate) {
        // The long cast keeps samplesDone * 100 from overflowing. Worked example: 12000 samples at
        // 8000 Hz give centis 150, seconds 1 and time 00:00:01.50. The size is (24000 + 44) / 1024
        // = 23 kB, the size of a mono 16-bit file, and the bitrate is 8000 * 16 / 1000 = 128.0.
        long centis = (long) samplesDone * 100 / rate;
        long seconds = centis / 100;
        final String message = String.format(Locale.US, "size=%dkB time=%02d:%02d:%02d.%02d bitrate=%.1fkbits/s",
                (samplesDone * 2L + 44) / 1024, seconds / 3600, (seconds % 3600) / 60, seconds % 60, centis % 100,
                rate * 16 / 1000f);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(message);
                }
            }
        });
    }

    public interface FormatListener {
        void onStart();

        void onSuccess(String message);

        void onFailure(String message);

        void onProgress(String message);

        void onFinish();
    }

    /**
     * Paths are not checked here. A missing one fails only when mixingFormat reads or writes it,
     * and is then reported through onFailure.
     */
    public static class Builder {
        private Context context;
        private String recorderPath;
        private String backMusicPath;
        private String outPutMusicPath;

        /**
         * The context is stored in the Builder but build does not pass it on.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRecorderPath(String recorderPath) {
            this.recorderPath = recorderPath;
            return this;
        }

        public Builder setBackMusicPath(String backMusicPath) {
            this.backMusicPath = backMusicPath;
            return this;
        }

        public Builder setOutPutMusicPath(String outPutMusicPath) {
            this.outPutMusicPath = outPutMusicPath;
            return this;
        }

        public EditMusic build() {
            return new EditMusic(this);
        }
    }
}
