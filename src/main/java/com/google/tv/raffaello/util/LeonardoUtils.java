/*
 * Writes a debug-log snapshot of a Leonardo instance's image memory use, giving current and peak
 * counts with byte totals, first for bitmaps held on the CPU side, then for images loaded on the
 * GPU.
 */
package com.google.tv.raffaello.util;

import android.util.Log;

import com.google.tv.libraries.leonardo.Leonardo;

/**
 * General Leonardo utility methods.
 */
public class LeonardoUtils {

  public static void printLeonardoStatus(Leonardo leonardo) {
    Log.d("LeonardoUtils", "=== Leonardo memory status ===");
    // Each line pairs the current count and bytes with the peak count and bytes.
    Log.d("LeonardoUtils", "Loaded bitmaps (CPU): " + leonardo.loadedImageBitmapCount() + " ("
        + leonardo.loadedImageBitmapsByteCount() + " bytes), peak: "
        + leonardo.peakLoadedImageBitmapCount() + " ("
        + leonardo.peakLoadedImageBitmapsByteCount() + " bytes)");
    Log.d("LeonardoUtils", "Loaded images (GPU): " + leonardo.loadedGLImageCount()
        + " (" + leonardo.loadedGLImagesByteCount() + " bytes), peak: "
        + leonardo.peakLoadedGLImageCount() + " ("
        + leonardo.peakLoadedGLImagesByteCount() + " bytes)");
  }
}
