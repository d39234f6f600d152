// Stand-in for a Guava class that current Guava no longer has: a thread factory naming its
// threads from a format such as "worker-%d".
package com.google.common.util.concurrent;

import java.util.concurrent.ThreadFactory;

public class NamingThreadFactory implements ThreadFactory {
  private final ThreadFactory delegate;

  public NamingThreadFactory(String format) {
    delegate = new ThreadFactoryBuilder().setNameFormat(format).build();
  }

  @Override
  public Thread newThread(Runnable runnable) {
    return delegate.newThread(runnable);
  }
}
