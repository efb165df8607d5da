/*
 * Implements PlaylistDao over the playlists, playlist_tracks and tracks tables. Playlist rows are
 * upserted through a paired insert and update that share bindPlaylist, and they are read back
 * through readPlaylistEntity, so kind is always written and read as the enum name. Track links are
 * added with INSERT OR IGNORE and removed by key. nextPosition and addTrack are separate calls,
 * each in its own transaction. The list queries return flows that rerun whenever a watched table
 * changes, while find and nextPosition read once on a read-only connection.
 */
package com.daltelix.minimalmusic.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PlaylistDao_Impl(
  private val `__db`: RoomDatabase,
) : PlaylistDao {
  private val __upsertAdapterOfPlaylistEntity: EntityUpsertAdapter<PlaylistEntity> =
      EntityUpsertAdapter<PlaylistEntity>(object : EntityInsertAdapter<PlaylistEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `playlists` (`id`,`name`,`description`,`artworkUri`,`kind`,`sourceId`,`sourcePlaylistId`,`isFavorite`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
      bindPlaylist(statement, entity)
    }
  }, object : EntityDeleteOrUpdateAdapter<PlaylistEntity>() {
    protected override fun createQuery(): String = "UPDATE `playlists` SET `id` = ?,`name` = ?,`description` = ?,`artworkUri` = ?,`kind` = ?,`sourceId` = ?,`sourcePlaylistId` = ?,`isFavorite` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
      bindPlaylist(statement, entity)
      // The eleventh placeholder is the WHERE id and gets the same value as SET id, so the row
      // keeps its key.
      statement.bindText(11, entity.id)
    }
  })

  // A track already in the playlist is ignored, so it keeps its first position.
  private val __insertAdapterOfPlaylistTrackEntity: EntityInsertAdapter<PlaylistTrackEntity> =
      object : EntityInsertAdapter<PlaylistTrackEntity>() {
    // OR IGNORE covers only the primary key clash; with foreign keys on, a playlistId or trackId
    // that names no stored row still fails the insert.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `playlist_tracks` (`playlistId`,`trackId`,`position`,`addedAtEpochMs`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistTrackEntity) {
      statement.bindText(1, entity.playlistId)
      statement.bindText(2, entity.trackId)
      // The Int position widens to Long for binding, so every Int value fits.
      statement.bindLong(3, entity.position.toLong())
      statement.bindLong(4, entity.addedAtEpochMs)
    }
  }

  /**
   * Runs inside a write transaction, as every write in this class does.
   */
  public override suspend fun upsert(playlist: PlaylistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPlaylistEntity.upsert(_connection, playlist)
  }

  public override suspend fun addTrack(entry: PlaylistTrackEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistTrackEntity.insert(_connection, entry)
  }

  public override fun favorites(): Flow<List<PlaylistEntity>> =
      playlistsFlow("SELECT * FROM playlists WHERE isFavorite = ? ORDER BY updatedAtEpochMs DESC") { _stmt ->
    _stmt.bindLong(1, 1L)
  }

  /**
   * The bound text must equal what bindPlaylist stores, the enum name, or no user playlists would
   * match.
   */
  public override fun all(): Flow<List<PlaylistEntity>> =
      playlistsFlow("SELECT * FROM playlists WHERE kind = ? ORDER BY updatedAtEpochMs DESC") { _stmt ->
    _stmt.bindText(1, PlaylistKind.USER.name)
  }

  /**
   * Shared by favorites and all. bindArgs fills the placeholders before the first step, and only
   * playlists is watched, so track changes do not rerun these queries.
   */
  private fun playlistsFlow(_sql: String, bindArgs: (SQLiteStatement) -> Unit): Flow<List<PlaylistEntity>> =
      createFlow(__db, false, arrayOf("playlists")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bindArgs(_stmt)
      val _result: MutableList<PlaylistEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(readPlaylistEntity(_stmt))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun tracks(playlistId: String): Flow<List<TrackEntity>> {
    val _sql: String = "SELECT tracks.* FROM tracks INNER JOIN playlist_tracks ON tracks.id = playlist_tracks.trackId WHERE playlist_tracks.playlistId = ? ORDER BY playlist_tracks.position"
    // Both tables are watched, so adding or removing a link, or editing a linked track, reruns the
    // query. Tracks with equal positions come back in no set order.
    return createFlow(__db, false, arrayOf("tracks", "playlist_tracks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        val _result: MutableList<TrackEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readTrackEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun find(id: String): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE id = ?"
    // Reads once on a read-only connection without a transaction; id is the primary key, so at
    // most one row is stepped.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        if (_stmt.step()) readPlaylistEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun nextPosition(playlistId: String): Int {
    val _sql: String = "SELECT MAX(position) FROM playlist_tracks WHERE playlistId = ?"
    // For stored positions 0, 1 and 4, MAX gives 4 and the result is 5; gaps left by removeTrack
    // are not closed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        // MAX over no rows is NULL: an empty playlist starts at 0.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() + 1 else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun removeTrack(playlistId: String, trackId: String) {
    val _sql: String = "DELETE FROM playlist_tracks WHERE playlistId = ? AND trackId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        _stmt.bindText(2, trackId)
        // One step runs the delete, and zero matched rows is not an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}

/** The kind is stored by its name. */
private fun bindPlaylist(statement: SQLiteStatement, entity: PlaylistEntity) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.name)
  bindTextOrNull(statement, 3, entity.description)
  bindTextOrNull(statement, 4, entity.artworkUri)
  // kind goes in by name, the form that all() filters on and readPlaylistEntity parses.
  statement.bindText(5, entity.kind.name)
  bindTextOrNull(statement, 6, entity.sourceId)
  bindTextOrNull(statement, 7, entity.sourcePlaylistId)
  statement.bindLong(8, if (entity.isFavorite) 1L else 0L)
  statement.bindLong(9, entity.createdAtEpochMs)
  statement.bindLong(10, entity.updatedAtEpochMs)
}

/**
 * Reads the current row by column name; a kind text that names no PlaylistKind makes valueOf throw
 * IllegalArgumentException.
 */
private fun readPlaylistEntity(statement: SQLiteStatement): PlaylistEntity = PlaylistEntity(
  id = statement.text("id"),
  name = statement.text("name"),
  description = statement.textOrNull("description"),
  artworkUri = statement.textOrNull("artworkUri"),
  kind = PlaylistKind.valueOf(statement.text("kind")),
  sourceId = statement.textOrNull("sourceId"),
  sourcePlaylistId = statement.textOrNull("sourcePlaylistId"),
  isFavorite = statement.long("isFavorite") != 0L,
  createdAtEpochMs = statement.long("createdAtEpochMs"),
  updatedAtEpochMs = statement.long("updatedAtEpochMs"),
)
