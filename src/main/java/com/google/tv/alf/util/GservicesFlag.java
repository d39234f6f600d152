package com.google.tv.alf.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to mark any member that is set by the Gservices system.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GservicesFlag {
  /**
   * Both elements have no default, so each use of the annotation must set them.
   */
  String type();
  String description();
}
