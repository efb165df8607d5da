/*
 * Builds the generated DAO implementation directly over the application's database. It checks that
 * upsert on one track id replaces the row, and that find and all read it back.
 */
package com.daltelix.minimalmusic.data.local

import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MinimalMusicApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadDaoTest {
    private val dao = DownloadDao_Impl(
        ApplicationProvider.getApplicationContext<MinimalMusicApplication>().container.value.database,
    )

    @Test
    fun upsertReplacesTheRowAndFindAndAllReadItBack() = runBlocking {
        // Same key t1 as the next row, with nearly every other field different; equality on
        // read-back therefore shows a full replacement, not a merge.
        dao.upsert(DownloadEntity("t1", DownloadStatus.DOWNLOADING, "FLAC", 900, 44100, 16, null, null, 10, 100, null, "E1", 1, 2))
        val done = DownloadEntity("t1", DownloadStatus.COMPLETED, null, null, null, null, "content://x", "f.flac", 100, 100, "ab", null, 3, 4)
        dao.upsert(done)
        assertEquals(done, dao.find("t1"))
        assertEquals(listOf(done), dao.all().first())
        assertNull(dao.find("t2"))
    }
}
