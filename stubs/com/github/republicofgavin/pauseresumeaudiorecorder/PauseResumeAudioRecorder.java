// Stand-in for the PauseResumeAudioRecorder library: records the microphone (16-bit mono PCM) to a WAV file.
package com.github.republicofgavin.pauseresumeaudiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Only start and stop exist here, with no pauseRecording or resumeRecording as in the library, so
 * a recording cannot be paused and resumed.
 */
public class PauseResumeAudioRecorder {

    private static final String TAG = "PauseResumeAudioRecorder";
    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = -1;
    public static final int STOPPED_STATE = 1;

    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int HEADER_SIZE = 44;

    private String audioFile;
    private volatile int currentState = IDLE_STATE;
    private volatile boolean running;
    private Thread thread;

    public void setAudioFile(String path) {
        audioFile = path;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void startRecording() {
        if (currentState == RECORDING_STATE || audioFile == null) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final int bufferSize = minSize > 0 ? minSize : 4096;
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                Log.e(TAG, "AudioRecord could not be initialized");
                return;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start recording", e);
            return;
        }
        final File file = new File(audioFile);
        running = true;
        currentState = RECORDING_STATE;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(record, bufferSize, file);
            }
        }, TAG);
        thread.start();
    }

    public void stopRecording() {
        if (currentState != RECORDING_STATE) {
            return;
        }
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        currentState = STOPPED_STATE;
    }

    private void record(AudioRecord record, int bufferSize, File file) {
        RandomAccessFile out = null;
        long dataLength = 0;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            byte[] buffer = new byte[bufferSize];
            long start = System.currentTimeMillis();
            while (running) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                out.write(buffer, 0, n);
                dataLength += n;
                // A real microphone blocks in read(); a source that answers at once is paced to real time.
                long aheadMs = dataLength * 1000 / BYTES_PER_SECOND - (System.currentTimeMillis() - start);
                if (aheadMs > 0) {
                    Thread.sleep(aheadMs);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "writing " + file + " failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                record.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed", e);
            }
            record.release();
            if (out != null) {
                try {
                    out.seek(0);
                    out.write(wavHeader(dataLength));
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "finishing " + file + " failed", e);
                }
            }
        }
    }

    private static byte[] wavHeader(long dataLength) {
        byte[] h = new byte[HEADER_SIZE];
        writeAscii(h, 0, "RIFF");
        writeInt(h, 4, (int) (36 + dataLength));
        writeAscii(h, 8, "WAVE");
        writeAscii(h, 12, "fmt ");
        writeInt(h, 16, 16);            // fmt chunk size
        writeShort(h, 20, 1);           // PCM
        writeShort(h, 22, 1);           // mono
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, BYTES_PER_SECOND);
        writeShort(h, 32, 2);           // block align
        writeShort(h, 34, 16);          // bits per sample
        writeAscii(h, 36, "data");
        writeInt(h, 40, (int) dataLength);
        return h;
    }

    private static void writeAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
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
}
