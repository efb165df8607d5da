// Stand-in for the device's MediaStore under Robolectric: a ContentProvider for the "media" authority whose
// audio table lives in in-memory SQLite, so LocalMusicSource's projection, LIKE ... ESCAPE selection and sort
// run for real. Its rows point at WAV tones it writes to the cache dir, opened through openFile.
// Register it with MediaStoreStub.register().
package com.daltelix.minimalmusic.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Audio.Media
import java.io.File
import java.io.FileNotFoundException
import org.robolectric.Robolectric

class MediaStoreStub : ContentProvider() {
    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = SQLiteDatabase.create(null)
        database.execSQL(
            "CREATE TABLE audio (${Media._ID} INTEGER PRIMARY KEY, ${Media.TITLE} TEXT, ${Media.ARTIST} TEXT, " +
                "${Media.ALBUM_ID} INTEGER, ${Media.ALBUM} TEXT, ${Media.DURATION} INTEGER, ${Media.IS_MUSIC} INTEGER, ${Media.DATA} TEXT)",
        )
        val folder = File(context!!.cacheDir, "media-stub").apply { mkdirs() }
        ROWS.forEachIndexed { index, (title, artist, album, isMusic) ->
            val id = index + 1L
            val file = File(folder, "$id.wav").apply { writeBytes(WavTone.bytes(SECONDS, 22050, 1, 330 + 110 * index)) }
            database.insert(
                "audio",
                null,
                ContentValues().apply {
                    put(Media._ID, id)
                    put(Media.TITLE, title)
                    put(Media.ARTIST, artist)
                    put(Media.ALBUM_ID, album.hashCode().toLong() and 0xFFFF)
                    put(Media.ALBUM, album)
                    put(Media.DURATION, SECONDS * 1000L)
                    put(Media.IS_MUSIC, if (isMusic) 1 else 0)
                    put(Media.DATA, file.path)
                },
            )
        }
        return true
    }

    /**
     * The uri is ignored, so every URI reads the one audio table here, whereas MediaStore chooses
     * its table from the URI.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor = database.query("audio", projection, selection, selectionArgs, null, null, sortOrder)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = database.query("audio", arrayOf(Media.DATA), "${Media._ID} = ?", arrayOf(ContentUris.parseId(uri).toString()), null, null, null)
            .use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * The type is fixed for every URI, unlike MediaStore, which reports each item's own MIME type.
     */
    override fun getType(uri: Uri): String = "audio/wav"

    /**
     * Writes do nothing here: insert stores nothing and returns null, and delete and update report
     * 0 rows, while MediaStore changes its rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private const val SECONDS = 3

        /** Title, artist, album, whether it counts as music. */
        private val ROWS = listOf(
            Row("50% Off", "Nova Lane", "Static Bloom", true),
            Row("500 Miles Home", "The Paper Boats", "Harbor Lights", true),
            Row("晨跑", "林间小站", "林间录音", true),
            Row("雨夜_Demo", "夏木", "草稿", true),
            Row("50% 提示音", "系统", "铃声", false),
        )

        private data class Row(val title: String, val artist: String, val album: String, val isMusic: Boolean)

        /** Registers the stand-in with Robolectric under the "media" authority. */
        fun register(): MediaStoreStub =
            Robolectric.buildContentProvider(MediaStoreStub::class.java).create(android.provider.MediaStore.AUTHORITY).get()
    }
}
