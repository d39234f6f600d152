package com.google.tv.alf.util;

import com.google.common.io.ByteStreams;
import com.google.common.io.InputSupplier;
import com.google.common.io.OutputSupplier;
import com.google.tv.cursor.Cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A variant of {@link com.google.tv.cursor.Cache} which allows for writing the bytes of its
 * values to an OutputStream.
 */
public interface StreamBasedCache<K, V> extends Cache<K, V> {

  /**
   * An interface that describes how to move a type of object to and from a stream.
   */
  interface StreamTranslator<T> {
    /**
     * Estimate the size in bytes of an object.
     */
    int approximateSize(T object);
    /**
     * Write the bytes of an instance of an object to the supplied stream.
     */
    void toStream(T value, OutputSupplier<? extends OutputStream> output) throws IOException;

    /**
     * Reconstitute an instance of an object from the supplied stream.
     *
     * @param in The input stream to read from.
     * @return An instance of the object represented by the stream.
     */
    T fromStream(InputSupplier<? extends InputStream> in) throws IOException;
  }

  /**
   * A simple implementation of StreamTranslator for bytes.
   */
  StreamTranslator<byte[]> BYTE_TRANSLATOR = new StreamTranslator<byte[]>() {
    // The size is the array length, so an empty array counts as zero bytes.
    public int approximateSize(byte[] value) {
      return value.length;
    }

    public void toStream(byte[] data, OutputSupplier<? extends OutputStream> output)
        throws IOException {
      try (OutputStream out = output.getOutput()) {
        out.write(data);
      }
    }

    public byte[] fromStream(InputSupplier<? extends InputStream> in) throws IOException {
      try (InputStream stream = in.getInput()) {
        return ByteStreams.toByteArray(stream);
      }
    }
  };

  /**
   * Returns an OutputSupplier that can be used to write data into this cache.
   */
 OutputSupplier<? extends OutputStream> outputStream(K key) throws IOException;

  /**
   * Store a value in the cache.
   */
  void put(K key, V value, StreamTranslator<V> translator);

  /**
   * Retrieve the value for a key, reading it with the given translator.
   */
  V get(K key, StreamTranslator<V> translator);
}
