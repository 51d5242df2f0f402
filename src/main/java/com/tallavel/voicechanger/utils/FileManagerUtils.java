package com.tallavel.voicechanger.utils;

import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * File helpers for the audio files: raw resource copies, lengths, names and times, plus the
 * 16-bit PCM WAV (and MP3) reading and WAV writing that FMODUtils and EditMusic share.
 */
public class FileManagerUtils {

    private static final String TAG = "FileManagerUtils";

    /**
     * A 16-bit PCM WAV held in memory with its channels mixed to mono. Samples are in the 16-bit
     * range (-32768..32767) as floats, so effects can work on them before writeWav clips them.
     */
    public static class PcmWav {
        public final int sampleRate;
        public final float[] samples;

        public PcmWav(int sampleRate, float[] samples) {
            this.sampleRate = sampleRate;
            this.samples = samples;
        }
    }

    /**
     * 把raw资源复制到path
     */
    public static boolean writeRawMusic(String path, int rawId, Resources res) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            in = res.openRawResource(rawId);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "writeRawMusic " + path, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Length of the audio file in whole seconds, rounded up (a 0.5 s clip gives 1, an empty one
     * 0). WAV files are measured from their own header (data bytes / byte rate); other formats
     * ask MediaMetadataRetriever. Anything unreadable gives 0.
     */
    public static int getMusicTime(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            long[] info = readWavInfo(raf);
            if (info != null) {
                long byteRate = info[3];
                if (byteRate <= 0) {
                    return 0;
                }
                return (int) ((info[5] + byteRate - 1) / byteRate);
            }
        } catch (IOException e) {
            Log.e(TAG, "getMusicTime " + path, e);
            return 0;
        } finally {
            closeQuietly(raf);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return 0;
            }
            long ms = Long.parseLong(duration.trim());
            return (int) ((ms + 999) / 1000);
        } catch (Exception e) {
            Log.e(TAG, "getMusicTime " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 路径最后一个'/'之后的文件名
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 秒数格式化为 HH:mm:ss，如 5 -> "00:00:05"
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * "HH:MM:SS.cc" 转为秒，如 "00:01:05.50" -> 65.5f
     */
    public static float timeString(String s) {
        String[] parts = s.trim().split(":");
        float seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Float.parseFloat(part);
        }
        return seconds;
    }

    /**
     * Reads a 16-bit PCM WAV, or an MP3 (decoded), and mixes its channels to mono. Throws
     * IOException when the file is neither.
     */
    public static PcmWav readWav(String path) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        try {
            long[] info = readWavInfo(raf);
            if (info == null) {
                return readMp3(path);
            }
            int channels = (int) info[0];
            int sampleRate = (int) info[1];
            int bits = (int) info[2];
            if (bits != 16 || channels < 1 || sampleRate <= 0) {
                throw new IOException("only 16-bit PCM WAV is supported: " + path);
            }
            int frameBytes = 2 * channels;
            int frames = (int) (info[5] / frameBytes);
            byte[] data = new byte[frames * frameBytes];
            raf.seek(info[4]);
            raf.readFully(data);
            float[] samples = new float[frames];
            int p = 0;
            for (int i = 0; i < frames; i++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += (short) ((data[p] & 0xff) | (data[p + 1] << 8));
                    p += 2;
                }
                samples[i] = (float) sum / channels;
            }
            return new PcmWav(sampleRate, samples);
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * Decodes an MP3 with JLayer and mixes its channels to mono. Throws IOException when no frame
     * decodes.
     */
    private static PcmWav readMp3(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        Bitstream bitstream = new Bitstream(in);
        try {
            Decoder decoder = new Decoder();
            float[] samples = new float[0];
            int frames = 0;
            int sampleRate = 0;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                int channels = buffer.getChannelCount();
                int n = buffer.getBufferLength() / channels;
                sampleRate = buffer.getSampleFrequency();
                if (frames + n > samples.length) {
                    samples = Arrays.copyOf(samples, Math.max(2 * samples.length, frames + n));
                }
                short[] data = buffer.getBuffer();
                for (int i = 0; i < n; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += data[i * channels + c];
                    }
                    samples[frames + i] = (float) sum / channels;
                }
                frames += n;
                bitstream.closeFrame();
            }
            if (sampleRate <= 0) {
                throw new IOException("not a WAV or MP3 file: " + path);
            }
            return new PcmWav(sampleRate, Arrays.copyOf(samples, frames));
        } catch (JavaLayerException e) {
            throw new IOException("not a WAV or MP3 file: " + path, e);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes mono samples as a 16-bit PCM WAV (parent folders are created), rounding and
     * clipping each sample to the 16-bit range.
     */
    public static void writeWav(String path, float[] samples, int sampleRate) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        int dataLen = samples.length * 2;
        byte[] bytes = new byte[44 + dataLen];
        writeAscii(bytes, 0, "RIFF");
        writeInt(bytes, 4, 36 + dataLen);
        writeAscii(bytes, 8, "WAVE");
        writeAscii(bytes, 12, "fmt ");
        writeInt(bytes, 16, 16);
        writeShort(bytes, 20, 1);               // PCM
        writeShort(bytes, 22, 1);               // mono
        writeInt(bytes, 24, sampleRate);
        writeInt(bytes, 28, sampleRate * 2);    // byte rate
        writeShort(bytes, 32, 2);               // block align
        writeShort(bytes, 34, 16);              // bits per sample
        writeAscii(bytes, 36, "data");
        writeInt(bytes, 40, dataLen);
        int p = 44;
        for (float sample : samples) {
            writeShort(bytes, p, clip(sample));
            p += 2;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Rounds a sample and clips it to the 16-bit range.
     */
    public static short clip(float sample) {
        int v = Math.round(sample);
        if (v > Short.MAX_VALUE) {
            v = Short.MAX_VALUE;
        } else if (v < Short.MIN_VALUE) {
            v = Short.MIN_VALUE;
        }
        return (short) v;
    }

    /**
     * Walks the RIFF chunks. Returns {channels, sampleRate, bitsPerSample, byteRate, dataOffset,
     * dataLength}, or null if the file is not a PCM WAV. A data size that is 0 or runs past the end
     * of the file (a recorder that never patched its header) is taken as "the rest of the file".
     */
    private static long[] readWavInfo(RandomAccessFile raf) throws IOException {
        long fileLen = raf.length();
        if (fileLen < 12) {
            return null;
        }
        byte[] head = new byte[12];
        raf.seek(0);
        raf.readFully(head);
        if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
            return null;
        }
        long[] info = null;
        long pos = 12;
        byte[] chunk = new byte[8];
        while (pos + 8 <= fileLen) {
            raf.seek(pos);
            raf.readFully(chunk);
            String id = new String(chunk, 0, 4, "US-ASCII");
            long size = readInt(chunk, 4) & 0xffffffffL;
            long body = pos + 8;
            if ("fmt ".equals(id) && size >= 16) {
                byte[] fmt = new byte[16];
                raf.readFully(fmt);
                int format = readShort(fmt, 0);
                if (format != 1 && format != 0xFFFE) {   // PCM or WAVE_FORMAT_EXTENSIBLE
                    return null;
                }
                info = new long[6];
                info[0] = readShort(fmt, 2);
                info[1] = readInt(fmt, 4) & 0xffffffffL;
                info[3] = readInt(fmt, 8) & 0xffffffffL;
                info[2] = readShort(fmt, 14);
            } else if ("data".equals(id)) {
                if (info == null) {
                    return null;
                }
                if (size == 0 || body + size > fileLen) {
                    size = fileLen - body;
                }
                info[4] = body;
                info[5] = size;
                return info;
            }
            pos = body + size + (size & 1);
        }
        return null;
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }

    private static int readShort(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void writeShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    private static void writeAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
