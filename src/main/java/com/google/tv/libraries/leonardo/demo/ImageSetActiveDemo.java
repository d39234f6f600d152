/*
 * Defines an image whose bitmap loading is faked by a DelayedTask. After 1 second the task draws a
 * red circle bitmap and passes it to bitmapLoaded. The cancel hook stops the pending task and the
 * unload hook recycles the bitmap. SPACE flips the image between active and inactive. Every hook
 * reports through showInfo, so the order of the library's callbacks can be watched on screen.
 */
package com.google.tv.libraries.leonardo.demo;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoBitmaps;

public class ImageSetActiveDemo extends Demo {
  @Override
  protected String instructionString() {
    return "Press SPACE for active/inactive. Image should intially load after 1 seconds.";
  }

  @Override
  protected void onCreate() {
    image = new Image(leonardo().context()) {
      @Override
      protected void startLoadingBitmap() {
        showInfo("Started loading bitmap");
        // The task is kept in a field so cancelLoadingBitmap can stop it before it fires; the
        // delay is 1f.
        loadTask = new DelayedTask(context(), 1f) {
          @Override
          protected void execute() {
            Bitmap bitmap = DemoBitmaps.newCircle(64, 0xffff0000);
            // Hands the finished bitmap to the Image base class.
            bitmapLoaded(bitmap);
          }
        };
      }

      @Override
      protected void cancelLoadingBitmap() {
        showInfo("Canceled loading bitmap");
        // Relies on startLoadingBitmap having set loadTask; the field is then cleared so no old
        // task is kept.
        loadTask.cancel();
        loadTask = null;
      }

      @Override
      protected void unloadBitmap(Bitmap loadedBitmap) {
        showInfo("Unloaded bitmap");
        // Recycling frees the bitmap's pixel memory, so the bitmap must not be drawn again
        // afterwards.
        loadedBitmap.recycle();
      }

      @Override
      protected void onLoad() {
        showInfo("Image did load");
      }
      
      @Override
      protected void onUnload() {
        showInfo("Image did unload");
      }

      @Override
      protected void onError() {
        showInfo("Image loading error");
      }
      
      private DelayedTask loadTask;
    };
    RawImageElement rawImageElement = new RawImageElement(image);
    leonardo().setContentElement(rawImageElement);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE: {
        // The message afterwards reads the flag back from the image and does not reuse the local
        // value.
        image.setActive(!image.isActive());
        showImageActiveInfo();
        break;
      }
      default: result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  private void showImageActiveInfo() {
    showInfo("Image is: " + (image.isActive() ? "active" : "inactive"));
  }

  private Image image;
}
