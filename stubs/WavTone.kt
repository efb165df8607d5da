// Stub helper: writes the PCM WAV files (a sine tone, 16-bit) that the music API stub and the MediaStore
// stand-in serve in place of real recordings.
package com.daltelix.minimalmusic.stubs

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

object WavTone {
    fun size(seconds: Int, sampleRate: Int, channels: Int): Long = 44L + seconds.toLong() * sampleRate * channels * 2

    fun bytes(seconds: Int, sampleRate: Int, channels: Int, toneHz: Int): ByteArray {
        val dataBytes = seconds * sampleRate * channels * 2
        val buffer = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
        buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(sampleRate)
            .putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        buffer.put("data".toByteArray()).putInt(dataBytes)
        for (frame in 0 until seconds * sampleRate) {
            val sample = (sin(2 * PI * toneHz * frame / sampleRate) * 8000).toInt().toShort()
            repeat(channels) { buffer.putShort(sample) }
        }
        return buffer.array()
    }
}
