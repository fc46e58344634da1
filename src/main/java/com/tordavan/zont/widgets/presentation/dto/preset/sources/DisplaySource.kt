/*
 * Sealed marker type for display sources; it declares no members.
 */
package com.tordavan.zont.widgets.presentation.dto.preset.sources

sealed interface DisplaySource {
}
