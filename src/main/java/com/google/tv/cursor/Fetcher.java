package com.google.tv.cursor;

/**
 * A service that fetches identified objects by reference. Often the objects themselves will
 * be large and can therefore only be fetched on request. This class allows users to get values
 * either synchronously or asynchronously. A completed asynchronous fetch results in a call
 * to the given callback with the key.
 */
public interface Fetcher<KeyType, ValueType> {
    /**
     * Determines whether the value for the given key can be fetched synchronously.
     * @return true if {@link #fetchSynchronously(Object)} can be used for the key specified,
     *     false otherwise.
     */
    boolean canFetchSynchronously(KeyType key);

    /**
     * Synchronously fetches an object matching the given identifier. Object identifier
     * equality assertions will be executed by simple equality as defined by the hashCode of the
     * key object, therefore only keys that may be resolved to the same object by this method should
     * be equal by that definition.
     * @return the return value will be the current value for the object if it is available in the
     *     cache, or null if such an object is not readily available. If the underlying value may
     *     change so that this method would return a different result for the same input without
     *     any notification to registered callbacks, then implementers of this class are required to
     *     notify the additional listeners every time that a consecutive call to this method
     *     would yield a different result.
     */
    ValueType fetchSynchronously(KeyType key);

    /**
     * Asynchronously fetches an object matching the given identifier. A completed load
     * results in a corresponding call to the callback using the identifier.
     */
    void fetchAsynchronously(KeyType key, AsynchronousFetchCallback<KeyType, ValueType> callback);

    /**
     * A callback instance to be called when an asynchronous fetch completes.
     * @param <KeyType> The type of key for the fetch.
     * @param <ValueType> THe type of value returned by the fetch operation.
     */
    interface AsynchronousFetchCallback<KeyType, ValueType> {

        /**
         * Called every time the fetch operation completes, regardless of whether a new value has
         * been set.
         * @param key The key of the object fetched, for reference.
         * @param value The value fetched, or null if unavailable. Note that null is sometimes
         *     used to indicate that the fetcher knows how to fetch this object but that the
         *     fetched object itself is intended to be null.
         * @param remainingCount The number of fetches still in progress. Once the reported
         *     remainingCount is 0, the callback may be discarded.
         */
        void notify(KeyType key, ValueType value, int remainingCount);
    }
}
