/*
 * Rewrites playback requests that use the app's own URI scheme into real stream requests. The
 * track is parsed from the URI, and its source is looked up in the registry and asked for audio
 * candidates at the preference the URI encodes. The best candidate's URL and headers then replace
 * the original spec.
 */
package com.daltelix.minimalmusic.playback

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource
import com.daltelix.minimalmusic.source.AudioQualitySelector
import com.daltelix.minimalmusic.source.SourceRegistry
import java.io.IOException
import kotlinx.coroutines.runBlocking

class MusicDataSpecResolver(
    private val sourceRegistry: SourceRegistry
) : ResolvingDataSource.Resolver {
    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        // Anything outside the app scheme, such as a local file URI, passes through unchanged.
        if (!PlaybackUri.isResolvable(dataSpec.uri)) return dataSpec
        try {
            val track = PlaybackUri.parse(dataSpec.uri)
            val source = sourceRegistry.source(track.sourceId)
                ?: throw IOException("歌曲来源已不可用")
            val preference = PlaybackUri.preference(dataSpec.uri)
            // Blocks the loading thread until the source answers, because the resolver interface
            // is synchronous.
            val candidates = runBlocking { source.resolveAudio(track, preference) }
            val stream = AudioQualitySelector.best(candidates, preference)
                ?: throw IOException("没有找到可用的完整歌曲音频")
            return dataSpec
                .withUri(Uri.parse(stream.url))
                .withAdditionalHeaders(stream.headers)
        } catch (exception: Exception) {
            // IOException is rethrown as is; any other failure, such as a parse error, is wrapped
            // so the data source always reports an IOException.
            if (exception is IOException) throw exception
            throw IOException(exception.message ?: "播放地址解析失败", exception)
        }
    }

    override fun resolveReportedUri(uri: Uri): Uri = uri
}
