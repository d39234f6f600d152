package com.google.tv.alf.util;

/**
 * A utility for dealing with Strings.
 */
public class StringUtil {

  /**
   * Parses the given string into a double.
   *
   * @param str String to parse
   * @param defaultValue value to return in case of parse errors
   * @return the parsed double, or the value of the {@code defaultValue} parameter when parsing is
   *         not possible
   */
  public static double parseDouble(String str, double defaultValue) {
    double parsed = defaultValue;
    // Null and empty strings skip parsing and return the default; strings such as "NaN" or "1e3"
    // are accepted by Double.parseDouble.
    if (str != null && !str.isEmpty()) {
      try {
        parsed = Double.parseDouble(str);
      } catch (NumberFormatException e) {/* keep value */}
    }
    return parsed;
  }

  /**
   * Parses the given string into an int.
   *
   * @param str String to parse
   * @param defaultValue value to return in case of parse errors
   * @return the parsed int, or the value of the {@code defaultValue} parameter when parsing is not
   *         possible
   */
  public static int parseInteger(String str, int defaultValue) {
    int parsed = defaultValue;
    // Null, empty, non-numeric and out-of-range input all give the default; for example
    // "2147483648" overflows int and returns defaultValue.
    if (str != null && !str.isEmpty()) {
      try {
        parsed = Integer.parseInt(str);
      } catch (NumberFormatException e) {/* keep value */}
    }
    return parsed;
  }
}
