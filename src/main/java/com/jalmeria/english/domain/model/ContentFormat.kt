/*
 * Tells how text content is formatted: plain or Markdown.
 */
package com.jalmeria.english.domain.model

enum class ContentFormat {
  PLAIN,

  MARKDOWN,
}
