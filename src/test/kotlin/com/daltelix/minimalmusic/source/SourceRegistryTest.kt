/*
 * Checks how the source registry sends one query to every source, merges their pages and reports
 * failing sources. It uses an in-memory fake that records each query and then either returns fixed
 * titles or throws.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SourceRegistryTest {
    /**
     * Each title becomes a track whose id is the source id joined to the title, with one warning
     * per search; a failing fake records the query and then throws.
     */
    private class FakeSource(
        override val id: String,
        private val titles: List<String>,
        private val fails: Boolean = false,
        override val isNetworkSource: Boolean = true,
    ) : MusicSource {
        override val displayName = "源$id"
        val queries = mutableListOf<String>()

        override suspend fun search(query: String, types: Set<SearchType>, pageToken: String?): SearchPage {
            queries += query
            if (fails) throw IOException("断开")
            return SearchPage(
                tracks = titles.map { MusicTrack("$id:$it", it, "Artist", sourceId = id, sourceTrackId = it) },
                warnings = listOf("${id}警告"),
            )
        }

        override suspend fun resolveAudio(track: MusicTrack, preference: AudioQualityPreference) = emptyList<AudioCandidate>()
    }

    @Test
    fun mergesDedupesAndWarnsAboutFailingSources() = runBlocking {
        val a = FakeSource("a", listOf("Hello, World", "Only A"))
        val local = FakeSource("local", listOf("hello world!", "Local"), isNetworkSource = false)
        val registry = SourceRegistry(listOf(a, local, FakeSource("down", emptyList(), fails = true)))

        // The query is trimmed before it reaches the sources.
        val page = registry.search("  hi ")
        // local's hello world! is dropped as a duplicate of Hello, World despite different case
        // and punctuation; the earlier source's track is kept.
        assertEquals(listOf("a:Hello, World", "a:Only A", "local:Local"), page.tracks.map { it.id })
        // Source warnings come in source order, then one line per failing source, built from its
        // display name.
        assertEquals(listOf("a警告", "local警告", "源down暂时不可用"), page.warnings)
        assertEquals(listOf("hi"), a.queries)

        // Online search leaves out sources whose isNetworkSource is false.
        assertEquals(listOf("a:Hello, World", "a:Only A"), registry.searchOnline("hi").tracks.map { it.id })
        // A blank query gives an empty page.
        assertEquals(SearchPage(), registry.search("   "))
        // Lookup by id returns the very same instance.
        assertTrue(registry.source("local") === local)
    }

    @Test
    fun throwsWhenEverySourceFails() {
        val registry = SourceRegistry(listOf(FakeSource("x", emptyList(), fails = true), FakeSource("y", emptyList(), fails = true)))
        // Search throws only when every source fails, joining each display name with its error
        // message.
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { registry.search("q") } }
        assertEquals("所有音源均搜索失败。源x：断开；源y：断开", error.message)
    }
}
