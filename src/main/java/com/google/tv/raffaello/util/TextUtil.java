/*
 * Loads font typefaces from app assets and applies them to text views, caching each Typeface by
 * the string resource id whose value is the asset path, so each font asset is read once per id and
 * reused by later calls.
 */
package com.google.tv.raffaello.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.common.collect.MapMaker;

import java.util.Map;

/**
 * Static utilities for setting text fonts.
 *
 */
public final class TextUtil {

  private static final Map<Integer, Typeface> sTypefaceCacheByResouceId =
      new MapMaker().makeMap();

  private static Typeface fetchCachedTypeface(
      final Context context, final int fontId) {
    if (!sTypefaceCacheByResouceId.containsKey(fontId)) {
      final Typeface typeFace =
          Typeface.createFromAsset(
              context.getAssets(),
              context.getResources().getString(fontId));
      sTypefaceCacheByResouceId.put(fontId, typeFace);
    }
    return sTypefaceCacheByResouceId.get(fontId);
  }

  public static void setTextViewFont(
      final Context context,
      final int fontId,
      final TextView... textViewArray) {
    for (final TextView textView : textViewArray) {
      // Null entries in the array are skipped, and the typeface is only fetched when at least one
      // view is non-null.
      if (textView != null) {
        final Typeface typeFace = fetchCachedTypeface(context, fontId);
        textView.setTypeface(typeFace);
      }
    }
  }
}
