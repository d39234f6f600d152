package com.google.tv.alf.data;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a constant string that represents the name of a column, adding the spec as metadata.
 *
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnSpec {
  /**
   * Booleans are stored as integers; these are the only two valid values for INTEGER_BOOLEAN
   * columns.
   */
  static final int INTEGER_BOOLEAN_TRUE = 1;
  static final int INTEGER_BOOLEAN_FALSE = 0;

  /** The type of this column. */
  Type type();

  /**
   * Whether the column must never hold null.
   */
  boolean notNull();

  /**
   * The example value of the column. If the value is a boolean column, this can be one of the two
   * integer values: {@link #INTEGER_BOOLEAN_FALSE} and {@link #INTEGER_BOOLEAN_TRUE}.
   */
  String example();

  /**
   * For ENUM and ENUM_CSV type, valid values of the column (must be keys in the corresponding enum
   * class).
   */
  String[] validValues() default {};

  /** For ENUM and ENUM_CSV type, the enum class. */
  Class<? extends Enum> enumClass() default Enum.class;

  /** Whether the content is mutable. */
  boolean mutable() default false;

  /** Valid column type. */
  public enum Type {
    /**
     * Several types share a Java class and differ only in how the value is interpreted, for
     * example LONG_TIME_MS versus LONG.
     */
    SHORT(Short.class),
    INTEGER(Integer.class),
    INTEGER_BOOLEAN(Integer.class),
    LONG(Long.class),
    LONG_TIME_MS(Long.class),
    FLOAT(Float.class),
    DOUBLE(Double.class),
    STRING(String.class),
    STRING_URI(String.class),
    STRING_CSV(String.class),
    ENUM(Enum.class),
    ENUM_CSV(Enum.class),
    /**
     * Blob types have no boxed class representation, so getClassRepresentation returns null for
     * them; callers must handle that.
     */
    BLOB(null),
    BLOB_IMAGE(null);

    private final Class<?> mClass;

    private Type(Class<?> classRepresentation) {
      mClass = classRepresentation;
    }

    /** The corresponding java class representation for the column. */
    public Class<?> getClassRepresentation() {
      return mClass;
    }
  }
}
