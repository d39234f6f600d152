/*
 * Builds one mock entity row from the ColumnSpec annotations found on an EntityType's class: each
 * column gets its annotated example value, and the id is then replaced with the caller's.
 * getMockEntityCursor wraps that row in a one-row StaticMatrixCursor whose columns are the same
 * spec keys.
 */
package com.google.tv.alf.data.testing;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.google.tv.alf.data.ColumnSpec;
import com.google.tv.alf.data.EntityType;
import com.google.tv.cursor.StaticMatrixCursor;

import java.util.Map;

/**
 * {@link AutoMockEntityFactory} generates default entity data
 * based on the mapped fields in the {@link EntityType} end point.
 */
public class AutoMockEntityFactory {

    public Cursor getMockEntityCursor(EntityType entityType, String id) {

        Map<String, ColumnSpec> columns = ColumnSpecUtil
                        .getColumnSpecs(entityType.getClass());

        // Column order follows the key iteration order of the map returned by ColumnSpecUtil.
        String[] columnNames = columns.keySet().toArray(new String[0]);

        return StaticMatrixCursor.forContentValues(columnNames,
                        new ContentValues[] {getMockEntityRow(entityType, id)},
                        Bundle.EMPTY);
    }

    public ContentValues getMockEntityRow(EntityType entityType, String id) {

        ContentValues exampleContentValues = new ContentValues();

        for (Map.Entry<String, ColumnSpec> columnEntry : ColumnSpecUtil.getColumnSpecs(
                        entityType.getClass()).entrySet()) {

            // Numeric column types store the example parsed as a Double, so every numeric example
            // must be parseable or NumberFormatException is thrown. For example, an INTEGER
            // example "5" is stored as 5.0. All other types keep the example string unchanged.
            switch (columnEntry.getValue().type()) {
            case SHORT:
            case INTEGER:
            case INTEGER_BOOLEAN:
            case LONG:
            case LONG_TIME_MS:
            case FLOAT:
            case DOUBLE:
                exampleContentValues.put(columnEntry.getKey(), Double.parseDouble(columnEntry
                                .getValue().example()));
                break;
            default:
                exampleContentValues.put(columnEntry.getKey(), columnEntry.getValue().example());
            }

        }

        // Override id value.
        exampleContentValues.put("id", id);

        // The values always hold an "id" entry, stored as the caller's String, even when the specs
        // define no such column, because it is put after the loop.
        return exampleContentValues;
    }
}
