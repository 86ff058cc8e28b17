/*
 * Exposes every ProgramType entry as a list, in declaration order.
 */
package com.jalmeria.english.domain.program

object ProgramCatalog {
    val all: List<ProgramType> = ProgramType.entries.toList()
}
