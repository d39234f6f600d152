package com.google.tv.alf.util;

/**
 * Marks code that only exists to support logging.
 */
public @interface ForLogging {

}
