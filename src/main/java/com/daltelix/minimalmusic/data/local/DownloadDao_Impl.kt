/*
 * Stores and reads `DownloadEntity` rows in the `downloads` table on behalf of the `DownloadDao`
 * interface, on top of a `RoomDatabase`. Writes go through one upsert adapter: it first tries an
 * INSERT of all fourteen columns, and if that insert fails on a unique constraint it runs an
 * UPDATE keyed by `trackId`. Reads come from two queries. One is a `Flow` over every row that Room
 * re-runs when the `downloads` table changes; the other is a suspending lookup of a single row by
 * `trackId`. Both directions share one `DatabaseConverters` instance to turn `DownloadStatus` into
 * text and back, so the bound positions, column names and `DownloadEntity` constructor order must
 * change together.
 */
package com.daltelix.minimalmusic.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Unchecked casts and underscore-prefixed local names are used throughout the class, so these two
 * warnings are silenced for all of it.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class DownloadDao_Impl(
  private val `__db`: RoomDatabase,
) : DownloadDao {
  /**
   * This single converter instance is used by both bind methods and both read paths. The status
   * text written by `downloadStatusToString` must be something `stringToDownloadStatus` can read
   * back.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  /**
   * Room's upsert adapter pairs the insert adapter below with the update adapter after it. A write
   * first tries the INSERT, and falls back to the UPDATE only when the insert hits a
   * unique-constraint conflict.
   */
  private val __upsertAdapterOfDownloadEntity: EntityUpsertAdapter<DownloadEntity> =
      EntityUpsertAdapter<DownloadEntity>(object : EntityInsertAdapter<DownloadEntity>() {
    // The fourteen placeholders are numbered 1 to 14 in this column order. `bind` below must fill
    // them in exactly the same order.
    protected override fun createQuery(): String = "INSERT INTO `downloads` (`trackId`,`status`,`codec`,`bitrateKbps`,`sampleRateHz`,`bitDepth`,`contentUri`,`finalFileName`,`bytesDownloaded`,`bytesTotal`,`sha256`,`errorCode`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Non-null fields are bound directly, and each nullable field becomes SQL NULL when absent.
    // For example, a row with `codec` null and `bitrateKbps` 320 binds NULL at 3 and 320L at 4.
    protected override fun bind(statement: SQLiteStatement, entity: DownloadEntity) {
      statement.bindText(1, entity.trackId)
      // Status is stored as text produced by the shared converter, not as an enum ordinal.
      val _tmp: String = __databaseConverters.downloadStatusToString(entity.status)
      statement.bindText(2, _tmp)
      val _tmpCodec: String? = entity.codec
      if (_tmpCodec == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpCodec)
      }
      val _tmpBitrateKbps: Int? = entity.bitrateKbps
      if (_tmpBitrateKbps == null) {
        statement.bindNull(4)
      } else {
        // SQLite integers are 64-bit, so the `Int` fields are widened with `toLong()` before
        // binding and narrowed again with `toInt()` when read.
        statement.bindLong(4, _tmpBitrateKbps.toLong())
      }
      val _tmpSampleRateHz: Int? = entity.sampleRateHz
      if (_tmpSampleRateHz == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpSampleRateHz.toLong())
      }
      val _tmpBitDepth: Int? = entity.bitDepth
      if (_tmpBitDepth == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpBitDepth.toLong())
      }
      val _tmpContentUri: String? = entity.contentUri
      if (_tmpContentUri == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpContentUri)
      }
      val _tmpFinalFileName: String? = entity.finalFileName
      if (_tmpFinalFileName == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpFinalFileName)
      }
      // `bytesDownloaded` is non-nullable, so it is always bound as a number. `bytesTotal` below
      // may be NULL when no total is known for the row.
      statement.bindLong(9, entity.bytesDownloaded)
      val _tmpBytesTotal: Long? = entity.bytesTotal
      if (_tmpBytesTotal == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpBytesTotal)
      }
      val _tmpSha256: String? = entity.sha256
      if (_tmpSha256 == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpSha256)
      }
      val _tmpErrorCode: String? = entity.errorCode
      if (_tmpErrorCode == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpErrorCode)
      }
      // Both timestamps are bound exactly as held by the entity. Nothing here sets or refreshes
      // them, so the caller must update `updatedAtEpochMs` itself.
      statement.bindLong(13, entity.createdAtEpochMs)
      statement.bindLong(14, entity.updatedAtEpochMs)
    }
  }, object : EntityDeleteOrUpdateAdapter<DownloadEntity>() {
    // Every column, `trackId` included, is rewritten. The fifteenth placeholder selects the row,
    // so an update only touches the row whose `trackId` matches the entity's own.
    protected override fun createQuery(): String = "UPDATE `downloads` SET `trackId` = ?,`status` = ?,`codec` = ?,`bitrateKbps` = ?,`sampleRateHz` = ?,`bitDepth` = ?,`contentUri` = ?,`finalFileName` = ?,`bytesDownloaded` = ?,`bytesTotal` = ?,`sha256` = ?,`errorCode` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `trackId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DownloadEntity) {
      // Positions 1 to 14 mirror the insert binding one-for-one. Keep both `bind` methods
      // identical whenever a column is added or moved.
      statement.bindText(1, entity.trackId)
      val _tmp: String = __databaseConverters.downloadStatusToString(entity.status)
      statement.bindText(2, _tmp)
      val _tmpCodec: String? = entity.codec
      if (_tmpCodec == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpCodec)
      }
      val _tmpBitrateKbps: Int? = entity.bitrateKbps
      if (_tmpBitrateKbps == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpBitrateKbps.toLong())
      }
      val _tmpSampleRateHz: Int? = entity.sampleRateHz
      if (_tmpSampleRateHz == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpSampleRateHz.toLong())
      }
      val _tmpBitDepth: Int? = entity.bitDepth
      if (_tmpBitDepth == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpBitDepth.toLong())
      }
      val _tmpContentUri: String? = entity.contentUri
      if (_tmpContentUri == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpContentUri)
      }
      val _tmpFinalFileName: String? = entity.finalFileName
      if (_tmpFinalFileName == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpFinalFileName)
      }
      statement.bindLong(9, entity.bytesDownloaded)
      val _tmpBytesTotal: Long? = entity.bytesTotal
      if (_tmpBytesTotal == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpBytesTotal)
      }
      val _tmpSha256: String? = entity.sha256
      if (_tmpSha256 == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpSha256)
      }
      val _tmpErrorCode: String? = entity.errorCode
      if (_tmpErrorCode == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpErrorCode)
      }
      statement.bindLong(13, entity.createdAtEpochMs)
      statement.bindLong(14, entity.updatedAtEpochMs)
      // The same `trackId` goes to the WHERE clause. For an entity with id "a", "a" is bound at
      // both 1 and 15, so the key is rewritten to its current value.
      statement.bindText(15, entity.trackId)
    }
  })

  /**
   * Runs as a writable call inside a transaction, so the attempted insert and any fallback update
   * commit together. A first call for a new `trackId` inserts; a second call with the same id
   * updates that row.
   */
  public override suspend fun upsert(download: DownloadEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfDownloadEntity.upsert(_connection, download)
  }

  /**
   * Returns a cold `Flow` that emits the full list once collected, and again each time Room sees
   * the `downloads` table invalidated by a write.
   */
  public override fun all(): Flow<List<DownloadEntity>> {
    // Newest-updated rows come first. Rows with equal `updatedAtEpochMs` have no defined order
    // relative to each other.
    val _sql: String = "SELECT * FROM downloads ORDER BY updatedAtEpochMs DESC"
    // The `false` means the query does not run in a transaction. The table list names the one
    // table whose changes trigger a re-query.
    return createFlow(__db, false, arrayOf("downloads")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in `finally`, so it is released even when a column lookup or
      // status conversion throws partway through the rows.
      try {
        // Indexes are looked up by name rather than assumed from position, since `SELECT *`
        // follows the table's schema order. A missing column throws before any row is read.
        val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "trackId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCodec: Int = getColumnIndexOrThrow(_stmt, "codec")
        val _columnIndexOfBitrateKbps: Int = getColumnIndexOrThrow(_stmt, "bitrateKbps")
        val _columnIndexOfSampleRateHz: Int = getColumnIndexOrThrow(_stmt, "sampleRateHz")
        val _columnIndexOfBitDepth: Int = getColumnIndexOrThrow(_stmt, "bitDepth")
        val _columnIndexOfContentUri: Int = getColumnIndexOrThrow(_stmt, "contentUri")
        val _columnIndexOfFinalFileName: Int = getColumnIndexOrThrow(_stmt, "finalFileName")
        val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_stmt, "bytesDownloaded")
        val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_stmt, "bytesTotal")
        val _columnIndexOfSha256: Int = getColumnIndexOrThrow(_stmt, "sha256")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        // An empty table yields an empty list rather than null.
        val _result: MutableList<DownloadEntity> = mutableListOf()
        // Each `step()` advances one row and returns false after the last, so the loop reads every
        // row exactly once.
        while (_stmt.step()) {
          val _item: DownloadEntity
          val _tmpTrackId: String
          _tmpTrackId = _stmt.getText(_columnIndexOfTrackId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // Status is read without a null check, so the column is expected to always hold text
          // that the converter can map back to a `DownloadStatus`.
          _tmpStatus = __databaseConverters.stringToDownloadStatus(_tmp)
          val _tmpCodec: String?
          if (_stmt.isNull(_columnIndexOfCodec)) {
            _tmpCodec = null
          } else {
            _tmpCodec = _stmt.getText(_columnIndexOfCodec)
          }
          val _tmpBitrateKbps: Int?
          if (_stmt.isNull(_columnIndexOfBitrateKbps)) {
            _tmpBitrateKbps = null
          } else {
            // Stored values are narrowed from `Long` back to `Int`. A NULL column stays null
            // instead of becoming 0.
            _tmpBitrateKbps = _stmt.getLong(_columnIndexOfBitrateKbps).toInt()
          }
          val _tmpSampleRateHz: Int?
          if (_stmt.isNull(_columnIndexOfSampleRateHz)) {
            _tmpSampleRateHz = null
          } else {
            _tmpSampleRateHz = _stmt.getLong(_columnIndexOfSampleRateHz).toInt()
          }
          val _tmpBitDepth: Int?
          if (_stmt.isNull(_columnIndexOfBitDepth)) {
            _tmpBitDepth = null
          } else {
            _tmpBitDepth = _stmt.getLong(_columnIndexOfBitDepth).toInt()
          }
          val _tmpContentUri: String?
          if (_stmt.isNull(_columnIndexOfContentUri)) {
            _tmpContentUri = null
          } else {
            _tmpContentUri = _stmt.getText(_columnIndexOfContentUri)
          }
          val _tmpFinalFileName: String?
          if (_stmt.isNull(_columnIndexOfFinalFileName)) {
            _tmpFinalFileName = null
          } else {
            _tmpFinalFileName = _stmt.getText(_columnIndexOfFinalFileName)
          }
          val _tmpBytesDownloaded: Long
          _tmpBytesDownloaded = _stmt.getLong(_columnIndexOfBytesDownloaded)
          val _tmpBytesTotal: Long?
          if (_stmt.isNull(_columnIndexOfBytesTotal)) {
            _tmpBytesTotal = null
          } else {
            _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
          }
          val _tmpSha256: String?
          if (_stmt.isNull(_columnIndexOfSha256)) {
            _tmpSha256 = null
          } else {
            _tmpSha256 = _stmt.getText(_columnIndexOfSha256)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          // Arguments follow the `DownloadEntity` constructor order positionally, so reordering
          // its parameters would silently swap same-typed fields.
          _item = DownloadEntity(_tmpTrackId,_tmpStatus,_tmpCodec,_tmpBitrateKbps,_tmpSampleRateHz,_tmpBitDepth,_tmpContentUri,_tmpFinalFileName,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSha256,_tmpErrorCode,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        // The list is the block's result, and it becomes the value the `Flow` emits for this run.
        _result
      } finally {
        // Closing here pairs with the `prepare` above, so each re-run of the query opens and
        // releases its own statement.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row for `trackId`, or null when none exists.
   */
  public override suspend fun find(trackId: String): DownloadEntity? {
    val _sql: String = "SELECT * FROM downloads WHERE trackId = ?"
    // Runs as a read-only call outside a transaction, because it performs one SELECT and writes
    // nothing.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite parameter indexes start at 1, so the single `?` in the query is index 1.
      var _argIndex: Int = 1
      try {
        // Binding happens inside the `try`, so the statement still closes if binding fails.
        _stmt.bindText(_argIndex, trackId)
        val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "trackId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCodec: Int = getColumnIndexOrThrow(_stmt, "codec")
        val _columnIndexOfBitrateKbps: Int = getColumnIndexOrThrow(_stmt, "bitrateKbps")
        val _columnIndexOfSampleRateHz: Int = getColumnIndexOrThrow(_stmt, "sampleRateHz")
        val _columnIndexOfBitDepth: Int = getColumnIndexOrThrow(_stmt, "bitDepth")
        val _columnIndexOfContentUri: Int = getColumnIndexOrThrow(_stmt, "contentUri")
        val _columnIndexOfFinalFileName: Int = getColumnIndexOrThrow(_stmt, "finalFileName")
        val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_stmt, "bytesDownloaded")
        val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_stmt, "bytesTotal")
        val _columnIndexOfSha256: Int = getColumnIndexOrThrow(_stmt, "sha256")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: DownloadEntity?
        if (_stmt.step()) {
          val _tmpTrackId: String
          _tmpTrackId = _stmt.getText(_columnIndexOfTrackId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __databaseConverters.stringToDownloadStatus(_tmp)
          val _tmpCodec: String?
          if (_stmt.isNull(_columnIndexOfCodec)) {
            _tmpCodec = null
          } else {
            _tmpCodec = _stmt.getText(_columnIndexOfCodec)
          }
          val _tmpBitrateKbps: Int?
          if (_stmt.isNull(_columnIndexOfBitrateKbps)) {
            _tmpBitrateKbps = null
          } else {
            _tmpBitrateKbps = _stmt.getLong(_columnIndexOfBitrateKbps).toInt()
          }
          val _tmpSampleRateHz: Int?
          if (_stmt.isNull(_columnIndexOfSampleRateHz)) {
            _tmpSampleRateHz = null
          } else {
            _tmpSampleRateHz = _stmt.getLong(_columnIndexOfSampleRateHz).toInt()
          }
          val _tmpBitDepth: Int?
          if (_stmt.isNull(_columnIndexOfBitDepth)) {
            _tmpBitDepth = null
          } else {
            _tmpBitDepth = _stmt.getLong(_columnIndexOfBitDepth).toInt()
          }
          val _tmpContentUri: String?
          if (_stmt.isNull(_columnIndexOfContentUri)) {
            _tmpContentUri = null
          } else {
            _tmpContentUri = _stmt.getText(_columnIndexOfContentUri)
          }
          val _tmpFinalFileName: String?
          if (_stmt.isNull(_columnIndexOfFinalFileName)) {
            _tmpFinalFileName = null
          } else {
            _tmpFinalFileName = _stmt.getText(_columnIndexOfFinalFileName)
          }
          val _tmpBytesDownloaded: Long
          _tmpBytesDownloaded = _stmt.getLong(_columnIndexOfBytesDownloaded)
          val _tmpBytesTotal: Long?
          if (_stmt.isNull(_columnIndexOfBytesTotal)) {
            _tmpBytesTotal = null
          } else {
            _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal)
          }
          val _tmpSha256: String?
          if (_stmt.isNull(_columnIndexOfSha256)) {
            _tmpSha256 = null
          } else {
            _tmpSha256 = _stmt.getText(_columnIndexOfSha256)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          // Built in the same constructor order as the list query, so both read paths produce
          // identical entities for the same row.
          _result = DownloadEntity(_tmpTrackId,_tmpStatus,_tmpCodec,_tmpBitrateKbps,_tmpSampleRateHz,_tmpBitDepth,_tmpContentUri,_tmpFinalFileName,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSha256,_tmpErrorCode,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
        } else {
          // No matching row produces null rather than an exception.
          _result = null
        }
        _result
      } finally {
        // Closing after the value is computed ensures the statement is released on both the found
        // and not-found paths.
        _stmt.close()
      }
    }
  }

  /**
   * Room uses this companion to ask which type converters must be supplied from outside the class.
   */
  public companion object {
    /**
     * The list is empty because `DatabaseConverters` is constructed directly in this class rather
     * than passed in.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
