/*
 * Describes which controller element a display shows, as a serializable sealed hierarchy: each
 * subtype holds the element's id, an entity tag and a nullable copy of the matching API model.
 * kotlinx.serialization writes each subtype's SerialName as the type discriminator, so a stored
 * source decodes back into the same subclass.
 */
package com.tordavan.zont.widgets.presentation.dto.preset.sources

import com.tordavan.zont.widgets.domain.models.device.entities.CircuitMode
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ControllerDisplaySource : DisplaySource {
    /**
     * Non-null in every subtype, while the model field may be null, so a source still names its
     * element when no model is attached.
     */
    abstract val id: Int
    /**
     * Each subtype gives this a default, so callers may omit it when building one.
     */
    abstract val entity: EntityType

    @Serializable
    @SerialName("button")
    data class Button(
        override val id: Int,
        override val entity: EntityType = EntityType.BUTTON,
        val button: org.openapitools.client.models.Button?,
    ) : ControllerDisplaySource()

    /**
     * Only Circuit has a second nullable field, the domain CircuitMode, beside its API model.
     */
    @Serializable
    @SerialName("circuit")
    data class Circuit(
        override val id: Int,
        override val entity: EntityType = EntityType.CIRCUIT,
        val circuit: org.openapitools.client.models.Circuit?,
        val mode: CircuitMode?,
    ) : ControllerDisplaySource()

    @Serializable
    @SerialName("guard_zone")
    data class GuardZone(
        override val id: Int,
        override val entity: EntityType = EntityType.GUARD_ZONE,
        val guardZone: org.openapitools.client.models.GuardZone?,
    ) : ControllerDisplaySource()

    @Serializable
    @SerialName("mode")
    data class Mode(
        override val id: Int,
        override val entity: EntityType = EntityType.MODE,
        val mode: org.openapitools.client.models.Mode?,
    ) : ControllerDisplaySource()

    @Serializable
    @SerialName("sensor")
    data class Sensor(
        override val id: Int,
        override val entity: EntityType = EntityType.SENSOR,
        val sensor: org.openapitools.client.models.Sensor?,
    ) : ControllerDisplaySource()

    @Serializable
    @SerialName("status")
    data class Status(
        override val id: Int,
        override val entity: EntityType = EntityType.GUARD_ZONE,
        val status: org.openapitools.client.models.Status?,
    ) : ControllerDisplaySource()

    /**
     * The SerialName strings are the stored form of each subtype, so renaming one stops saved
     * sources of that subtype from decoding.
     */
    @Serializable
    @SerialName("toggle_button")
    data class ToggleButton(
        override val id: Int,
        override val entity: EntityType = EntityType.TOGGLE_BUTTON,
        val toggleButton: org.openapitools.client.models.ToggleButton?,
    ) : ControllerDisplaySource()
}
