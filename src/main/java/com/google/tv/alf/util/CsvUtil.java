/*
 * Converts between string or enum lists and CSV text, and reads CSV-encoded columns from a Cursor.
 * Encoding writes each value with Csv.writeValue into an in-memory StringBuilder, so an
 * IOException there is rethrown as IllegalStateException rather than declared. Decoding runs one
 * Csv.parseLine over a BufferedReader on the string; if parseLine returns false, Preconditions
 * throws IllegalArgumentException naming the offending line.
 */
package com.google.tv.alf.util;

import android.database.Cursor;

import com.google.android.common.Csv;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.List;

/** Utility class for csv generation/parsing */
@SuppressWarnings("javadoc") // Self-explanatory method names
public final class CsvUtil {

  /**
   * Uses name() rather than toString(), so encodedEnumList output can be read back by
   * getEnumCsvColumn through Enum.valueOf.
   */
  private static final Function<Enum<?>, String> ENUM_NAME =
      new Function<Enum<?>, String>() {
    @Override
    public String apply(Enum<?> value) {
      return value.name();
    }
  };

  private CsvUtil() {
  }

  /**
   * Encodes a {@code String} as a quoted comma-separated element.
   */
  public static String encodedList(String string) {
    StringBuilder stringBuilder = new StringBuilder();
    try {
      Csv.writeValue(string, stringBuilder);
    } catch (IOException e) {
      throw new IllegalStateException(
          "Should not happen (writing " + string + ") to stringBuilder.");
    }
    return stringBuilder.toString();
  }

  /**
   * Encodes a list of items as quoted comma-separated elements.
   *
   * 3 cases: empty -> null, size 1, size > 1 -> comma-separated list of
   * quoted items.
   */
  public static String encodedList(Collection<String> list) {
    String result = null;
    // An empty collection yields null rather than an empty string, so callers can tell "no values"
    // apart from a single empty value.
    if (!list.isEmpty()) {
      boolean isFirst = true;
      StringBuilder stringBuilder = new StringBuilder();
      for (String string : list) {
        // The comma goes before every item but the first, so n items produce n-1 separators.
        if (!isFirst) {
          stringBuilder.append(",");
        }
        try {
          Csv.writeValue(string, stringBuilder);
        } catch (IOException e) {
          throw new IllegalStateException(
              "Should not happen (writing " + string + ") to stringBuilder.");
        }
        isFirst = false;
      }
      result = stringBuilder.toString();
    }
    return result;
  }

  /**
   * Creates a list of the trimmed, non-empty entries of a comma-separated list.
   *
   * @param string csv element list
   */
  public static List<String> decodedList(String string) {
    // Both null and empty input give an immutable empty list without touching the parser.
    if ((string == null) || string.isEmpty()) {
      return ImmutableList.of();
    }

    List<String> result = Lists.newArrayList();
    StringReader stringReader = new StringReader(string);
    try {
      Preconditions.checkArgument(Csv.parseLine(
          new BufferedReader(stringReader, string.length()), result),
          "Invalid csv line [%s]", string);
    } catch (IOException e) {
      throw new IllegalStateException(
          "Should not happen with StringReader.", e);
    }
    // Entries are trimmed and blank ones dropped, so parsed entries " a " and "" come back as just
    // ["a"].
    return filterEmptyEntries(result);
  }

  /**
   * Encodes a comma separated list of {@code
   * Enum} names, in list order.
   *
   * @param objects List of {@code Enum} values
   * @return comma separated name list, or null if objects is empty.
   */
  public static String encodedEnumList(List<? extends Enum<?>> objects) {
    // Lists.transform gives a lazy view, so each name() call happens during encoding; an empty
    // list still encodes to null.
    return encodedList(Lists.transform(objects, ENUM_NAME));
  }

  public static List<String> getCsvColumn(Cursor cursor, String columnName) {
    List<String> values;
    int columnIndex = cursor.getColumnIndexOrThrow(columnName);
    // Unlike decodedList, nothing is trimmed or filtered here: SQL NULL gives an empty list, an
    // empty string gives [""], and only the parsed case returns a mutable list.
    if (cursor.isNull(columnIndex)) {
      values = ImmutableList.of();
    } else {
      values = Lists.newArrayList();
      String csvString = cursor.getString(columnIndex);
      if (csvString.isEmpty()) {
        values = ImmutableList.of("");
      } else {
        StringReader stringReader = new StringReader(csvString);
        try {
          Preconditions.checkArgument(Csv.parseLine(
              new BufferedReader(stringReader, csvString.length()), values),
              "Invalid csv line [%s]", csvString);      } catch (IOException e) {
          throw new IllegalStateException(
              "Should not happen with StringReader.", e);
        }
      }
    }

    return values;
  }

  public static <T extends Enum<T>> List<T> getEnumCsvColumn(
      Cursor cursor, String columnName, Class<T> enumClass) {
    List<T> values = Lists.newArrayList();
    List<String> stringValues = getCsvColumn(cursor, columnName);
    for (String value : stringValues) {
      // Every stored value must be an exact constant name of enumClass, otherwise Enum.valueOf
      // throws IllegalArgumentException.
      values.add(Enum.valueOf(enumClass, value));
    }
    return values;
  }

  private static List<String> filterEmptyEntries(List<String> input) {
    List<String> result = Lists.newLinkedList();
    for (String entry : input) {
      entry = entry.trim();
      if (!entry.isEmpty()) {
        result.add(entry);
      }
    }
    return result;
  }
}
