/*
 * Supplies a short example sentence for a chosen CEFR level in one of a few languages, for the
 * onboarding screens. A single lookup method picks a per-language table of six level-to-sentence
 * entries and reads the requested level from it. Nothing is cached or shared between calls, so the
 * result depends only on the two arguments.
 */
package com.jalmeria.english.ui.onboarding.components

import com.jalmeria.english.domain.model.CefrLevel

/**
 * Per-CEFR-level sample phrases. Unknown languages fall back to the
 * level name itself.
 */
internal object LevelSamplePhrases {
    /**
     * Returns null when the level is not among the keys A1 to C2 of the selected table, so callers
     * must handle a missing sample.
     */
    fun forLanguage(langCode: String, level: CefrLevel): String? {
        // The code is matched after lowercasing, so "FR" and "fr" both select the French table. A
        // region-qualified code such as "en-us" matches no branch and lands in the fallback table.
        // The chosen map is built anew on every call.
        val samples = when (langCode.lowercase()) {
            "en" -> mapOf(
                CefrLevel.A1 to "Hello! My name is Alex.",
                CefrLevel.A2 to "I usually go to work by bus.",
                CefrLevel.B1 to "I've been learning English for two years.",
                CefrLevel.B2 to "If I had more time, I'd travel more often.",
                CefrLevel.C1 to "The proposal raises several nuanced concerns.",
                CefrLevel.C2 to "One could argue the findings are inconclusive.",
            )
            "es" -> mapOf(
                CefrLevel.A1 to "¡Hola! Me llamo Alex.",
                CefrLevel.A2 to "Normalmente voy al trabajo en autobús.",
                CefrLevel.B1 to "Llevo dos años aprendiendo español.",
                CefrLevel.B2 to "Si tuviera más tiempo, viajaría más.",
                CefrLevel.C1 to "La propuesta plantea varias preocupaciones.",
                CefrLevel.C2 to "Se podría argumentar que los hallazgos son inconclusos.",
            )
            "fr" -> mapOf(
                CefrLevel.A1 to "Bonjour ! Je m'appelle Alex.",
                CefrLevel.A2 to "Je vais souvent au travail en bus.",
                CefrLevel.B1 to "J'apprends le français depuis deux ans.",
                CefrLevel.B2 to "Si j'avais plus de temps, je voyagerais plus.",
                CefrLevel.C1 to "La proposition soulève plusieurs préoccupations.",
                CefrLevel.C2 to "On pourrait soutenir que les résultats sont peu concluants.",
            )
            "ru" -> mapOf(
                CefrLevel.A1 to "Привет! Меня зовут Алекс.",
                CefrLevel.A2 to "Обычно я езжу на работу на автобусе.",
                CefrLevel.B1 to "Я изучаю русский уже два года.",
                CefrLevel.B2 to "Если бы у меня было больше времени, я бы путешествовал чаще.",
                CefrLevel.C1 to "Предложение поднимает несколько тонких вопросов.",
                CefrLevel.C2 to "Можно утверждать, что выводы неоднозначны.",
            )
            "ar" -> mapOf(
                CefrLevel.A1 to "مرحباً! اسمي أليكس.",
                CefrLevel.A2 to "عادةً أذهب إلى العمل بالحافلة.",
                CefrLevel.B1 to "أتعلم العربية منذ سنتين.",
                CefrLevel.B2 to "لو كان لدي وقت أكثر لسافرت أكثر.",
                CefrLevel.C1 to "يطرح الاقتراح عدة مخاوف دقيقة.",
                CefrLevel.C2 to "يمكن القول إن النتائج غير حاسمة.",
            )
            else -> mapOf(
                CefrLevel.A1 to "A1",
                CefrLevel.A2 to "A2",
                CefrLevel.B1 to "B1",
                CefrLevel.B2 to "B2",
                CefrLevel.C1 to "C1",
                CefrLevel.C2 to "C2",
            )
        }
        // Example: forLanguage("ES", CefrLevel.B1) gives "Llevo dos años aprendiendo español.",
        // while forLanguage("de", CefrLevel.B2) gives "B2".
        return samples[level]
    }
}
