package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoConstant;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.LeonardoVariable;
import com.google.tv.libraries.leonardo.RawImageElement;

/**
 * An element that combines a {@link RawImageElement} with another element,
 * which acts as a placeholder.
 */
public class AsyncImage extends CustomElement {
    private final LeonardoVariable<Image> mImage = newVariable();
    private final LeonardoVariable<Element> mPlaceholder = newVariable();

    private final LeonardoConstant<RawImageElement> mImageElement;

    private Image.Listener mImageListener;
    private boolean mIsReady;

    public AsyncImage(LeonardoContext context) {
        super(context);
        mImageElement = newConstant(new RawImageElement(context));
        setNeedsUpdate();
    }

    /**
     * Returns the image to be displayed.
     */
    public final Image image() {
        return mImage.get();
    }

    /**
     * Sets the image to be displayed.
     */
    public final void setImage(Image image) {
        Image currentImage = mImage.get();
        // Setting the same image again is a no-op, so an existing listener is kept and no extra
        // update is scheduled.
        if (image != currentImage) {
            // The old listener is cancelled first so a late state change from a replaced image
            // cannot trigger updates for this element.
            if (mImageListener != null) {
                mImageListener.cancel();
                mImageListener = null;
            }
            mImage.set(image);
            if (image != null) {
                // Each load state change of the image marks this element for update, which is how
                // the switch from placeholder to image happens.
                mImageListener = new Image.Listener(image) {
                    @Override protected void onStateChange() {
                        AsyncImage.this.setNeedsUpdate();
                    }
                };
            }
            setNeedsUpdate();
        }
    }

    /**
     * Sets the element to be displayed while the backing image is being
     * loaded, or when it failed to load.
     */
    public final void setPlaceholder(Element element) {
        mPlaceholder.set(element);
        setNeedsUpdate();
    }

    private void setReady(boolean ready) {
        if (mIsReady != ready) {
            mIsReady = ready;
            onReadyChange();
        }
    }

    /**
     * Called when the ready state of this element changes.
     */
    protected void onReadyChange() {
    }

    /**
     * Updates the content based on the current image.
     */
    @Override
    protected final void update() {
        Image image = mImage.get();
        RawImageElement imageElement = mImageElement.get();
        Element placeholder = mPlaceholder.get();

        // A null image clears the inner element, so the placeholder is shown and the element is
        // not ready.
        if (image == null) {
            imageElement.setImage(null);
        } else {
            switch (image.state()) {
                case NOT_LOADED:
                    // We want the image element to keep the inner image until
                    // the loading has finished.
                    break;

                case LOADED:
                    imageElement.setImage(image);
                    break;

                // A failed load clears the inner image so the placeholder is shown again.
                case LOAD_ERROR:
                    imageElement.setImage(null);
            }
        }

        // Since we're listening for its load, the image element will have the
        // image when it's finished loading.
        Image innerImage = imageElement.image();
        // The inner image is used instead of the current image, so while a new image is still
        // loading the previously loaded one stays visible.
        if (innerImage != null && innerImage.state() == Image.State.LOADED) {
            setCustomChild(imageElement);
        } else {
            setCustomChild(placeholder);
        }

        // Ready means the current image has finished, whether it loaded or failed; onReadyChange
        // fires only when this value flips.
        setReady(image != null && image.state() != Image.State.NOT_LOADED);
    }
}
