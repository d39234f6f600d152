package com.google.tv.alf.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.AsyncImage;

/**
 * Element to display channel logos.
 *
 * Displays channel logo (if present). Also displays call sign in case image is
 * not available.
 */
public final class ChannelLogoElement extends CustomElement {
  private int mHeight;
  private int mWidth;
  private final LayoutInflater mLayoutInflater;
  private final View mView;
  private final TextView mTextView;
  private final AsyncImage mAsyncImage;
  private Image mImage;

  public ChannelLogoElement(LeonardoContext c) {
    super(c);
    mLayoutInflater = LayoutInflater.from(c.androidContext());
    mView = mLayoutInflater.inflate(R.layout.alf_channel_logo, null);
    mTextView = (TextView) mView.findViewById(R.id.call_sign);

    // Measured before the image is built so height() and width() are valid right after
    // construction.
    measureAndLayout();

    mAsyncImage = new AsyncImage(context());
    View view = getView();
    // The image is rendered from the backing view; prepareView re-measures it first so the
    // rendered size matches the current text.
    mImage = new Images.FromView(context(), view) {
      @Override
      protected void prepareView() {
        ChannelLogoElement.this.updateView();
      }
    };
    // NEAREST filtering keeps the view pixels unblended when the image is scaled.
    mImage.setFilter(Image.Filter.NEAREST);
    mImage.setName("View");

    mAsyncImage.setImage(mImage);

    setCustomChild(mAsyncImage);
  }

  /**
   * Updates the view backing this element.
   */
  protected void updateView() {
    measureAndLayout();
  }

  /**
   * Gets the view used to generate an image for this element.
   */
  private View getView() {
    return mView;
  }

  /**
   * Measured with UNSPECIFIED on both axes so the view takes its natural size, then laid out at
   * the origin with exactly that size.
   */
  protected void measureAndLayout() {
    // Measure the view without size constraints.
    mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    mHeight = mView.getMeasuredHeight();
    mWidth = mView.getMeasuredWidth();
    mView.layout(0, 0, mWidth, mHeight);
  }

  /**
   * Set the activity for this element.
   */
  public void setActive(boolean b) {
    mImage.setActive(b);
  }

  /**
   * Returns true if the child image is active.
   */
  public boolean isEnabled() {
    return mImage.isActive();
  }

  /**
   * Gets the measured height of the backing view.
   */
  public int height() {
    return mHeight;
  }

  /**
   * Gets the measured width of the backing view.
   */
  public int width() {
    return mWidth;
  }

  /**
   * Sets the placeholder element to be used while this element is loading.
   */
  public void setPlaceholder(Element e) {
    mAsyncImage.setPlaceholder(e);
  }

  /**
   * A fresh element is built rather than copying this one, so the placeholder and current text are
   * not carried over.
   */
  public ChannelLogoElement cloneElement() {
    // Creates a fresh element so the placeholder is not shared.
    return new ChannelLogoElement(context());
  }

  /**
   * Sets text (e.g. TV station call sign) to over-lay on top of channel logo.
   */
  public void setText(String s) {
    // A null call sign hides the text with GONE, so it takes no space and the measured size
    // shrinks.
    if (s != null) {
      mTextView.setVisibility(View.VISIBLE);
    } else {
      mTextView.setVisibility(View.GONE);
    }
    mTextView.setText(s);
    // Re-measured because new text changes the view size reported by height() and width().
    measureAndLayout();
  }
}
