/*
 * Records mono 16-bit microphone audio at 44.1 kHz and publishes a smoothed level through
 * StateFlows. start() opens an AudioRecord and launches an IO coroutine that reads blocks and
 * passes them to DecibelMeter. stop() cancels that loop and releases the recorder, and onCleared
 * calls stop().
 */
package com.lormetro.yaokongqi.ui.screen.tools.decibel

import android.app.Application
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DecibelViewModel(application: Application) : AndroidViewModel(application) {

    private val sampleRate = 44_100
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * getMinBufferSize returns a negative error code for an unsupported configuration, and
     * canRecord then becomes false.
     */
    private val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    private val _decibel = MutableStateFlow(0f)
    val decibel: StateFlow<Float> = _decibel.asStateFlow()

    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

    private var audioRecord: AudioRecord? = null
    private var recordJob: Job? = null

    val canRecord = minBufferSize > 0

    fun start() {
        // Blocks repeat starts, which would open a second recorder.
        if (!canRecord || _isRecording.value) return
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            minBufferSize * 2
        )
        // If initialization fails, the recorder is released and isRecording stays false.
        if (recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder.release()
            return
        }
        // Clears the smoothing state so the previous session's level does not leak into the first
        // readings.
        DecibelMeter.reset()
        audioRecord = recorder
        recorder.startRecording()
        _isRecording.value = true
        val buffer = ShortArray(minBufferSize * 2)
        recordJob = viewModelScope.launch(Dispatchers.IO) {
            // The loop exits on cancellation or once stop() clears isRecording. Reads of zero or
            // negative error codes are skipped.
            while (isActive && _isRecording.value) {
                val read = recorder.read(buffer, 0, buffer.size)
                if (read > 0) {
                    _decibel.value = DecibelMeter.calculate(buffer, read)
                }
            }
        }
    }

    fun stop() {
        recordJob?.cancel()
        recordJob = null
        audioRecord?.apply {
            if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                stop()
            }
            release()
        }
        audioRecord = null
        _isRecording.value = false
    }

    override fun onCleared() {
        stop()
        super.onCleared()
    }
}
