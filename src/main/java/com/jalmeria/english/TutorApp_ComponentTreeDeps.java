/*
 * Empty final class with no members or behaviour of its own.
 */
package com.jalmeria.english;

public final class TutorApp_ComponentTreeDeps {
}
