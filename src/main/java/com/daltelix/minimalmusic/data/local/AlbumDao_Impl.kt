/*
 * Implements album storage against the albums table. upsert runs an insert inside a write
 * transaction and falls back to updating the row with the same id. favorites returns a flow that
 * reruns its query whenever albums changes. The insert and the update both bind their values
 * through bindAlbum, so their placeholder order must match its column order.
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
public class AlbumDao_Impl(
  private val `__db`: RoomDatabase,
) : AlbumDao {
  private val __upsertAdapterOfAlbumEntity: EntityUpsertAdapter<AlbumEntity> =
      EntityUpsertAdapter<AlbumEntity>(object : EntityInsertAdapter<AlbumEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `albums` (`id`,`title`,`artists`,`artworkUri`,`year`,`sourceId`,`sourceAlbumId`,`isFavorite`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AlbumEntity) {
      bindAlbum(statement, entity)
    }
  }, object : EntityDeleteOrUpdateAdapter<AlbumEntity>() {
    protected override fun createQuery(): String = "UPDATE `albums` SET `id` = ?,`title` = ?,`artists` = ?,`artworkUri` = ?,`year` = ?,`sourceId` = ?,`sourceAlbumId` = ?,`isFavorite` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: AlbumEntity) {
      bindAlbum(statement, entity)
      // The tenth placeholder is the WHERE id and gets the same value as SET id, so an upsert
      // never renames a row.
      statement.bindText(10, entity.id)
    }
  })

  /**
   * The false and true arguments ask Room for a writable connection inside a transaction.
   */
  public override suspend fun upsert(album: AlbumEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAlbumEntity.upsert(_connection, album)
  }

  public override fun favorites(): Flow<List<AlbumEntity>> {
    val _sql: String = "SELECT * FROM albums WHERE isFavorite = ? ORDER BY updatedAtEpochMs DESC"
    return createFlow(__db, false, arrayOf("albums")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Favorites are stored as 1, the same value bindAlbum writes for true.
        _stmt.bindLong(1, 1L)
        val _result: MutableList<AlbumEntity> = mutableListOf()
        while (_stmt.step()) {
          // year comes back as a Long, and toInt is exact because bindAlbum only writes values
          // taken from an Int.
          _result.add(AlbumEntity(
            id = _stmt.text("id"),
            title = _stmt.text("title"),
            artists = _stmt.text("artists"),
            artworkUri = _stmt.textOrNull("artworkUri"),
            year = _stmt.longOrNull("year")?.toInt(),
            sourceId = _stmt.text("sourceId"),
            sourceAlbumId = _stmt.text("sourceAlbumId"),
            isFavorite = _stmt.long("isFavorite") != 0L,
            updatedAtEpochMs = _stmt.long("updatedAtEpochMs"),
          ))
        }
        _result
      } finally {
        // The statement is closed even when a column read throws.
        _stmt.close()
      }
    }
  }
}

private fun bindAlbum(statement: SQLiteStatement, entity: AlbumEntity) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.title)
  statement.bindText(3, entity.artists)
  bindTextOrNull(statement, 4, entity.artworkUri)
  bindLongOrNull(statement, 5, entity.year?.toLong())
  statement.bindText(6, entity.sourceId)
  statement.bindText(7, entity.sourceAlbumId)
  statement.bindLong(8, if (entity.isFavorite) 1L else 0L)
  statement.bindLong(9, entity.updatedAtEpochMs)
}
