/*
 * Groups four lists of control models into one serializable value, with toggleButtons read from
 * the key toggle_buttons.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No list has a default, so decoding fails if any of the four keys is missing.
 */
@Serializable
data class Controls (

	val buttons: List<Button>,
	val regulators: List<Regulator>,
	val statuses: List<Status>,
	@SerialName("toggle_buttons")
	val toggleButtons: List<ToggleButton>

)
