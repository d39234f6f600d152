/*
 * Tests BYTE_TRANSLATOR writing a byte array to a supplied output stream and reading it back from
 * a supplied input stream. The bytes round-trip unchanged, the size estimate equals the array
 * length, and the translator closes both streams itself.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.io.InputSupplier;
import com.google.common.io.OutputSupplier;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamBasedCacheTest {
  @Test
  public void byteTranslatorWritesAndReadsWholeStreamsAndClosesThem() throws IOException {
    // Index 0 records that the output stream was closed, and index 1 the input stream.
    final boolean[] closed = new boolean[2];
    final ByteArrayOutputStream out = new ByteArrayOutputStream() {
      @Override
      public void close() {
        closed[0] = true;
      }
    };
    StreamBasedCache.BYTE_TRANSLATOR.toStream(new byte[] {1, 2, 3},
        new OutputSupplier<OutputStream>() {
          @Override
          public OutputStream getOutput() {
            return out;
          }
        });
    byte[] read = StreamBasedCache.BYTE_TRANSLATOR.fromStream(new InputSupplier<InputStream>() {
      @Override
      public InputStream getInput() {
        // Feeds back exactly the bytes the write produced.
        return new ByteArrayInputStream(out.toByteArray()) {
          @Override
          public void close() {
            closed[1] = true;
          }
        };
      }
    });
    assertArrayEquals(new byte[] {1, 2, 3}, read);
    // The approximate size of a byte array is its length, 3 here.
    assertEquals(3, StreamBasedCache.BYTE_TRANSLATOR.approximateSize(read));
    assertTrue(closed[0] && closed[1]);
  }
}
