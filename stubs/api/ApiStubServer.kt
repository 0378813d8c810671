// Stand-in for the streaming service's REST API (DravizoApi), its analytics endpoint
// (DravizoAnalyticsApi), its licence server and its CDN, none of which can be had here. It answers
// on 127.0.0.1 from the contents of a small data file; "{base}" in that file stands for its own
// address. Start it from its main (data file, port) or from tests.
package com.dravizo.stubs.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class ApiStubServer(dataFile: File, port: Int = 0) {
    class Request(val method: String, val uri: String, val authorization: String?)
    class Analytics(val sessionId: String?, val body: String)

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val files = File(dataFile.parentFile, "files")
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every request, in the order it came. */
    val requests = CopyOnWriteArrayList<Request>()

    /** Every analytics body posted, with its session header. */
    val analytics = CopyOnWriteArrayList<Analytics>()

    val url get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        requests += Request(exchange.requestMethod, exchange.requestURI.toString(), authorization)
        if (path.startsWith("files/")) {
            val file = File(files, path.removePrefix("files/")).takeIf { it.isFile && it.parentFile == files }
            return if (file == null) send(exchange, 404, """{"message":"Not found"}""") else send(exchange, 200, file.readBytes())
        }
        // The analytics endpoint is its own service: DravizoAnalyticsApi sends it no token.
        val analyticsPost = exchange.requestMethod == "POST" && path == "e"
        if (!analyticsPost && data["tokens"].asJsonArray.none { authorization == "Bearer ${it.asString}" }) {
            return send(exchange, 401, """{"message":"Unauthorized"}""")
        }
        val route = path.split('/')
        when {
            analyticsPost -> {
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val sessionId = exchange.requestHeaders.getFirst("x-dravizo-ssid")
                analytics += Analytics(sessionId, body)
                println("analytics x-dravizo-ssid=$sessionId $body")
                send(exchange, 200, "{}")
            }
            path == "v1/players/license" -> send(exchange, 403, """{"message":"Licence refused"}""")
            route.size == 3 && route[0] == "v1" && route[1] == "videos" -> content(exchange, route[2], "video")
            route.size == 4 && route[1] == "live-streams" && route[3] == "status" -> content(exchange, route[2], "status")
            route.size == 4 && route[2] == "configuration" && path.startsWith("v1/players/") -> {
                val query = exchange.requestURI.query.orEmpty().split('&')
                if (query.none { it.startsWith("uid=") && it.length > 4 }) {
                    send(exchange, 400, """{"message":"uid is required"}""")
                } else {
                    content(exchange, route[3], "settings")
                }
            }
            else -> send(exchange, 404, """{"message":"Not found"}""")
        }
    }

    private fun content(exchange: HttpExchange, id: String, part: String) {
        val content = data["contents"].asJsonObject[id]?.asJsonObject
        val answer = content?.get(part)?.asJsonObject?.deepCopy()
        when {
            content?.has("geoBlocked") == true -> {
                val reason = JsonObject().apply { add("reason", content["geoBlocked"]) }
                send(exchange, 428, reason.toString())
            }
            answer == null -> send(exchange, 404, """{"message":"Not found"}""")
            else -> {
                if (part == "status") {
                    // serverTime is the time of the request; startsIn puts the event that far ahead.
                    val now = System.currentTimeMillis() / 1000
                    answer.addProperty("serverTime", now)
                    answer.remove("startsIn")?.let { answer.addProperty("eventDate", now + it.asLong) }
                }
                send(exchange, 200, answer.toString())
            }
        }
    }

    private fun send(exchange: HttpExchange, code: Int, json: String) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, code, json.replace("{base}", url).toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiStubServer(File(args.getOrElse(0) { "stubs/api/contents.json" }), args.getOrNull(1)?.toInt() ?: 8080)
            println("API stand-in at ${server.start().url}")
        }
    }
}
