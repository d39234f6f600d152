package com.google.tv.alf.util;

import android.os.MessageQueue;
import android.util.Log;

import com.google.common.collect.HashMultiset;
import com.google.tv.mediabrowser.dexter.service.DataFacade;

import java.lang.Thread.State;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A utility for looking into the current state of threads in the service.
 */
public class ThreadUtil {

  private static final int DEFAULT_THREAD_ARRAY_SIZE = 100;
  private static final long IDLE_CHECK_INTERVAL_MILLIS = 100;
  private static final String TAG = LogUtil.logTagFor(ThreadUtil.class);

  private static IdleWaitThread sIdleWaitThread;

  private ThreadUtil() {}

  /**
   * Blocks until all other threads appear to be idle.
   */
  public static void waitUntilIdle() {
    // Concurrent callers share a single polling thread, and a new one is started only after the
    // previous one has finished.
    synchronized (IdleWaitThread.class) {
      if (sIdleWaitThread == null || !sIdleWaitThread.isAlive()) {
        sIdleWaitThread = new IdleWaitThread();
        sIdleWaitThread.start();
      }
    }
    try {
      // An interrupt is only logged, so the caller may return before the threads are idle.
      sIdleWaitThread.join();
    } catch (InterruptedException e) {
      Log.e(TAG, "Shouldn't happen: interrupted Thread.join");
    }
  }

  /**
   * Return true if and only if we believe the specified thread is idle (waiting for work, not
   * performing any).
   */
  public static boolean threadIsIdle(Thread thread) {
    State s = thread.getState();
    // Threads that have not started or have already finished can do no work, so they count as
    // idle.
    if (s == State.NEW || s == State.TERMINATED) {
      return true;
    }

    String threadName = thread.getName();
    // These framework and test-runner threads are treated as idle by name alone, whatever they are
    // doing.
    if (threadName.startsWith("BinderThread") ||
        threadName.startsWith("Timer") ||
        threadName.equals("Compiler") ||
        threadName.equals("GC") ||
        threadName.equals("HeapWorker") ||
        threadName.equals("Signal Catcher") ||
        threadName.equals("Instr: android.test.InstrumentationTestRunner")) {
      return true;
    }

    StackTraceElement[] st = thread.getStackTrace();
    // An empty stack trace, such as for a thread that exited between enumeration and this check,
    // counts as idle.
    if (st.length == 0) {
      return true;
    }

    // Thread is idle (waiting in a message queue).
    String className = st[0].getClassName();
    String methodName = st[0].getMethodName();
    if (className.equals(MessageQueue.class.getName())
        && methodName.equals("nativePollOnce")) { return true; }

    // A thread whose top frame is NativeStart.run is treated as idle.
    if (className.equals("dalvik.system.NativeStart") && methodName.equals("run")) {
      return true;
    }

    // Some threads in the 'wait' state are idle (and are in executors - that's the check we'll
    // make later).
    boolean maybeIdleWaiting = className.equals(Object.class.getName())
        && st[0].getMethodName().equals("wait");
    if (maybeIdleWaiting && threadName.startsWith("GLThread")) {
      // A waiting GL thread counts as idle.
      return true;
    }

    // Only the frames below a top-level Object.wait can show an idle pool worker, waiter or
    // reference-queue thread; the repopulateRatings frame counts as idle whatever the thread
    // state.
    for (StackTraceElement ste : st) {
      className = ste.getClassName();
      methodName = ste.getMethodName();
      if (maybeIdleWaiting && className.equals(ThreadPoolExecutor.class.getName())
          && methodName.equals("getTask")) {
        // Thread is waiting for work from a ThreadPoolExecutor
        return true;
      }

      if (maybeIdleWaiting && className.equals(ThreadUtil.class.getName())
          && methodName.equals("waitUntilIdle")) {
        // Thread started waiting for other threads to complete.
        return true;
      }

      if (maybeIdleWaiting && className.equals(ReferenceQueue.class.getName())
          && methodName.equals("remove")) {
        return true;
      }

      if (className.equals(DataFacade.class.getName())
          && methodName.equals("repopulateRatings")) {
        return true;
      }
    }
    return false;
  }

  /**
   * A thread that polls until all other threads are idle and then exits, which releases the
   * callers of waitUntilIdle().
   */
  private static class IdleWaitThread extends Thread {
    @Override
    public void run() {
      while (true) {
        Thread[] threads = null;
        int size;
        do {
          // create a temp array the same size as the number of threads, then
          // enumerate them.  Take a guess (start with 100, not zero)
          if (threads == null) {
            threads = new Thread[DEFAULT_THREAD_ARRAY_SIZE];
          } else {
            // Enumeration may silently drop threads when the array is full, so the array is
            // doubled until it is not full, for example 100, then 200, then 400.
            threads = new Thread[threads.length * 2];
          }
          size = Thread.enumerate(threads);
        } while (size == threads.length);

        boolean threadsIdle = true;
        Thread thisThread = Thread.currentThread();
        // The check stops at the first busy thread, and the loop then sleeps 100 ms before
        // enumerating again.
        for (int i = 0; threadsIdle && i < size; i++) {
          Thread threadToTest = threads[i];
          if (threadToTest == thisThread) {
            // Skip the polling thread itself.
            continue;
          }
          threadsIdle = ThreadUtil.threadIsIdle(threadToTest);
        }

        // This loop never times out; it returns only once every other thread is judged idle.
        if (threadsIdle) {
          HashMultiset<State> threadGroupCount = HashMultiset.create();
          for (int i = 0; i < size; i++) {
            threadGroupCount.add(threads[i].getState());
          }
          Log.d(TAG, "Idle, thread states: " + threadGroupCount);
          return;
        } else {
          try {
            Thread.sleep(IDLE_CHECK_INTERVAL_MILLIS);
          } catch (InterruptedException e) {
            Log.w(TAG, "Sleep interrupted", e);
          }
        }
      }
    }
  }
}
