/*
 * Provides animatable float properties with one shared set-and-notify routine, while each subclass
 * supplies only the four accessors that load and save the value and the attached Animation on the
 * owning object. Both setters first check that they run on the object's context thread. They then
 * tell the attached animation and mark the object for sync only when something actually changed.
 */
package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLAnimation;

/**
 * Adapter for a float property of a Leonardo object that an {@link Animation} can animate. The
 * subclass stores the value and the animation in fields of the object; setting a new value asks
 * the object for a sync and tells the attached animation the new target.
 *
 * @param <O> the type of the object storing the property
 */
public abstract class AnimatedProperty<O extends LeonardoObject> {
  protected abstract float loadValue(O object);

  protected abstract void saveValue(O object, float value);

  protected abstract Animation loadAnimation(O object);

  protected abstract void saveAnimation(O object, Animation animation);

  /**
   * Sets the target value. Setting the value already stored changes nothing, so a running
   * animation is not restarted.
   */
  public final void setValue(O object, float value) {
    object.context.checkThread();
    // The value is read back after saving, so the comparison uses what the subclass stored rather
    // than the argument. NaN never equals itself, so setting NaN always counts as a change.
    float oldValue = loadValue(object);
    saveValue(object, value);
    float newValue = loadValue(object);
    if (newValue != oldValue) {
      Animation animation = loadAnimation(object);
      if (animation != null) {
        animation.animationDidUpdate(newValue);
      }
      object.setNeedsSync();
    }
  }

  /** Returns the target value, which the drawn value reaches when any animation finishes. */
  public final float value(O object) {
    return loadValue(object);
  }

  /**
   * Sets the animation used for later value changes, detaching the old one; an animation can be
   * attached to one property at a time.
   */
  public final void setAnimation(O object, Animation animation) {
    object.context.checkThread();
    // Rejects an animation from another context. Null passes, and it detaches the current
    // animation.
    object.checkSameContextIfNotNull(animation);
    Animation oldAnimation = loadAnimation(object);
    if (animation != oldAnimation) {
      // Checked only when the animation differs, so setting the one already attached here does
      // nothing. The old animation detaches before the new one attaches.
      Preconditions.checkArgument(animation == null || !animation.isAttached(),
          "animation already attached");
      if (oldAnimation != null) {
        oldAnimation.animationWillDetach();
        oldAnimation.setAttached(false);
      }
      saveAnimation(object, animation);
      if (animation != null) {
        animation.setAttached(true);
        // The new animation is attached with the current target value.
        animation.animationDidAttach(loadValue(object));
      }
      object.setNeedsSync();
    }
  }

  public final Animation animation(O object) {
    return loadAnimation(object);
  }

  /** Returns the GL peer of the animation, or null; for glElementSync. */
  public final GLAnimation glAnimation(O object) {
    return Animation.glAnimationOrNull(loadAnimation(object));
  }
}
