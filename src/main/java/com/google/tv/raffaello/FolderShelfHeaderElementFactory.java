package com.google.tv.raffaello;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;

import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.StaticLocalElement;

/**
 * Subclasses convert a view to a header.
 */
public abstract class FolderShelfHeaderElementFactory {
  private final LeonardoContext mLeonardoContext;

  public FolderShelfHeaderElementFactory(LeonardoContext leonardoContext) {
    this.mLeonardoContext = leonardoContext;
  }

  /**
   * Method that returns the header element for the given folder.
   */
  public final StaticLocalElement newFor(final MediaFolder folder, final String folderName,
      final int numContent) {
    Image image = newImage(folder, folderName, numContent);
    return new StaticLocalElement(image, getHeight());
  }

  private final Image newImage(final MediaFolder mediaFolder, final String folderName,
                               final int numContent) {
    Image image = new Image(mLeonardoContext) {

      @Override
      protected void startLoadingBitmap() {
        // The view must be filled before measuring, because its measured width depends on the
        // folder data.
        setMediaFolder(mediaFolder, folderName, numContent);

        final View view = getView();
        final int height = getHeight();

        // Width is unconstrained and height exact, so the bitmap is as wide as the content and
        // exactly getHeight() tall.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        final int width = view.getMeasuredWidth();
        view.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Clears to fully transparent so only what the view draws ends up in the bitmap.
        canvas.drawColor(0, PorterDuff.Mode.SRC);
        view.draw(canvas);

        this.bitmapLoaded(bitmap);
      }

      @Override
      protected void unloadBitmap(Bitmap loadedBitmap) {
        // The bitmap is created only for this image, so it is recycled when unloaded.
        loadedBitmap.recycle();
      }

      @Override
      protected void cancelLoadingBitmap() {
        // No action taken here.
      }
    };
    image.setFilter(Image.Filter.NEAREST);
    image.setName("Header: " + mediaFolder.getName());

    return image;
  }

  protected abstract View getView();

  /**
   * This method must return the same value that is passed into .measure(..) method of the View
   * returned by getView().
   */
  protected abstract int getHeight();

  /**
   * Set the necessary data in the view resulting from getView().
   */
  protected abstract void setMediaFolder(MediaFolder mediaFolder, String folderName,
      final int numContent);
}
