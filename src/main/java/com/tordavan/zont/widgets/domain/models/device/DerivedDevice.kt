/*
 * Serializable sealed device model: subclasses supply identity, online flag and lists of sensors,
 * buttons and toggle buttons, and the public find methods all go through one generic helper that
 * picks a list and matches by id.
 */
package com.tordavan.zont.widgets.domain.models.device

import kotlinx.serialization.Serializable
import org.openapitools.client.models.Button
import org.openapitools.client.models.Sensor
import org.openapitools.client.models.ToggleButton

@Serializable
sealed class DerivedDevice {
    abstract val id: Int
    abstract val name: String
    abstract val online: Boolean
    abstract val sensors: List<Sensor>
    abstract val buttons: List<Button>
    abstract val toggleButtons: List<ToggleButton>

    /**
     * Linear scan of the chosen list; with duplicate ids the first match wins, and a missing id or
     * empty list gives null.
     */
    private fun <T> findEntityById(
        entityId: Int,
        selector: DerivedDevice.() -> List<T>,
        idSelector: (T) -> Int
    ): T? = this.selector().find { idSelector(it) == entityId }

    fun findSensor(id: Int): Sensor? =
        findEntityById(entityId = id, selector = { sensors }, idSelector = { it.id })

    fun findButton(id: Int): Button? =
        findEntityById(entityId = id, selector = { buttons }, idSelector = { it.id })

    fun findToggleButton(id: Int): ToggleButton? =
        findEntityById(entityId = id, selector = { toggleButtons }, idSelector = { it.id })
}
