/*
 * Implements TrackDao over the tracks table. Writes go through an upsert adapter inside a write
 * transaction, and its insert and update share bindTrack. favoriteTracks returns a flow that
 * reruns on every change to tracks, and find reads once. readTrackEntity is internal so
 * PlaylistDao_Impl can turn its joined rows into the same TrackEntity shape.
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
public class TrackDao_Impl(
  private val `__db`: RoomDatabase,
) : TrackDao {
  private val __upsertAdapterOfTrackEntity: EntityUpsertAdapter<TrackEntity> =
      EntityUpsertAdapter<TrackEntity>(object : EntityInsertAdapter<TrackEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `tracks` (`id`,`title`,`artists`,`albumId`,`albumTitle`,`durationMs`,`artworkUri`,`sourceId`,`sourceTrackId`,`localUri`,`isFavorite`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: TrackEntity) {
      bindTrack(statement, entity)
    }
  }, object : EntityDeleteOrUpdateAdapter<TrackEntity>() {
    protected override fun createQuery(): String = "UPDATE `tracks` SET `id` = ?,`title` = ?,`artists` = ?,`albumId` = ?,`albumTitle` = ?,`durationMs` = ?,`artworkUri` = ?,`sourceId` = ?,`sourceTrackId` = ?,`localUri` = ?,`isFavorite` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: TrackEntity) {
      bindTrack(statement, entity)
      // Placeholder 14 is the WHERE id; the thirteen SET values come first, and SET id repeats the
      // same id.
      statement.bindText(14, entity.id)
    }
  })

  /**
   * Room's upsert tries the insert first and runs the update when the id already exists, all in
   * one transaction.
   */
  public override suspend fun upsert(track: TrackEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTrackEntity.upsert(_connection, track)
  }

  public override fun favoriteTracks(): Flow<List<TrackEntity>> {
    val _sql: String = "SELECT * FROM tracks WHERE isFavorite = ? ORDER BY updatedAtEpochMs DESC"
    // Only tracks is watched, so changes to playlist or download rows do not rerun this query.
    return createFlow(__db, false, arrayOf("tracks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binds 1, the value bindTrack writes for a favorite track.
        _stmt.bindLong(1, 1L)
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

  public override suspend fun find(id: String): TrackEntity? {
    val _sql: String = "SELECT * FROM tracks WHERE id = ?"
    // Uses a read-only connection with no transaction; the primary key on id means at most one
    // row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        // No matching row gives null rather than an exception.
        if (_stmt.step()) readTrackEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }
}

/** Binds the thirteen columns in the order of the INSERT and UPDATE column lists. */
private fun bindTrack(statement: SQLiteStatement, entity: TrackEntity) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.title)
  statement.bindText(3, entity.artists)
  bindTextOrNull(statement, 4, entity.albumId)
  bindTextOrNull(statement, 5, entity.albumTitle)
  // durationMs is a nullable Long, so it binds as INTEGER or NULL without narrowing.
  bindLongOrNull(statement, 6, entity.durationMs)
  bindTextOrNull(statement, 7, entity.artworkUri)
  statement.bindText(8, entity.sourceId)
  statement.bindText(9, entity.sourceTrackId)
  bindTextOrNull(statement, 10, entity.localUri)
  // true is stored as 1 and false as 0, and readers treat any nonzero value as true.
  statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
  statement.bindLong(12, entity.createdAtEpochMs)
  // The thirteenth value is the last; a new column must be added here and to both column lists at
  // the same index.
  statement.bindLong(13, entity.updatedAtEpochMs)
}

/** Reads the current row of a statement that selects every column of `tracks`. */
internal fun readTrackEntity(statement: SQLiteStatement): TrackEntity = TrackEntity(
  id = statement.text("id"),
  title = statement.text("title"),
  artists = statement.text("artists"),
  albumId = statement.textOrNull("albumId"),
  albumTitle = statement.textOrNull("albumTitle"),
  durationMs = statement.longOrNull("durationMs"),
  artworkUri = statement.textOrNull("artworkUri"),
  sourceId = statement.text("sourceId"),
  sourceTrackId = statement.text("sourceTrackId"),
  localUri = statement.textOrNull("localUri"),
  isFavorite = statement.long("isFavorite") != 0L,
  createdAtEpochMs = statement.long("createdAtEpochMs"),
  updatedAtEpochMs = statement.long("updatedAtEpochMs"),
)
