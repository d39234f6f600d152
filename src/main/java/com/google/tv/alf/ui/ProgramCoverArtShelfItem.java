/*
 * Presents one program as a shelf item with cover art, short title and premiere year, and passes
 * presses on to a listener. setProgram selects an image from the program's image list with an
 * ImageSelector sized to the item and gets a placeholder from the provider. invokeAction forwards
 * the stored program, and clear drops that program.
 */
package com.google.tv.alf.ui;

import com.google.api.services.house.model.ImageInfo;
import com.google.api.services.house.model.Program;
import com.google.tv.house.util.ImageSelector;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.Padding;

import java.util.List;

/**
 * A shelf item that presents a cover art image and other metadata for a {@code Program}.
 */
public class ProgramCoverArtShelfItem
    extends CoverArtShelfItem {

  /**
   * Supplies the placeholder image that setProgram passes to setThumbnail along with the selected
   * cover URL.
   */
  interface CoverArtPlaceHolderImageProvider {
    public Image getPlaceHolderImage(Program program);
  }

  private OnProgramSelectedListener mListener;
  private Program mProgram;

  private final ImageSelector mImageSelector;

  public ProgramCoverArtShelfItem(LeonardoContext context, int width, int height, Padding padding) {
    super(context, width, height, padding);

    mImageSelector = new ImageSelector.Builder()
        .withSize(width, height)
        .build();
  }

  public void setProgram(Program program, CoverArtPlaceHolderImageProvider placeHolderProvider) {
    mProgram = program;

    List<ImageInfo> imageInfo = program.getImageInfos();
    ImageInfo image = mImageSelector.select(imageInfo);
    // When the selector returns no image, a null URL is passed and the placeholder is still given.
    String imageUrl = (image == null) ? null : image.getUri();
    Image placeHolder = placeHolderProvider.getPlaceHolderImage(program);

    setThumbnail(imageUrl, placeHolder, program.getShortTitle(), program.getPremiereYear(), false);
  }

  @Override
  public void clear() {
    // Clearing the program makes later presses return false until setProgram runs again.
    mProgram = null;
    super.clear();
  }

  @Override
  protected boolean invokeAction() {
    // Returns false when no program or no listener is set; otherwise it returns whatever the
    // listener reports.
    return mProgram != null && mListener != null
        ? mListener.onSelected(mProgram)
        : false;
  }

  /**
   * Sets the listener notified when the program is selected.
   */
  public void setOnProgramSelectedListener(OnProgramSelectedListener listener) {
    mListener = listener;
  }
}
