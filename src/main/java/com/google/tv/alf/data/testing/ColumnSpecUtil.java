/*
 * Builds a column-name-to-spec map by reflection over a type's public annotated constants, which
 * lets checks compare declared columns with their specs.
 */
package com.google.tv.alf.data.testing;

import com.google.common.collect.ImmutableMap;
import com.google.tv.alf.data.ColumnSpec;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Reads the {@link ColumnSpec} annotations of a type's column constants.
 */
public class ColumnSpecUtil {
  private ColumnSpecUtil() {}

  /**
   * Returns a map from column name (the value of each public String field annotated with
   * {@link ColumnSpec}, inherited ones included) to its spec.
   */
  public static Map<String, ColumnSpec> getColumnSpecs(Class<?> type) {
    ImmutableMap.Builder<String, ColumnSpec> specs = ImmutableMap.builder();
    // getFields returns public fields only, inherited ones included. Non-public constants are
    // never seen.
    for (Field field : type.getFields()) {
      ColumnSpec columnSpec = field.getAnnotation(ColumnSpec.class);
      if (columnSpec != null) {
        try {
          // get(null) reads a static field. An annotated instance field or non-String field would
          // throw instead. Two fields with the same column name make build() fail on the duplicate
          // key.
          specs.put((String) field.get(null), columnSpec);
        } catch (IllegalAccessException e) {
          // Unchecked wrapper, so callers don't have to handle the reflection exception.
          throw new RuntimeException(e);
        }
      }
    }
    return specs.build();
  }
}
