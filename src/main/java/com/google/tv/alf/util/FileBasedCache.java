package com.google.tv.alf.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.util.LruCache;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.io.Files;
import com.google.common.io.MoreFiles;
import com.google.common.io.RecursiveDeleteOption;
import com.google.common.io.OutputSupplier;
import com.google.common.primitives.Longs;
import com.google.tv.raffaello.util.Clock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Generic file-backed cache using a file cache on disk and an in-memory cache
 * to help with smaller values.
 */
public final class FileBasedCache<K, V> implements StreamBasedCache<K, V> {
    /**
     * Stores the different type of cache.
     */
    public static enum CacheType {
        /**
         * Each constant names a subdirectory of the app's files directory. removeCache deletes by
         * these names.
         */
        IMAGE("imagecache"),
        BACKEND_CONTENT("backendcontent"),
        BACKEND_AVAILABILITY("backendavailability");

        private final String mCacheDirPrefix;

        private CacheType(String cacheDirPrefix) {
            mCacheDirPrefix = cacheDirPrefix;
        }

        File getCacheDir(Context context) {
            return new File(context.getFilesDir(), mCacheDirPrefix);
        }
    }

    /**
     * Factory for executor service.
     */
    public interface ExecutorFactory {
        /**
         * Builds an {@link ExecutorService} whose workers are lower priority
         * than the default Android workers.
         */
        ExecutorService create();
    }

    /**
     * This is the expected number of threads touching mFileLocks at once.
     */
    private static final int FILE_ACCESS_CONCURRENCY = 5;

    private static final String TMP_PREFIX = "cache";
    private static final String TMP_SUFFIX = ".tmp";
    private static final String TAG = LogUtil.logTagFor(FileBasedCache.class);
    /**
     * This holds the in-memory part of the most recent BACKEND_CONTENT cache built with the public
     * constructor, so removeCache can empty it. A later one replaces an earlier one.
     */
    private static ExpiringLruCache<?, ?> sBackendContentInMemoryCache = null;
    private static final ArrayList<BroadcastReceiver> sReceivers = Lists.newArrayList();

    private static final Comparator<FileInfo> LAST_MODIFIED_COMPARATOR =
            new Comparator<FileInfo>() {
                @Override
                public int compare(FileInfo file1, FileInfo file2) {
                    return Longs.compare(file1.getLastModified(), file2.getLastModified());
                }
            };

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FileBasedCache writer");
            // Priority 2 is below Thread.NORM_PRIORITY (5), so disk writes yield to UI work.
            t.setPriority(2);
            return t;
        }
    };

    static final ExecutorFactory EXECUTOR_FACTORY = new ExecutorFactory() {
        @Override
        public ExecutorService create() {
            // There is one worker, so queued writes and deletes run in the order they were
            // submitted.
            return Executors.newSingleThreadExecutor(THREAD_FACTORY);
        }
    };

    private final Context mContext;
    private final StreamBasedCache.StreamTranslator<V> mTranslator;
    /**
     * Name of the cache directory inside the application's files directory.
     */
    private final String mDirPrefix;
    private final int mMaxSizeBytes;
    private final long mAgeInMillis;
    final ExpiringLruCache<K, V> mInMemoryCache;
    private LruCache<String, File> mFileSystemIndex;
    private final Clock mClock;
    private final ExecutorFactory mExecutorFactory;
    final File mCacheDir;

    /**
     * How ordering work within locks is not guaranteed, we need to use "custom"
     * locks
     */
    private final LoadingCache<String, ReadWriteLock> mFileLocks = CacheBuilder.newBuilder()
            .concurrencyLevel(FILE_ACCESS_CONCURRENCY)
            .weakValues()
            .expireAfterWrite(5, TimeUnit.SECONDS)
            .build(CacheLoader.from(new Function<String, ReadWriteLock>() {
                @Override
                public ReadWriteLock apply(String from) {
                    return new ReentrantReadWriteLock();
                }
            }));
    /**
     * We use a {@link SingleThreadExecutor} to make sure that writing to the
     * file occur (mostly) in order. This (and the {@link #mFileLocks}) should
     * make sure that there are not concurrency issue when manipulating the
     * files.
     */
    private ExecutorService mCurrentExecutor;

    /**
     * @param context current application context
     * @param dirPrefix directory where to store the cache
     * @param maxSizeBytes max size of file space to take up
     * @param ageInSecs maximum age of elements in the cache. Older elements will be
     *            ignored
     * @param maxInMemoryBytes max size of in-memory space the cache can take up.
     */
    FileBasedCache(Context context,
            StreamBasedCache.StreamTranslator<V> converter,
            String dirPrefix,
            int maxSizeBytes,
            int ageInSecs,
            int maxInMemoryBytes,
            Clock clock,
            ExecutorFactory executorFactory) {
        mContext = context;
        mTranslator = converter;
        mDirPrefix = dirPrefix;
        mMaxSizeBytes = maxSizeBytes;
        // The age is kept in milliseconds. For example, 3600 becomes 3_600_000.
        mAgeInMillis = TimeUnit.SECONDS.toMillis(ageInSecs);
        mInMemoryCache = new ExpiringLruCache<K, V>(clock, maxInMemoryBytes,
                new Function<V, Integer>() {
                    @Override
                    public Integer apply(V object) {
                        return mTranslator.approximateSize(object);
                    }
                });
        mClock = clock;
        mExecutorFactory = executorFactory;
        // The executor swap is guarded by the factory object. Every cache built with the shared
        // EXECUTOR_FACTORY therefore contends on the same monitor.
        synchronized (mExecutorFactory) {
            mCurrentExecutor = executorFactory.create();
        }

        mCacheDir = new File(mContext.getFilesDir(), mDirPrefix);
        if (!mCacheDir.exists()) {
            if (!mCacheDir.mkdirs()) {
                // A failure is only logged. Later temp-file creation in this directory will then
                // throw.
                Log.wtf(TAG, "Could not initialize cache directory " + mCacheDir.getAbsolutePath());
            }
        }

        final BroadcastReceiver clearCacheBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                clearEntireCache();
            }
        };
        // The receiver is registered on the application context and stays registered until
        // unregisterReceivers runs with that context.
        mContext.getApplicationContext().registerReceiver(clearCacheBroadcastReceiver,
                new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));
        sReceivers.add(clearCacheBroadcastReceiver);
    }

    /**
     * @param context current application context
     * @param cacheType which cache to build
     * @param maxDiskBytes max size of file space to take up
     * @param ageInSecs maximum age of elements in the cache, in seconds. Older elements will be
     *            ignored.
     * @param maxInMemoryBytes max size of in-memory space the cache can take up.
     */
    public FileBasedCache(Context context,
            StreamBasedCache.StreamTranslator<V> converter,
            CacheType cacheType,
            int maxDiskBytes,
            int ageInSecs,
            int maxInMemoryBytes,
            Clock ticker) {
        this(context, converter, cacheType.mCacheDirPrefix, maxDiskBytes,
                ageInSecs, maxInMemoryBytes,
                Clock.SYSTEM, FileBasedCache.EXECUTOR_FACTORY);
        if (cacheType == CacheType.BACKEND_CONTENT) {
            // This publishes the memory cache so the static removeCache can evict it.
            sBackendContentInMemoryCache = mInMemoryCache;
        }
    }

    /**
     * Unregister all {@link BroadcastReceiver}s that are registered with the
     * given context in the past.
     */
    public static void unregisterReceivers(Context context) {
        // Unregistering uses the given context, so it must be the one the receivers were
        // registered on, namely the application context.
        for (BroadcastReceiver receiver : sReceivers) {
            context.unregisterReceiver(receiver);
        }
        sReceivers.clear();
    }

    /**
     * Returns the LRU object we use to index the file on the system.
     */
    private synchronized LruCache<String, File> getFileSystemIndex() {
        // The index is built lazily, so the first disk access pays for a directory scan.
        // clearEntireCache nulls the index to force a rebuild.
        if (mFileSystemIndex == null) {
            mFileSystemIndex = new FileSystemIndex(mMaxSizeBytes);
            buildFileSystemIndex(mFileSystemIndex, mCacheDir);
        }
        return mFileSystemIndex;
    }

    /**
     * Initializes the file system index, putting the oldest file at the bottom
     * of the pile.
     */
    static void buildFileSystemIndex(LruCache<String, File> fileSystemIndex, File cacheDir) {
        long startTime = System.nanoTime();

        File[] files = cacheDir.listFiles();
        List<FileInfo> filesSortedByLastModifiedTime = Lists.newArrayList();
        if (files != null) {
            for (File file : files) {
                filesSortedByLastModifiedTime.add(new FileInfo(file));
            }
        }

        // Oldest files are inserted first so the newest end up most recently used. If the
        // directory exceeds mMaxSizeBytes, the oldest are evicted during the build, which queues
        // their deletion.
        Collections.sort(filesSortedByLastModifiedTime, LAST_MODIFIED_COMPARATOR);
        for (FileInfo file : filesSortedByLastModifiedTime) {
            fileSystemIndex.put(file.getFile().getName(), file.getFile());
        }

        long elapsedTime = System.nanoTime() - startTime;
        // The index size is a sum of file lengths, so it reports bytes, not entries.
        Log.i(TAG, "Done initialized the file system index with "
                + filesSortedByLastModifiedTime.size() + " files, "
                + fileSystemIndex.size() + " bytes total.  (Taken "
                + TimeUnit.NANOSECONDS.toMillis(elapsedTime) + "ms)");
    }

    @Override
    public void put(final K key, final V value) {
        put(key, value, this.mTranslator);
    }

    @Override
    public void put(final K key, final V value, final StreamTranslator<V> translator) {
        // The memory cache is filled synchronously, so get sees the value before the background
        // disk write finishes.
        mInMemoryCache.put(key, value, mAgeInMillis, TimeUnit.MILLISECONDS);

        // the file is written on the single-thread executor
        Runnable putRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The file only enters the cache when the translator closes the stream. An
                    // IOException here is logged and the memory copy remains.
                    translator.toStream(value, outputStream(key));
                } catch (IOException e) {
                    Log.w(TAG, "Failed to create the temp file for key " + key);
                }
            }
        };

        // Submitting under the factory monitor keeps the task off an executor that is being
        // swapped out.
        synchronized (mExecutorFactory) {
            mCurrentExecutor.execute(putRunnable);
        }
    }

    /**
     * Returns a supplier of a stream that writes to a temporary file, which is
     * moved into the cache when the stream is closed.
     */
    @Override
    public OutputSupplier<OutputStream> outputStream(final K key) throws IOException {
        final String filename = getFile(key).getName();
        // The temp file is created in the cache directory so the final rename stays within one
        // filesystem.
        final File tmpFile = File.createTempFile(TMP_PREFIX, TMP_SUFFIX, mCacheDir);
        final FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);

        return new OutputSupplier<OutputStream>() {
            @Override
            public OutputStream getOutput() {
                return new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        fileOutputStream.write(b);
                    }

                    @Override
                    public void flush() throws IOException {
                        fileOutputStream.flush();
                    }

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        fileOutputStream.write(b, off, len);
                    }

                    @Override
                    public void write(byte[] b) throws IOException {
                        fileOutputStream.write(b);
                    }

                    @Override
                    public void close() throws IOException {
                        fileOutputStream.close();

                        // set the last-modified timestamp for a proper LRU order
                        tmpFile.setLastModified(mClock.currentTimeMillis());

                        // The rename runs under the write lock. If the lock is not obtained within
                        // 2 seconds, the temp file stays behind and is never indexed.
                        writeFileToCache(key.toString(), filename, new UncheckedCallable<Void>() {
                            @Override
                            public Void call() {
                                File file = getFile(key);
                                if (tmpFile.renameTo(file)) {
                                    // Indexing may evict older files, which queues their deletion.
                                    // Replacing an existing name does not delete, because newValue
                                    // is non-null.
                                    getFileSystemIndex().put(file.getName(), file);
                                } else {
                                    Log.w(TAG, "Fail to rename" + tmpFile + " to " + filename
                                            + "(key: " + key + ") in the file system.");
                                }

                                return null;
                            }
                        });

                        super.close();
                    }
                };
            }
        };
    }

    @Override
    public V get(K key) {
        return get(key, this.mTranslator);
    }

    @Override
    public V get(final K key, final StreamTranslator<V> translator) {
        V value = mInMemoryCache.get(key);
        if (value != null) {
            return value;
        }
        final String filename = getFile(key).getName();
        return readFileFromCache(key.toString(), filename, new UncheckedCallable<V>() {
            @Override
            public V call() {
                try {
                    File f = retrieveFileInternal(filename);
                    if (f == null) {
                        return null;
                    }

                    // This is the time left based on the file's timestamp. With lastModified
                    // 10_000, an age of 60_000 and now 40_000, 30_000 ms remain.
                    long timeRemaining = f.lastModified() + mAgeInMillis - mClock.currentTimeMillis();
                    if (timeRemaining <= 0) {
                        // Expired...
                        return null;
                    }

                    V object = translator.fromStream(Files.asByteSource(f)::openStream);

                    // The memory copy gets only the remaining disk lifetime, so it never outlives
                    // the file's age limit.
                    mInMemoryCache.put(key, object, timeRemaining, TimeUnit.MILLISECONDS);

                    return object;
                } catch (IOException e) {
                    Log.w(TAG, "Fail to read file " + filename + " (key: " + key +
                            ") from the file system, ignoring.", e);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Fail to read file " + filename + " (key: " + key +
                            ") from the file system, ignoring.", e);
                }

                // Read or parse errors look the same as a miss to callers.
                return null;
            }
        });
    }

    /**
     * Reads a file from the cache, but only when the read lock can be acquired.
     * If it does not acquire the read lock in a few seconds, it will not access
     * the file and return null.
     */
    <T> T readFileFromCache(String key, String filename, UncheckedCallable<T> callable) {
        Lock readLock = getLockForFilename(filename).readLock();
        return accessCacheWithLock(key, filename, readLock, "readLock", callable);
    }

    /**
     * Writes a file from the cache, but only when the write lock can be
     * acquired. If it does not acquire the write lock in a few seconds, it will
     * not access the file and return null.
     */
    <T> T writeFileToCache(String key, String filename, UncheckedCallable<T> callable) {
        Lock writeLock = getLockForFilename(filename).writeLock();
        return accessCacheWithLock(key, filename, writeLock, "writeLock", callable);
    }

    private ReadWriteLock getLockForFilename(String filename) {
        // This get creates the lock when it is absent. The replace touches the entry so an active
        // lock is not dropped while in use.
        ReadWriteLock lock = mFileLocks.getUnchecked(filename);
        // this is a (subtle) hack.
        // since the mFileLocks is a concurrent map using weak values, we want to
        // constantly renew the access to the lock -- if the access is only to update
        // the map (write lock) or to use the file (read lock).
        // ---
        // Using a Atomic{Integer, Reference} within the map should work too.
        mFileLocks.asMap().replace(filename, lock);
        return lock;
    }

    private static <T> T accessCacheWithLock(String key,
            String filename,
            Lock lock,
            String lockName,
            UncheckedCallable<T> callable) {
        try {
            // Waiting is bounded at 2 seconds. A timeout or interrupt skips the operation and
            // returns null, which callers must treat as "not done".
            if (lock.tryLock(2, TimeUnit.SECONDS)) {
                try {
                    return callable.call();
                } finally {
                    lock.unlock();
                }
            } else {
                // We do not have the lock, we do not do the operation
                Log.w(TAG,
                        "Cannot hold the " + lockName + " of " + filename + "(key: " + key +
                                ").  Skipping");
            }
        } catch (InterruptedException e) {
            Log.w(TAG,
                    "Operation when accessing the " + lockName + " of " + filename +
                            "(key: " + key + ") is interrupted, skipping.");
        }

        // The only way we can get here is if the lock could not be acquired.
        return null;
    }

    @Override
    public boolean contains(final K key) {
        // The memory get already drops expired entries, so only a live value counts here.
        if (mInMemoryCache.get(key) != null) {
            return true;
        } else {
            final String filename = getFile(key).getName();
            Boolean found = readFileFromCache(key.toString(), filename, new UncheckedCallable<Boolean>() {
                @Override
                public Boolean call() {
                    // The disk check looks for presence only and does not apply mAgeInMillis, so a
                    // file too old for get still counts.
                    return retrieveFileInternal(filename) != null;
                }
            });
            // null when the read lock could not be acquired
            return found != null && found;
        }
    }

    private File retrieveFileInternal(String filename) {
        File file = getFileSystemIndex().get(filename);
        if (file != null) {
            // The index can name files deleted outside it, so a missing file is treated as absent.
            if (!file.isFile()) {
                file = null;
            }
        }
        return file;
    }

    @Override
    public void remove(final K key) {
        // synchronous remove
        final String filename = getFile(key).getName();
        // Only indexed files are deleted. The index entry itself stays, and retrieveFileInternal
        // later skips it through isFile.
        final File file = getFileSystemIndex().get(filename);
        if (file != null) {
            writeFileToCache(key.toString(), filename, new UncheckedCallable<Void>() {
                @Override
                public Void call() {
                    quietDelete(file);
                    return null;
                }
            });
        }

        // in-memory remove
        mInMemoryCache.remove(key);
    }

    private static void quietDelete(File f) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Removing file " + f.getPath() + ")");
        }

        if (!f.delete()) {
            Log.i(TAG, "Trying to remove file " + f.getPath() + ") but fail, skipping.");
        }
    }

    /**
     * Deletes the underlying files. This cache is basically invalid after this,
     * and you should throw it away.
     */
    public void clearEntireCache() {
        synchronized (mExecutorFactory) {
            // shutdownNow drops queued writes and deletes, so pending puts never reach disk.
            mCurrentExecutor.shutdownNow();
            File dir = this.mCacheDir;
            for (File f : dir.listFiles()) {
                quietDelete(f);
            }
            mInMemoryCache.evictAll();
            mFileLocks.invalidateAll();
            // Dropping the index forces a rescan on next use instead of tracking the deleted
            // files.
            mFileSystemIndex = null;
            mCurrentExecutor = mExecutorFactory.create();
        }
    }

    /**
     * Waits for exiting client changes, from synchronous calls : put, remove, contains, get
     * and asynchronous calls : clear, eviction.
     */
    public boolean awaitPendingOperations(long timeout, TimeUnit timeUnit)
            throws InterruptedException {
        ExecutorService executor;
        synchronized (mExecutorFactory) {
            executor = this.mCurrentExecutor;
            // A fresh executor is installed first, so new work is not refused while this call
            // waits for the old queue to drain.
            this.mCurrentExecutor = mExecutorFactory.create();
        }
        executor.shutdown();
        return executor.awaitTermination(timeout, timeUnit);
    }

    protected File getFile(K key) {
        // The on-disk name comes from CacheUtils.getFileName. Keys that map to one name share a
        // file and a lock.
        return new File(mCacheDir, CacheUtils.getFileName(key));
    }

    /**
     * Removes a type of cache.
     * 
     * @param cacheType type of cache to remove
     * @param context application's context
     */
    public static void removeCache(CacheType cacheType, Context context) {
        File cacheFolder = cacheType.getCacheDir(context);
        if (cacheFolder.exists()) {
            Log.i(TAG,
                    "Removing cache [" + cacheType + "] in directory ["
                            + cacheFolder.getAbsolutePath() + "]");
            try {
                MoreFiles.deleteDirectoryContents(cacheFolder.toPath(),
                        RecursiveDeleteOption.ALLOW_INSECURE);
            } catch (IOException e) {
                Log.w(TAG, "Error clearing cache [" + cacheType + "] in directory ["
                        + cacheFolder.getAbsolutePath() + "]", e);
            }
        }

        // This also evicts the memory layer, because deleting files alone leaves cached values
        // readable.
        if (cacheType == CacheType.BACKEND_CONTENT && sBackendContentInMemoryCache != null) {
            sBackendContentInMemoryCache.evictAll();
        }
    }

    /**
     * Receiver that handles low storage space on the device and clears the cache
     */
    public static final class StorageLowBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every cache type is wiped, not just those of live instances.
            if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(action)) {
                for (CacheType cacheType : CacheType.values()) {
                    removeCache(cacheType, context);
                }
            }
        }
    }

    /** A class to store Files with their last-modified timestamp for caching */
    private static class FileInfo {
        private final File mFile;
        private final long mLastModified;

        FileInfo(File file) {
            mFile = file;
            mLastModified = file.lastModified();
        }

        File getFile() {
            return mFile;
        }

        long getLastModified() {
            return mLastModified;
        }
    }

    /**
     * A LRU Cache that asynchronously delete files from the file system.
     */
    private class FileSystemIndex extends LruCache<String, File> {
        private final Map<File, Integer> mSizes = new IdentityHashMap<File, Integer>();

        FileSystemIndex(int maxSizeInBytes) {
            super(maxSizeInBytes);
        }

        @Override
        protected void entryRemoved(final boolean evicted, final String key, final File oldValue,
                final File newValue) {
            synchronized (this) {
                if (oldValue != newValue) {
                    mSizes.remove(oldValue);
                }
            }
            // A null newValue means eviction or removal. Replacing an entry under the same name
            // keeps the file.
            if (newValue == null) {
                // deleting the file:
                //
                // (1) we grab the lock
                // (2) we delete the file
                //
                // Since a reading the cache either
                //
                // (a) access the file
                // and
                // (b) uses the retrieved value from the FileSystemIndex LruCache,
                //
                // if the read access is performed after the file is deleted during the
                // entryRemoved callback, it will return null since it'll not find
                // the file in the FileSystemIndex.
                //
                // If the read access is before, we are fine with the Linux deletion
                // behavior (file content is kept as long as it's open)
                Runnable removeFileRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final String filename = oldValue.getName();
                        writeFileToCache(key, filename, new UncheckedCallable<Void>() {
                            @Override
                            public Void call() {
                                quietDelete(oldValue);
                                return null;
                            }
                        });
                    }
                };

                // operation will either
                //
                // (a) be added on top of earlier operations
                // or
                // (b) be after a clear operation: won't actually do anything
                synchronized (mExecutorFactory) {
                    // Deletion is queued behind earlier writes on the same executor, so it cannot
                    // overtake a pending rename.
                    mCurrentExecutor.execute(removeFileRunnable);
                }
            }
        }

        @Override
        protected int sizeOf(String key, File file) {
            // The weight is the file length in bytes, so mMaxSizeBytes bounds total disk use as
            // seen at insert time.
            Integer size = mSizes.get(file);
            if (size == null) {
                size = (int) file.length();
                mSizes.put(file, size);
            }
            return size;
        }
    };

    /**
     * Callable that do not throw checked exceptions.
     * 
     * @param <T> The result type of method <tt>call</tt>.
     */
    interface UncheckedCallable<T> extends Callable<T> {
        @Override
        T call();
    }
}
