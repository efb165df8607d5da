/*
 * Renders one lyric line of a lazy list as a full-width column with centered text, reading the
 * line from the shared items list by index. The line counts as active when its timestamp equals
 * that of the line at activeIndex, and this choice sets its style, weight and color. Tapping the
 * line calls onSeek with its timestamp.
 */
package com.daltelix.minimalmusic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.daltelix.minimalmusic.model.LyricLine

import kotlin.Unit
import kotlin.collections.getOrNull

// Item content of the lyrics list: one centered line (plus its translation, if any),
// highlighted when it is the active line; tapping it seeks to the line's timestamp.
internal class LyricItemContent(
    private val items: List<Any?>,
    private val lines: List<LyricLine>,
    private val activeIndex: Int,
    private val onSeek: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Every entry in items is assumed to be a LyricLine, and any other type throws
        // ClassCastException.
        val line = items[index] as LyricLine
        // Lines are matched by timestamp rather than by index, so every line sharing the active
        // timestamp is highlighted. An out-of-range activeIndex such as -1 yields null, so nothing
        // is highlighted.
        val isCurrent = lines.getOrNull(activeIndex)?.timestampMs == line.timestampMs
        // The click lambda is remembered per onSeek and line, so it is rebuilt only when one of
        // them changes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onSeek, line) { { onSeek(line.timestampMs) } }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = line.text,
                style = if (isCurrent) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge,
                fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center,
            )
            // The translation is shown beneath the line only when it is non-null, and it is never
            // highlighted.
            line.translation?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.secondary,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
