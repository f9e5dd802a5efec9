/*
 * Shows playback position as a plain progress bar that becomes a draggable seek bar with a time
 * label while the user touches it. Values are percentages from 0 to 100, and progress(Long)
 * converts a raw position against maxValue first. Drag events update the plain bar, the time text
 * and the listener. Releasing posts message 1 to the main-thread handler after a delay, and a new
 * touch cancels it, so the seek bar fades out one second after the last release.
 */
package com.weltetra.wslib.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.weltetra.wslib.databinding.ViewVodProgressBinding
import com.weltetra.wslib.minSecSpan

class VodProgress : FrameLayout {
    /**
     * Total in the same unit as progress(Long). While it is 0 or negative, Long progress is
     * ignored and no time text is written during a drag.
     */
    private var maxValue: Long = 0
    // Message 1 fades the seek bar out and shows the plain progress again after touching ends
    private val progressHandler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    viewBind.seekBar.animate().alpha(0f).start()
                    viewBind.progress.visibility = View.VISIBLE
                    viewBind.time.visibility = View.GONE
                    // Listeners learn that the touch has ended only here, one second after
                    // release, not in onStopTrackingTouch.
                    seekListener?.onTouched(false)
                }
            }
        }
    }
    private lateinit var viewBind: ViewVodProgressBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        viewBind = ViewVodProgressBinding.inflate(LayoutInflater.from(context))
        addView(viewBind.root)
    }

    /**
     * The seek bar callbacks are registered here, which runs once the view has been inflated from
     * layout XML.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBind.progress.max = 100
        viewBind.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var isTouch = false
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Guards against echo: progress() also sets the seek bar, and those calls arrive
                // with isTouch false, so they neither change the time label nor reach the
                // listener.
                if (isTouch) {
                    viewBind.progress.progress = progress
                    if (maxValue > 0) {
                        // Maps the percentage onto maxValue: 25 with maxValue 120000 gives 30000,
                        // shown in seconds like the total: "00:30/02:00".
                        time("${((progress / 100f * maxValue).toLong() / 1000).minSecSpan()}/${(maxValue / 1000).minSecSpan()}")
                    }
                    // Reported as a fraction, so 25 becomes 0.25.
                    seekListener?.onProgressChanged(progress / 100f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (seekBar?.alpha != 1f)
                    seekBar?.animate()?.alpha(1f)?.start()
                viewBind.progress.visibility = View.GONE
                viewBind.time.visibility = View.VISIBLE
                // Cancels a fade-out still pending from an earlier release, so touching again
                // within one second keeps the seek bar shown.
                progressHandler.removeCallbacksAndMessages(null)
                isTouch = true
                seekListener?.onTouched(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The fade-out waits one second, and a touch before then removes this message.
                progressHandler.sendEmptyMessageDelayed(1, 1000)
                isTouch = false
            }

        })
    }

    fun indeterminate(isIndeterminate: Boolean) {
        viewBind.progress.isIndeterminate = isIndeterminate
    }

    fun max(max: Long) {
        maxValue = max
    }

    fun progress(progress: Int) {
        viewBind.progress.progress = progress
        viewBind.seekBar.progress = progress
    }

    fun progress(progress: Long) {
        if (maxValue > 0)
            // Example: 30000 with maxValue 120000 gives 30000 / 120000 * 100 = 25, which sets both
            // bars.
            progress((progress.toFloat() / maxValue * 100).toInt())
    }

    fun time(timeStr: String) {
        viewBind.time.text = timeStr
    }

    /**
     * Null until set. Every call goes through ?., so no callbacks fire without a listener.
     */
    private var seekListener: OnSeekBarChangeListener? = null
    fun setOnSeekBarChangeListener(seekBarChangeListener: OnSeekBarChangeListener) {
        seekListener = seekBarChangeListener
    }

    interface OnSeekBarChangeListener {
        fun onProgressChanged(progress: Float)
        fun onTouched(isTouch: Boolean)
    }
}
