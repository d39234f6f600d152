/*
 * Allocates direct buffers in the platform's byte order and views them as int, float or short
 * buffers. Capacities are counted in elements and turned into bytes by element size.
 */
package com.google.tv.libraries.leonardo.impl.gl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Direct, native-order buffers, the only kind GL reads client arrays from.
 */
public final class GLBuffers {
  private GLBuffers() {
  }

  public static IntBuffer newIntBuffer(int capacity) {
    // Four bytes per int, so a capacity of 8 allocates 32 bytes.
    return newByteBuffer(capacity * 4).asIntBuffer();
  }

  public static FloatBuffer newFloatBuffer(int capacity) {
    return newByteBuffer(capacity * 4).asFloatBuffer();
  }

  public static ShortBuffer newShortBuffer(int capacity) {
    return newByteBuffer(capacity * 2).asShortBuffer();
  }

  private static ByteBuffer newByteBuffer(int byteCount) {
    return ByteBuffer.allocateDirect(byteCount).order(ByteOrder.nativeOrder());
  }
}
