/*
 * Holds one chat message, stamped at construction time and treated as Markdown unless another
 * format is given.
 */
package com.jalmeria.english.domain.model

data class ChatMessage(
  val id: String,
  val role: MessageRole,
  val content: String,
  val correction: String? = null,
  val timestampMillis: Long = System.currentTimeMillis(),
  val textForTts: String? = null,
  val contentFormat: ContentFormat = ContentFormat.MARKDOWN,
)
