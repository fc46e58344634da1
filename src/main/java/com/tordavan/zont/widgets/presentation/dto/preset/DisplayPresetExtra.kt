/*
 * Serializable sealed hierarchy of extra display data; every variant reports an online flag, and
 * Vehicle also carries an address.
 */
package com.tordavan.zont.widgets.presentation.dto.preset

import kotlinx.serialization.Serializable

@Serializable
sealed class DisplayPresetExtra {
    abstract val online: Boolean

    @Serializable
    data class Heating(
        override val online: Boolean
    ) : DisplayPresetExtra()

    @Serializable
    data class Vehicle(
        override val online: Boolean,
        val address: String
    ) : DisplayPresetExtra()
}
