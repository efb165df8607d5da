/*
 * Builds and opens the version 1 schema for the music store. createAllTables issues every CREATE
 * with IF NOT EXISTS, so running it on an existing file changes nothing. dropAllTables removes the
 * same six tables. onOpen runs on each open and switches on foreign keys for that connection,
 * which the playlist link table depends on.
 */
package com.daltelix.minimalmusic.data.local

import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** Creates and opens the schema of version 1: the six tables MinimalMusicDatabase_Impl tracks. */
class MinimalMusicOpenDelegate(
  private val database: MinimalMusicDatabase_Impl,
) : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
  override fun createAllTables(connection: SQLiteConnection) {
    // isFavorite is an INTEGER holding 0 or 1, as the DAOs bind it.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `artists` TEXT NOT NULL, `albumId` TEXT, `albumTitle` TEXT, `durationMs` INTEGER, `artworkUri` TEXT, `sourceId` TEXT NOT NULL, `sourceTrackId` TEXT NOT NULL, `localUri` TEXT, `isFavorite` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `artists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `artworkUri` TEXT, `sourceId` TEXT NOT NULL, `sourceArtistId` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `albums` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `artists` TEXT NOT NULL, `artworkUri` TEXT, `year` INTEGER, `sourceId` TEXT NOT NULL, `sourceAlbumId` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `artworkUri` TEXT, `kind` TEXT NOT NULL, `sourceId` TEXT, `sourcePlaylistId` TEXT, `isFavorite` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    // A link needs both its playlist and its track row, and goes with either of them.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_tracks` (`playlistId` TEXT NOT NULL, `trackId` TEXT NOT NULL, `position` INTEGER NOT NULL, `addedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `trackId`), FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`trackId`) REFERENCES `tracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    // The composite primary key starts with playlistId, so it cannot serve lookups by trackId
    // alone. This index does, which lets the cascade from a deleted track find that track's links
    // quickly.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_tracks_trackId` ON `playlist_tracks` (`trackId`)")
    // downloads has no foreign key to tracks, so its rows remain when a track is deleted.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`trackId` TEXT NOT NULL, `status` TEXT NOT NULL, `codec` TEXT, `bitrateKbps` INTEGER, `sampleRateHz` INTEGER, `bitDepth` INTEGER, `contentUri` TEXT, `finalFileName` TEXT, `bytesDownloaded` INTEGER NOT NULL, `bytesTotal` INTEGER, `sha256` TEXT, `errorCode` TEXT, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`trackId`))")
  }

  override fun dropAllTables(connection: SQLiteConnection) {
    // The link table goes first, so dropping its parent tables finds no child rows to cascade
    // into.
    connection.execSQL("DROP TABLE IF EXISTS `playlist_tracks`")
    connection.execSQL("DROP TABLE IF EXISTS `downloads`")
    connection.execSQL("DROP TABLE IF EXISTS `tracks`")
    connection.execSQL("DROP TABLE IF EXISTS `artists`")
    connection.execSQL("DROP TABLE IF EXISTS `albums`")
    connection.execSQL("DROP TABLE IF EXISTS `playlists`")
  }

  override fun onCreate(connection: SQLiteConnection) {
  }

  override fun onOpen(connection: SQLiteConnection) {
    // SQLite leaves foreign key enforcement off per connection by default, and without this the ON
    // DELETE CASCADE rules in playlist_tracks would not run.
    connection.execSQL("PRAGMA foreign_keys = ON")
    // Registers the connection with the database's change tracking, which the DAO flows rely on to
    // rerun their queries.
    database.initInvalidationTracker(connection)
  }

  override fun onPreMigrate(connection: SQLiteConnection) {
  }

  override fun onPostMigrate(connection: SQLiteConnection) {
  }

  override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)

  private companion object {
    const val IDENTITY_HASH: String = "e050a82f6efb642003dd0457d1e44cc8"
  }
}
