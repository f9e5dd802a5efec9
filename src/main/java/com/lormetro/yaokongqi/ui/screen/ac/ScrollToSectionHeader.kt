/*
 * Animates a lazy list to the header index stored for a letter.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToSectionHeader(
    letter: Char,
    sectionHeaderIndices: Map<Char, Int>,
    listState: LazyListState
) {
    // Letters in the map scroll to their index; '#' reaches its own branch only when missing, so
    // it goes to item 0, and other missing letters do nothing.
    when (letter) {
        in sectionHeaderIndices.keys -> {
            listState.animateScrollToItem(sectionHeaderIndices[letter]!!)
        }
        '#' -> {
            sectionHeaderIndices['#']?.let {
                listState.animateScrollToItem(it)
            } ?: listState.animateScrollToItem(0)
        }
    }
}
