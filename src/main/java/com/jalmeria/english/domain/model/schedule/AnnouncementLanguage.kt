/*
 * Lists three announcement language options: NATIVE, TARGET and BOTH.
 */
package com.jalmeria.english.domain.model.schedule

enum class AnnouncementLanguage {
    NATIVE,
    TARGET,
    BOTH,
}
