/*
 * Turns a marked-up string into a Compose AnnotatedString in one left-to-right pass. parse first
 * swaps escaped punctuation for sentinel characters, then walks the text with a cursor i and a
 * beginning-of-line flag. The order of the when branches decides which marker wins at each
 * position. Each matched span appends its inner text under one style and moves the cursor past the
 * closing marker. Inner text is only unescaped and never parsed again, so spans do not nest, and
 * an opener with no closer is emitted as a literal character.
 */
package com.jalmeria.english.util.markdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * Renders a small Markdown-ish subset.
 *
 * Inline: **bold** / __bold__, *italic* / _italic_, `code`, [text](url),
 * ~~strikethrough~~. Block: # heading (line start), "- " / "* " bullets (line
 * start), "> " quote (line start). Inline custom: {s}span{/s} (bold purple highlight),
 * {c:colorName}span{/c} (named color), and backslash escapes \* \_ \` .
 *
 * Backslash escapes are lifted to sentinels during span processing so escaped
 * punctuation never triggers inline matching, then un-escaped on output.
 */
object MarkdownParser {

    /**
     * linkColor styles only [text](url) links; the colours of other spans are fixed in their
     * branches below.
     */
    fun parse(raw: String, linkColor: Color = Color(0xFF1565C0)): AnnotatedString {
        // Escapes -> sentinels (single non-printing chars lifted out of the text).
        val s = raw.replace("\\*", "\u0001").replace("\\_", "\u0002").replace("\\`", "\u0003")

        return buildAnnotatedString {
            var i = 0
            // bol changes only in the plain-character branch, where it becomes true right after
            // '\n', and in the bullet branch; span branches leave it as it was.
            var bol = true // at beginning of line

            // Turns sentinels back into literal characters for span text and plain characters;
            // link URLs are taken from s without this step.
            fun unescape(t: String): String =
                t.replace("\u0001", "*").replace("\u0002", "_").replace("\u0003", "`")

            while (i < s.length) {
                // --- inline spans ---
                when {
                    // Checked first so a doubled marker is never read as two single italics.
                    // Example: "**hi** x" finds close at 4, appends "hi" in bold and resumes at i
                    // = 6.
                    s.startsWith("**", i) || s.startsWith("__", i) -> {
                        val tok = s.substring(i, i + 2)
                        val close = s.indexOf(tok, i + 2)
                        // indexOf gives -1 when there is no closer, and any hit is at least i + 2,
                        // so close > i just means a closer was found; otherwise only the first
                        // marker character is emitted and scanning resumes one step later.
                        if (close > i) {
                            pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                            append(unescape(s.substring(i + 2, close)))
                            pop()
                            i = close + 2
                        } else { append(s[i]); i++ }
                    }
                    // single * only when not **  (check after **); "* " at line start is a bullet
                    !(bol && s.startsWith("* ", i)) &&
                        ((s.startsWith("*", i) && !s.startsWith("**", i)) ||
                            (s.startsWith("_", i) && !s.startsWith("__", i))) -> {
                        val ch = s[i]
                        // The closer is the next occurrence of the same character, so '_' only
                        // closes '_'. Example: "*a*b" gives close 2, italicises "a" and resumes at
                        // 3.
                        val close = s.indexOf(ch, i + 1)
                        if (close > i) {
                            pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                            append(unescape(s.substring(i + 1, close)))
                            pop()
                            i = close + 1
                        } else { append(s[i]); i++ }
                    }
                    s.startsWith("~~", i) -> {
                        val close = s.indexOf("~~", i + 2)
                        if (close > i) {
                            pushStyle(SpanStyle(textDecoration = TextDecoration.LineThrough))
                            append(unescape(s.substring(i + 2, close)))
                            pop()
                            i = close + 2
                        } else { append(s[i]); i++ }
                    }
                    s.startsWith("`", i) -> {
                        val close = s.indexOf('`', i + 1)
                        if (close > i) {
                            pushStyle(
                                SpanStyle(
                                    fontFamily = FontFamily.Monospace,
                                    background = Color(0x11000000),
                                ),
                            )
                            // Escaped backticks inside a code span come out as literal backticks
                            // here.
                            append(unescape(s.substring(i + 1, close)))
                            pop()
                            i = close + 1
                        } else { append(s[i]); i++ }
                    }
                    s.startsWith("{s}", i) -> {
                        // The search for "{/s}" starts right after the three-character opener, and
                        // the cursor then skips the four-character closer.
                        val close = s.indexOf("{/s}", i + 3)
                        if (close > i) {
                            pushStyle(SpanStyle(color = Color(0xFF6A1B9A), fontWeight = FontWeight.Bold))
                            append(unescape(s.substring(i + 3, close)))
                            pop()
                            i = close + 4
                        } else { append(s[i]); i++ }
                    }
                    s.startsWith("{c:", i) -> {
                        // nameEnd is the first '}' after "{c:", and the closer must come after it.
                        // Example: "{c:Red}hi{/c}" gives nameEnd 6, name "Red" and close 9, then
                        // appends "hi" in red and resumes at 13.
                        val nameEnd = s.indexOf('}', i + 3)
                        val close = s.indexOf("{/c}", nameEnd + 1)
                        if (nameEnd > i && close > nameEnd) {
                            val name = s.substring(i + 3, nameEnd)
                            pushStyle(SpanStyle(color = namedColor(name)))
                            append(unescape(s.substring(nameEnd + 1, close)))
                            pop()
                            i = close + 4
                        } else { append(s[i]); i++ }
                    }
                    s.startsWith("[", i) -> {
                        // The label ends at the first ']' after i, even past a newline, which must be
                        // followed by '('; the URL ends at the next ')', so it never contains ')'.
                        val labelEnd = s.indexOf(']', i).takeIf { s.startsWith("](", it) } ?: -1
                        // Example: "[go](u)" gives labelEnd 3 and urlEnd 6, so "go" links to "u"
                        // and scanning resumes at 7.
                        val urlEnd = if (labelEnd > i) s.indexOf(')', labelEnd + 2) else -1
                        if (labelEnd > i && urlEnd > labelEnd) {
                            val label = unescape(s.substring(i + 1, labelEnd))
                            val url = s.substring(labelEnd + 2, urlEnd)
                            // The link range runs from the length before the label is appended to
                            // the length after it, so it covers exactly the label.
                            val start = length
                            append(label)
                            val linkStyle = SpanStyle(
                                color = linkColor,
                                textDecoration = TextDecoration.Underline,
                            )
                            addLink(
                                LinkAnnotation.Url(
                                    url = url,
                                    styles = TextLinkStyles(style = linkStyle),
                                ),
                                start,
                                length,
                            )
                            i = urlEnd + 1
                        } else { append(s[i]); i++ }
                    }
                    // --- block markers, only at beginning of line ---
                    bol && s.startsWith("# ", i) -> {
                        // Only "# " with a single hash is a heading. The rest of the line is
                        // copied one character at a time with no inline parsing, and the loop
                        // stops at '\n' so the plain branch emits it and sets bol true again.
                        withStyle(SpanStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)) {
                            i += 2
                            while (i < s.length && s[i] != '\n') { append(unescape(s[i].toString())); i++ }
                        }
                    }
                    // "* " at line start skipped the italic branch above, so it reaches this
                    // branch.
                    bol && (s.startsWith("- ", i) || s.startsWith("* ", i)) -> {
                        append("• ")
                        i += 2
                        // Clearing bol sends the rest of the line through inline parsing instead
                        // of block matching. Example: "- - x" gives one bullet followed by the
                        // text "- x".
                        bol = false
                        // fall through to inline for rest of line
                    }
                    bol && s.startsWith("> ", i) -> {
                        // Quoted lines are gray italic and, like headings, skip inline parsing for
                        // the rest of the line.
                        withStyle(SpanStyle(color = Color.Gray, fontStyle = FontStyle.Italic)) {
                            i += 2
                            while (i < s.length && s[i] != '\n') { append(unescape(s[i].toString())); i++ }
                        }
                    }
                    else -> {
                        val ch = s[i]
                        append(unescape(ch.toString()))
                        // Only a plain newline turns block markers back on. Example: after "a\n",
                        // a leading "- " on the next line becomes a bullet.
                        bol = (ch == '\n')
                        i++
                    }
                }
            }
        }
    }

    /**
     * The name is lowercased first, so "Red" and "RED" both match; any unlisted name gives
     * Color.Unspecified.
     */
    private fun namedColor(name: String): Color = when (name.lowercase()) {
        "red" -> Color(0xFFC62828)
        "blue" -> Color(0xFF1565C0)
        "green" -> Color(0xFF2E7D32)
        "orange" -> Color(0xFFEF6C00)
        else -> Color.Unspecified
    }
}
