// Stub: a small working replacement of the web music API that source/gdstudio calls, written from its
// callers. It answers types=search, url, lyric, playlist and pic on /api.php and serves the linked audio
// (generated WAV tones, Range honoured) on /audio/, all from its data file music-api-data.json.
// start() runs it in-process on 127.0.0.1 and points the app at it (system property
// minimalmusic.api.endpoint); main() runs it alone.
package com.daltelix.minimalmusic.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject

object MusicApiStub {
    const val ENDPOINT_PROPERTY = "minimalmusic.api.endpoint"
    private var endpoint: String? = null

    private class Track(
        val id: String,
        val name: String,
        val artists: List<JSONObject>,
        val album: JSONObject?,
        val seconds: Int,
        val tone: Int,
        val audio: List<JSONObject>,
        val lyric: String,
        val tlyric: String,
    ) {
        val searchText = (listOf(name, album?.optString("name").orEmpty()) + artists.map { it.getString("name") })
            .joinToString(" ").lowercase()
    }

    private class Catalog(val tracks: Map<String, Track>, val playlists: Map<String, JSONObject>)

    /** Starts the stub once per class loader, sets the endpoint property and returns the endpoint URL. */
    @Synchronized
    fun start(): String {
        val url = endpoint ?: serve()
        endpoint = url
        System.setProperty(ENDPOINT_PROPERTY, url)
        return url
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("music API stub: ${start()}")
        Thread.currentThread().join()
    }

    private fun serve(): String {
        val data = MusicApiStub::class.java.getResourceAsStream("/music-api-data.json")!!
            .use { JSONObject(it.readBytes().toString(StandardCharsets.UTF_8)) }
        val formats = data.getJSONObject("formats")
        val catalogs = data.getJSONObject("catalogs").let { all -> all.keys().asSequence().associateWith { load(all.getJSONObject(it)) } }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/api.php") { exchange ->
            handle(exchange) {
                val query = parameters(exchange.requestURI.rawQuery)
                val catalog = catalogs[query["source"]]
                val track = catalog?.tracks?.get(query["id"])
                when (query["types"]) {
                    "search" -> json(exchange, search(catalog, query).toString())
                    "url" -> json(exchange, audioLink(track, query["source"], query["br"]?.toIntOrNull() ?: 999, formats, base).toString())
                    "lyric" -> json(exchange, JSONObject().put("lyric", track?.lyric.orEmpty()).put("tlyric", track?.tlyric.orEmpty()).toString())
                    "playlist" -> json(exchange, playlist(catalog, query["id"]).toString())
                    "pic" -> send(exchange, 200, "image/png", picture(query["size"]?.toIntOrNull() ?: 300))
                    else -> send(exchange, 400, "application/json", """{"error":"unknown types"}""".toByteArray())
                }
            }
        }
        server.createContext("/audio/") { exchange ->
            handle(exchange) {
                // /audio/<source>/<id>/<br>.wav
                val (source, id, file) = exchange.requestURI.path.removePrefix("/audio/").split('/').plus(listOf("", "", "")).take(3)
                val track = catalogs[source]?.tracks?.get(id)
                val entry = track?.audio?.firstOrNull { "${it.getInt("br")}.wav" == file }
                if (track == null || entry == null) {
                    send(exchange, 404, "text/plain", "no such file".toByteArray())
                } else {
                    audio(exchange, audioBytes(track, entry, formats))
                }
            }
        }
        server.executor = Executors.newCachedThreadPool { task -> Thread(task, "music-api-stub").apply { isDaemon = true } }
        server.start()
        return "$base/api.php"
    }

    private fun load(catalog: JSONObject): Catalog {
        val artists = catalog.getJSONArray("artists").objects().associateBy { it.getString("id") }
        val albums = catalog.getJSONArray("albums").objects().associateBy { it.getString("id") }
        val tracks = catalog.getJSONArray("tracks").objects().map { item ->
            Track(
                id = item.getString("id"),
                name = item.getString("name"),
                artists = item.getJSONArray("artists").let { ids -> (0 until ids.length()).map { artists.getValue(ids.getString(it)) } },
                album = albums[item.optString("album")],
                seconds = item.getInt("seconds"),
                tone = item.getInt("tone"),
                audio = item.getJSONArray("audio").objects(),
                lyric = item.optString("lyric"),
                tlyric = item.optString("tlyric"),
            )
        }
        return Catalog(tracks.associateBy { it.id }, catalog.getJSONArray("playlists").objects().associateBy { it.getString("id") })
    }

    /** Every word of the query must occur in the track's title, artists or album; count and pages page the matches. */
    private fun search(catalog: Catalog?, query: Map<String, String>): JSONArray {
        val words = query["name"].orEmpty().lowercase().split(Regex("\\s+")).filter(String::isNotEmpty)
        val count = query["count"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val page = query["pages"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val matches = catalog?.tracks?.values.orEmpty().filter { track -> words.isNotEmpty() && words.all(track.searchText::contains) }
        return JSONArray(
            matches.drop((page - 1) * count).take(count).map { track ->
                JSONObject()
                    .put("id", track.id)
                    .put("name", track.name)
                    .put("artist", JSONArray(track.artists.map { it.getString("name") }))
                    .put("album", track.album?.getString("name").orEmpty())
                    .put("pic_id", track.album?.getString("picId").orEmpty())
                    .put("url_id", track.id)
                    .put("lyric_id", track.id)
                    .put("source", query["source"])
            },
        )
    }

    /** The file with the highest bitrate not above the one asked for (else the lowest one); none gives an empty url. */
    private fun audioLink(track: Track?, source: String?, bitrate: Int, formats: JSONObject, base: String): JSONObject {
        val files = track?.audio.orEmpty().sortedBy { it.getInt("br") }
        val entry = files.lastOrNull { it.getInt("br") <= bitrate } ?: files.firstOrNull()
        if (track == null || entry == null) return JSONObject().put("url", "").put("br", 0).put("size", 0)
        val br = entry.getInt("br")
        val format = formats.getJSONObject(br.toString())
        return JSONObject()
            .put("url", "$base/audio/$source/${track.id}/$br.wav")
            .put("br", br)
            .put("size", WavTone.size(track.seconds, format.getInt("sampleRate"), format.getInt("channels")))
    }

    /** A file marked corrupt keeps its size and audio type but holds no decodable audio. */
    private fun audioBytes(track: Track, entry: JSONObject, formats: JSONObject): ByteArray {
        val format = formats.getJSONObject(entry.getInt("br").toString())
        val rate = format.getInt("sampleRate")
        val channels = format.getInt("channels")
        if (entry.optBoolean("corrupt")) return ByteArray(WavTone.size(track.seconds, rate, channels).toInt())
        return WavTone.bytes(track.seconds, rate, channels, track.tone)
    }

    private fun playlist(catalog: Catalog?, id: String?): JSONObject {
        val playlist = catalog?.playlists?.get(id) ?: return JSONObject().put("code", 404).put("msg", "playlist not found")
        val ids = playlist.getJSONArray("tracks")
        val tracks = (0 until ids.length()).map { catalog.tracks.getValue(ids.getString(it)) }.map { track ->
            JSONObject()
                .put("id", track.id)
                .put("name", track.name)
                .put("ar", JSONArray(track.artists))
                .put("al", track.album?.let { JSONObject().put("id", it.getString("id")).put("name", it.getString("name")) })
                .put("dt", track.seconds * 1000L)
        }
        return JSONObject().put("code", 200).put(
            "playlist",
            JSONObject().put("id", id).put("name", playlist.getString("name")).put("trackCount", tracks.size).put("tracks", JSONArray(tracks)),
        )
    }

    private fun picture(size: Int): ByteArray {
        val side = size.coerceIn(1, 1000)
        val image = BufferedImage(side, side, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(0xDD, 0xDD, 0xDD); fillRect(0, 0, side, side); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Serves the whole file, or the part a "bytes=start-end" Range asks for with 206 and Content-Range. */
    private fun audio(exchange: HttpExchange, bytes: ByteArray) {
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        // Only a single bytes range is understood. A multi-range header such as bytes=0-1,5-6
        // matches nothing and gets the whole file with 200, where HTTP also allows a
        // multipart/byteranges answer.
        val range = Regex("""bytes=(\d*)-(\d*)""").matchEntire(exchange.requestHeaders.getFirst("Range").orEmpty())
        if (range == null) return send(exchange, 200, "audio/wav", bytes)
        val (from, to) = range.destructured
        val start = if (from.isEmpty()) (bytes.size - (to.toIntOrNull() ?: 0)).coerceAtLeast(0) else from.toLong().coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        val end = if (from.isEmpty() || to.isEmpty()) bytes.size - 1 else minOf(to.toLong(), bytes.size - 1L).toInt()
        if (start >= bytes.size || end < start) {
            exchange.responseHeaders.add("Content-Range", "bytes */${bytes.size}")
            return send(exchange, 416, "text/plain", ByteArray(0))
        }
        exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${bytes.size}")
        send(exchange, 206, "audio/wav", bytes.copyOfRange(start, end + 1))
    }

    private fun json(exchange: HttpExchange, body: String) =
        send(exchange, 200, "application/json; charset=utf-8", body.toByteArray(StandardCharsets.UTF_8))

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        val head = exchange.requestMethod == "HEAD"
        exchange.sendResponseHeaders(status, if (head || body.isEmpty()) -1 else body.size.toLong())
        if (!head) exchange.responseBody.use { it.write(body) }
    }

    private fun handle(exchange: HttpExchange, block: () -> Unit) {
        try {
            block()
        } catch (failure: Exception) {
            runCatching { send(exchange, 500, "text/plain", failure.toString().toByteArray()) }
        } finally {
            exchange.close()
        }
    }

    private fun parameters(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { '=' in it }.associate { pair ->
            pair.substringBefore('=') to URLDecoder.decode(pair.substringAfter('='), StandardCharsets.UTF_8.name())
        }

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map(::getJSONObject)
}
