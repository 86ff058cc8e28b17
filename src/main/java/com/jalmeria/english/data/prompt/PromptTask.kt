/*
 * Chooses which extra task fragment, if any, a language-learning prompt gets.
 */
package com.jalmeria.english.data.prompt

enum class PromptTask {
    CHAT,
    KEY_TAKEAWAYS,
    GENERATE_EXERCISE,
}
