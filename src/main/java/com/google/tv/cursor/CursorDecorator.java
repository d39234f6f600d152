/*
 * Wraps one cursor and layers provider-backed columns over it: each provider either replaces the
 * underlying column with the same name or is appended after the underlying columns. The
 * constructor builds a map from combined column index to provider; every typed getter checks that
 * map first and has the provider read from the wrapped cursor, falling back to the wrapped
 * cursor's own column otherwise. Builder collects single-column providers and expands each
 * multi-column provider into one adapter per name it reports, then builds the decorator with them
 * in the order added.
 */
package com.google.tv.cursor;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * A {@link CrossProcessCursorWrapper} which adds virtual columns backed by {@link IColumnProvider}
 * classes.
 */
public class CursorDecorator extends CrossProcessCursorWrapper {

  private final String[] mCombinedColumnNames;
  /**
   * Keyed by index into mCombinedColumnNames; indices absent here go straight to the wrapped
   * cursor.
   */
  private final Map<Integer, IColumnProvider> mDecoratorColumns;

  public CursorDecorator(Cursor cursor, IColumnProvider... columnProviders) {
    this(cursor, Lists.newArrayList(columnProviders));
  }

  /**
   * If there is more than one {@link IColumnProvider} with the same
   * {@link IColumnProvider#getName}, only the {@link IColumnProvider} which appears last in
   * the {@link Iterable} will be used.
   */
  public CursorDecorator(Cursor cursor, Iterable<IColumnProvider> columnProviders) {
    super(cursor);

    List<String> columnNames = Lists.newArrayList(cursor.getColumnNames());
    mDecoratorColumns = Maps.newHashMap();
    for (IColumnProvider provider : columnProviders) {
      String name = provider.getName();
      // Example: underlying [_id, title] with providers "title" then "poster" maps index 1 to the
      // title provider and appends poster at index 2; a second "poster" provider then finds index
      // 2 and replaces the first.
      int index = columnNames.indexOf(name);
      if (index == -1) {
        columnNames.add(provider.getName());
        index = columnNames.size() - 1;
      }

      // Any index already in the map is overwritten, which is how a later provider with a
      // duplicate name wins.
      mDecoratorColumns.put(index, provider);
    }

    mCombinedColumnNames = columnNames.toArray(new String[columnNames.size()]);
  }

  @Override
  public String[] getColumnNames() {
    return mCombinedColumnNames;
  }

  @Override
  public int getType(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    // The provider reads mCursor at its current row directly, without the checkPosition step taken
    // by the superclass path.
    return provider != null ? provider.getType(mCursor) : super.getType(column);
  }

  @Override
  public boolean isNull(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.isNull(mCursor) : super.isNull(column);
  }

  @Override
  public byte[] getBlob(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getBlob(mCursor) : super.getBlob(column);
  }

  @Override
  public String getString(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getString(mCursor) : super.getString(column);
  }

  @Override
  public double getDouble(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getDouble(mCursor) : super.getDouble(column);
  }

  @Override
  public float getFloat(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getFloat(mCursor) : super.getFloat(column);
  }

  @Override
  public int getInt(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getInt(mCursor) : super.getInt(column);
  }

  @Override
  public long getLong(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getLong(mCursor) : super.getLong(column);
  }

  @Override
  public short getShort(int column) {
    IColumnProvider provider = mDecoratorColumns.get(column);
    return provider != null ? provider.getShort(mCursor) : super.getShort(column);
  }

  /**
   * Adapts a multi-column provider to one named column by passing that name with every call.
   */
  private static class MultiColumnBackedSingleColumnProvider implements IColumnProvider {

    private final IMultiColumnProvider mMultiColumnProvider;
    private final String mName;

    public MultiColumnBackedSingleColumnProvider(IMultiColumnProvider multiColumnProvider,
        String name) {
      mMultiColumnProvider = multiColumnProvider;
      mName = name;
    }

    @Override
    public String getName() {
      return mName;
    }

    @Override
    public byte[] getBlob(Cursor cursor) {
      return mMultiColumnProvider.getBlob(cursor, mName);
    }

    @Override
    public double getDouble(Cursor cursor) {
      return mMultiColumnProvider.getDouble(cursor, mName);
    }

    @Override
    public float getFloat(Cursor cursor) {
      return mMultiColumnProvider.getFloat(cursor, mName);
    }

    @Override
    public int getInt(Cursor cursor) {
      return mMultiColumnProvider.getInt(cursor, mName);
    }

    @Override
    public long getLong(Cursor cursor) {
      return mMultiColumnProvider.getLong(cursor, mName);
    }

    @Override
    public short getShort(Cursor cursor) {
      return mMultiColumnProvider.getShort(cursor, mName);
    }

    @Override
    public String getString(Cursor cursor) {
      return mMultiColumnProvider.getString(cursor, mName);
    }

    @Override
    public int getType(Cursor cursor) {
      return mMultiColumnProvider.getType(cursor, mName);
    }

    @Override
    public boolean isNull(Cursor cursor) {
      return mMultiColumnProvider.isNull(cursor, mName);
    }

  }

  public static class Builder {
    private Cursor mCursor;
    private List<IColumnProvider> mColumnProviders = Lists.newArrayList();

    public Builder(Cursor cursor) {
      // A null cursor fails here with a NullPointerException rather than later in build.
      Preconditions.checkNotNull(cursor);
      mCursor = cursor;
    }

    public Builder addColumnProvider(IColumnProvider columnProvider) {
      mColumnProviders.add(columnProvider);
      return this;
    }

    public Builder addMultiColumnProvider(IMultiColumnProvider multiColumnProvider) {
      // Asking the provider for its column names may move the cursor, so the position is saved and
      // restored afterwards, leaving it where the caller had it.
      int originalPosition = mCursor.getPosition();

      for (String columnName : multiColumnProvider.getColumnNames(mCursor)) {
        mColumnProviders.add(
            new MultiColumnBackedSingleColumnProvider(multiColumnProvider, columnName));
      }

      if (mCursor.getPosition() != originalPosition) {
        mCursor.moveToPosition(originalPosition);
      }

      return this;
    }

    public CursorDecorator build() {
      // Providers are passed in the order added, so for duplicate names the one added last is
      // used.
      return new CursorDecorator(mCursor, mColumnProviders);
    }
  }
}
