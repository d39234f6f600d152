/*
 * Tests the Image lifecycle through a RecordingImage, which records the loader calls it receives
 * and lets the test finish a load with load or fail. An image starts loading only at a context
 * sync, and only while a retained element references it and the image is active. A listener added
 * in setUp records onLoad and each state change in events. Later tests cover crop and border
 * reaching the GL peer, images made from views and bitmaps, and ImageSet completion.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.google.tv.libraries.leonardo.TestFrames.RecordingImage;
import com.google.tv.libraries.leonardo.impl.gl.GLFrames;
import com.google.tv.libraries.leonardo.impl.gl.GLImage;
import com.google.tv.libraries.leonardo.impl.gl.GLRawImageElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image lifecycle: loading while referenced and active, errors, unloading, listeners. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {
  private LeonardoContext context;
  private RecordingImage image;
  private RawImageElement element;
  private final List<String> events = new ArrayList<String>();

  @Before
  public void setUp() {
    context = TestFrames.newContext();
    image = new RecordingImage(context);
    element = new RawImageElement(image);
    // The listener is created only for its side effect: it attaches to the image, so the instance
    // needs no variable.
    new Image.Listener(image) {
      @Override
      protected void onLoad() {
        events.add("load");
      }

      @Override
      protected void onStateChange() {
        events.add(image.state().toString());
      }
    };
  }

  @Test
  public void loadsWhenReferencedAndActive() {
    image.setActive(false);
    element.retain();
    // The image is retained but inactive, so the sync starts nothing.
    context.sync();
    assertEquals(Arrays.asList(), image.calls);
    image.setActive(true);
    // Loading starts at the next sync.
    assertEquals(Arrays.asList(), image.calls);
    context.sync();
    assertEquals(Arrays.asList("start"), image.calls);
    assertEquals(Image.BitmapState.LOADING, image.bitmapState);
    assertEquals(Image.State.NOT_LOADED, image.state());

    image.load(30, 20);
    assertEquals(Image.State.LOADED, image.state());
    assertEquals(Arrays.asList("load", "LOADED"), events);
    assertEquals(30, image.bitmapWidth());
    // Context counters track loaded bitmaps: one bitmap of 30 by 20 at four bytes per pixel is
    // 2400 bytes.
    assertEquals(1, context.loadedImageBitmapCount);
    assertEquals(30 * 20 * 4, context.loadedImageBitmapsByteCount);

    // Deactivated while loaded: unloaded, at once as the GL side never had the bitmap.
    image.setActive(false);
    assertEquals(Arrays.asList("start", "onLoad", "unload", "onUnload"), image.calls);
    assertEquals(Arrays.asList("load", "LOADED", "NOT_LOADED"), events);
    assertEquals(0, context.loadedImageBitmapCount);
    // The peak count keeps its maximum of 1 after the current count drops to 0.
    assertEquals(1, context.peakLoadedImageBitmapCount);
  }

  @Test
  public void nullBitmapIsAnErrorRetriedAfterRelease() {
    element.retain();
    context.sync();
    // fail delivers no bitmap, which sets LOAD_ERROR and calls onError.
    image.fail();
    assertEquals(Image.State.LOAD_ERROR, image.state());
    assertEquals(Arrays.asList("start", "onError"), image.calls);
    assertEquals(Arrays.asList("LOAD_ERROR"), events);

    // Deactivating and reactivating clears the error, so the next sync starts a new load.
    image.setActive(false);
    image.setActive(true);
    context.sync();
    assertEquals(Arrays.asList("start", "onError", "start"), image.calls);
  }

  @Test
  public void releaseWhileLoadingCancels() {
    // Released before the next sync: never started, nothing to cancel.
    element.retain();
    element.release();
    context.sync();
    assertEquals(Arrays.asList(), image.calls);
    element.retain();
    context.sync();
    element.release();
    // Releasing the last reference while loading cancels the load and returns the bitmap state to
    // NOT_LOADED.
    assertEquals(Arrays.asList("start", "cancel"), image.calls);
    assertEquals(Image.BitmapState.NOT_LOADED, image.bitmapState);
  }

  @Test
  public void loadedImageReachesItsPeerWithCropAndBorder() {
    element.retain();
    context.sync();
    image.load(100, 50);
    image.setBorderEnabled(true);
    image.setBorder(2);
    // A border of 2 on each side grows the width from 100 to 104 and the height from 50 to 54.
    assertEquals(104, image.width());
    assertEquals(2, image.borderLeft());
    TestFrames.run(context, element, 0);
    GLImage glImage = ((GLRawImageElement) element.glElement()).image;
    assertEquals(new Rect(0, 0, 104, 54), GLFrames.drawRect(glImage));
    // Drawn unscaled from the frame's corner: a power-of-two texture of 128x64 holds it.
    assertEquals(new RectF(0, 0, 104, 54), GLFrames.drawnFrame(glImage));

    // A crop of 10,10 to 40,30 gives 30 by 20. The draw rectangle is shifted by the 2-pixel
    // border, to 12,12 to 42,32.
    image.setCropLeftTopRightBottom(10, 10, 40, 30);
    image.setCropEnabled(true);
    assertEquals(30, image.width());
    assertEquals(20, image.height());
    TestFrames.run(context, element, 0);
    assertEquals(new Rect(12, 12, 42, 32), GLFrames.drawRect(glImage));
  }

  @Test
  public void fromViewDrawsTheLaidOutView() {
    TextView view = new TextView(RuntimeEnvironment.getApplication());
    view.setText("Leonardo");
    view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 120, 40);
    Image fromView = new Images.FromView(context, view);
    new RawImageElement(fromView).retain();
    context.sync();
    assertEquals(Image.State.LOADED, fromView.state());
    assertEquals(120, fromView.width());
    assertEquals(40, fromView.height());

    // A plain View that was never measured or laid out has zero size, so drawing it ends in
    // LOAD_ERROR.
    Image empty = new Images.FromView(context, new View(RuntimeEnvironment.getApplication()));
    new ImageElement(empty).retain();
    context.sync();
    assertEquals(Image.State.LOAD_ERROR, empty.state());
  }

  @Test
  public void imageSetIsLoadedWhenEveryImageIsDone() {
    Image atOnce = new Images.FromBitmap(context, Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    final List<ImageSet.State> states = new ArrayList<ImageSet.State>();
    ImageSet set = new ImageSet(context) {
      @Override
      protected void onStateChange() {
        states.add(state());
      }
    };
    // Referenced before being added, as a page is built: loading waits for the next sync.
    new StackElement(element, new RawImageElement(atOnce)).retain();
    set.add(atOnce);
    assertEquals(ImageSet.State.NOT_LOADED, set.state());
    set.add(image);
    context.sync();
    assertEquals(Image.State.LOADED, atOnce.state());
    assertEquals(ImageSet.State.NOT_LOADED, set.state());
    // atOnce has loaded but image is still loading, so the set stays NOT_LOADED. Once image fails
    // the set becomes LOADED, so an error counts as done.
    image.fail();
    assertEquals(Arrays.asList(ImageSet.State.NOT_LOADED, ImageSet.State.LOADED), states);
  }

  @Test
  public void fromBitmapKeepsTheCallersBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
    Image fromBitmap = new Images.FromBitmap(context, bitmap);
    ImageElement imageElement = new ImageElement(fromBitmap);
    imageElement.retain();
    context.sync();
    assertEquals(Image.State.LOADED, fromBitmap.state());
    // Releasing the element and running a frame must leave the caller's bitmap unrecycled, since
    // the caller still holds it.
    imageElement.release();
    TestFrames.run(context, null, 0);
    assertEquals(false, bitmap.isRecycled());
  }
}
