/*
 * Holds a Mode together with its Circuit list, which defaults to empty.
 */
package com.tordavan.zont.widgets.domain.models.outputs

import org.openapitools.client.models.Circuit
import org.openapitools.client.models.Mode

data class ActivateModeOutput(
    val mode: Mode,
    val circuits: List<Circuit> = listOf(),
)
