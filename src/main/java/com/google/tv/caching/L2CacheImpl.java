/*
 * Stores Streamable values as one file per UUID in the app's cache directory, named by service
 * prefix and UUID hash, and reads them back through FileBasedCachedValue. Lookups reject hash
 * collisions, expired entries and files older than the last clearAll, and delete expired or
 * unparsable files as they go. Each insert may schedule a throttled background cleanup on a
 * single-thread executor. That cleanup drops expired files and then the oldest ones once the
 * directory exceeds the size limit. An in-memory map from file name to expiration time spares
 * cleanup from reparsing files whose expiry is already known.
 */
package com.google.tv.caching;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.common.base.Objects;
import com.google.common.collect.Sets;
import com.google.common.collect.TreeMultimap;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class L2CacheImpl implements Cache<Streamable> {
  private static final String TAG = L2CacheImpl.class.getSimpleName();
  private static final long MIN_INTERVAL_BETWEEN_CLEANUP_MS = TimeUnit.SECONDS.toMillis(15);
  private static final String[] EMPTY_STRING_ARRAY = new String[0];
  
  /**
   * Running every cleanup on this one thread means two trims never scan and delete the same files
   * at once.
   */
  ExecutorService mSerialExecutor = Executors.newSingleThreadExecutor();
  private final Context mContext;
  private final String mService;
  private final int mMaxSize;
  private final String mDataPrefix;
  private final String mCommonPrefix;
  /**
   * Keyed by bare file name, not full path, because that is what directory listings and
   * FilenameFilter callbacks supply.
   */
  private final Map<String, Long> mInMemoryExpirationIndex = new ConcurrentHashMap<String, Long>();
      
  private long mLastCleanupTimeMs;
  /**
   * Files last modified before this instant are treated as absent, so a clearAll takes effect at
   * once even while its background deletion is still running.
   */
  private long mLastClearAllTimeMs;

  L2CacheImpl(Context context,
      String service,
      int maxSize,
      long currentTime,
      String dataPrefix) {
    mService = service;
    mContext = context;
    mMaxSize = maxSize;
    mDataPrefix = dataPrefix;
    // Every file of this cache starts with this prefix; getFilenames uses it to ignore other files
    // in the shared cache directory.
    mCommonPrefix = mDataPrefix + mService + "_";
    upgradeCache();
  }

  /**
   * Creates a L2 cache
   */
  public L2CacheImpl(Context context, String service, int maxSize) {
    this(context, service, maxSize, System.currentTimeMillis(), "");
  }

  L2CacheImpl(Context context,
      String service,
      int maxSize,
      long currentTime) {
    this(context, service, maxSize, currentTime, "");
  }

  @Override
  public void insert(String uuid, Streamable data, String mimeType, long updateTime,
      long expirationTime, String etag) {
    cleanup(updateTime);
    String path = getPath(uuid);
    File file = new File(path);
    try {
      FileBasedCachedValue newValue = new FileBasedCachedValue(
          file, uuid, data, mimeType, updateTime, expirationTime, etag);
      newValue.close();
      
      // Recording the expiry here lets removeExpired decide on this file without reopening it.
      mInMemoryExpirationIndex.put(file.getName(), expirationTime);
    } catch (IOException e) {
      Log.w(TAG, "Unable to write " + uuid + " to cache", e);
    }
  }
  
  private String getDirectory() {
    return mContext.getCacheDir().getAbsolutePath();
  }

  private String getCommonPrefix() {
    return mCommonPrefix;
  }

  /**
   * The name ends in the UUID's hash as eight hex digits; a hash of 255 gives "000000ff" and a
   * hash of -1 gives "ffffffff", so distinct UUIDs can share a file and the stored UUID must be
   * checked on read.
   */
  String getPath(String uuid) {
    return String
        .format("%s/%s%08x", getDirectory(), getCommonPrefix(), uuid.hashCode());
  }

  @Override
  public CachedValue<Streamable> lookup(String uuid, long currentTime) {
    CachedValue<Streamable> result = null;
    String path = getPath(uuid);
    File file =  new File(path);
    if (file.exists() && file.lastModified() >= mLastClearAllTimeMs) {
      try {
        FileBasedCachedValue t = new FileBasedCachedValue(file);
        String cachedUuid = t.getUuid();
        // A hash collision is logged and treated as a miss, since the stored value belongs to a
        // different UUID.
        if (!Objects.equal(uuid, cachedUuid)) {
          Log.w(TAG, "Found a different object with the same hash code at " + path);
          t.close();
          return null;
        }
        long expirationTime = t.getExpirationTime();
        // An entry is still served when currentTime equals its expiration time; only later times
        // expire it.
        if (currentTime > expirationTime) {
          delete(file);
        } else {
          // Unlike the collision branch, the value is returned unclosed so the caller can still
          // read its body.
          result = t;
        }
      } catch (FileBasedCachedValue.UnparsableItemException e) {
        // A file that cannot be parsed is deleted so later lookups stop trying it, while an
        // IOException leaves the file in place.
        delete(file);
      } catch (IOException e) {
        Log.d(TAG, "IOException accessing " + file, e);
      }
    }
    return result;
  }

  /**
   * Same as {@link #lookup} but is optimized for cases where only the header information is needed.
   */
  @Override
  public CachedValue<Void> contains(String uuid, long currentTime) {
    CachedValue<Void> result = null;
    String path = getPath(uuid);
    File file =  new File(path);
    if (file.exists() && file.lastModified() >= mLastClearAllTimeMs) {
      FileBasedCachedValue t = null;
      try {
        t = new FileBasedCachedValue(file);
        String cachedUuid = t.getUuid();
        if (!Objects.equal(uuid, cachedUuid)) {
          Log.w(TAG, "Found a different object with the same hash code at " + path);
          return null;
        }
        long expirationTime = t.getExpirationTime();
        if (currentTime > expirationTime) {
          delete(file);
        } else {
          // Only header fields are copied out, so the value can be closed in the finally block
          // without losing anything the caller receives.
          result = new BasicCachedValue<Void>(t.getUuid(),
              null, t.getUpdateTime(),
              t.getExpirationTime(), t.getEtag(), t.getSize());
        }
      } catch (FileBasedCachedValue.UnparsableItemException e) {
        delete(file);
      } catch (IOException e) {
        Log.d(TAG, "IOException accessing " + file, e);
      } finally {
        if (t != null) {
          t.close();
        }
      }
    }
    return result;
  }
  
  private void delete(File file) {
    // Index entry and file are removed together here; the private remove(FilenameFilter) deletes
    // files without touching the index, leaving cleanupInMemoryIndex to prune those names.
    mInMemoryExpirationIndex.remove(file.getName());
    file.delete();
  }

  /**
   * Cleanup expired items from the cache, and if the cache size has not been adequately trimmed,
   * also remove the oldest items.
   */
  void cleanup(final long currentTime) {
    // mLastCleanupTimeMs starts at zero, so the first call schedules a cleanup and later calls are
    // skipped until more than 15 seconds have passed since the last scheduled one.
    if (currentTime > mLastCleanupTimeMs + MIN_INTERVAL_BETWEEN_CLEANUP_MS) {
      mLastCleanupTimeMs = currentTime;
      mSerialExecutor.execute(new Runnable() {
        @Override
        public void run() {
          Log.d(TAG, "Cleaning up");
          File[] files = getFiles(null);
          int sizeOnDisk = calculateSize(files);
          // Work is done only past 110% of mMaxSize; with mMaxSize 1,000,000 a directory of
          // 1,050,000 bytes is left alone and one of 1,200,000 bytes is trimmed.
          if (sizeOnDisk > mMaxSize * 1.1) {
            // Trim 10% over
            removeExpired(currentTime);
            // The file list was taken before removeExpired ran, so it may name files already
            // deleted; calculateSize counts those as zero by checking exists.
            trimToSize(files);
            cleanupInMemoryIndex();
          }
          Log.d(TAG, "Done cleaning up");
        }});
    }
  }
  
  private void cleanupInMemoryIndex() {
    String[] filenames = getFilenames(null);
    Set<String> validFilenames = Sets.newHashSet(filenames);
    for (Iterator<String> iterator = mInMemoryExpirationIndex.keySet().iterator();
        iterator.hasNext();) {
      String next = iterator.next();
      if (!validFilenames.contains(next)) {
        iterator.remove();
      }
    }
  }

  @Override
  public void clearAll() {
    // The timestamp is set before deletion starts so lookup and contains ignore every existing
    // file immediately.
    mLastClearAllTimeMs = System.currentTimeMillis();
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        remove((FilenameFilter) null);
        return null;
      }
    }.execute();
  }

  /**
   * Remove the UUID from the cache if present, regardless of the expiration time.
   * @param uuid  the UUID
   */
  @Override
  public void remove(String uuid) {
    // Because different UUIDs can hash to the same path, the file is deleted only when it holds
    // this UUID or cannot be parsed.
    File file = new File(getPath(uuid));
    FileBasedCachedValue t = null;
    try {
      try {
        t = new FileBasedCachedValue(file);
        if (Objects.equal(uuid, t.getUuid())) {
          delete(file);
        }
      } catch (FileBasedCachedValue.UnparsableItemException e) {
        delete(file);
      } catch (IOException e) {
        Log.d(TAG, "IOException accessing " + file, e);
      }
    } finally {
      if (t != null) {
        t.close();
      }
    }
  }

  @Override
  public Set<String> removeWithPrefix(final String uuidPrefix) {
    final Set<String> uuidsStartingWithPrefix = Sets.newHashSet();
    // Each candidate file is opened to read its UUID; matches and unparsable files are deleted,
    // files that fail with an IOException are kept, and the returned set lists the UUIDs of
    // deleted matches.
    remove(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        FileBasedCachedValue cachedValue = null;
        try {
          try {
            cachedValue = new FileBasedCachedValue(new File(dir, filename));
            String uuid = cachedValue.getUuid();
            boolean toDelete = uuid.startsWith(uuidPrefix);
            if (toDelete) {
              uuidsStartingWithPrefix.add(uuid);
            }
            return toDelete;
          } catch (FileBasedCachedValue.UnparsableItemException e) {
            return true;
          } catch (IOException e) {
            Log.d(TAG, "IOException accessing " + filename, e);
            return false;
          }
        } finally {
          if (cachedValue != null) {
            cachedValue.close();
          }
        }
      }});
    return uuidsStartingWithPrefix;
  }

  private String[] getFilenames(final FilenameFilter filter) {
    File directory = new File(getDirectory());
    String[] files = directory.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        // The prefix test runs first, so a caller's filter only sees files belonging to this
        // cache.
        return name.startsWith(getCommonPrefix())
            && (filter == null || filter.accept(dir, name));
      }
    });
    // File.list returns null when the directory cannot be read; an empty array lets callers loop
    // without a null check.
    return files == null ? EMPTY_STRING_ARRAY : files;
  }

  File[] getFiles(final FilenameFilter filter) {
    String[] files = getFilenames(filter);
    File result[] = new File[files.length];
    String dir = getDirectory();
    for (int i = 0; i < files.length; ++i) {
      String file = files[i];
      result[i] = new File(dir, file);
    }
    return result;
  }

  private void remove(FilenameFilter filter) {
    String[] files = getFilenames(filter);
    for (String file : files) {
      File dir = new File(getDirectory());
      File fileToDelete = new File(dir, file);
      fileToDelete.delete();
    }
  }

  /**
   * Remove all expired items based on the given 'current time'.
   */
  void removeExpired(final long currentTime) {
    remove(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        // The index is consulted first; only unknown files are parsed, and their expiry is cached
        // for the next run. Strict less-than keeps an entry whose expiry equals currentTime.
        Long expirationTime = mInMemoryExpirationIndex.get(filename);
        if (expirationTime == null) {
          FileBasedCachedValue cv = null;
          try {
            try {
              cv = new FileBasedCachedValue(new File(dir, filename));
              expirationTime = cv.getExpirationTime();
              mInMemoryExpirationIndex.put(filename, expirationTime);
              return expirationTime < currentTime;
            } catch (FileBasedCachedValue.UnparsableItemException e) {
              // Unparsable items are removed as well
              return true;
            } catch (IOException e) {
              Log.d(TAG, "IOException accessing " + filename, e);
              // Can't read the file, but not sure if it should be deleted
              return false;
            }
          } finally {
            if (cv != null) {
              cv.close();
            }
          }
        } else {
          return expirationTime < currentTime;
        }
      }
    });
  }

  private int calculateSize(File[] files) {
    int result = 0;
    for (File file : files) {
      if (file.exists()) {
        result += file.length();
      }
    }
    return result;
  }

  /**
   * Remove the oldest items based on the update time until the total size is reduced below 90% of
   * the max size
   */
  void trimToSize(File[] files) {
    int totalSize = calculateSize(files);
    Log.d(TAG, "trimToSize called, totalSize: " + totalSize);
    // Below 90% of mMaxSize nothing is removed, so a trim may stop here if removeExpired already
    // freed enough space.
    if (totalSize < mMaxSize * .9) {
      return;
    }
    Log.d(TAG, "Trimming to be less than " + (mMaxSize * .9));
    TreeMultimap<Long, File> sortedByUpdateTime = TreeMultimap.create();
    for (File file : files) {
      FileBasedCachedValue ccv = null;
      try {
        ccv = new FileBasedCachedValue(file);
        // Keys are negated update times, so iteration visits the newest file first; files with
        // equal update times are all kept, ordered by path.
        sortedByUpdateTime.put(-ccv.getUpdateTime(), file);
      } catch (IOException e) {
        Log.d(TAG, "IOException accessing " + file, e);
        continue;
      } catch (FileBasedCachedValue.UnparsableItemException e) {
        delete(file);
      } finally {
        if (ccv != null) {
          ccv.close();
        }
      }
    }
    int size = 0;
    // The running total counts newest files first and every file past the 90% mark is deleted;
    // with mMaxSize 100 and newest-first sizes 50, 30, 20, totals reach 50, 80, 100 and only the
    // oldest 20-byte file goes.
    for (File toSpare : sortedByUpdateTime.values()) {
      size += toSpare.length();
      if (size > mMaxSize * .9) {
        delete(toSpare);
      }
    }
  }

  private void upgradeCache() {
    String databaseName = mService + "_cache.db";
    // Removes any leftover database named after the service; deleteDatabase returns true only when
    // one existed.
    if (mContext.deleteDatabase(databaseName)) {
      Log.d(TAG, "Deleted obsolete cache database file: " + databaseName);
    }
  }
}
