package com.google.tv.alf.data;

import android.provider.BaseColumns;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Field;

/**
 * Base class for entity types. It contains common metadata and methods to avoid
 * repetitive code. To add a new entity type, subclass this class and change the
 * names and projections accordingly. Only public fields annotated with
 * `@ColumnSpec` are picked up.
 */
public abstract class EntityType {

  /** Represents the element id. */
  @ColumnSpec(
      example = "movie12456",
      type = ColumnSpec.Type.STRING,
      notNull = true)
  public static final String COLUMN_ID = "id";

  /** Represents the entity element type. */
  @ColumnSpec(
      example = "movie",
      type = ColumnSpec.Type.STRING,
      notNull = true,
      validValues = {"episode", "movie", "person", "series"})
  public static final String COLUMN_TYPE = "type";

  /** Represents a unique id for this column. */
  @ColumnSpec(example = "2", type = ColumnSpec.Type.LONG, notNull = true)
  public static final String COLUMN_UNIQUE_LONG_ID = BaseColumns._ID;

  /**
   * Represents the {@link Intent} for the top availability for this tile.
   */
  @ColumnSpec(
      example = "intent://www.google.com/search?q=google+tv#Intent;scheme=http;"
          + "action=android.intent.action.VIEW;end",
      type = ColumnSpec.Type.STRING,
      notNull = false)
  public static final String COLUMN_TOP_AVAILABILITY_INTENT = "top_availability_intent";

  /**
   * The only column marked mutable among the common columns.
   */
  @ColumnSpec(example = "0.001", type = ColumnSpec.Type.DOUBLE,
      mutable = true,
      notNull = false)
  public static final String COLUMN_RANKING_SCORE = "ranking_score";

  /** The projections for the columns of the various content providers. */
  public static final String[] COMMON_COLUMN_PROJECTIONS = new String[] {
    COLUMN_ID,
    COLUMN_TYPE,
    COLUMN_UNIQUE_LONG_ID,
    COLUMN_TOP_AVAILABILITY_INTENT,
    COLUMN_RANKING_SCORE
  };

  /**
   * Common columns come first, then the subtype's, in insertion order; duplicates are kept once.
   */
  private final ImmutableSet<String> mColumns;
  /** The path component that identifies the type in the Uri content. */
  private final String mTypePathComponent;
  private final String mMimeType;
  /**
   * Initialized at field-declaration time, before the constructor body, using the runtime subclass
   * through getClass().
   */
  private final ImmutableMap<String, ColumnSpec> mColumnSpecByColumName
    = buildFieldToColumnSpecMap();

  /**
   * Constructor.
   *
   * @param uriPathComponent The Uri path component that identifies this type.
   * @param columns A set with the columns of this type.
   */
  EntityType(String uriPathComponent, String... columns) {
    ImmutableSet.Builder<String> columnsBuilder = ImmutableSet.<String>builder()
        .add(COMMON_COLUMN_PROJECTIONS);
    mColumns = columnsBuilder
        .add(columns)
        .build();
    mTypePathComponent = uriPathComponent;
    // Create the MIME type for this type.
    mMimeType = "vnd.android.cursor.item/vnd.com.google.tv.alf." + mTypePathComponent;
  }

  public ImmutableSet<String> getResultColumns() {
    return mColumns;
  }

  public String getTypePathComponent() {
    return mTypePathComponent;
  }

  @Override
  public String toString() {
    return mTypePathComponent;
  }

  /**
   * Returns the full MIME type of this entity.
   */
  public String getMimeType() {
    return mMimeType;
  }

  /**
   * Reflects over the public fields of the type to build a map from column name (the field's
   * value) to {@link ColumnSpec} instance.
   */
  private ImmutableMap<String, ColumnSpec> buildFieldToColumnSpecMap() {
    ImmutableMap.Builder<String, ColumnSpec> columnSpecsByColumnNameBuilder =
      ImmutableMap.builder();
    // getFields() returns public fields only, including inherited and static ones, so subclass
    // columns and the base columns above are all collected.
    for (Field field : getClass().getFields()) {
      ColumnSpec columnSpec = field.getAnnotation(ColumnSpec.class);
      if (columnSpec == null) {
        continue;
      }
      try {
        // The fields are static, so the argument is ignored and any object works; a non-String
        // annotated field would throw ClassCastException here.
        String name = (String) field.get(new String(""));
        // Two annotated fields with the same column name make build() throw
        // IllegalArgumentException.
        columnSpecsByColumnNameBuilder.put(name, columnSpec);
      } catch (IllegalAccessException e) {
        // Should not happen for public fields; rethrown unchecked so a broken subclass fails at
        // construction.
        throw new RuntimeException(e);
      }
    }
    return columnSpecsByColumnNameBuilder.build();
  }

  /**
   * Returns the {@link ColumnSpec} for the given column name. If not known for the type, it
   * returns `null`.
   */
  ColumnSpec getColumnSpec(String columnName) {
    return mColumnSpecByColumName.get(columnName);
  }
}
