/*
 * Shared root that holds the owning context, which subclasses use for draw state and stacks.
 */
package com.google.tv.libraries.leonardo.impl.gl;

/**
 * Base of every GL-side object: it belongs to one {@link GLLeonardoContext} and is used on the GL
 * thread, except while the UI side syncs into it.
 */
public abstract class GLObject {
  protected final GLLeonardoContext context;

  public GLObject(GLLeonardoContext context) {
    this.context = context;
  }
}
