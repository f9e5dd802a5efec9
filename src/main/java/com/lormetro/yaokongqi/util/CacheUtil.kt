/*
 * Empties the internal and external cache directories and returns how many bytes they held, and
 * formats a byte count as whole kilobytes.
 */
package com.lormetro.yaokongqi.util

import android.content.Context
import java.io.File

object CacheUtil {
    fun clearAppCache(context: Context): Long {
        // Each size is taken before its directory is emptied, so the result counts the bytes found
        // there.
        val before = dirSizeBytes(context.cacheDir)
        deleteDir(context.cacheDir)
        context.externalCacheDir?.let {
            val ext = dirSizeBytes(it)
            deleteDir(it)
            return before + ext
        }
        return before
    }

    private fun dirSizeBytes(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0L
        return dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    private fun deleteDir(dir: File?) {
        if (dir == null || !dir.exists()) return
        // Bottom-up order empties each subdirectory before deleting it, and the cache root itself
        // is kept.
        dir.walkBottomUp().forEach { if (it.isFile) it.delete() else if (it != dir) it.delete() }
    }

    fun formatSizeKb(bytes: Long): String {
        // Rounds down to whole KB, then raises the result to at least 1: both 0 and 1500 bytes
        // give "1KB".
        val kb = (bytes / 1024f).toInt().coerceAtLeast(1)
        return "${kb}KB"
    }
}
