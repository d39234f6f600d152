/*
 * Stores a cache entry as one file: a header of format version 0 (unsigned short), update time,
 * expiration time, then UUID, etag and type as modified-UTF strings, followed by the raw data
 * bytes. One constructor reads the header of an existing file and serves the remaining bytes as
 * the data; the other writes a new file through a temporary sibling, moves it onto the destination
 * and reopens it read-only. In both cases the file stays open until close(), and the data is read
 * from that open file.
 */
package com.google.tv.caching;

import android.util.Log;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class FileBasedCachedValue implements CachedValue<Streamable> {
  private static final String TAG = FileBasedCachedValue.class.getSimpleName();

  private final RandomAccessFile mFile;
  private final Streamable mData;
  private final String mUuid;
  private final String mEtag;
  private final int mSize;
  private final Long mExpirationTime;
  private Long mUpdateTime;
  @SuppressWarnings("unused")
  private final String mType;
  
  /**
   * An exception indicating that a cached item could not be retrieved from a stored
   * value on disk.
   */
  static public class UnparsableItemException extends Exception {
    public UnparsableItemException(String string) {
      super(string);
    }

    public UnparsableItemException(String string, Throwable cause) {
      super(string, cause);
    }
  }

  /**
   * Constructor that works with an existing file on disk, and will not set any headers or any data.
   * @throws UnparsableItemException if the stored version code is not supported
   */
  public FileBasedCachedValue(File existingFile) throws IOException, UnparsableItemException {
    mFile = new RandomAccessFile(existingFile, "r");
    int version = mFile.readUnsignedShort();
    // Only version 0 is accepted, so a file in any other layout fails here rather than being
    // misread.
    if (version != 0) {
      throw new UnparsableItemException("Unable to read item with version code "
          + version);
    }
    mUpdateTime = mFile.readLong();
    mExpirationTime = mFile.readLong();
    mUuid = mFile.readUTF();
    mEtag = mFile.readUTF();
    mType = mFile.readUTF();
    // After the three strings the file pointer sits at the first data byte, which becomes the data
    // offset; the type is read only to step past it.
    mData = new RandomAccessFileStreamable(mFile, (int) mFile.getFilePointer());
    // The size counts the whole file, header included, not just the data bytes.
    mSize = (int) mFile.length();
  }

  /**
   * Write this cache value at the file location specified, going through a
   * temporary file in the same directory.
   */
  public FileBasedCachedValue(File destinationFile, final String uuid, Streamable data, final String type,
      long updateTime, long expirationTime, String etag) throws IOException {
    mUuid = uuid;
    mUpdateTime = updateTime;
    mExpirationTime = expirationTime;
    mEtag = etag;
    mType = type;

    // Create a tmp file with a unique name.
    int tmpId = 0;
    final File tmpFile;
    for (;;) {
      // Tries tmp0_name, tmp1_name and so on in the destination's directory and takes the first
      // that does not exist; for destination abc with tmp0_abc present, tmp1_abc is used.
      File potentialTmpFile = new File(destinationFile.getParent(), "tmp" + tmpId++ + "_" + destinationFile.getName());
      if (potentialTmpFile != null && !potentialTmpFile.exists()) {
        tmpFile = potentialTmpFile;
        break;
      }
    }
    // Stays true unless writing, moving and reopening all succeed, so the finally block removes a
    // leftover temp file after any exception.
    boolean tmpFileToBeDeleted = true;
    try {
      final RandomAccessFile tmpRandomFile = new RandomAccessFile(tmpFile, "rw");

      // The field order must match the reading constructor exactly.
      tmpRandomFile.writeShort(0); // Version #.
      tmpRandomFile.writeLong(updateTime);
      tmpRandomFile.writeLong(expirationTime);
      tmpRandomFile.writeUTF(uuid);
      tmpRandomFile.writeUTF(etag);
      tmpRandomFile.writeUTF(type);

      int dataOffset = (int) tmpRandomFile.getFilePointer();
      data.writeTo(new OutputStream() {
        @Override
        public void write(int oneByte) throws IOException {
          tmpRandomFile.write(oneByte);
        }

        @Override
        public void write(byte[] buffer) throws IOException {
          tmpRandomFile.write(buffer);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
          tmpRandomFile.write(buffer, offset, count);
        }
      });

      tmpRandomFile.close();

      // The destination is replaced only after the whole file has been written and closed.
      Files.move(tmpFile, destinationFile);
      mFile = new RandomAccessFile(destinationFile, "r");
      mSize = (int) mFile.length();
      mData = new RandomAccessFileStreamable(mFile, dataOffset);
      tmpFileToBeDeleted = false;
    } finally {
      if (tmpFileToBeDeleted && tmpFile.exists()) {
        tmpFile.delete();
      }
    }
  }

  @Override
  public String getUuid() {
    return mUuid;
  }

  @Override
  public long getUpdateTime() {
    return mUpdateTime;
  }

  @Override
  public long getExpirationTime() {
    return mExpirationTime;
  }

  @Override
  public String getEtag() {
    return mEtag;
  }

  @Override
  public int getSize() {
    return mSize;
  }

  @Override
  public Streamable getData() {
    return mData;
  }

  @Override
  public void close() {
    try {
      // Failures are logged, not thrown, so callers can close from a finally block.
      mFile.close();
    } catch (IOException e) {
      Log.w(TAG, "IOException while closing FileBasedCachedValue" + e);
    }
  }
}
