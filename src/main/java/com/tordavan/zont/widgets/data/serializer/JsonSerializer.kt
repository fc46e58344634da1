/*
 * Gives typed access to the generated client's shared kotlinx Json instance. initSerializer
 * installs a configuration block, and the encode and decode helpers look up serializers for their
 * reified types in that instance's serializers module.
 */
package com.tordavan.zont.widgets.data.serializer

import kotlinx.serialization.serializer
import org.openapitools.client.infrastructure.Serializer

object JsonSerializer {
    /**
     * The shared client serializer, as configured by initSerializer.
     */
    val json get() = Serializer.kotlinxSerializationJson

    fun initSerializer() {
        Serializer.kotlinxSerializationJsonConfiguration = {
            allowTrailingComma = true
            prettyPrint = true
        }
    }

    inline fun <reified T> fromJson(str: String): T {
        val json = Serializer.kotlinxSerializationJson
        // A string that doesn't match T makes decodeFromString throw instead of returning a value.
        return json.decodeFromString(json.serializersModule.serializer<T>(), str)
    }

    /**
     * The type argument is inferred as T?, so toJson uses the nullable serializer and a null value
     * is encoded as null.
     */
    inline fun <reified T> encodeNullable(value: T?): String = toJson(value)

    inline fun <reified T> toJson(value: T): String {
        val json = Serializer.kotlinxSerializationJson
        return json.encodeToString(json.serializersModule.serializer<T>(), value)
    }
}
