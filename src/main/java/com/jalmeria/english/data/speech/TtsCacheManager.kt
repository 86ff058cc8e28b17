/*
 * Stores synthesized speech as files named by an MD5 key in a tts folder under the app cache
 * directory. Once their total size passes 50 MiB, the least recently used files are evicted.
 * cacheKey derives the key, fileFor maps it to a path, get reads the file and refreshes its
 * modification time, and put writes and then trims. Hits, misses and evictions are reported
 * through TtsLogger.
 */
package com.jalmeria.english.data.speech

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TtsCacheManager @Inject constructor(
    @ApplicationContext context: Context,
    private val logger: TtsLogger,
) {
    private val cacheDir = File(context.cacheDir, "tts").apply { mkdirs() }

    /**
     * Null options become empty strings, so style = null and style = "" give the same key. The
     * fields are joined with '|'.
     */
    fun cacheKey(text: String, voiceId: String, style: String? = null, rate: String? = null, pitch: String? = null): String =
        md5("$text|$voiceId|${style ?: ""}|${rate ?: ""}|${pitch ?: ""}")

    fun fileFor(hash: String): File = File(cacheDir, "$hash.mp3")

    fun get(hash: String): ByteArray? {
        val file = fileFor(hash)
        // A zero-length file counts as a miss, the same as an absent one.
        if (!file.exists() || file.length() == 0L) {
            logger.cacheMiss(hash)
            return null
        }
        // Touching the file on each hit makes trimToLimit evict by last use rather than by write
        // time.
        file.setLastModified(System.currentTimeMillis())
        logger.cacheHit(hash)
        return file.readBytes()
    }

    fun put(hash: String, bytes: ByteArray) {
        // Empty data is skipped, in line with get treating zero-length files as misses.
        if (bytes.isEmpty()) return
        val file = fileFor(hash)
        file.writeBytes(bytes)
        trimToLimit()
    }

    /**
     * Unlike get, this counts a zero-length file as present and logs nothing.
     */
    fun contains(hash: String): Boolean = fileFor(hash).exists()

    fun clearCache() {
        cacheDir.listFiles()?.forEach { it.delete() }
        // A full clear is logged with removed = -1 and size 0, not with a file count.
        logger.cacheEvict(-1, 0L)
    }

    fun currentSizeBytes(): Long = cacheDir.listFiles()?.sumOf { it.length() } ?: 0L

    fun missingKeys(keys: List<String>): List<String> = keys.filterNot { contains(it) }

    private fun trimToLimit() {
        // Files are sorted oldest modification first and removed from the front until the running
        // total is at most MAX_BYTES.
        val files = cacheDir.listFiles()?.sortedBy { it.lastModified() }?.toMutableList() ?: return
        var total = files.sumOf { it.length() }
        var evicted = 0
        while (total > MAX_BYTES && files.isNotEmpty()) {
            val oldest = files.removeAt(0)
            total -= oldest.length()
            if (oldest.delete()) evicted++
        }
        if (evicted > 0) logger.cacheEvict(evicted, total)
    }

    companion object {
        const val MAX_BYTES = 50L * 1024 * 1024

        /**
         * Returns 32 lowercase hex characters, two for each of the 16 digest bytes.
         */
        fun md5(input: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(it) }
        }
    }
}
