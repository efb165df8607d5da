/*
 * Wraps SQLiteStatement binding and reading so that nullable Kotlin values map to SQL NULL and
 * back.
 */
package com.daltelix.minimalmusic.data.local

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

// Binds and column reads shared by the DAO implementations. Every read looks its column up by
// name and throws when the query lacks it.

internal fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
  // A null value binds SQL NULL instead of text, so nullable columns round-trip.
  if (value == null) statement.bindNull(index) else statement.bindText(index, value)
}

internal fun bindLongOrNull(statement: SQLiteStatement, index: Int, value: Long?) {
  if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
}

internal fun SQLiteStatement.textOrNull(column: String): String? {
  val _index: Int = getColumnIndexOrThrow(this, column)
  // NULL is checked before reading, so a NULL column comes back as Kotlin null.
  return if (isNull(_index)) null else getText(_index)
}

internal fun SQLiteStatement.longOrNull(column: String): Long? {
  val _index: Int = getColumnIndexOrThrow(this, column)
  return if (isNull(_index)) null else getLong(_index)
}

/**
 * text and long do no NULL check and suit NOT NULL columns only.
 */
internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))
