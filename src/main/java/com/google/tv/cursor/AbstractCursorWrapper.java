/*
 * Presents one or more underlying cursors as a single AbstractCursor: subclasses map each wrapper
 * column to a cursor and column through getUnderlyingLocation and position the underlying cursors
 * in onMove. Every typed getter first runs checkPosition, which replays onMove at the current
 * position so the underlying cursors are realigned before the read. The row count is computed
 * lazily and cached until resetCount clears it. Observer registration, requery, deactivate, close,
 * extras and respond are passed on to the underlying cursors.
 */
package com.google.tv.cursor;

import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Pair;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base class for cursor wrappers which provides common functionality.
 */
public abstract class AbstractCursorWrapper extends AbstractCursor {
  protected final Cursor[] mCursors;
  protected final String[] mColumnNames;

  /**
   * -1 marks the count as not yet computed; getCount fills it from calculateCount on first use and
   * keeps it until resetCount.
   */
  protected int mCount = -1;
  
  public AbstractCursorWrapper(Cursor... underlyingCursors) {
    for (Cursor c : underlyingCursors) {
      if (c == null) throw new IllegalArgumentException("Underlying cursors may not be null");
    }
    mCursors = underlyingCursors;
    
    // A LinkedHashSet drops repeated names and keeps first-seen order, so cursors with columns [a,
    // b] and [b, c] give [a, b, c].
    Set<String> columnNames = new LinkedHashSet<String>();
    for (Cursor c : mCursors) {
      for (String name : c.getColumnNames()) {
        columnNames.add(name);
      }
    }
    mColumnNames = columnNames.toArray(new String[columnNames.size()]);
  }

  @Override
  public int getCount() {
    if (mCount < 0) {
      mCount = calculateCount();
    }
    return mCount;
  }
  
  protected void resetCount() {
    mCount = -1;
  }
  
  /**
   * Subclasses that rely on the cached getCount must override this; the base version throws.
   */
  protected int calculateCount() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String[] getColumnNames() {
    return mColumnNames;
  }
  
  @Override
  public boolean isNull(int column) {
    // Derived from getType, so a column with no underlying location also counts as null.
    return getType(column) == Cursor.FIELD_TYPE_NULL;
  }
  
  @Override
  public int getType(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? Cursor.FIELD_TYPE_NULL : p.first.getType(p.second);
  }
  
  /**
   * Returns the cursor and the column index in it that hold this wrapper's column at the current
   * row, or null, in which case the getters return null, 0 or FIELD_TYPE_NULL.
   */
  protected abstract Pair<Cursor, Integer> getUnderlyingLocation(int column);

  @Override
  public byte[] getBlob(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? null : p.first.getBlob(p.second);
  }

  @Override
  public String getString(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? null : p.first.getString(p.second);
  }

  @Override
  public double getDouble(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? 0.0 : p.first.getDouble(p.second);
  }

  @Override
  public float getFloat(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? 0.0f : p.first.getFloat(p.second);
  }

  @Override
  public int getInt(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? 0 : p.first.getInt(p.second);
  }

  @Override
  public long getLong(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? 0L : p.first.getLong(p.second);
  }

  @Override
  public short getShort(int column) {
    checkPosition();
    
    Pair<Cursor, Integer> p = getUnderlyingLocation(column);
    return p == null ? (short) 0 : p.first.getShort(p.second);
  }
  
  @Override
  public void registerContentObserver(ContentObserver observer) {
    super.registerContentObserver(observer);
    for (Cursor c : mCursors) {
      c.registerContentObserver(observer);
    }
  }
  
  @Override
  public void unregisterContentObserver(ContentObserver observer) {
    for (Cursor c : mCursors) {
      c.unregisterContentObserver(observer);
    }
    // The wrapper's own registration is removed last, the reverse of the order used when
    // registering.
    super.unregisterContentObserver(observer);
  }
  
  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    super.registerDataSetObserver(observer);
    for (Cursor c : mCursors) {
      c.registerDataSetObserver(observer);
    }
  }
  
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    for (Cursor c : mCursors) {
      c.unregisterDataSetObserver(observer);
    }
    super.unregisterDataSetObserver(observer);
  }
  

  @Deprecated
  @Override
  public boolean requery() {
    // Stops at the first underlying cursor whose requery fails and returns false, leaving the
    // later cursors unrequeried.
    super.requery();
    for (Cursor c : mCursors) {
      if (!c.requery()) return false;
    }
    
    return true;
  }
  
  @Override
  public void deactivate() {
    for (Cursor c : mCursors) {
      c.deactivate();
    }
    super.deactivate();
  }
    
  @Override
  public void close() {
    for (Cursor c : mCursors) {
      c.close();
    }
    super.close();
  }
  

  @Override
  protected void checkPosition() {
    // Replaying onMove with the current position as both old and new moves the underlying cursors
    // back to the row this wrapper points at, in case they were moved elsewhere, before the base
    // check runs.
    onMove(getPosition(), getPosition());
    super.checkPosition();
  }
  

  @Override
  public Bundle getExtras() {
    Bundle b = new Bundle();
    for (Cursor c : mCursors) {
      // Keys from later cursors overwrite equal keys from earlier ones in the merged bundle.
      b.putAll(c.getExtras());
    }
    return b;
  }
  

  @Override
  public Bundle respond(Bundle extras) {
    Bundle b = new Bundle();
    for (Cursor c : mCursors) {
      // Each cursor receives the same request bundle; the replies are merged, with later cursors
      // winning on duplicate keys.
      b.putAll(c.respond(extras));
    }
    return b;
  }
}
