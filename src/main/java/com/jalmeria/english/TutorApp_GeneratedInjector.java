/*
 * Declares one method that receives the TutorApp instance to fill.
 */
package com.jalmeria.english;

public interface TutorApp_GeneratedInjector {
  void injectTutorApp(TutorApp tutorApp);
}
