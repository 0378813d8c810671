package com.dravizo.sdk.android

import android.app.Application
import android.os.Looper
import com.dravizo.sdk.android.core.DravizoSDK
import com.dravizo.stubs.api.ApiStubServer
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val TOKEN = "test-token"

/** The API stand-in of this sandbox; the SDK is pointed at it on each initialize. */
val stub: ApiStubServer by lazy { ApiStubServer(File("../stubs/api/contents.json")).start() }

val app: Application get() = RuntimeEnvironment.getApplication()

fun initializeSdk(token: String = TOKEN) {
    System.setProperty(DravizoSDK.API_URL_PROPERTY, stub.url)
    DravizoSDK.initialize(app, token)
}

/** Runs the main looper until the condition holds, for work that other threads post to it. */
fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun Any.field(name: String): Any? {
    var type: Class<*>? = javaClass
    while (type != null) {
        type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
        type = type.superclass
    }
    error("no field $name")
}

fun Any.setField(name: String, value: Any?) =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
