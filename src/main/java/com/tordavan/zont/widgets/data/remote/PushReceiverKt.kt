@file:JvmName("PushReceiverKt")

package com.tordavan.zont.widgets.data.remote

import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.InflaterInputStream
import org.msgpack.core.MessagePack

// Base64 -> zlib inflate -> MessagePack -> JSON text
@Throws(IOException::class)
fun decodeDevice(b64: String): String {
    val b64Raw =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
             java.util.Base64.getDecoder().decode(b64)
        else android.util.Base64.decode(b64, android.util.Base64.DEFAULT)

    val blobZipped = InflaterInputStream(b64Raw.inputStream()).use { input ->
        val out = ByteArrayOutputStream()
        val buf = ByteArray(1024)
        while (true) {
            val r = input.read(buf)
            if (r <= 0) break
            out.write(buf, 0, r)
        }
        out
    }.toByteArray()
    return MessagePack.newDefaultUnpacker(blobZipped)
        .unpackValue()
        .toString()
}
