package com.google.tv.caching;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Defines an object that can be obtained as a stream.
 */
public interface Streamable {
  /**
   * Writes out the body to the given output stream.
   * @param output the output stream to write to
   */
  void writeTo(OutputStream output) throws IOException;

  /**
   * Returns an {@link InputStream} for reading out the body.
   * @return the input stream the reading the content of the body
   * @throws IOException if an I/O error occurs
   */
  InputStream getStream() throws IOException;
}
