package com.jalmeria.english.ui.onboarding.components

/** Visual variant for an onboarding language option card. */
enum class LanguageCardVariant {
    /**
     * Only two variants, so a when over them needs no else branch.
     */
    Grid,
    Large,
}
