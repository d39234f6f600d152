package com.google.tv.libraries.leonardo;

/**
 * Base class for objects wrapping a {@code LeonardoContext}.  The purpose of any
 * subclass is to provide extra per-application context information that is not part of the
 * core Leonardo library.
 *
 * <p>An application that uses Leonardo for painting should create a subclass of
 * {@code CustomContext} that provides any additional services needed by application code
 * that expands the Leonardo library.
 */
public abstract class CustomContext {
  /**
   * A factory for constructing an application-specific {@code CustomContext} subclass for
   * a given {@code LeonardoContext}.
   */
  public static abstract class Factory<C extends CustomContext> {
    /**
     * Constructs a new {@code CustomContext}-derived object from the given {@code LeonardoContext}.
     */
    protected abstract C newCustomContext(LeonardoContext context);
  }

  /**
   * Constructs a new {@code CustomContext} wrapping the given {@code LeonardoContext}.
   */
  public CustomContext(LeonardoContext context) {
    // The wrapped context is fixed when the object is built; subclasses reach it through
    // context().
    this.context = context;
  }

  /**
   * Returns the {@code LeonardoContext} wrapped by this object.
   */
  public final LeonardoContext context() {
    return context;
  }

  /**
   * Package-private and final, so code in this package reads it directly.
   */
  final LeonardoContext context;
}
