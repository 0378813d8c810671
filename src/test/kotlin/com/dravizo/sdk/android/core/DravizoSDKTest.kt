/*
 * Exercises the DravizoSDK entry points under Robolectric: initialize, the session id, the content
 * lookups and the analytics post. Each is checked against what stub records: request URIs,
 * authorization headers and analytics bodies. forgetInitialize runs before every test and clears
 * the SDK's di field and both stub lists, so each test starts uninitialized and counts only its
 * own traffic. The uuid helper reads the id the SDK keeps in shared preferences, so tests can
 * compare it with the uid query parameter and the usuario_id analytics field.
 */
package com.dravizo.sdk.android.core

import com.dravizo.sdk.android.TOKEN
import com.dravizo.sdk.android.app
import com.dravizo.sdk.android.core.di.DravizoDi
import com.dravizo.sdk.android.core.exceptions.DravizoGeoBlockingException
import com.dravizo.sdk.android.core.exceptions.DravizoNotInitializedException
import com.dravizo.sdk.android.idleUntil
import com.dravizo.sdk.android.initializeSdk
import com.dravizo.sdk.android.setField
import com.dravizo.sdk.android.stub
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class DravizoSDKTest {

    @Before
    fun forgetInitialize() {
        // Putting di back to null through setField is what lets the not-initialized assertions
        // hold even after earlier tests have called initializeSdk.
        DravizoSDK.setField("di", null)
        stub.requests.clear()
        stub.analytics.clear()
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the result is null while no uuid has been stored.
     */
    private fun uuid() = app.getSharedPreferences("dravizo_prefs_key", 0).getString("uuidKey", null)

    @Test
    fun initializeKeepsOneUuidAndSendsTheTokenAsBearer() {
        initializeSdk()
        val uuid = uuid()
        assertNotNull(uuid)
        initializeSdk()
        // A second initialize must keep the stored uuid rather than write a new one.
        assertEquals(uuid, uuid())
        runBlocking { DravizoSDK.getSettings("vod-1") }

        idleUntil { stub.requests.count { it.uri.contains("license") } >= 2 }
        // Both initializes asked for the licence in the background; its refusal stopped neither.
        assertEquals(2, stub.requests.count { it.uri == "/v1/players/license?type=android" })
        assertTrue(stub.requests.any { it.uri == "/v1/players/configuration/vod-1?uid=$uuid" })
        // Requests to "/e" are left out of this check; every other request must carry "Bearer "
        // followed by the token given to initialize.
        assertTrue(stub.requests.filter { it.uri != "/e" }.all { it.authorization == "Bearer $TOKEN" })
    }

    @Test
    fun sessionIdNeedsInitializeAndIsSentWithAnalytics() {
        // Reading sessionId, writing it, and even a suspend content lookup all throw
        // DravizoNotInitializedException before initialize.
        assertThrows(DravizoNotInitializedException::class.java) { DravizoSDK.sessionId }
        assertThrows(DravizoNotInitializedException::class.java) { DravizoSDK.sessionId = "s" }
        assertThrows(DravizoNotInitializedException::class.java) { runBlocking { DravizoSDK.getSettings("vod-1") } }

        initializeSdk()
        DravizoSDK.sessionId = "session-1"
        assertEquals("session-1", DravizoSDK.sessionId)
        runBlocking { DravizoDi.postDravizoAnalytics.call("play", "vod-1", 1) }
        // single() also proves that the one analytics call produced exactly one recorded post.
        assertEquals("session-1", stub.analytics.single().sessionId)
    }

    @Test
    fun contentsComeFromTheApi() = runBlocking {
        initializeSdk()
        val settings = DravizoSDK.getSettings("vod-1")
        assertEquals("Aula inaugural", settings.title)
        assertEquals("${stub.url}files/vod-1.m3u8", settings.assets.hls)
        assertEquals(setOf("pt-br", "en"), DravizoSDK.getVideoDetail("vod-1").assets.availableSrt!!.keys)

        val status = DravizoSDK.getStatus("live-soon")
        // In stub, the live-soon event lies 1800 seconds after the server time, which is half an
        // hour ahead.
        assertEquals(1800L, status.eventDate - status.serverTime)
        // serverTime is in seconds, since it is compared with currentTimeMillis / 1000, and it
        // must be within 5 seconds of the device clock.
        assertTrue(Math.abs(status.serverTime - System.currentTimeMillis() / 1000) < 5)
        // getLicense gives null here, matching the licence refusal that initialize met in the
        // background.
        assertNull(DravizoSDK.getLicense())
    }

    @Test
    fun unknownAndGeoBlockedContentsFail() = runBlocking {
        initializeSdk()
        val unknown = runCatching { DravizoSDK.getSettings("nothing") }.exceptionOrNull()
        // runCatching keeps the failure so the Retrofit HttpException status can be read; a status
        // lookup for the VOD id vod-1 also gives 404.
        assertEquals(404, (unknown as HttpException).code())
        val unknownStatus = runCatching { DravizoSDK.getStatus("vod-1") }.exceptionOrNull()
        assertEquals(404, (unknownStatus as HttpException).code())

        val geo = runCatching { DravizoSDK.getSettings("geo-1") }.exceptionOrNull()
        // A geo-blocked content fails as DravizoGeoBlockingException carrying the server's reason
        // text, not as an HttpException.
        assertEquals("Este conteúdo está disponível apenas no Brasil.", (geo as DravizoGeoBlockingException).reason)
    }

    @Test
    fun wrongTokenIsRefused() = runBlocking {
        initializeSdk("other")
        val refused = runCatching { DravizoSDK.getVideoDetail("vod-1") }.exceptionOrNull()
        // A token other than TOKEN is refused with status 401.
        assertEquals(401, (refused as HttpException).code())
    }

    @Test
    fun analyticsPostsBothForms() = runBlocking {
        initializeSdk()
        DravizoSDK.sessionId = "session-2"
        DravizoDi.postDravizoAnalytics.call("play", "vod-1", 3)
        DravizoDi.postDravizoAnalytics.call(
            "ping", "vod-1", 4, true, 1.5, false, true, false, "hls", 720, 1280, "v", 12.0, "host", "app-android"
        )

        // Destructuring takes the first two recorded posts in order; each body is JSON whose
        // "eventos" array must hold exactly one event.
        val (short, full) = stub.analytics.map { JsonParser.parseString(it.body).asJsonObject["eventos"].asJsonArray.single().asJsonObject }
        assertEquals("play", short["evento"].asString)
        assertEquals("vod-1", short["video_nome"].asString)
        // The three-argument call sends only these three keys inside dados.
        assertEquals(setOf("evento", "video_nome", "sequencia"), short["dados"].asJsonObject.keySet())

        val data = full["dados"].asJsonObject
        assertEquals("ping", full["evento"].asString)
        // usuario_id in the long form is the uuid stored by initialize.
        assertEquals(uuid(), data["usuario_id"].asString)
        assertEquals(4, data["sequencia"].asInt)
        assertTrue(data["fazendo_rebuffer"].asBoolean)
        assertEquals(1280, data["video_largura"].asInt)
        assertEquals("app-android", data["browser_dispositivo"].asString)
        // Both posts carry the session id that was set before the calls.
        assertTrue(stub.analytics.all { it.sessionId == "session-2" })
    }
}
