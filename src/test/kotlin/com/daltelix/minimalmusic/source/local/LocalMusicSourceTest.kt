/*
 * Checks LocalMusicSource's search against MediaStoreStub's provider. The percent sign must be
 * matched literally, rows not flagged as music must be dropped, and tracks, artists and albums
 * must all come from the single match.
 */
package com.daltelix.minimalmusic.source.local

import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.stubs.MediaStoreStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LocalMusicSource against the MediaStore stand-in. */
@RunWith(RobolectricTestRunner::class)
class LocalMusicSourceTest {
    @Test
    fun searchMatchesLikeWildcardsLiterallyAndOnlyMusic() = runBlocking {
        // Registers the provider under the media authority before the source queries it.
        MediaStoreStub.register()
        // "500 Miles Home" would match if % stayed a wildcard; "50% 提示音" is not music.
        val page = LocalMusicSource(ApplicationProvider.getApplicationContext()).search("50%", setOf(SearchType.ALL))
        assertEquals(listOf("50% Off"), page.tracks.map { it.title })
        // The provider numbers rows from 1, so the first row is expected at id 1 under the
        // external audio media URI.
        assertEquals("content://media/external/audio/media/1", page.tracks.single().localUri)
        assertEquals(listOf("Nova Lane"), page.artists.map { it.name })
        assertEquals(listOf("Static Bloom"), page.albums.map { it.title })
    }
}
