/*
 * Exercises the library repository against the real database from the application's container, and
 * reads rows back through the DAOs to check what each write stored. Flows are mostly sampled with
 * first(), but one test collects continuously to show that a write reaches a query that is already
 * open. Short sleeps separate millisecond timestamps, so newest-first order and update times can
 * be told apart.
 */
package com.daltelix.minimalmusic.data

import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MinimalMusicApplication
import com.daltelix.minimalmusic.data.local.ArtistEntity
import com.daltelix.minimalmusic.data.local.PlaylistKind
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryRepositoryTest {
    /**
     * Repository and DAOs come from the same container instance, so direct DAO reads see the
     * repository's writes.
     */
    private val container = ApplicationProvider.getApplicationContext<MinimalMusicApplication>().container.value
    private val repository = container.libraryRepository
    private val tracks = container.database.trackDao()

    /**
     * Every track shares artist A and source s; the id doubles as the source track id, and the
     * title is T followed by the id.
     */
    private fun track(id: String) = MusicTrack(id = id, title = "T$id", artists = "A", sourceId = "s", sourceTrackId = id)

    @Test
    fun unfavoritingATrackKeepsItsRowAndCreationTimeAndFavoritesAreNewestFirst() = runBlocking {
        repository.setTrackFavorite(track("1"), true)
        // Captured before any update, so later asserts can show that unfavoriting leaves the
        // creation time untouched.
        val created = tracks.find("1")!!.createdAtEpochMs
        // Timestamps are in milliseconds; the 5 ms pause gives track 2 a later creation time, so
        // newest-first order is 2 then 1.
        Thread.sleep(5)
        repository.setTrackFavorite(track("2"), true)
        assertEquals(listOf("2", "1"), repository.favoriteTracks.first().map { it.id })

        Thread.sleep(5)
        // Unfavoriting updates the existing row instead of deleting it, so find below still
        // returns it.
        repository.setTrackFavorite(track("1"), false)
        val row = tracks.find("1")!!
        assertFalse(row.isFavorite)
        assertEquals(created, row.createdAtEpochMs)
        // Strictly greater only because of the sleep above; without it both stamps could fall in
        // the same millisecond.
        assertTrue(row.updatedAtEpochMs > created)
        assertEquals(listOf("2"), repository.favoriteTracks.first().map { it.id })
    }

    @Test
    fun artistAlbumAndPlaylistFavoritesEnterAndLeaveTheirLists() = runBlocking {
        val artist = MusicArtist(id = "ar", name = "Artist", sourceId = "s", sourceArtistId = "ar")
        val album = MusicAlbum(id = "al", title = "Album", artists = "Artist", year = 2001, sourceId = "s", sourceAlbumId = "al")
        val playlist = MusicPlaylist(id = "pl", name = "Chart", sourceId = "s", sourcePlaylistId = "pl")
        // The open list follows the write: the database's invalidation tracker runs.
        val artists = Channel<List<ArtistEntity>>(Channel.UNLIMITED)
        // Forwards every emission of the still-open query; with an unlimited channel, send never
        // waits for the test to receive.
        val watcher = launch(Dispatchers.IO) { repository.favoriteArtists.collect { artists.send(it) } }
        // The first emission is the current list, empty before any write.
        assertEquals(emptyList<Any>(), artists.receive())
        repository.setArtistFavorite(artist, true)
        // The second emission must come from the open query; the timeout turns a missed update
        // into a failure instead of a hang.
        assertEquals(listOf("Artist"), withTimeout(5_000) { artists.receive() }.map { it.name })
        // Stops the collector so it does not outlive this test.
        watcher.cancel()
        repository.setAlbumFavorite(album, true)
        repository.setPlaylistFavorite(playlist, true)
        assertEquals(2001, repository.favoriteAlbums.first().single().year)
        // A favorited source playlist is stored with kind SOURCE; the next line shows that
        // playlists leaves it out although the row exists.
        assertEquals(PlaylistKind.SOURCE, repository.favoritePlaylists.first().single().kind)
        assertEquals(emptyList<Any>(), repository.playlists.first())

        repository.setArtistFavorite(artist, false)
        repository.setAlbumFavorite(album, false)
        repository.setPlaylistFavorite(playlist, false)
        assertEquals(emptyList<Any>(), repository.favoriteArtists.first())
        assertEquals(emptyList<Any>(), repository.favoriteAlbums.first())
        assertEquals(emptyList<Any>(), repository.favoritePlaylists.first())
    }

    @Test
    fun createPlaylistTrimsTheNameAndRefusesABlankOne() = runBlocking {
        // Padding is removed before storing: "  Mix " is saved as Mix.
        val id = repository.createPlaylist("  Mix ")
        val created = repository.playlists.first().single()
        assertEquals(id, created.id)
        assertEquals("Mix", created.name)
        assertEquals(PlaylistKind.USER, created.kind)
        // A name that is blank after trimming throws; the nested runBlocking is needed because
        // assertThrows takes a plain lambda, not a suspending one.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { repository.createPlaylist("   ") } }
        // The refused call stored nothing, so one playlist remains.
        assertEquals(1, repository.playlists.first().size)
    }

    @Test
    fun addingAppendsAndKeepsTheFavoriteFlagAndRemovingLeavesOtherPositions() = runBlocking {
        repository.setTrackFavorite(track("1"), true)
        val id = repository.createPlaylist("Mix")
        // An empty playlist starts appending at position 0.
        assertEquals(0, container.database.playlistDao().nextPosition(id))
        // Appended in call order, taking positions 0, 1 and 2.
        listOf("1", "2", "3").forEach { repository.addTrackToPlaylist(id, track(it)) }
        // Adding to a playlist keeps track 1's earlier favorite flag and inserts track 2 as not
        // favorite.
        assertTrue(tracks.find("1")!!.isFavorite)
        assertFalse(tracks.find("2")!!.isFavorite)
        assertEquals(listOf("1", "2", "3"), repository.playlistTracks(id).first().map { it.id })

        repository.removeTrackFromPlaylist(id, "2")
        assertEquals(listOf("1", "3"), repository.playlistTracks(id).first().map { it.id })
        // Track 3 keeps position 2, so the next track goes to 3.
        assertEquals(3, container.database.playlistDao().nextPosition(id))
    }
}
