/*
 * Keeps the OpenGL ES 1.0 state for a 2D drawing context and draws one rectangle at a time through
 * a batching GLRenderer. The blend, texture, scissor and bound-texture settings are mirrored in
 * fields, so a repeated setting costs nothing, and a real change flushes the pending batch first.
 * Two intrusive lists track the images: the active images, which are recreated on onCreate, and a
 * FIFO queue of dirty images that willDrawFrame cleans. The expected call order is onCreate,
 * onResize, then for each frame willDrawFrame, any number of drawCurrent calls and didDrawFrame,
 * with onDestroy at the end.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.os.SystemClock;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.common.Size;
import com.google.tv.libraries.leonardo.impl.collect.BooleanStack;
import com.google.tv.libraries.leonardo.impl.collect.ObjectStack;
import com.google.tv.libraries.leonardo.impl.collect.ReferenceStack;
import com.google.tv.libraries.leonardo.impl.common.Format;
import com.google.tv.libraries.leonardo.impl.gl.util.GLBuffers;
import com.google.tv.libraries.leonardo.impl.gl.util.GLRenderer;
import com.google.tv.libraries.leonardo.impl.gl.util.RectUtil;
import com.google.tv.libraries.leonardo.impl.util.DoublyLinkedListUtil;
import com.google.tv.libraries.leonardo.impl.util.SinglyLinkedQueueUtil;

import java.nio.IntBuffer;

public class GLLeonardoContext {
  /**
   * Doubly linked list whose links live in GLImage fields and whose head and tail live in this
   * context, so adding or removing an image allocates no node; setActive keeps it in step with
   * image.isActive.
   */
  static final DoublyLinkedListUtil<GLLeonardoContext, GLImage> activeImagesUtil =
      new DoublyLinkedListUtil<GLLeonardoContext, GLImage>() {
        @Override
        protected GLImage loadFirst(GLLeonardoContext context) {
          return context.firstActiveImage;
        }

        @Override
        protected GLImage loadLast(GLLeonardoContext context) {
          return context.lastActiveImage;
        }

        @Override
        protected GLImage loadNext(GLLeonardoContext context, GLImage image) {
          return image.nextActiveImage;
        }

        @Override
        protected GLImage loadPrevious(GLLeonardoContext context, GLImage image) {
          return image.previousActiveImage;
        }

        @Override
        protected void storeFirst(GLLeonardoContext context, GLImage first) {
          context.firstActiveImage = first;
        }

        @Override
        protected void storeLast(GLLeonardoContext context, GLImage last) {
          context.lastActiveImage = last;
        }

        @Override
        protected void storeNext(GLLeonardoContext context, GLImage image, GLImage next) {
          image.nextActiveImage = next;
        }

        @Override
        protected void storePrevious(GLLeonardoContext context, GLImage image, GLImage previous) {
          image.previousActiveImage = previous;
        }
      };

  /**
   * Singly linked FIFO queue of images to clean before the next frame; setDirty checks the isDirty
   * flag so an image is never enqueued twice.
   */
  static final SinglyLinkedQueueUtil<GLLeonardoContext, GLImage> dirtyImagesUtil =
      new SinglyLinkedQueueUtil<GLLeonardoContext, GLImage>() {
        @Override
        protected GLImage loadFirst(GLLeonardoContext context) {
          return context.firstDirtyImage;
        }

        @Override
        protected GLImage loadLast(GLLeonardoContext context) {
          return context.lastDirtyImage;
        }

        @Override
        protected GLImage loadNext(GLLeonardoContext context, GLImage image) {
          return image.nextDirtyImage;
        }

        @Override
        protected void storeFirst(GLLeonardoContext context, GLImage first) {
          context.firstDirtyImage = first;
        }

        @Override
        protected void storeLast(GLLeonardoContext context, GLImage last) {
          context.lastDirtyImage = last;
        }

        @Override
        protected void storeNext(GLLeonardoContext context, GLImage image, GLImage next) {
          image.nextDirtyImage = next;
        }
      };

  final Size surfaceSize = new Size();

  /**
   * Set by didLoad and willUnload, and needsDraw is OR'd in didDrawFrame; neither is cleared in
   * this class.
   */
  boolean didUpdate;
  boolean needsDraw;

  GLImage firstActiveImage;
  GLImage lastActiveImage;
  GLImage firstDirtyImage;
  GLImage lastDirtyImage;
  /**
   * Current and peak totals of loaded images; the peaks only ever grow, and onCreate resets the
   * current totals but not the peaks.
   */
  int loadedImageCount;
  int peakLoadedImageCount;
  int loadedImagesByteCount;
  int peakLoadedImagesByteCount;

  public boolean isDrawLogEnabled;
  /**
   * Image drawn by drawCurrent; when null, the frame is filled with color only.
   */
  GLImage image;
  boolean imageFrameEnabled;
  final RectF imageFrame = new RectF();

  float drawTimeDelta;

  private int drawTimeMillis;
  private long frameStartTimeMillis;

  private int drawnRectCount;
  private long drawnPixelCount;
  private long drawnImagePixelCount;
  private long drawnBlendedPixelCount;
  private int flushCount;

  /**
   * Batches rectangles until flushed; the count of flushes per frame is reported by the draw log.
   */
  private final GLRenderer renderer = new GLRenderer() {
    @Override
    protected void didFlush() {
      flushCount++;
    }
  };

  /**
   * Mirror of the GL texture binding, where 0 means none, so bindTexture can skip redundant binds.
   */
  private int glBoundTexture = 0;

  private boolean isCreated;
  private boolean glScissorEnabled;
  private boolean glTexturingEnabled;
  private boolean glBlendingEnabled;
  private final Rect glScissorFrame = new Rect();

  /**
   * Base color, multiplied per corner by frameColors when frameColorsEnabled is set.
   */
  final GLColor currentColor = new GLColor(1, 1, 1, 1);

  boolean frameColorsEnabled = false;
  final GLFrameColors frameColors = new GLFrameColors(1, 1, 1, 1);

  final RectF frame = new RectF();

  public final Rect scissorFrame = new Rect();

  /**
   * Scratch buffer shared by the GL calls that pass or return ints; only index 0 is used.
   */
  private final IntBuffer tmpIntBuffer1024 = GLBuffers.newIntBuffer(1024);

  private int frameCounter = 0;
  private long previousFrameStartTimeMillis;

  /**
   * Each stack is built around the live field it saves and restores, and copyItem copies values so
   * that saved entries never alias the live object.
   */
  final ObjectStack<RectF> frameStack = new ObjectStack<RectF>(1024, frame) {
    @Override
    protected RectF newItem() {
      return new RectF();
    }

    @Override
    protected void copyItem(RectF from, RectF to) {
      to.set(from);
    }
  };

  /**
   * Saves and restores the image field by reference through topItem and setTopItem.
   */
  final ReferenceStack<GLImage> imageStack = new ReferenceStack<GLImage>(1024) {
    @Override
    protected GLImage topItem() {
      return image;
    }

    @Override
    protected void setTopItem(GLImage topItem) {
      image = topItem;
    }
  };

  final ObjectStack<RectF> imageFrameStack = new ObjectStack<RectF>(1024, imageFrame) {
    @Override
    protected RectF newItem() {
      return new RectF();
    }

    @Override
    protected void copyItem(RectF from, RectF to) {
      to.set(from);
    }
  };

  final BooleanStack imageFrameEnabledStack = new BooleanStack(1024) {
    @Override
    protected boolean top() {
      return imageFrameEnabled;
    }

    @Override
    protected void setTop(boolean topItem) {
      imageFrameEnabled = topItem;
    }
  };

  final ObjectStack<GLColor> colorStack = new ObjectStack<GLColor>(1024, currentColor) {
    @Override
    protected GLColor newItem() {
      return new GLColor();
    }

    @Override
    protected void copyItem(GLColor from, GLColor to) {
      to.setFrom(from);
    }
  };

  final BooleanStack frameColorsEnabledStack = new BooleanStack(1024) {
    @Override
    protected boolean top() {
      return frameColorsEnabled;
    }

    @Override
    protected void setTop(boolean topItem) {
      frameColorsEnabled = topItem;
    }
  };

  final ObjectStack<GLFrameColors> frameColorsStack =
      new ObjectStack<GLFrameColors>(1024, frameColors) {
        @Override
        protected GLFrameColors newItem() {
          return new GLFrameColors();
        }

        @Override
        protected void copyItem(GLFrameColors from, GLFrameColors to) {
          to.setFrom(from);
        }
      };

  public boolean skipsOffscreenElements;

  /**
   * Desired scissor state; it reaches GL only when applyGLScissorEnabled is called.
   */
  public boolean scissorEnabled;

  public final BooleanStack scissorEnabledStack = new BooleanStack(1024) {
    @Override
    protected boolean top() {
      return scissorEnabled;
    }

    @Override
    protected void setTop(boolean topItem) {
      scissorEnabled = topItem;
    }
  };

  public final ObjectStack<Rect> scissorFrameStack =
      new ObjectStack<Rect>(1024, scissorFrame) {
        @Override
        protected Rect newItem() {
          return new Rect();
        }

        @Override
        protected void copyItem(Rect from, Rect to) {
          to.set(from);
        }
      };

  /**
   * Throws if called twice without onDestroy. The mirrors are reset to GL's defaults so the first
   * setter call really issues the GL command. The blend function ONE, ONE_MINUS_SRC_ALPHA suits
   * colors with premultiplied alpha.
   */
  final void onCreate() {
    Preconditions.checkState(!isCreated);
    isCreated = true;

    glTexturingEnabled = false;
    glBlendingEnabled = false;
    glScissorEnabled = false;
    glBoundTexture = 0;

    GLES10.glDisable(GLES10.GL_DITHER);
    GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);

    // Alignment 1 lets texture rows of any byte width be uploaded without padding.
    GLES10.glPixelStorei(GLES10.GL_UNPACK_ALIGNMENT, 1);

    this.renderer.init();

    loadedImageCount = 0;
    loadedImagesByteCount = 0;
    // Sentinel that makes didDrawFrame report a delta of 0 for the first frame.
    previousFrameStartTimeMillis = -1;

    // Active images get new GL resources and are queued dirty, so willDrawFrame cleans them before
    // the first frame.
    for (GLImage image = activeImagesUtil.first(this); image != null;
         image = activeImagesUtil.next(this, image)) {
      image.glCreate();
      setDirty(image);
    }
  }

  /**
   * Makes the whole surface the frame, scissor and viewport.
   */
  final void onResize(int width, int height) {
    this.surfaceSize.set(width, height);

    this.frame.set(0, 0, width, height);
    this.scissorFrame.set(0, 0, width, height);
    // Kept equal to the glScissor call below so that applyGLScissor can compare against it.
    this.glScissorFrame.set(0, 0, width, height);
    GLES10.glViewport(0, 0, width, height);
    GLES10.glScissor(0, 0, width, height);

    GLES10.glMatrixMode(GLES10.GL_PROJECTION);
    GLES10.glLoadIdentity();
    // Passing height as bottom and 0 as top flips the y axis: for 1920x1080, pixel (0,0) is the
    // top-left corner, which matches Android Rect coordinates.
    GLES10.glOrthof(0, width, height, 0, 1, -1);
    GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
  }

  /**
   * Throws unless created. The dirty queue is drained and the flags cleared so that images can be
   * queued again after the next onCreate.
   */
  final void onDestroy() {
    Preconditions.checkState(isCreated);
    isCreated = false;

    for (GLImage image = activeImagesUtil.first(this); image != null;
         image = activeImagesUtil.next(this, image)) {
      image.glDestroy();
    }

    while (!dirtyImagesUtil.isEmpty(this)) {
      GLImage image = dirtyImagesUtil.dequeue(this);
      image.isDirty = false;
    }
  }

  /**
   * Cleans the dirty images before drawing. The flag is cleared before cleanFromDirty, so an image
   * dirtied again during cleaning is re-queued and handled by this same loop.
   */
  final void willDrawFrame() {
    frameStartTimeMillis = SystemClock.uptimeMillis();

    while (!dirtyImagesUtil.isEmpty(this)) {
      GLImage image = dirtyImagesUtil.dequeue(this);
      image.isDirty = false;
      image.cleanFromDirty();
    }

    drawnPixelCount = 0;
    drawnImagePixelCount = 0;
    drawnBlendedPixelCount = 0;
    drawnRectCount = 0;
    flushCount = 0;
  }

  /**
   * Skips drawing, with no stats counted, when the culling test fails or every color is fully
   * transparent. The culling test compares the untransformed frame with the surface size and
   * ignores the GL matrix.
   */
  final void drawCurrent() {
    this.renderer.frame.set(this.frame);

    if (skipsOffscreenElements) {
      if (this.renderer.frame.left >= surfaceSize.width
          || this.renderer.frame.right <= 0
          || this.renderer.frame.top >= surfaceSize.height
          || this.renderer.frame.bottom <= 0) {
        return;
      }
    }

    if (this.currentColor.alpha <= 0) {
      return;
    }

    // Blending is needed if any alpha is below 1, even for an opaque image.
    boolean hasTranslucentPixels = (this.currentColor.alpha < 1);

    this.renderer.frameColors.setFrom(this.currentColor);

    if (this.frameColorsEnabled) {
      if (this.frameColors.topLeftColor.alpha <= 0
          && this.frameColors.topRightColor.alpha <= 0
          && this.frameColors.bottomLeftColor.alpha <= 0
          && this.frameColors.bottomRightColor.alpha <= 0) {
        return;
      }

      hasTranslucentPixels |= (this.frameColors.topLeftColor.alpha < 1)
          || (this.frameColors.topRightColor.alpha < 1)
          || (this.frameColors.bottomLeftColor.alpha < 1)
          || (this.frameColors.bottomRightColor.alpha < 1);

      this.renderer.frameColors.mult(this.frameColors);
    }

    // Width and height are truncated before multiplying: a 10.7 x 20.2 frame counts as 200 pixels.
    long framePixelCount = ((int) renderer.frame.width()) * ((int) renderer.frame.height());

    if (this.image != null) {
      // A texture of 0 means the image is not loaded; nothing is drawn or counted.
      if (this.image.texture != 0) {
        if (this.imageFrameEnabled) {
          // Texture coordinates are pixel coordinates times invPotSize: with imageFrame.right 100
          // and invPotSize.width 1/128, u is 0.78125.
          this.renderer.texFrame.set(
              imageFrame.left * this.image.invPotSize.width,
              imageFrame.top * this.image.invPotSize.height,
              imageFrame.right * this.image.invPotSize.width,
              imageFrame.bottom * this.image.invPotSize.height);
        } else {
          this.renderer.texFrame.set(
              image.drawRect.left * this.image.invPotSize.width,
              image.drawRect.top * this.image.invPotSize.height,
              image.drawRect.right * this.image.invPotSize.width,
              image.drawRect.bottom * this.image.invPotSize.height);
        }

        // Each setter flushes the pending batch before changing state, so earlier rectangles are
        // drawn with the state they were queued under.
        this.setTexturingEnabled(true);
        this.bindTexture(this.image.texture);
        this.setBlendingEnabled(!this.image.isOpaque() || hasTranslucentPixels);
        this.renderer.draw();

        drawnRectCount++;
        drawnPixelCount += framePixelCount;
        drawnImagePixelCount += framePixelCount;
        // Reads the mirror after setBlendingEnabled, so the stats reflect the state actually used.
        if (glBlendingEnabled) {
          drawnBlendedPixelCount += framePixelCount;
        }
      }
    } else {
      this.setTexturingEnabled(false);
      this.setBlendingEnabled(hasTranslucentPixels);
      this.renderer.draw();

      drawnRectCount++;
      drawnPixelCount += framePixelCount;
      if (glBlendingEnabled) {
        drawnBlendedPixelCount += framePixelCount;
      }
    }
  }

  /**
   * Must follow willDrawFrame, which sets frameStartTimeMillis. The flush draws whatever is still
   * batched before the time is measured.
   */
  final void didDrawFrame() {
    this.renderer.flush();

    frameCounter++;
    drawTimeMillis = (int) (SystemClock.uptimeMillis() - frameStartTimeMillis);

    int frameDeltaMillis;
    if (previousFrameStartTimeMillis == -1) {
      frameDeltaMillis = 0;

    } else {
      // Time between the starts of consecutive frames, not draw time.
      frameDeltaMillis = (int) (frameStartTimeMillis - previousFrameStartTimeMillis);
    }

    if (isDrawLogEnabled) {
      System.out.println(
          "Frame: " + frameCounter
          + ", drawTime: " + Format.millis(drawTimeMillis) + " (delta: "
          + Format.millis(frameDeltaMillis) + ")"
          + ", rects: " + drawnRectCount + " (flushCount: " + flushCount + ")"
          + ", pixelCoverage: " + Format.percent(drawnPixelCount, surfaceSize.width * surfaceSize.height)
          + " (images: " + Format.percent(drawnImagePixelCount, drawnPixelCount)
          + ", blended: " + Format.percent(drawnBlendedPixelCount, drawnPixelCount) + ")");
    }

    previousFrameStartTimeMillis = frameStartTimeMillis;
    // Images dirtied while drawing leave the queue non-empty, which asks for another frame.
    needsDraw |= !dirtyImagesUtil.isEmpty(this);
  }

  /**
   * image.byteCount must be the same here and in willUnload, or the byte total drifts.
   */
  final void didLoad(GLImage image) {
    loadedImageCount++;
    loadedImagesByteCount += image.byteCount;

    peakLoadedImageCount = Math.max(peakLoadedImageCount, loadedImageCount);
    peakLoadedImagesByteCount = Math.max(peakLoadedImagesByteCount, loadedImagesByteCount);

    didUpdate = true;
  }

  final void willUnload(GLImage image) {
    loadedImageCount--;
    loadedImagesByteCount -= image.byteCount;

    didUpdate = true;
  }

  /**
   * Like setTexturingEnabled and bindTexture, this touches GL only on a real change and flushes
   * first.
   */
  private void setBlendingEnabled(boolean newBlendingEnabled) {
    if (this.glBlendingEnabled != newBlendingEnabled) {
      this.renderer.flush();

      if (newBlendingEnabled) {
        GLES10.glEnable(GLES10.GL_BLEND);

      } else {
        GLES10.glDisable(GLES10.GL_BLEND);
      }

      this.glBlendingEnabled = newBlendingEnabled;
    }
  }

  final void setTexturingEnabled(boolean enabled) {
    if (this.glTexturingEnabled != enabled) {
      this.renderer.flush();

      if (enabled) {
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);

      } else {
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
      }

      this.glTexturingEnabled = enabled;
    }
  }

  final void bindTexture(int newTexture) {
    if (newTexture != this.glBoundTexture) {
      this.renderer.flush();
      GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, newTexture);
      this.glBoundTexture = newTexture;
    }
  }

  /**
   * Throws if GL returns texture name 0.
   */
  final int newTexture() {
    GLES10.glGenTextures(1, this.tmpIntBuffer1024);
    int texture = this.tmpIntBuffer1024.get(0);
    Preconditions.checkState(texture != 0);
    return texture;
  }

  /**
   * GL unbinds a deleted texture that is bound, so the mirror is reset to 0 and a later bind of a
   * reused name is not skipped.
   */
  final void deleteTexture(int texture) {
    Preconditions.checkState(texture != 0);
    this.tmpIntBuffer1024.put(0, texture);
    GLES10.glDeleteTextures(1, this.tmpIntBuffer1024);

    if (texture == this.glBoundTexture) {
      this.renderer.flush();
      this.glBoundTexture = 0;
    }
  }

  /**
   * Brings GL in line with scissorEnabled, flushing first so earlier rectangles keep the old
   * clipping.
   */
  final void applyGLScissorEnabled() {
    if (this.glScissorEnabled != this.scissorEnabled) {
      this.renderer.flush();

      if (this.scissorEnabled) {
        GLES10.glEnable(GLES10.GL_SCISSOR_TEST);

      } else {
        GLES10.glDisable(GLES10.GL_SCISSOR_TEST);
      }

      this.glScissorEnabled = this.scissorEnabled;
    }
  }

  final void applyGLScissor() {
    if (!RectUtil.equal(this.glScissorFrame, this.scissorFrame)) {
      this.renderer.flush();

      // Converts the top-left based rect to GL's bottom-left origin: on a 1080-high surface, top
      // 100 and bottom 300 give y 780 and height 200.
      GLES10.glScissor(
          this.scissorFrame.left,
          this.surfaceSize.height - this.scissorFrame.bottom,
          this.scissorFrame.width(),
          this.scissorFrame.height());

      this.glScissorFrame.set(this.scissorFrame);
    }
  }

  /**
   * Moves the origin to the frame's top-left and makes the frame local: frame (50,80,250,180)
   * becomes translate(50,80) and frame (0,0,200,100), so scale and rotate act about that corner.
   * The flush keeps batched rectangles under the old matrix.
   */
  final void beginTransform() {
    this.renderer.flush();

    GLES10.glPushMatrix();
    GLES10.glTranslatef(this.frame.left, this.frame.top, 0);

    this.frameStack.push();
    this.frame.set(0, 0, this.frame.width(), this.frame.height());
  }

  /**
   * Must pair with beginTransform; it restores the saved frame and then the matrix.
   */
  final void endTransform() {
    this.renderer.flush();

    this.frameStack.pop();

    GLES10.glPopMatrix();
  }

  /**
   * Does not flush; scale, rotate and translate rely on the flush that beginTransform performs
   * just before.
   */
  final void scale(float scale) {
    GLES10.glScalef(scale, scale, 1);
  }

  final void rotate(float rotation) {
    GLES10.glRotatef(rotation, 0, 0, 1);
  }

  final void translate(float dx, float dy) {
    GLES10.glTranslatef(dx, dy, 0);
  }

  public final int glGetInteger(int pname) {
    GLES10.glGetIntegerv(pname, this.tmpIntBuffer1024);
    return this.tmpIntBuffer1024.get(0);
  }

  /**
   * Does nothing when the state is unchanged, so an image is never inserted or removed twice.
   */
  final void setActive(GLImage image, boolean isActive) {
    if (isActive != image.isActive) {
      image.isActive = isActive;

      if (isActive) {
        activeImagesUtil.insertLast(this, image);
      } else {
        activeImagesUtil.remove(this, image);
      }
    }
  }

  final boolean isActive(GLImage image) {
    return image.isActive;
  }

  /**
   * Before onCreate, marking is skipped instead of failing setDirty's check; onCreate marks every
   * active image dirty anyway.
   */
  final void setDirtyIfCreated(GLImage image) {
    if (isCreated) {
      setDirty(image);
    }
  }

  /**
   * Throws if the context is not created.
   */
  final void setDirty(GLImage image) {
    Preconditions.checkState(isCreated);

    if (!image.isDirty) {
      image.isDirty = true;
      dirtyImagesUtil.enqueue(this, image);
    }
  }
}
