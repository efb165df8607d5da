package com.daltelix.minimalmusic.model

/** One playback URL candidate. Fields that are not known stay null. */
data class AudioCandidate(
    val sourceId: String,
    val url: String,
    val codec: AudioCodec = AudioCodec.UNKNOWN,
    val bitrateKbps: Int? = null,
    val sampleRateHz: Int? = null,
    val bitDepth: Int? = null,
    val contentLengthBytes: Long? = null,
    val mimeType: String? = null,
    val isLossless: Boolean = false,
    val isPreview: Boolean = false,
    val headers: Map<String, String> = emptyMap(),
)
