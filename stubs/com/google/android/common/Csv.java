// Stand-in for the Android platform's internal helper com.google.android.common.Csv:
// RFC 4180 style values, quoted with doubled inner quotes.
package com.google.android.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public final class Csv {
  private Csv() {}

  /** Appends value as one quoted CSV field. */
  public static void writeValue(String value, Appendable out) throws IOException {
    out.append('"').append(value.replace("\"", "\"\"")).append('"');
  }

  /**
   * Reads one line of fields into values. Returns false when the input is empty or malformed
   * (an unterminated quote, or text after a closing quote).
   */
  public static boolean parseLine(BufferedReader reader, List<String> values) throws IOException {
    int c = reader.read();
    if (c == -1) {
      return false;
    }
    StringBuilder field = new StringBuilder();
    while (true) {
      if (c == '"') {
        while (true) {
          c = reader.read();
          if (c == -1) {
            return false;
          }
          if (c == '"') {
            c = reader.read();
            if (c != '"') {
              break;
            }
          }
          field.append((char) c);
        }
        if (c != ',' && c != '\n' && c != '\r' && c != -1) {
          return false;
        }
      } else {
        while (c != ',' && c != '\n' && c != '\r' && c != -1) {
          field.append((char) c);
          c = reader.read();
        }
      }
      values.add(field.toString());
      field.setLength(0);
      if (c != ',') {
        return true;
      }
      c = reader.read();
    }
  }
}
