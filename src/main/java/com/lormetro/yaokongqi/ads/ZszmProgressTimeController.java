/*
 * Advances an integer progress value on a timer until it reaches a cap, then reports completion. A
 * Handler reposts one Runnable every interval milliseconds, and each run adds step, clamps to
 * maxStep and passes the new value to the listener. start, pause and reset all change a shared
 * paused flag that the Runnable checks before doing any work. onStop fires once, when the cap is
 * reached.
 */
package com.lormetro.yaokongqi.ads;

import android.os.Handler;

/**
 * 封装控制进度增长和定时的类
 */
public class ZszmProgressTimeController {

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * controller, so every run and listener callback happens on that thread.
     */
    private Handler handler = new Handler();

    private int progress = 0;      // 当前进度
    private boolean isPaused = false;
    private int step = 1;          // 每次增加的进度值
    /**
     * An upper cap, not a count of steps. With step 1 and interval 100, start gives 1 at once,
     * then 2, 3 and 4, and finally 5 about 400 ms later.
     */
    private int maxStep = 5;       // 最大进度
    private int interval = 100;    // 每次更新间隔（毫秒）

    private OnProgressChangedListener progressListener;

    // Runnable 控制进度
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // A paused run returns without reposting, so the chain ends and only start() begins it
            // again.
            if (!isPaused) {
                progress += step;
                // Clamp so a step that overshoots still reports the cap, e.g. 4 + 2 = 6 with
                // maxStep 5 becomes 5.
                if (progress > maxStep) {
                    progress = maxStep;
                }

                // 回调进度
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }

                // The run reposts only while below the cap, which ends the loop.
                if (progress < maxStep) {
                    handler.postDelayed(this, interval);
                } else {
                    if (progressListener != null) {
                        progressListener.onStop();
                    }
                }
            }
        }
    };

    // 开始进度播放
    public void start() {
        isPaused = false;
        // Dropping any queued run first stops a repeated start() from running two chains at once,
        // which would double the rate.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    // 暂停进度
    public void pause() {
        isPaused = true;
    }

    // 重置进度
    public void reset() {
        // A run that is already queued sees the flag and stops; progress stays 0 until start() is
        // called.
        pause();
        progress = 0;
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    // 设置每次增加的步数
    public void setStep(int step) {
        this.step = step;
    }

    // 设置每次更新的时间间隔（毫秒）
    public void setInterval(int interval) {
        this.interval = interval;
    }

    // 设置最大进度
    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    // 获取当前进度
    public int getProgress() {
        return progress;
    }

    // 手动设置进度
    public void setProgress(int progress) {
        // The value is not clamped and the timer is neither started nor stopped.
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    // 设置进度监听器
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    // 接口：进度监听器
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
        void onStop();
    }
}
