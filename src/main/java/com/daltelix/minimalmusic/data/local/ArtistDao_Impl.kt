/*
 * Reads and writes the artists table for ArtistDao. upsert inserts a row within a write
 * transaction, or updates the row with the same id when the insert conflicts. favorites yields a
 * flow whose query runs again after each change to artists. Both statements of the upsert take
 * their first seven values from bindArtist.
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
public class ArtistDao_Impl(
  private val `__db`: RoomDatabase,
) : ArtistDao {
  private val __upsertAdapterOfArtistEntity: EntityUpsertAdapter<ArtistEntity> =
      EntityUpsertAdapter<ArtistEntity>(object : EntityInsertAdapter<ArtistEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `artists` (`id`,`name`,`artworkUri`,`sourceId`,`sourceArtistId`,`isFavorite`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ArtistEntity) {
      bindArtist(statement, entity)
    }
  }, object : EntityDeleteOrUpdateAdapter<ArtistEntity>() {
    protected override fun createQuery(): String = "UPDATE `artists` SET `id` = ?,`name` = ?,`artworkUri` = ?,`sourceId` = ?,`sourceArtistId` = ?,`isFavorite` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ArtistEntity) {
      bindArtist(statement, entity)
      // Placeholder 8 is the WHERE id, and SET id gets the same value, so the row keeps its key.
      statement.bindText(8, entity.id)
    }
  })

  public override suspend fun upsert(artist: ArtistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfArtistEntity.upsert(_connection, artist)
  }

  public override fun favorites(): Flow<List<ArtistEntity>> {
    val _sql: String = "SELECT * FROM artists WHERE isFavorite = ? ORDER BY updatedAtEpochMs DESC"
    // Only artists is watched, so changes to other tables do not rerun this query.
    return createFlow(__db, false, arrayOf("artists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is bound to 1, which matches how bindArtist stores a true
        // isFavorite.
        _stmt.bindLong(1, 1L)
        val _result: MutableList<ArtistEntity> = mutableListOf()
        // Each step yields one row, so an empty table gives an empty list, not null.
        while (_stmt.step()) {
          _result.add(ArtistEntity(
            id = _stmt.text("id"),
            name = _stmt.text("name"),
            artworkUri = _stmt.textOrNull("artworkUri"),
            sourceId = _stmt.text("sourceId"),
            sourceArtistId = _stmt.text("sourceArtistId"),
            isFavorite = _stmt.long("isFavorite") != 0L,
            updatedAtEpochMs = _stmt.long("updatedAtEpochMs"),
          ))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}

/**
 * Binds the seven values 1-based in the INSERT column order; artworkUri is the only one that may
 * be NULL.
 */
private fun bindArtist(statement: SQLiteStatement, entity: ArtistEntity) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.name)
  bindTextOrNull(statement, 3, entity.artworkUri)
  statement.bindText(4, entity.sourceId)
  statement.bindText(5, entity.sourceArtistId)
  statement.bindLong(6, if (entity.isFavorite) 1L else 0L)
  statement.bindLong(7, entity.updatedAtEpochMs)
}
