/*
 * Collects each frame's work from objects in three queues: deferred updaters, objects to sync, and
 * objects to post-sync. A lock-guarded sync-back list is filled from the GL thread. sync, syncBack
 * and postSync drain these. Adding to the deferred or sync queue asks the host for a frame only
 * when every queue was empty, so one request covers a burst of changes. Each object's needs flag
 * keeps it from being queued twice and is cleared as it is drained. customContext lazily makes one
 * custom context per factory.
 */
package com.google.tv.libraries.leonardo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLLeonardoContext;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The state shared by the Leonardo objects of one Leonardo view: the Android context, the thread
 * all UI-side objects are used on (the one that made this context, which must have a Looper), the
 * {@link GLLeonardoContext} of the GL side, and the queues of one frame.
 *
 * <h4>Frame</h4>
 * <p>The host runs each frame as: {@link #sync()} on this context's thread, while the GL thread
 * waits (deferred updates run, then changed objects copy their state into their GL peers); the
 * GL side draws; {@link #syncBack()} on this context's thread, while the GL thread waits (objects
 * the GL side flagged read back what it reported); {@link #postSync()} on this context's thread
 * (callbacks such as {@code Transition.onFinish()}). {@link #setFrameRequest(Runnable)} tells the
 * host when a frame is wanted.
 */
public final class LeonardoContext {
  private final Context androidContext;
  private final Thread thread;
  private final Handler handler;
  private final GLLeonardoContext glContext = new GLLeonardoContext();
  /**
   * Keyed by the factory instance, so each factory yields a single custom context per Leonardo
   * context.
   */
  private final Map<CustomContext.Factory<?>, CustomContext> customContexts =
      new HashMap<CustomContext.Factory<?>, CustomContext>();

  private final ArrayDeque<DeferredUpdater> deferredUpdaters = new ArrayDeque<DeferredUpdater>();
  private final ArrayList<LeonardoObject> syncObjects = new ArrayList<LeonardoObject>();
  /** Filled from the GL thread; guarded by itself. */
  private final ArrayList<LeonardoObject> syncBackObjects = new ArrayList<LeonardoObject>();
  private final ArrayList<LeonardoObject> postSyncObjects = new ArrayList<LeonardoObject>();
  private Runnable frameRequest;

  /** Loaded images' references, so a collected image's GL image and bitmap count are freed. */
  final ReferenceQueue<Image> collectedImages = new ReferenceQueue<Image>();
  final Set<Image.LoadedReference> loadedImageReferences = new HashSet<Image.LoadedReference>();

  int loadedImageBitmapCount;
  int loadedImageBitmapsByteCount;
  int peakLoadedImageBitmapCount;
  int peakLoadedImageBitmapsByteCount;

  LeonardoContext(Context androidContext) {
    this.androidContext = Preconditions.checkNotNull(androidContext);
    // The current thread and its Looper are captured, so the context must be made on the thread
    // that will use it.
    this.thread = Thread.currentThread();
    this.handler = new Handler(Looper.myLooper());
  }

  /** Returns the Android context given to the Leonardo view. */
  public Context androidContext() {
    return androidContext;
  }

  /** Throws unless called on the thread that made this context. */
  public void checkThread() {
    Preconditions.checkState(Thread.currentThread() == thread,
        "Leonardo objects must be used on the thread that made their context");
  }

  /** Returns the custom context the factory made for this context, making it on first use. */
  public <C extends CustomContext> C customContext(CustomContext.Factory<C> factory) {
    checkThread();
    @SuppressWarnings("unchecked")
    C customContext = (C) customContexts.get(factory);
    if (customContext == null) {
      customContext = factory.newCustomContext(this);
      customContexts.put(factory, customContext);
    }
    return customContext;
  }

  GLLeonardoContext glContext() {
    return glContext;
  }

  /** The handler of this context's thread, which runs tasks. */
  Handler handler() {
    return handler;
  }

  /** Sets what to run when a frame is wanted and none is pending; run on this thread. */
  void setFrameRequest(Runnable frameRequest) {
    this.frameRequest = frameRequest;
  }

  /** True if the next frame has work: deferred updates, objects to sync, callbacks to run. */
  boolean needsSync() {
    return !deferredUpdaters.isEmpty() || !syncObjects.isEmpty() || !postSyncObjects.isEmpty();
  }

  void addDeferredUpdater(DeferredUpdater deferredUpdater) {
    // Checked before adding, while needsSync() may still be false: the first item of a burst
    // triggers the request and later ones see a non-empty queue; addToPostSync never requests a
    // frame.
    requestFrameIfIdle();
    deferredUpdaters.add(deferredUpdater);
  }

  void addToSync(LeonardoObject object) {
    requestFrameIfIdle();
    syncObjects.add(object);
  }

  void addToSyncBack(LeonardoObject object) {
    // The flag is tested and set under the list's lock, so the GL thread adds each object at most
    // once per round however often it flags it.
    synchronized (syncBackObjects) {
      if (!object.needsSyncBack) {
        object.needsSyncBack = true;
        syncBackObjects.add(object);
      }
    }
  }

  void addToPostSync(LeonardoObject object) {
    postSyncObjects.add(object);
  }

  /**
   * Runs the deferred updates, frees the GL images of collected images, then copies the state of
   * every object that asked for it into its GL peer. Peers made on the way are synced in the same
   * pass.
   */
  void sync() {
    checkThread();
    // Polling until empty means updaters queued by another updater during this loop also run in
    // this pass.
    while (!deferredUpdaters.isEmpty()) {
      deferredUpdaters.poll().updateIfNeeded();
    }
    Image.freeCollected(this);
    // The size is reread each pass, so objects queued while others sync, such as newly made peers,
    // are synced in this pass; an iterator would throw ConcurrentModificationException instead.
    for (int i = 0; i < syncObjects.size(); i++) {
      LeonardoObject object = syncObjects.get(i);
      object.sync();
      // Cleared only after sync() returns, so setNeedsSync called from within the object's own
      // sync does not add it again.
      object.needsSync = false;
    }
    syncObjects.clear();
  }

  /** Lets the objects the GL side flagged during the draw read back what it reported. */
  void syncBack() {
    checkThread();
    LeonardoObject[] objects;
    synchronized (syncBackObjects) {
      // The list is copied and cleared, and flags are reset, under the lock; syncBack then runs
      // outside it, so the lock is never held during callbacks.
      objects = syncBackObjects.toArray(new LeonardoObject[syncBackObjects.size()]);
      syncBackObjects.clear();
      for (LeonardoObject object : objects) {
        object.needsSyncBack = false;
      }
    }
    for (LeonardoObject object : objects) {
      object.syncBack();
    }
  }

  /** Runs the callbacks queued for after the frame; they may change objects for the next one. */
  void postSync() {
    checkThread();
    // A copy is taken and each flag is cleared before its callback, so a callback that calls
    // setNeedsPostSync queues for the next postSync rather than this loop.
    LeonardoObject[] objects =
        postSyncObjects.toArray(new LeonardoObject[postSyncObjects.size()]);
    postSyncObjects.clear();
    for (LeonardoObject object : objects) {
      object.needsPostSync = false;
      object.postSync();
    }
  }

  private void requestFrameIfIdle() {
    // No request while work is queued, since one was already made for it; frameRequest is null
    // until Leonardo sets it.
    if (frameRequest != null && !needsSync()) {
      frameRequest.run();
    }
  }
}
