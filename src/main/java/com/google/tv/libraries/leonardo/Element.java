/*
 * Scene-graph base. sync makes the GL peer if needed, then lets the subclass copy state with
 * glElementSync. LeonardoObject's referenced and unreferenced callbacks become retainChildren and
 * releaseChildren, so a referenced element keeps referenced whatever it holds. The parent and
 * sibling fields place the element in its parent's child list.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLElement;

/**
 * An Element is a node of the UI-side scene graph. Each element has a GL peer, made on first use
 * by {@link #createGLElement()}, into which {@link #glElementSync()} copies its state at sync time.
 * An element is the child of at most one parent.
 */
public abstract class Element extends LeonardoObject {
  /** The element whose child list holds this element, or null. */
  InternalElementWithChildren<?> parent;
  /**
   * Links to the neighbours within the parent's child list.
   */
  Element previousSibling;
  Element nextSibling;

  /**
   * Made lazily by glElement(), so an element never synced has no peer.
   */
  private GLElement glElement;

  Element(LeonardoContext context) {
    super(context);
  }

  abstract GLElement createGLElement();

  /** Copies this element's state into its peer; nothing by default. */
  void glElementSync() {
  }

  /** Retains what this element holds, once it is referenced; nothing by default. */
  void retainChildren() {
  }

  /** Releases what this element holds, once it is no longer referenced; nothing by default. */
  void releaseChildren() {
  }

  /** Returns the GL peer, making it (and asking for its first sync) on first use. */
  final GLElement glElement() {
    if (glElement == null) {
      glElement = createGLElement();
      setNeedsSync();
    }
    return glElement;
  }

  @Override
  final void sync() {
    // Makes the peer first so glElementSync can always write into it.
    glElement();
    glElementSync();
  }

  @Override
  final void didBecomeReferenced() {
    retainChildren();
  }

  @Override
  final void didBecomeUnreferenced() {
    releaseChildren();
  }
}
