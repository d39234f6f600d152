/*
 * Keeps a reference count and turns it into an isReferenced state through updateReferenced, which
 * on every change retains or releases the values of the object's variables and calls the didBecome
 * hooks. retain, release and setReferenceType all feed into that one method. The needs flags pair
 * with the context's queues: each setter queues the object once, and the context clears the flag
 * when it drains the queue.
 */
package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;

import java.util.ArrayList;

/**
 * Base of every UI-side Leonardo object (elements, images, animations). It belongs to one
 * {@link LeonardoContext} and is used on that context's thread only.
 *
 * <h4>References</h4>
 * <p>An object is referenced while something referenced holds it: the content element, a child
 * of a referenced element, the image of a referenced image element, the value of a variable or
 * constant of a referenced object. A referenced object retains what it holds in turn, and an image
 * loads its bitmap only while referenced. With {@link ReferenceType#LEONARDO} (the default) an
 * object lets go of what it holds as soon as it is no longer referenced; with
 * {@link ReferenceType#WEAK} it keeps holding it, so it can come back without reloading, until it
 * is garbage collected.
 *
 * <h4>Sync</h4>
 * <p>Changes are copied into the GL peers at the next frame: a changed object calls
 * {@link #setNeedsSync()}; the GL side asks for a sync back with {@link #setNeedsSyncBack()}, and
 * callbacks that must run after the frame use {@link #setNeedsPostSync()}.
 */
public abstract class LeonardoObject {
  /** How long an object keeps what it holds once no longer referenced. */
  public enum ReferenceType {
    /** Lets go as soon as it is no longer referenced. */
    LEONARDO,
    /** Keeps holding while it is reachable from Java; let go of when garbage collected. */
    WEAK
  }

  final LeonardoContext context;

  private ReferenceType referenceType = ReferenceType.LEONARDO;
  /**
   * Number of retains from referenced holders, kept at zero or above by release's check.
   */
  private int referenceCount;
  private boolean isReferenced;
  private ArrayList<LeonardoVariable<?>> variables;

  /**
   * Each flag is true while the object sits in the matching context queue; needsSyncBack is only
   * read and written under the sync-back list's lock.
   */
  boolean needsSync;
  boolean needsSyncBack;
  boolean needsPostSync;

  LeonardoObject(LeonardoContext context) {
    Preconditions.checkNotNull(context);
    context.checkThread();
    this.context = context;
  }

  /** Returns the context this object belongs to. */
  public final LeonardoContext context() {
    return context;
  }

  /** Sets how long this object keeps what it holds once no longer referenced. */
  public final void setReferenceType(ReferenceType referenceType) {
    context.checkThread();
    this.referenceType = Preconditions.checkNotNull(referenceType);
    updateReferenced();
  }

  /** Returns this object's reference type. */
  public final ReferenceType referenceType() {
    return referenceType;
  }

  /**
   * Returns true while this object holds what it references: while retained, and, for a WEAK
   * object that has been retained once, until it is set back to LEONARDO unretained.
   */
  final boolean isReferenced() {
    return isReferenced;
  }

  final void retain() {
    context.checkThread();
    referenceCount++;
    updateReferenced();
  }

  final void release() {
    context.checkThread();
    // An unbalanced release throws IllegalStateException before the count can go negative.
    Preconditions.checkState(referenceCount > 0);
    referenceCount--;
    updateReferenced();
  }

  final void checkSameContextIfNotNull(LeonardoObject object) {
    Preconditions.checkArgument(object == null || object.context == context);
  }

  /** Asks for {@link #sync()} at the next frame. */
  final void setNeedsSync() {
    if (!needsSync) {
      needsSync = true;
      context.addToSync(this);
    }
  }

  /** Asks for {@link #syncBack()} after the current draw; called from the GL thread. */
  final void setNeedsSyncBack() {
    // No flag test here: this runs on the GL thread, so the context tests and sets needsSyncBack
    // under its lock.
    context.addToSyncBack(this);
  }

  /** Asks for {@link #postSync()} once the current sync back is done. */
  final void setNeedsPostSync() {
    if (!needsPostSync) {
      needsPostSync = true;
      context.addToPostSync(this);
    }
  }

  /** Returns a variable whose value this object retains while referenced. */
  protected final <T> LeonardoVariable<T> newVariable() {
    LeonardoVariable<T> variable = new LeonardoVariable<T>(this);
    // A new variable starts null, so adding it while the object is referenced leaves counts
    // balanced; set() retains later values.
    if (variables == null) {
      variables = new ArrayList<LeonardoVariable<?>>();
    }
    variables.add(variable);
    return variable;
  }

  /** Returns a constant whose value this object retains while referenced. */
  protected final <T> LeonardoConstant<T> newConstant(T value) {
    return new LeonardoConstant<T>(this.<T>newVariable(), value);
  }

  /** Copies this object's state into its GL peer; at sync time, with the GL thread waiting. */
  void sync() {
  }

  /** Reads back what the GL side reported; at sync-back time. */
  void syncBack() {
  }

  /** Runs callbacks after the frame; on the context thread. */
  void postSync() {
  }

  /** This object became referenced: it retains what it holds. */
  void didBecomeReferenced() {
  }

  /** This object is no longer referenced: it releases what it holds. */
  void didBecomeUnreferenced() {
  }

  private void updateReferenced() {
    // Example: a WEAK object retained once and released has count 0 but stays referenced because
    // it already was; setting it to LEONARDO then recomputes false and releases its variables. A
    // WEAK object never retained stays unreferenced.
    boolean referenced =
        referenceCount > 0 || (referenceType == ReferenceType.WEAK && isReferenced);
    if (referenced != isReferenced) {
      isReferenced = referenced;
      // Variables are retained before the hook on gaining a reference and released after it on
      // losing one, so hooks see held values in both cases.
      if (referenced) {
        retainVariables();
        didBecomeReferenced();
      } else {
        didBecomeUnreferenced();
        releaseVariables();
      }
    }
  }

  private void retainVariables() {
    if (variables != null) {
      for (LeonardoVariable<?> variable : variables) {
        LeonardoVariable.retainIfObject(variable.get());
      }
    }
  }

  private void releaseVariables() {
    if (variables != null) {
      for (LeonardoVariable<?> variable : variables) {
        LeonardoVariable.releaseIfObject(variable.get());
      }
    }
  }
}
