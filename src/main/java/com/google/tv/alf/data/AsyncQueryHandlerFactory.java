package com.google.tv.alf.data;

import com.google.tv.alf.util.DisposableAsyncQueryHandler;

/** Generates instances of DisposableAsyncQueryHandler for the given context */
public interface AsyncQueryHandlerFactory<T> {
  /**
   * Each call is expected to return a new handler bound to the given context.
   */
  DisposableAsyncQueryHandler createAsyncQueryHandler(T context);
}
