/*
 * Flattens marked-up text into plain words for speech using a chain of regex replacements. Link
 * labels are kept, and the whitespace is collapsed at the end.
 */
package com.jalmeria.english.util.markdown

/** Strips markdown / inline markers / emoji so TTS reads natural words. */
object TtsTextCleaner {
    private val emojiRegex = Regex(
        "[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+|[\\u2600-\\u27BF]|\\uFE0F",
    )

    fun clean(raw: String): String {
        var s = raw
        s = s.replace(Regex("\\{/?s\\}"), "")
        s = s.replace(Regex("\\{c:[^}]+\\}"), "")
        s = s.replace("{/c}", "")
        s = s.replace(Regex("\\*\\*|__|~~|`"), "")
        s = s.replace(Regex("\\[([^\\]]+)\\]\\([^)]+\\)"), "$1")
        // MULTILINE lets ^ match at each line start. These passes must run before the whitespace
        // collapse, which joins all lines into one.
        s = s.replace(Regex("^#{1,6}\\s+", RegexOption.MULTILINE), "")
        s = s.replace(Regex("^>\\s+", RegexOption.MULTILINE), "")
        s = s.replace(Regex("^[-*]\\s+", RegexOption.MULTILINE), "")
        // Emoji become spaces rather than nothing, so the words around them stay apart.
        s = s.replace(emojiRegex, " ")
        s = s.replace(Regex("\\s+"), " ").trim()
        return s
    }
}
