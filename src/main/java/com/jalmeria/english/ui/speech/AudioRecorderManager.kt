package com.jalmeria.english.ui.speech

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Records the microphone to cacheDir/<name>.m4a (AAC in an MPEG-4 container), the format the
 * Groq and Speechace uploads label as audio/mp4 and audio/m4a. One recording runs at a time.
 */
@Singleton
class AudioRecorderManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null

    /** Starts a new recording; a recording still running is discarded first. Throws if the mic can't be opened. */
    @Synchronized
    fun start(name: String) {
        cancel()
        val file = File(context.cacheDir, "$name.m4a")
        file.delete()
        val mr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC)
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mr.setAudioChannels(1)
            mr.setAudioSamplingRate(SAMPLE_RATE_HZ)
            mr.setAudioEncodingBitRate(BIT_RATE)
            mr.setOutputFile(file.absolutePath)
            mr.prepare()
            mr.start()
        } catch (e: Exception) {
            mr.release()
            file.delete()
            throw e
        }
        recorder = mr
        outputFile = file
    }

    /** Ends the recording and returns its file, or null when nothing was recorded. */
    @Synchronized
    fun stop(): File? {
        val mr = recorder ?: return null
        val file = outputFile
        recorder = null
        outputFile = null
        // stop() throws when no audio was captured (e.g. stopped right after starting).
        val stopped = runCatching { mr.stop() }.isSuccess
        mr.release()
        if (!stopped || file == null || !file.exists() || file.length() == 0L) {
            file?.delete()
            return null
        }
        return file
    }

    /** Ends the recording and deletes it. */
    @Synchronized
    fun cancel() {
        val mr = recorder ?: return
        val file = outputFile
        recorder = null
        outputFile = null
        runCatching { mr.stop() }
        mr.release()
        file?.delete()
    }

    private companion object {
        const val SAMPLE_RATE_HZ = 16_000
        const val BIT_RATE = 64_000
    }
}
