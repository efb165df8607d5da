/*
 * Collects stateless static helpers that do not call one another. parseTracks and tracksToJson
 * convert between Song lists and JSON arrays using the same keys. The other helpers run one
 * prepared statement, halve two floats packed into a Long, choose the text direction at a cursor
 * offset, and map single-bit type flags to indexes. The rest compare key codes, parse HTTP or ICY
 * status lines, register a pending result on a channel handle, and raise SQL errors.
 */
package unnamed

import android.database.SQLException
import android.view.KeyEvent
import java.net.ProtocolException
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MusicJsonUtils {
    @JvmStatic
    fun parseTracks(array: JSONArray?): List<Song> {
        // A null array gives an empty range, so the result is an empty list.
        val range = 0 until (array?.length() ?: 0)
        val dst = ArrayList<Song>()
        for (index: Int in range) {
            // Entries that fail to parse are skipped
            val song = runCatching {
                // A non-object entry, or a missing id, title, artists, sourceId or sourceTrackId,
                // makes a getter throw, and runCatching turns that into a skipped entry.
                val json = array!!.getJSONObject(index)
                Song(
                    json.getString("id"),
                    json.getString("title"),
                    json.getString("artists"),
                    album = run {
                        val optString = json.optString("albumTitle")
                        // Both a blank value and the literal text "null" become a null album.
                        if (StringUtils.isBlank(optString) || optString == "null") {
                            null
                        } else optString
                    },
                    sourceId = json.getString("sourceId"),
                    sourceTrackId = json.getString("sourceTrackId"),
                    durationMs = run {
                        val optLong = json.optLong("durationMs")
                        // optLong returns 0 for a missing key, so a missing, zero or negative
                        // duration becomes null.
                        if (optLong > 0L) optLong else null
                    },
                    artworkUri = run {
                        val optString = json.optString("artworkUri")
                        if (optString.startsWith("https://")) optString else null
                    },
                )
            }.getOrNull()
            if (song != null) dst.add(song)
        }
        // Entries with a blank title or blank artists are dropped after parsing, and at most the
        // first 1600 survivors are returned.
        val valid = dst.filter { (StringUtils.isBlank(it.title).not() && StringUtils.isBlank(it.artists).not()) }
        return valid.take(1600)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun tracksToJson(songs: List<Song>): JSONArray {
        val dst = ArrayList<JSONObject>(CollectionSizes.collectionSizeOrDefault(songs))
        for (song in songs) {
            // In org.json, putting a null value removes the key, so a missing duration, artwork or
            // album is left out of the object.
            val json = JSONObject()
                .put("id", song.id)
                .put("title", song.title)
                .put("artists", song.artists)
                .put("sourceId", song.sourceId)
                .put("sourceTrackId", song.sourceTrackId)
                .put("durationMs", song.durationMs)
                .put("artworkUri", song.artworkUri)
                .put("albumTitle", song.album)
            dst.add(json)
        }
        return JSONArray(dst)
    }

    @JvmStatic
    fun runStatement(provider: SourceProvider, sql: String) {
        val statement = provider.prepare(sql)
        var failure: Throwable? = null

        try {
            statement.step()
        } catch (e: Throwable) {
            // The failure is recorded so closeFinally can tell whether the step threw. The
            // statement is closed on both the success path and the failure path.
            failure = e
            throw e
        } finally {
            CloseHelper.closeFinally(statement, failure)
        }
    }

    @JvmStatic
    fun halveBothFloats(packed: Long): Long {
        // The high 32 bits and the low 32 bits are each read as a float and halved; for example, a
        // high value of 4.0f and a low value of 1.0f become 2.0f and 0.5f.
        val high = Float.fromBits((packed shr 32).toInt()) / 2.0f
        val low = Float.fromBits((packed and 0xffffffffL).toInt()) / 2.0f
        // The low half is masked so that sign extension from toLong cannot overwrite the high 32
        // bits.
        return low.toRawBits().toLong() and 0xffffffffL or
                (high.toRawBits().toLong() shl 32)
    }

    @JvmStatic
    fun resolveCursorPosition(
        layout: Text,
        offset: Int
    ): ResolvedDirection {
        val input = layout.input
        val paragraphs = layout.paragraphs
        // An offset alone on its line uses the paragraph direction
        if (input.text.value.length == 0) {
            // With empty text, no neighbouring character exists, so the paragraph direction is
            // used.
            return layout.paragraphDirection(
                offset
            )
        }
        val line = paragraphs.lineForOffset(
            offset
        )
        // If the previous character is on the same line, the offset continues a run, so the bidi
        // run direction applies.
        if (offset != 0 && line == paragraphs.lineForOffset(
                offset - 1
            )
        ) {
            return layout.bidiRunDirection(
                offset
            )
        }
        // At the end of the text, or at the last offset of a line, the paragraph direction
        // applies. Otherwise it is the first offset of a line with more text after it, which uses
        // the run direction.
        return if (offset == input.text.value.length || line != paragraphs.lineForOffset(
                offset + 1
            )
        ) layout.paragraphDirection(
            offset
        ) else layout.bidiRunDirection(
            offset
        )
    }

    @JvmStatic
    fun typeToIndex(type: Int): Int {
        // Each power of two from 1 to 512 maps to its bit position; for example, 64 gives 6. Any
        // other value goes to illegalArgument.
        when (type) {
            1 -> {
                return 0
            }

            2 -> {
                return 1
            }

            4 -> {
                return 2
            }

            8 -> {
                return 3
            }

            16 -> {
                return 4
            }

            32 -> {
                return 5
            }

            64 -> {
                return 6
            }

            128 -> {
                return 7
            }

            256 -> {
                return 8
            }

            512 -> {
                return 9
            }

            else -> {
                ErrorKt.illegalArgument("type needs to be >= FIRST and <= LAST, type=$type")
                return 0
            }
        }
    }

    @JvmStatic
    fun isKeyCodeMatch(keyCode: Int, event: KeyEvent): Boolean {
        // Only the upper 32 bits of the packed key value are compared with keyCode.
        return (TextUtilsHolder.keyOf(event) shr 32).toInt() == keyCode
    }

    @JvmStatic
    @Throws(ProtocolException::class)
    fun parseStatusLine(s: String): StatusLine {
        val protocol: Protocol
        val i: Int
        // "HTTP/1.x " must have its version digit at index 7 and a space at index 8, with the code
        // starting at index 9. For example, "HTTP/1.1 200 OK" gives HTTP_1_1, code 200 and message
        // "OK".
        if (StringSplitter.startsWith(s, "HTTP/1.", false)) {
            val length = s.length
            i = 9
            if (length < 9 || s[8] != ' ') {
                throw ProtocolException("Unexpected status line: $s")
            }
            // Subtracting 48 turns the ASCII digit into its value; only 0 and 1 are accepted.
            when (s[7].code - 48) {
                0 -> protocol = Protocol.HTTP_1_0
                1 -> protocol = Protocol.HTTP_1_1
                else -> throw ProtocolException("Unexpected status line: $s")
            }
        } else {
            if (!StringSplitter.startsWith(s, "ICY ", false)) {
                throw ProtocolException("Unexpected status line: $s")
            }
            protocol = Protocol.HTTP_1_0
            // An "ICY " line is treated as HTTP/1.0 and its code starts at index 4; for example,
            // "ICY 200 OK" gives code 200.
            i = 4
        }
        val length2 = s.length
        // The status code is exactly three characters; a shorter line, or characters that do not
        // parse as an Int, raise ProtocolException.
        val i2 = i + 3
        if (length2 < i2) {
            throw ProtocolException("Unexpected status line: $s")
        }
        val parseInt: Int
        try {
            val substring: String = s.substring(i, i2)
            parseInt = substring.toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $s")
        }
        val s1: String?
        if (s.length > i2) {
            if (s[i2] != ' ') {
                throw ProtocolException("Unexpected status line: $s")
            }
            s1 = s.substring(i + 4)
        } else {
            s1 = ""
        }
        return StatusLine(
            protocol, parseInt, s1
        )
    }

    @JvmStatic
    suspend fun awaitFirstResult(
        handle: ChannelHandle,
    ): PendingResult {
        var failure: Throwable? = null
        try {
            val result = PendingResult()
            // The handle is closed by closeFinally on both paths, including after a successful
            // registration, and a thrown failure is passed along.
            handle.sink.register(result)
            return result
        } catch (e: Throwable) {
            failure = e
            throw e
        } finally {
            CloseHelper.closeFinally(handle, failure)
        }
    }

    @JvmStatic
    fun throwSqlError(message: String, code: Int) {
        // For example, code 5 with message "busy" gives "Error code: 5, message: busy".
        throw SQLException(
            StringBuilder().append("Error code: ").append(code).append(", message: $message")
                .toString()
        )
    }
}
