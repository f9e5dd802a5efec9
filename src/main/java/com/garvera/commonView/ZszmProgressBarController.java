/*
 * Moves a ProgressBar forward on a timer: start posts a repeating task to a Handler, which adds
 * step to progress every interval milliseconds, mirrors the value to the bar and to an optional
 * listener, and calls onStop when progress reaches the bar's maximum. The task, the setters and
 * reset share the progress and paused fields and all touch the view, so calls belong on the thread
 * whose Looper the Handler uses.
 */
package com.garvera.commonView;

import android.os.Handler;
import android.widget.ProgressBar;

public class ZszmProgressBarController {
    /**
     * Bound to the Looper of the thread that constructs the controller, which is where every tick
     * runs.
     */
    private Handler handler = new Handler();
    private int progress = 0;
    private boolean isPaused = false;
    private int step = 1;
    private int interval = 100;
    private ProgressBar progressBar;
    private OnProgressChangedListener progressListener;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);

        void onStop();
    }

    public ZszmProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void start() {
        this.isPaused = false;
        // Clearing any pending tick first stops repeated start calls from running two chains at
        // double speed; the first tick runs at once, not after interval.
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.post(this.progressRunnable);
    }

    public void pause() {
        // Only sets the flag; an already-posted tick still runs, sees it and stops rescheduling,
        // so ticking ends within one interval.
        this.isPaused = true;
    }

    public void reset() {
        // Pausing before zeroing keeps a pending tick from advancing the value again; reset does
        // not restart ticking.
        pause();
        this.progress = 0;
        this.progressBar.setProgress(0);
        if (this.progressListener != null) {
            this.progressListener.onProgressChanged(0);
        }
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.progressBar.setProgress(progress);
        if (this.progressListener != null) {
            this.progressListener.onProgressChanged(progress);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    // Advances the bar by one step per tick until it reaches its maximum or is paused
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ZszmProgressBarController.this.isPaused) {
                ZszmProgressBarController.this.progress += ZszmProgressBarController.this.step;
                // Example: with max 100, step 7 and progress 98, progress becomes 105 and is
                // capped to 100, which ends the loop and fires onStop; starting again at the
                // maximum fires onStop once more.
                if (ZszmProgressBarController.this.progress > ZszmProgressBarController.this.progressBar.getMax()) {
                    ZszmProgressBarController.this.progress = ZszmProgressBarController.this.progressBar.getMax();
                }
                ZszmProgressBarController.this.progressBar.setProgress(ZszmProgressBarController.this.progress);
                if (ZszmProgressBarController.this.progressListener != null) {
                    ZszmProgressBarController.this.progressListener.onProgressChanged(ZszmProgressBarController.this.progress);
                }
                if (ZszmProgressBarController.this.progress < ZszmProgressBarController.this.progressBar.getMax()) {
                    handler.postDelayed(this, interval);
                } else if (ZszmProgressBarController.this.progressListener != null) {
                    ZszmProgressBarController.this.progressListener.onStop();
                }
            }
        }
    };
}
