/*
 * Lists the audio encodings a candidate can declare, with UNKNOWN as fallback.
 */
package com.daltelix.minimalmusic.model

enum class AudioCodec { FLAC, ALAC, WAV, OPUS, AAC, MP3, OGG, UNKNOWN }
