/*
 * Turns an AzureTtsRequest into an SSML document for the Azure speech service. The text and every
 * attribute value go through escapeXml. Optional rate, pitch and volume become one prosody
 * element, and a non-blank style wraps that in mstts:express-as inside the voice element.
 * buildSimple is build with only text, voice and locale set.
 */
package com.jalmeria.english.data.speech.azure

import com.jalmeria.english.domain.speech.azure.AzureTtsRequest

/**
 * Builds Azure Speech SSML with `mstts:express-as` for rich voice expression.
 */
object AzureSsmlBuilder {

    fun build(request: AzureTtsRequest): String {
        // A blank locale defaults to en-US for xml:lang, while the voice name has no such
        // fallback.
        val locale = request.locale.ifBlank { "en-US" }
        val voice = request.voiceName
        val text = escapeXml(request.text)
        // Only non-null, non-blank values add an attribute, always in the order rate, pitch,
        // volume.
        val prosodyAttrs = buildList {
            request.rate?.takeIf { it.isNotBlank() }?.let {
                add("rate=\"${escapeXml(it)}\"")
            }
            request.pitch?.takeIf { it.isNotBlank() }?.let {
                add("pitch=\"${escapeXml(it)}\"")
            }
            request.volume?.takeIf { it.isNotBlank() }?.let {
                add("volume=\"${escapeXml(it)}\"")
            }
        }

        // With no prosody attributes the escaped text is used bare, so no empty prosody element is
        // emitted.
        val inner = if (prosodyAttrs.isEmpty()) {
            text
        } else {
            "<prosody ${prosodyAttrs.joinToString(" ")}>$text</prosody>"
        }

        // Prosody nests inside the style element: style cheerful with rate +10% gives
        // <mstts:express-as style="cheerful"><prosody
        // rate="+10%">text</prosody></mstts:express-as>.
        val styled = if (request.style.isNullOrBlank()) {
            inner
        } else {
            // styleDegree is written as given, and a null degree adds no attribute.
            val degree = request.styleDegree?.let { " styledegree=\"$it\"" } ?: ""
            "<mstts:express-as style=\"${escapeXml(request.style)}\"$degree>" +
                "$inner</mstts:express-as>"
        }

        // trimMargin strips each line up to its | marker, so this source indentation does not
        // reach the output.
        return """
            |<speak version="1.0" xmlns="http://www.w3.org/2001/10/synthesis"
            |       xmlns:mstts="https://www.w3.org/2001/mstts" xml:lang="${escapeXml(locale)}">
            |    <voice name="${escapeXml(voice)}">
            |        $styled
            |    </voice>
            |</speak>
        """.trimMargin()
    }

    /** Convenience for plain text without prosody or style. */
    fun buildSimple(
        text: String,
        voiceName: String,
        locale: String,
    ): String = build(
        AzureTtsRequest(
            text = text,
            voiceName = voiceName,
            locale = locale,
        ),
    )

    /**
     * All five predefined XML entities are replaced, so a value fits both element text and
     * double-quoted attributes. For example, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;.
     */
    private fun escapeXml(value: String): String = buildString(value.length) {
        value.forEach { ch ->
            when (ch) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                '\'' -> append("&apos;")
                else -> append(ch)
            }
        }
    }
}
