/*
 * Exposes the bytes of a shared RandomAccessFile from a fixed offset to its end as a Streamable,
 * with streams that read straight through the file's own pointer.
 */
package com.google.tv.caching;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class RandomAccessFileStreamable implements Streamable {

  private final RandomAccessFile mFile;
  private final int mBeginOffset;

  public RandomAccessFileStreamable(RandomAccessFile f, int beginOffset) {
    mFile = f;
    mBeginOffset = beginOffset;
  }

  @Override
  public void writeTo(OutputStream output) throws IOException {
    // Locking the file keeps two writeTo calls from interleaving seeks and reads on the shared
    // pointer; closing the stream afterwards closes the file itself.
    synchronized(mFile) {
      InputStream inputStream = getStream();
      try {
        ByteStreams.copy(inputStream, output);
      } finally {
        inputStream.close();
      }
    }
  }

  @Override
  public InputStream getStream() throws IOException {
    // Each call rewinds to the start offset, so streams obtained from one instance share and move
    // the same position.
    mFile.seek(mBeginOffset);
    return new InputStream() {

      // Until mark is called, reset returns to the start offset; readlimit is ignored because the
      // file can always seek back.
      long mMarkPosition = mBeginOffset;

      @Override
      public int read() throws IOException {
        return mFile.read();
      }

      @Override
      public int available() throws IOException {
        return (int) (mFile.length() - mFile.getFilePointer());
      }

      @Override
      public void close() throws IOException {
        mFile.close();
      }

      @Override
      public void mark(int readlimit) {
        try {
          mMarkPosition = mFile.getFilePointer();
        } catch (IOException e) {
          throw new UnsupportedOperationException("Unable to mark due to IOException", e);
        }
      }

      @Override
      public boolean markSupported() {
        return true;
      }

      @Override
      public int read(byte[] b) throws IOException {
        return mFile.read(b);
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException {
        return mFile.read(buffer, offset, length);
      }

      @Override
      public synchronized void reset() throws IOException {
        mFile.seek(mMarkPosition);
      }

      @Override
      public long skip(long byteCount) throws IOException {
        return mFile.skipBytes((int) byteCount);
      }
    };
  }
}
