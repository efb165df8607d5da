/*
 * Feeds literal JSON to the GdStudioJson parsers and checks the models they build. Search results
 * become tracks, artists and albums according to the requested types, and audio responses become
 * stream candidates. Playlists become tracks, and lyrics become timed lines with translations.
 * Malformed or rejected input throws IOException throughout.
 */
package com.daltelix.minimalmusic.source.gdstudio

import com.daltelix.minimalmusic.model.AudioCodec
import com.daltelix.minimalmusic.model.SearchType
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GdStudioJsonTest {
    /**
     * The third item has no name and the fourth repeats url_id u1, so only two tracks survive.
     */
    private val search = """[
        {"id":"1","url_id":"u1","name":"晴天","artist":["周杰伦"],"album":"叶惠美","pic_id":"p1"},
        {"id":"2","name":"搁浅","artist":["周杰伦","A"],"album":"七里香"},
        {"id":"3","artist":["无名"]},
        {"id":"1","url_id":"u1","name":"晴天 dup","artist":["周杰伦"]}
    ]"""

    @Test
    fun searchBuildsTracksArtistsAndAlbumsForTheRequestedTypes() {
        val page = GdStudioJson.parseSearch(search, setOf(SearchType.ALL), GdStudioCatalog.JOOX)
        // Track ids use url_id when present, fall back to id, and are prefixed with the catalog's
        // source id.
        assertEquals(listOf("gdstudio_joox:track:u1", "gdstudio_joox:track:2"), page.tracks.map { it.id })
        assertEquals("u1", page.tracks[0].sourceTrackId)
        assertEquals("周杰伦 / A", page.tracks[1].artists)
        // Artwork is a URL carrying the pic_id and the catalog name.
        assertTrue(page.tracks[0].artworkUri!!.contains("types=pic&source=joox&id=p1"))
        // Artists come only from the kept tracks, in first-seen order without repeats.
        assertEquals(listOf("周杰伦", "A"), page.artists.map { it.name })
        assertEquals(listOf("叶惠美", "七里香"), page.albums.map { it.title })

        // Without a catalog argument, the default catalog's source id is used.
        val artistsOnly = GdStudioJson.parseSearch(search, setOf(SearchType.ARTIST))
        assertTrue(artistsOnly.tracks.isEmpty() && artistsOnly.albums.isEmpty())
        assertEquals("gdstudio_netease", artistsOnly.artists.first().sourceId)
        // An object instead of an array is an error for parseSearch, while hasSearchItems just
        // answers false.
        assertThrows(IOException::class.java) { GdStudioJson.parseSearch("{}", setOf(SearchType.ALL)) }
        assertTrue(!GdStudioJson.hasSearchItems("[]") && !GdStudioJson.hasSearchItems("oops"))
    }

    @Test
    fun audioAcceptsCompleteHttpStreamsOnly() {
        // br 999 and a .flac path give a lossless FLAC candidate carrying its declared size.
        val flac = GdStudioJson.parseAudio("""{"url":"http://h/a.flac?x=1","br":999,"size":2000000}""", "s")
        assertEquals(AudioCodec.FLAC, flac.codec)
        assertEquals(2_000_000L, flac.contentLengthBytes)
        assertTrue(flac.isLossless && !flac.isPreview)
        assertEquals("audio/flac", flac.mimeType)
        // A path without an extension leaves the codec unknown.
        assertEquals(AudioCodec.UNKNOWN, GdStudioJson.parseAudio("""{"url":"https://h/a"}""").codec)
        // Rejected: a non-HTTP scheme, a declared size of only 1000 bytes, and a body that is not
        // an object.
        listOf("""{"url":"ftp://h/a.mp3"}""", """{"url":"https://h/a.mp3","size":1000}""", "[]").forEach {
            assertThrows(IOException::class.java) { GdStudioJson.parseAudio(it) }
        }
    }

    @Test
    fun playlistReadsTracksAndRejectsErrorCodes() {
        val tracks = GdStudioJson.parsePlaylist(
            """{"code":200,"playlist":{"tracks":[
                {"id":7,"name":"A","ar":[{"name":"X"},{"name":"Y"}],"al":{"id":9,"name":"Al","picUrl":"http://p/1.jpg"},"dt":1000},
                {"id":8,"name":"B"}]}}""",
        )
        assertEquals("gdstudio_netease:track:7", tracks[0].id)
        assertEquals("X / Y", tracks[0].artists)
        // An http artwork URL is upgraded to https.
        assertEquals("https://p/1.jpg", tracks[0].artworkUri)
        assertEquals(1000L, tracks[0].durationMs)
        // A missing ar gives the fallback artist text.
        assertEquals("未知歌手", tracks[1].artists)
        assertThrows(IOException::class.java) { GdStudioJson.parsePlaylist("""{"code":404,"playlist":{"tracks":[]}}""") }
        // A code other than 200, or a missing playlist object, throws.
        assertThrows(IOException::class.java) { GdStudioJson.parsePlaylist("""{"code":200}""") }
    }

    @Test
    fun lyricsAttachTranslationsByTimestamp() {
        val lyrics = GdStudioJson.parseLyrics(
            """{"lyric":"[ti:x]\n[00:05.00]Second\n[00:01.5][01:02.05]Repeat\n[00:09.123]","tlyric":"[00:05.00]第二\n[00:01.50]Repeat"}""",
        )!!
        assertEquals(listOf(1500L, 5000L, 62050L), lyrics.lines.map { it.timestampMs })
        // A translation attaches only at an equal timestamp; the one at 1500 ms repeats the
        // original text and is left out.
        assertEquals(listOf(null, "第二", null), lyrics.lines.map { it.translation })
        assertEquals(false, lyrics.isInstrumental)
        assertTrue(GdStudioJson.parseLyrics("""{"lyric":"[00:01.00]纯音乐，请欣赏"}""")!!.isInstrumental)
        // An empty original lyric gives null even when a translation exists.
        assertNull(GdStudioJson.parseLyrics("""{"lyric":"","tlyric":"[00:01.00]x"}"""))
        // A body that is not JSON throws.
        assertThrows(IOException::class.java) { GdStudioJson.parseLyrics("nope") }
    }
}
