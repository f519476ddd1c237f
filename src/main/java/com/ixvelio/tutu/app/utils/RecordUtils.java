/*
 * Records microphone audio into AMR-NB files in the app cache directory, plays audio files back,
 * and feeds microphone volume levels to a Handler. One lazily created shared instance owns at most
 * one MediaRecorder and one MediaPlayer. A null field means idle, and isRecording and
 * isPlayingRecord read exactly that. Each startRecord call picks a new file path through
 * setAmrFilePath, so getAmrFilePath and getDuration(Activity) refer to the latest recording. While
 * the recorder exists, updateMicStatus reschedules itself every SPACE milliseconds, so stopRecord
 * also ends that polling.
 */
package com.ixvelio.tutu.app.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixvelio.tutu.app.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 音频录音工具类
 */
public class RecordUtils {

    /**
     * Created on the first getRecordUtils call and shared by every caller afterwards.
     */
    private static RecordUtils instance;
    private MediaRecorder mMediaRecorder = null;
    private MediaPlayer mPlayer = null;
    // 文件名
    public String mFileName = "";
    /**
     * Replaced with a new path at each startRecord, before the recorder is prepared.
     */
    private String amrFilePath;
    // 声音级别
    private int BASE = 100;
    /**
     * Delay in milliseconds between two volume polls posted by updateMicStatus.
     */
    private int SPACE = 100;// 间隔取样时间

    public static RecordUtils getRecordUtils() {
        if (instance == null) {
            synchronized (RecordUtils.class) {
                if (instance == null) {
                    instance = new RecordUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        try {
            // An existing recorder is reset to its initial state, which lets the source, format
            // and encoder setters below run again.
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setOnErrorListener(null);
            } else {
                mMediaRecorder.reset();
            }
            // 设置录音的声音来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置声音编码的格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Builds a new name from the current millisecond time, "REC" plus the time plus
            // ".amr", so a recording does not reuse an earlier file name.
            setAmrFilePath();
            File f = new File(amrFilePath);
            // Any file already at that path is removed before the recorder writes to it.
            if (f.exists()) {
                f.delete();
            }
            mMediaRecorder.setOutputFile(amrFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // No recording runs, so isRecording() reports false.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 中止录音
     */
    public void stopRecord() {
        if (mMediaRecorder != null) {
            // The listener and preview are cleared before stop, and the finally block runs
            // whatever stop does.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                // Even if stop() throws, the recorder is released and isRecording() turns false.
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * 开始播放
     *
     * @param _mFileName
     * @param mOnPlayOverListener
     */
    public void startPlayingRecord(String _mFileName,
                                   final OnPlayOverListener mOnPlayOverListener) {
        // Releases any current playback first, so at most one player exists at a time.
        stopPlayingRecord();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(_mFileName);
            // Set only after setDataSource returns. If setDataSource throws, mFileName keeps its
            // previous value.
            this.mFileName = _mFileName;
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // The listener only ever receives true, and only on natural completion. A
                    // failed setDataSource or prepare, or a call to stopPlayingRecord, never
                    // notifies it.
                    if (mOnPlayOverListener != null) {
                        mOnPlayOverListener.onPlayOver(true);
                    }
                    // Releasing and clearing the player on completion makes isPlayingRecord()
                    // return false after natural playback ends.
                    mp.release();
                    mPlayer = null;
                }
            });
        } catch (IOException e) {
            e.printStackTrace(); // setDataSource() or prepare() failed
            // Releases the player created above and sets the field back to null.
            stopPlayingRecord();
        }
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlayingRecord() {
        // True from player creation until stop, completion or a failed setDataSource or prepare.
        return mPlayer != null;
    }

    /**
     * 是否正在录制
     *
     * @return
     */
    public boolean isRecording() {
        return mMediaRecorder != null;
    }

    /**
     * 停止播放
     */
    public void stopPlayingRecord() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static interface OnPlayOverListener {
        void onPlayOver(boolean result);
    }

    public String getAmrFilePath() {
        return amrFilePath;
    }

    public void setAmrFilePath() {
        // The cache path and "REC" are joined with no separator added, so the path from AppConfig
        // decides which directory the file lands in.
        this.amrFilePath = AppConfig.getAppConfig().getAppCacheFilePath() + "REC" + new Date().getTime() + ".amr";
    }

    public long getFileSize(String path) {
        File mFile = new File(path);
        // Returns -1 for a missing file, which keeps it apart from an existing empty file of
        // length 0.
        if (!mFile.exists())
            return -1;
        return mFile.length();
    }

    public long getDuration(Activity activity) {
        // Reads the duration of the latest recording path. MediaPlayer.create returns null when it
        // cannot open the file, and the result is then 0.
        MediaPlayer mp = MediaPlayer.create(activity,
                Uri.parse(getAmrFilePath()));
        if (mp != null) {
            int duration = mp.getDuration();
            mp.release();
            // Whole seconds, truncated: 2500 ms gives 2.
            return duration / 1000;
        } else {
            return 0;
        }
    }

    public long getDuration(Activity activity, String path) {
        MediaPlayer mp = MediaPlayer.create(activity,
                Uri.parse(path));
        // Same as the other overload but for any path. An unreadable file gives 0.
        if (mp == null) {
            return 0;
        }
        int duration = mp.getDuration();
        mp.release();
        return duration / 1000;
    }

    private Handler mMicStatusHandler;
    /**
     * Each tick calls updateMicStatus again with the handler stored by the previous call.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus(mMicStatusHandler);
        }
    };

    public void updateMicStatus(Handler mHandler) {
        this.mMicStatusHandler = mHandler;
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since its last call. Example: 5000 / 100 = 50, and 20
            // * log10(50) ≈ 33.98, which becomes 33 dB and level 3. A peak of 32767 gives ratio
            // 327, about 50 dB and level 5. Peaks below 200 give ratio 0 or 1 and level 0, so
            // levels run from 0 to 5.
            int ratio = mMediaRecorder.getMaxAmplitude() / BASE;
            int db = 0;// 分贝
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            int level = db / 10;
            Message mVolumeWaveMessage = mMicStatusHandler.obtainMessage();
            // The level travels in arg1 of a message sent to the handler's own target.
            mVolumeWaveMessage.arg1 = level;
            mVolumeWaveMessage.sendToTarget();
            // Reschedules the next poll. Once the recorder is null, the next tick sends nothing
            // and posts nothing, which ends the loop.
            mMicStatusHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

}
