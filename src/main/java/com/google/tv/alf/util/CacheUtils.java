package com.google.tv.alf.util;

/**
 * Convenience methods for naming cached files.
 */
class CacheUtils {

  /**
   * Maximum number of characters for the name of a cached file.
   */
  private static final int MAX_FILE_NAME_LENGTH = 255;

  /**
   * Generates a valid file name for the given {@link Object}, keeping only
   * the last letters and digits of its string form.
   *
   * @param determinedObject the object for which to generate a filename.
   * @return the filename for the given object.
   */
  static String getFileName(Object determinedObject) {
    String rawName = determinedObject.toString();
    StringBuilder nameBuilder = new StringBuilder(MAX_FILE_NAME_LENGTH);

    // Filters out illegal file characters and limits the length of the name.
    for (int i = rawName.length() - 1;
        i >= 0 && nameBuilder.length() < MAX_FILE_NAME_LENGTH;
        i--) {
      char character = rawName.charAt(i);

      // Everything but letters and digits is dropped, so different objects can map to the same
      // name; an object with none gives an empty name.
      if (Character.isLetterOrDigit(character)) {
        // Inserts rather than appending to preserve the most distinctive
        // characters for the largest possible range of file names based on
        // similar prefixes that may be generated.
        nameBuilder.insert(0, character);
      }
    }

    return nameBuilder.toString();
  }

  /**
   * Disallow instantiation.
   */
  private CacheUtils() {
    super();
  }
}
