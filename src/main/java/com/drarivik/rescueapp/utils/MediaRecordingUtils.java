package com.drarivik.rescueapp.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Records the microphone as AAC (ADTS) into the given file. While recording, the level in dB and
 * the elapsed milliseconds are reported every SPACE ms; stopRecord reports the file. All callbacks
 * run on the main thread.
 */
public class MediaRecordingUtils {

    private static final int SPACE = 100;

    private final String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public MediaRecordingUtils(String filePath) {
        this.filePath = filePath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord() {
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            // The first report comes after SPACE ms, so the listener set after this call gets it.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        } catch (IOException | IllegalStateException e) {
            LogUtil.e("record failed: " + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Stops and releases the recorder, then reports the file. A second call does nothing.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet (stopped right after start).
            LogUtil.e("record stop failed: " + e.getMessage());
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onStop(filePath);
                }
            }
        });
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        // getMaxAmplitude is the peak since the last call, 0 to 32767; 1 and below count as 0 dB.
        double ratio = mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
        }
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   level in dB
         * @param time elapsed recording time in milliseconds
         */
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }
}
