/*
 * Component entry point Hilt uses to field-inject ForegroundAnnouncementService instances.
 */
package com.jalmeria.english.data.schedule.voice;

public interface ForegroundAnnouncementService_GeneratedInjector {
  void injectForegroundAnnouncementService(ForegroundAnnouncementService foregroundAnnouncementService);
}
