/*
 * Collects up to MAX_QUADS quads in preallocated arrays and sends them as one indexed triangle
 * draw. draw() appends the corners of frame, texFrame and frameColors, and flush() points GL at
 * the arrays and issues the draw. init must run while a GL context is current, because it enables
 * the three client arrays that flush relies on. The index buffer is filled once in the constructor
 * and is never rewritten.
 */
package com.google.tv.libraries.leonardo.impl.gl.util;

import android.graphics.RectF;
import android.opengl.GLES10;

import com.google.tv.libraries.leonardo.impl.gl.GLColor;
import com.google.tv.libraries.leonardo.impl.gl.GLFrameColors;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Batches quads into client vertex, texture-coordinate and colour arrays and draws them with one
 * glDrawElements per flush. The caller sets {@link #frame}, {@link #texFrame} and
 * {@link #frameColors}, then calls {@link #draw()}; it must {@link #flush()} before any GL state
 * change, so batched quads are drawn under the state they were added with.
 */
public class GLRenderer {
  /**
   * 256 quads use 1024 vertices, so every vertex index fits in a short.
   */
  private static final int MAX_QUADS = 256;

  /** The quad to add, in surface coordinates. */
  public final RectF frame = new RectF();

  /** Texture coordinates of the quad's corners, 0..1. */
  public final RectF texFrame = new RectF();

  /** Colours of the quad's corners, premultiplied. */
  public final GLFrameColors frameColors = new GLFrameColors(1, 1, 1, 1);

  /**
   * Per quad, vertices and texCoords each hold 4 corners of x and y, and colors holds 4 corners of
   * RGBA.
   */
  private final FloatBuffer vertices = GLBuffers.newFloatBuffer(MAX_QUADS * 4 * 2);
  private final FloatBuffer texCoords = GLBuffers.newFloatBuffer(MAX_QUADS * 4 * 2);
  private final FloatBuffer colors = GLBuffers.newFloatBuffer(MAX_QUADS * 4 * 4);
  private final ShortBuffer indices = GLBuffers.newShortBuffer(MAX_QUADS * 6);
  private int quadCount;

  public GLRenderer() {
    // Two triangles per quad over the corners top-left, top-right, bottom-left, bottom-right.
    for (int i = 0; i < MAX_QUADS; i++) {
      // Example for quad 1: base is 4, giving triangles (4, 5, 6) and (5, 7, 6).
      short base = (short) (i * 4);
      indices.put(base).put((short) (base + 1)).put((short) (base + 2));
      indices.put((short) (base + 1)).put((short) (base + 3)).put((short) (base + 2));
    }
    // Rewinds the buffer so that flush hands GL the indices from the start.
    indices.position(0);
  }

  /**
   * Sets up the client arrays; called with a current GL context, again after each context loss.
   */
  public void init() {
    quadCount = 0;
    vertices.clear();
    texCoords.clear();
    colors.clear();
    GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
    GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
    GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
  }

  /** Adds the current quad to the batch, flushing first if the batch is full. */
  public void draw() {
    // Flushing when full keeps the puts within capacity; the 257th quad first draws the 256 quads
    // already batched.
    if (quadCount == MAX_QUADS) {
      flush();
    }
    // The corners go in the order the index pattern expects: top-left, top-right, bottom-left,
    // bottom-right.
    vertices.put(frame.left).put(frame.top).put(frame.right).put(frame.top)
        .put(frame.left).put(frame.bottom).put(frame.right).put(frame.bottom);
    texCoords.put(texFrame.left).put(texFrame.top).put(texFrame.right).put(texFrame.top)
        .put(texFrame.left).put(texFrame.bottom).put(texFrame.right).put(texFrame.bottom);
    putColor(frameColors.topLeftColor);
    putColor(frameColors.topRightColor);
    putColor(frameColors.bottomLeftColor);
    putColor(frameColors.bottomRightColor);
    quadCount++;
  }

  /** Draws the batched quads, if any. */
  public void flush() {
    if (quadCount == 0) {
      return;
    }
    // The puts left each position at the end of the batch, and GL reads client arrays from the
    // position, so every buffer is rewound first.
    vertices.position(0);
    texCoords.position(0);
    colors.position(0);
    indices.position(0);
    GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertices);
    GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, texCoords);
    GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colors);
    // Six indices per quad; for example, 10 quads draw 60 indices.
    GLES10.glDrawElements(
        GLES10.GL_TRIANGLES, quadCount * 6, GLES10.GL_UNSIGNED_SHORT, indices);
    // Clearing resets the positions, so the next draw writes from the start of each array.
    quadCount = 0;
    vertices.clear();
    texCoords.clear();
    colors.clear();
    didFlush();
  }

  /** Called after each flush that drew something. */
  protected void didFlush() {
  }

  private void putColor(GLColor color) {
    colors.put(color.red).put(color.green).put(color.blue).put(color.alpha);
  }
}
