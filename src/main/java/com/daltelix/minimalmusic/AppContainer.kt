/*
 * Builds the app's shared services and holds them for the container's lifetime. Each property is
 * created by a synchronized lazy initializer on first access, once even with concurrent callers,
 * and later reads reuse that instance. Services receive the application context, never the context
 * passed in.
 */
package com.daltelix.minimalmusic

import android.content.Context
import com.daltelix.minimalmusic.data.LibraryRepository
import com.daltelix.minimalmusic.data.local.MinimalMusicDatabase
import com.daltelix.minimalmusic.download.SafeDownloadFileStore
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.playback.PlaybackConnection
import com.daltelix.minimalmusic.source.SourceRegistry
import com.daltelix.minimalmusic.source.gdstudio.GdStudioCatalog
import com.daltelix.minimalmusic.source.gdstudio.GdStudioJson
import com.daltelix.minimalmusic.source.gdstudio.GdStudioMusicSource
import com.daltelix.minimalmusic.source.local.LocalMusicSource

class AppContainer(context: Context) {
    /**
     * Keeping the application context avoids holding a short-lived context, such as an Activity,
     * for as long as the container lives.
     */
    private val applicationContext = context.applicationContext

    val database: MinimalMusicDatabase by lazy {
        MinimalMusicDatabase.create(applicationContext)
    }

    val libraryRepository: LibraryRepository by lazy {
        // Reading this property first also creates the database if nothing has touched it yet.
        LibraryRepository(database)
    }

    val sourceRegistry: SourceRegistry by lazy {
        // Both GdStudio sources cover the same two catalogs, each taking one as primary and the
        // other as its second argument.
        SourceRegistry(
            listOf(
                GdStudioMusicSource(
                    GdStudioCatalog.JOOX,
                    listOf(GdStudioCatalog.NETEASE)
                ),
                GdStudioMusicSource(
                    GdStudioCatalog.NETEASE,
                    listOf(GdStudioCatalog.JOOX)
                ),
                LocalMusicSource(applicationContext)
            )
        )
    }

    // Tracks bundled in assets; any failure to read or parse yields an empty list.
    val bundledRecommendationTracks: List<MusicTrack> by lazy {
        runCatching {
            applicationContext.assets.open("recommendation_fallback.json")
                .bufferedReader()
                .use { reader -> GdStudioJson.parsePlaylist(reader.readText()) }
        }.getOrElse { emptyList() }
    }

    val playbackConnection: PlaybackConnection by lazy {
        PlaybackConnection(applicationContext)
    }

    val downloadFileStore: SafeDownloadFileStore by lazy {
        SafeDownloadFileStore(applicationContext)
    }
}
