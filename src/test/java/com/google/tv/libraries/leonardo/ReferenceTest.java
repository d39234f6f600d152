/*
 * Checks how retain and release on an element tree drive image loading through a LeonardoContext.
 * Retaining a tree and syncing starts its images. Releasing a LEONARDO-referenced tree unloads
 * them at once, while a WEAK tree keeps them loaded until it is made LEONARDO or is
 * garbage-collected. The GL side gives up a bitmap only on the next frame. RecordingImage's calls
 * list records each callback in order, and the assertions compare the whole list.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.tv.libraries.leonardo.LeonardoObject.ReferenceType;
import com.google.tv.libraries.leonardo.TestFrames.RecordingImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Reference counting: what a referenced tree holds, and when it lets go. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {
  private LeonardoContext context;
  private RecordingImage image;
  private StackElement content;

  @Before
  public void setUp() {
    context = TestFrames.newContext();
    image = new RecordingImage(context);
    // A fresh tree and image for each test, so every calls list starts empty: a stack holding an
    // image offset by 5, 5.
    content = new StackElement(new OffsetElement(new RawImageElement(image), 5, 5));
  }

  @Test
  public void unreferencedLeonardoTreeFreesItsImage() {
    content.retain();
    // The sync after retain is what starts the image; "start" appears only once it has run.
    context.sync();
    assertEquals(Arrays.asList("start"), image.calls);
    image.load(8, 8);
    TestFrames.run(context, content, 0);

    // Release unloads the image at once for this default reference type, without waiting for a
    // frame.
    content.release();
    assertEquals(Image.State.NOT_LOADED, image.state());
    // The GL image still holds the bitmap until the next sync hands it over.
    assertEquals(Arrays.asList("start", "onLoad", "onUnload"), image.calls);
    // A frame with no content lets the GL side hand the bitmap back, which records "unload" and
    // brings the bitmap count to 0.
    TestFrames.run(context, null, 0);
    assertEquals(Arrays.asList("start", "onLoad", "onUnload", "unload"), image.calls);
    assertEquals(0, context.loadedImageBitmapCount);
  }

  @Test
  public void weakTreeKeepsItsImageUntilMadeLeonardo() {
    content.setReferenceType(ReferenceType.WEAK);
    content.retain();
    context.sync();
    image.load(8, 8);
    content.release();
    assertEquals(Image.State.LOADED, image.state());

    // Attached again, it needs no reload.
    content.retain();
    // Retaining and syncing again records nothing new: there is no second "start" or "onLoad",
    // because the weak tree kept the image loaded.
    context.sync();
    content.release();
    assertEquals(Arrays.asList("start", "onLoad"), image.calls);

    // Switching an already released tree to LEONARDO unloads its image immediately.
    content.setReferenceType(ReferenceType.LEONARDO);
    assertEquals(Image.State.NOT_LOADED, image.state());
    assertEquals(Arrays.asList("start", "onLoad", "onUnload"), image.calls);
  }

  @Test
  public void collectedWeakTreeFreesItsImage() {
    loadWeakTreeAndDropIt();
    assertEquals(1, context.loadedImageBitmapCount);
    // Collection is not guaranteed by one System.gc, so up to 50 rounds of gc plus a frame are
    // tried, stopping as soon as the count reaches 0.
    for (int i = 0; i < 50 && context.loadedImageBitmapCount > 0; i++) {
      System.gc();
      TestFrames.run(context, null, 0);
    }
    assertEquals(0, context.loadedImageBitmapCount);
  }

  /**
   * The tree is referenced only by this method's locals, so once it returns nothing in the test
   * holds it and the collector may take it.
   */
  private void loadWeakTreeAndDropIt() {
    RecordingImage weakImage = new RecordingImage(context);
    Element tree = new OffsetElement(new RawImageElement(weakImage));
    tree.setReferenceType(ReferenceType.WEAK);
    tree.retain();
    context.sync();
    weakImage.load(8, 8);
    TestFrames.run(context, tree, 0);
    tree.release();
  }

  @Test
  public void sharedImageStaysLoadedWhileAnyHolderIsReferenced() {
    ImageElement second = new ImageElement(image);
    content.addChildLast(second);
    content.retain();
    context.sync();
    image.load(8, 8);
    // The image stays loaded after second leaves the tree because the RawImageElement still in
    // content holds it too.
    content.removeChild(second);
    assertEquals(Image.State.LOADED, image.state());
    // Clearing second's image leaves the released tree as the only holder, so releasing it next
    // unloads the image.
    second.setImage(null);
    content.release();
    assertEquals(Image.State.NOT_LOADED, image.state());
  }

  @Test
  public void variablesOfAReferencedObjectAreRetained() {
    Holder holder = new Holder(context);
    holder.image.set(image);
    assertEquals(Arrays.asList(), image.calls);
    holder.retain();
    context.sync();
    assertEquals(Arrays.asList("start"), image.calls);
    image.load(4, 4);

    RecordingImage other = new RecordingImage(context);
    // Replacing a variable's value on a retained holder releases the old image (unloaded by the
    // next sync) and starts the new one.
    holder.image.set(other);
    context.sync();
    assertEquals(Image.State.NOT_LOADED, image.state());
    assertEquals(Arrays.asList("start"), other.calls);
    assertSame(other, holder.image.get());

    // Release cancels both the variable's image and the constant's, which had started but never
    // loaded.
    holder.release();
    assertEquals(Arrays.asList("start", "cancel"), other.calls);
    assertEquals(Arrays.asList("start", "cancel"), holder.constant.get().calls);
  }

  /**
   * A CustomElement whose variable and constant are retained and released along with it.
   */
  private static final class Holder extends CustomElement {
    final LeonardoVariable<Image> image = newVariable();
    final LeonardoConstant<RecordingImage> constant;

    Holder(LeonardoContext context) {
      super(context);
      constant = newConstant(new RecordingImage(context));
    }
  }
}
