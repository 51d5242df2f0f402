package com.tallavel.voicechanger;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.tallavel.voicechanger.utils.FileManagerUtils;

import java.io.IOException;

/**
 * The app's voice effect engine. Reads a 16-bit PCM WAV (mixed to mono), applies the effect of a
 * type number, and either plays the result through AudioTrack on the calling thread or writes it
 * as a 16-bit PCM mono WAV.
 * <p>
 * Effects are built from four primitives: resample (a factor f raises pitch and shortens the sound
 * by f together), echo (a delay line with feedback), reverb (a few parallel short echoes) and
 * tremolo (amplitude modulation).
 * <pre>
 *  type  name    effect
 *   0    原声    unchanged
 *   1    萝莉    resample 1.5
 *   2    大叔    resample 0.8
 *   3    惊悚    resample 0.7 + tremolo 5 Hz, depth 0.6
 *   4    搞怪    resample 1.8
 *   5    空灵    echo 0.2 s, feedback 0.5
 *   6    山谷    echo 0.5 s, feedback 0.55
 *   7    音乐厅  reverb
 *   8    男生    resample 0.9
 *   9    自定义  resample pitch * speed * rate (see playSoundWithParameter)
 *  10    教室    echo 0.08 s, feedback 0.3
 *  11    大姐姐  resample 1.2
 *  12    现场    reverb + gain 1.4
 *  13    小黄人  resample 2.0
 *  14    慢速    resample 0.6
 *  16    强电流  tremolo 40 Hz, depth 0.9
 *  17    歪果仁  resample 1.25 + tremolo 7 Hz, depth 0.4
 *  other         unchanged
 * </pre>
 */
public class FMODUtils {

    private static final String TAG = "FMODUtils";

    /** Custom factors are kept in this range so extreme sliders cannot blow up the buffer. */
    private static final float MIN_FACTOR = 0.25f;
    private static final float MAX_FACTOR = 4f;

    /** Set by audioPause(); a running playback checks it between chunks and stops. */
    private static volatile boolean paused = false;

    /**
     * 停止正在播放的声音
     */
    public static void audioPause() {
        paused = true;
    }

    /**
     * 播放type对应的音效（在调用线程上，播放完或audioPause后返回）
     */
    public static void changeVoiceWithFile(String path, int type) {
        paused = false;
        try {
            FileManagerUtils.PcmWav wav = FileManagerUtils.readWav(path);
            play(applyType(wav.samples, wav.sampleRate, type), wav.sampleRate);
        } catch (IOException e) {
            Log.e(TAG, "changeVoiceWithFile " + path, e);
        }
    }

    /**
     * 自定义音效播放。pitch, speed and rate are multiplied into one resample factor: each of them
     * raises pitch and speed together by its own amount (1.0 = unchanged).
     */
    public static void playSoundWithParameter(String path, float speed, float pitch, float rate) {
        paused = false;
        try {
            FileManagerUtils.PcmWav wav = FileManagerUtils.readWav(path);
            play(resample(wav.samples, customFactor(speed, pitch, rate)), wav.sampleRate);
        } catch (IOException e) {
            Log.e(TAG, "playSoundWithParameter " + path, e);
        }
    }

    /**
     * 把type对应的音效写入文件。seconds is the source length the caller measured; only logged.
     */
    public static void audioWriteToFile(String in, int type, String out, int seconds) {
        Log.i(TAG, "audioWriteToFile type=" + type + " seconds=" + seconds + " -> " + out);
        try {
            FileManagerUtils.PcmWav wav = FileManagerUtils.readWav(in);
            FileManagerUtils.writeWav(out, applyType(wav.samples, wav.sampleRate, type), wav.sampleRate);
        } catch (IOException e) {
            Log.e(TAG, "audioWriteToFile " + in, e);
        }
    }

    /**
     * 把自定义音效写入文件，参数同playSoundWithParameter。seconds is only logged.
     */
    public static void audioCusWriteToFile(String in, String out, int seconds, float speed, float pitch, float rate) {
        Log.i(TAG, "audioCusWriteToFile seconds=" + seconds + " -> " + out);
        try {
            FileManagerUtils.PcmWav wav = FileManagerUtils.readWav(in);
            FileManagerUtils.writeWav(out, resample(wav.samples, customFactor(speed, pitch, rate)), wav.sampleRate);
        } catch (IOException e) {
            Log.e(TAG, "audioCusWriteToFile " + in, e);
        }
    }

    /**
     * Applies the effect of a type number (table in the class comment).
     */
    static float[] applyType(float[] x, int sampleRate, int type) {
        switch (type) {
            case 1:
                return resample(x, 1.5f);
            case 2:
                return resample(x, 0.8f);
            case 3:
                return tremolo(resample(x, 0.7f), sampleRate, 5f, 0.6f);
            case 4:
                return resample(x, 1.8f);
            case 5:
                return echo(x, sampleRate, 0.2f, 0.5f);
            case 6:
                return echo(x, sampleRate, 0.5f, 0.55f);
            case 7:
                return reverb(x, sampleRate, 1f);
            case 8:
                return resample(x, 0.9f);
            case 10:
                return echo(x, sampleRate, 0.08f, 0.3f);
            case 11:
                return resample(x, 1.2f);
            case 12:
                return reverb(x, sampleRate, 1.4f);
            case 13:
                return resample(x, 2.0f);
            case 14:
                return resample(x, 0.6f);
            case 16:
                return tremolo(x, sampleRate, 40f, 0.9f);
            case 17:
                return tremolo(resample(x, 1.25f), sampleRate, 7f, 0.4f);
            default:    // 0 原声 and unknown types: the samples as they are
                return x;
        }
    }

    private static float customFactor(float speed, float pitch, float rate) {
        float f = (pitch > 0 ? pitch : 1f) * (speed > 0 ? speed : 1f) * (rate > 0 ? rate : 1f);
        return Math.max(MIN_FACTOR, Math.min(MAX_FACTOR, f));
    }

    /**
     * Linear-interpolation resampling: output sample i is the input at position i * factor. A
     * factor above 1 makes the sound higher and shorter, below 1 lower and longer.
     */
    public static float[] resample(float[] x, float factor) {
        if (factor == 1f || x.length == 0) {
            return x;
        }
        int n = (int) ((x.length - 1) / (double) factor) + 1;
        float[] y = new float[n];
        for (int i = 0; i < n; i++) {
            double pos = i * (double) factor;
            int j = (int) pos;
            float frac = (float) (pos - j);
            float a = x[j];
            float b = j + 1 < x.length ? x[j + 1] : a;
            y[i] = a + (b - a) * frac;
        }
        return y;
    }

    /**
     * Echo: y[n] = x[n] + feedback * y[n - delay]. The output runs on after the input until the
     * repeats have died down below 1% of the level.
     */
    static float[] echo(float[] x, int sampleRate, float delaySeconds, float feedback) {
        int d = Math.max(1, (int) (delaySeconds * sampleRate));
        int repeats = (int) Math.ceil(Math.log(0.01) / Math.log(feedback));
        float[] y = new float[x.length + d * repeats];
        for (int i = 0; i < y.length; i++) {
            float in = i < x.length ? x[i] : 0f;
            y[i] = in + (i >= d ? feedback * y[i - d] : 0f);
        }
        return y;
    }

    /**
     * Short reverb: four parallel echoes with short, unrelated delays mixed under the dry sound,
     * then multiplied by gain.
     */
    static float[] reverb(float[] x, int sampleRate, float gain) {
        float[] delays = {0.0297f, 0.0371f, 0.0411f, 0.0437f};
        float feedback = 0.7f;
        int tail = (int) (0.6f * sampleRate);
        float[] y = new float[x.length + tail];
        for (float delay : delays) {
            int d = Math.max(1, (int) (delay * sampleRate));
            float[] comb = new float[y.length];
            for (int i = 0; i < y.length; i++) {
                float in = i < x.length ? x[i] : 0f;
                comb[i] = in + (i >= d ? feedback * comb[i - d] : 0f);
            }
            for (int i = 0; i < y.length; i++) {
                y[i] += comb[i] * 0.3f / delays.length;
            }
        }
        for (int i = 0; i < y.length; i++) {
            y[i] = ((i < x.length ? x[i] * 0.8f : 0f) + y[i]) * gain;
        }
        return y;
    }

    /**
     * Tremolo: the level swings between 1 and (1 - depth) at the given rate.
     */
    static float[] tremolo(float[] x, int sampleRate, float hz, float depth) {
        float[] y = new float[x.length];
        double w = 2 * Math.PI * hz / sampleRate;
        for (int i = 0; i < x.length; i++) {
            float g = 1f - depth * (float) (0.5 - 0.5 * Math.cos(w * i));
            y[i] = x[i] * g;
        }
        return y;
    }

    /**
     * Streams the samples to an AudioTrack in small chunks, stopping early after audioPause().
     */
    private static void play(float[] samples, int sampleRate) {
        if (paused) {
            return;
        }
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int chunkBytes = 4096;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, chunkBytes), AudioTrack.MODE_STREAM);
        try {
            track.play();
            byte[] chunk = new byte[chunkBytes];
            int i = 0;
            while (i < samples.length && !paused) {
                int len = 0;
                while (len < chunkBytes && i < samples.length) {
                    short s = FileManagerUtils.clip(samples[i++]);
                    chunk[len++] = (byte) s;
                    chunk[len++] = (byte) (s >> 8);
                }
                int written = track.write(chunk, 0, len);
                if (written < 0) {
                    Log.e(TAG, "AudioTrack.write error " + written);
                    break;
                }
            }
            if (paused) {
                // Drop what is still buffered so the sound stops at once.
                track.pause();
                track.flush();
            } else {
                track.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "play", e);
        } finally {
            track.release();
        }
    }
}
