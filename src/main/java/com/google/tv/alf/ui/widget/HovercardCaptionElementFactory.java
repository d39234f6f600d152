/*
 * Turns a media item's details into a fixed-width hovercard caption image, reusing one inflated
 * layout for every item. newImage wraps that view in a bitmap-pool image whose prepareView
 * override calls updateView for the item. updateView fills the title, year, subtitle, extra,
 * YouTube and channel fields from the item and its metadata. Every fill ends in measureAndLayout,
 * which records the new height and calls the optional listener so an owner can reposition around
 * it. The view and the static bitmap pool are shared, so height queries and view contents always
 * reflect whichever item or placeholder was laid out last.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.ui.util.ItemCaptionFormatter;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.Channel;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.raffaello.CaptionElementFactory;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;

import java.text.NumberFormat;
import java.util.Map;

/**
 * Creates {@code Caption} elements for displaying short text and images with
 * highlighting, intended to represent an entity. For example, the {@code
 * Caption} displayed when hovering on an media preview.
 */
public class HovercardCaptionElementFactory extends CaptionElementFactory {
  /**
   * Listener to inform when the caption measurement has changed.
   */
  public interface OnMeasureListener {
    /**
     * Called at the end of measureAndLayout, after mHeight and the view layout are updated, so
     * getHeight and getExtraTextTop already return the new values.
     */
    void onCaptionMeasure();
  }

  private static final String TAG = LogUtil.logTagFor(HovercardCaptionElementFactory.class);

  /**
   * A single NBSP, used in place of null or empty text so that the field still
   * takes up space in the layout.
   */
  private static final String SPACER = "\u00A0";

  /**
   * Static, so every instance of this factory and every caption image it creates draw from this
   * one pool.
   */
  private static final BitmapPool mBitmapPool = new BitmapPool(5);

  /**
   * Fixed at construction and used as the exact measure width; mHeight starts at 0 and changes
   * only in measureAndLayout.
   */
  private final int mWidth;
  private int mHeight;

  /**
   * May be null; measureAndLayout checks before calling it.
   */
  private final OnMeasureListener mMeasureListener;

  /**
   * One view serves every item, so each field keeps the previous item's text or visibility until
   * updateView or getPlaceholderHeight sets it again.
   */
  private final View mCaptionView;
  private final TextView mTitleTextView;
  private final TextView mTitleYearTextView;
  private final TextView mTitleExtraTextView;
  private final View mHdBadge;
  private final MultilineEllipsizingTextView mSubtitleTextView;
  private final View mExtraContainerView;
  private final TextView mExtraTextView;
  private final TextView mChannelTextView;
  private final TextView mDebugTextView;

  // YouTube hovercard info
  private final ViewGroup mYouTubeContainer;
  private final TextView mYouTubeChannel;
  private final TextView mYouTubeSubscribers;

  public HovercardCaptionElementFactory(LeonardoContext leonardoContext, int width,
      OnMeasureListener measureListener) {
    super(leonardoContext);

    mMeasureListener = measureListener;

    LayoutInflater inflater = LayoutInflater.from(leonardoContext.androidContext());
    // Inflated with no parent, so the view is never attached; it is sized and positioned by hand
    // in measureAndLayout.
    mCaptionView = inflater.inflate(R.layout.hovercard_caption, null);

    mTitleTextView = (TextView) mCaptionView.findViewById(R.id.title);
    mTitleYearTextView = (TextView) mCaptionView.findViewById(R.id.title_year);
    mTitleExtraTextView = (TextView) mCaptionView.findViewById(R.id.title_extra);
    mHdBadge = mCaptionView.findViewById(R.id.hd_badge);
    mSubtitleTextView = (MultilineEllipsizingTextView) mCaptionView.findViewById(R.id.subtitle);
    mExtraContainerView = mCaptionView.findViewById(R.id.extra_container);
    mExtraTextView = (TextView) mCaptionView.findViewById(R.id.extra);
    mChannelTextView = (TextView) mCaptionView.findViewById(R.id.channel);

    mYouTubeContainer = (ViewGroup) mCaptionView.findViewById(R.id.youtube_hovercard_region);
    mYouTubeChannel = (TextView) mCaptionView.findViewById(R.id.youtube_channel);
    mYouTubeSubscribers = (TextView) mCaptionView.findViewById(R.id.youtube_subscribers);

    mDebugTextView = (TextView) mCaptionView.findViewById(R.id.debug_text);

    // Single fixed caption width.
    mWidth = width;
  }

  @Override
  public StaticLocalElement newFor(MediaElement mediaElement) {
    // Delegates unchanged to the superclass.
    return super.newFor(mediaElement);
  }

  @Override
  protected View getView() {
    return mCaptionView;
  }

  /**
   * Get the top offset of the part with the description text within the hovercard. This is used
   * to position the rating.
   */
  public int getExtraTextTop() {
    // getTop is relative to the extra container's parent and comes from the last layout pass, so
    // it is only current after measureAndLayout.
    return mExtraContainerView.getTop();
  }

  protected void measureAndLayout() {
    // Width is forced to mWidth while height is unconstrained, so the caption grows to fit its
    // text; with a width of 400 the view is 400 wide and as tall as its lines need.
    mCaptionView.measure(
        View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // Stored before layout so getHeight and the listener see the height that was just measured.
    mHeight = mCaptionView.getMeasuredHeight();
    mCaptionView.layout(0, 0, mWidth, mHeight);
    if (mMeasureListener != null) {
      mMeasureListener.onCaptionMeasure();
    }
  }

  @Override
  protected Image newImage(final MediaElement mediaElement) {
    View view = getView();
    // Captions share a static bitmap pool and are rendered from the caption view.
    Image image = new BitmapPoolImages.FromView(mLeonardoContext, view, mBitmapPool) {
        @Override
        protected void prepareView() {
          HovercardCaptionElementFactory.this.updateView(mediaElement);
        }
      };
    image.setFilter(Image.Filter.NEAREST);
    // The name carries the item's name so the image can be told apart from other captions.
    image.setName("Caption: " + mediaElement.getName());
    return image;
  }

  private void setDebugTextView(String debugText) {
    final Context ctx = mLeonardoContext.androidContext();
    // The debug view is visible only when the feature is on and the text is non-empty; otherwise
    // it is GONE and takes no space.
    if (Feature.DISPLAY_DEBUG_FIELDS.isEnabled(ctx) && debugText != null && !debugText.isEmpty()) {
      mDebugTextView.setVisibility(View.VISIBLE);
      mDebugTextView.setText(debugText);
    } else {
      mDebugTextView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void updateView(MediaElement mediaElement) {
    // Assumes every element passed in is a MediaCover; any other type throws ClassCastException
    // here.
    MediaCover mediaCover = (MediaCover) mediaElement;
    // This element does not represent a real item, so the caption shows nothing.
    if ("special command id".equals(mediaCover.getId())) {
      // Passing null hides the debug view whatever the feature flag says.
      setDebugTextView(null);
      mTitleTextView.setText("");
      mSubtitleTextView.setText("");
      mExtraTextView.setText("");
    } else {
      // The debug text is the data item's toString output, shown only under the debug feature.
      setDebugTextView(mediaElement.getDataItem().toString());
      // The spacer keeps the title line at full height even when the item has no title.
      mTitleTextView.setText(getStringOrSpacer(ItemCaptionFormatter.getTitlePrimaryText(
          mediaElement)));

      String titleYearText = ItemCaptionFormatter.getHovercardTitleYearText(mediaElement,
          mLeonardoContext.androidContext());
      // Unlike the title, the year view is removed from the layout entirely when there is no year
      // text.
      if (titleYearText != null && titleYearText.length() > 0) {
        mTitleYearTextView.setVisibility(View.VISIBLE);
        mTitleYearTextView.setText(titleYearText);
      } else {
        mTitleYearTextView.setVisibility(View.GONE);
      }

      String titleSecondaryText = ItemCaptionFormatter.getTitleSecondaryText(mediaElement,
          mLeonardoContext.androidContext());
      if (titleSecondaryText != null && titleSecondaryText.length() > 0) {
        mTitleExtraTextView.setVisibility(View.VISIBLE);
        mTitleExtraTextView.setText(titleSecondaryText);
      } else {
        mTitleExtraTextView.setVisibility(View.GONE);
      }

      mSubtitleTextView.setText(getStringOrSpacer(ItemCaptionFormatter.getSubtitleText(
          mediaCover, mLeonardoContext.androidContext())));
      mExtraTextView.setText(getStringOrSpacer(ItemCaptionFormatter.getExtraText(
          mediaCover, mLeonardoContext.androidContext())));

      Map<String, String> metadata = mediaElement.getDataItem().getMetadata();

      // For YouTube videos, show the channel name and the subscriber count
      String channel = null;
      // The presence of this key alone decides whether the YouTube region is shown.
      if (metadata.get("youtube_external_id") != null) {
        Context context = mLeonardoContext.androidContext();
        mYouTubeContainer.setVisibility(View.VISIBLE);

        channel = metadata.get("youtube_channel_user");
        String subscribers = metadata.get("youtube_channel_subscribers_count");

        if (channel != null) {
          String description = context.getString(R.string.hovercard_youtube_channel_description);
          // The resource string is used as a format pattern with the channel name as its only
          // argument.
          mYouTubeChannel.setText(String.format(description, channel));
        }

        if (subscribers != null) {
          try {
            // Parsed as a long and grouped with the default locale; in a US English locale
            // "1234567" becomes "1,234,567".
            long count = Long.parseLong(subscribers);
            String formatted = NumberFormat.getNumberInstance().format(count);
            String description = context.getString(R.string.hovercard_youtube_number_subscribers);
            mYouTubeSubscribers.setText(String.format(description, formatted));
          } catch (NumberFormatException e) {
            // A non-numeric count is only logged, and the subscriber text is not set.
            Log.e(TAG, "YouTube subscriber data was not formattable as number");
          }
        }
      } else {
        mYouTubeContainer.setVisibility(View.GONE);
      }

      // For LiveTV broadcasts and DVR recordings, show the channel callsign.
      String chan = null;

      Channel channelObj = mediaCover.getChannel();
      if (channelObj != null) {
        chan = channelObj.getCallsign();
      }

      // The callsign is shown only for live TV or DVR URIs; other items with a channel still hide
      // this view.
      if (chan != null && (
          UriHelper.isLiveTv(mediaElement.getUri()) || UriHelper.isDvr(mediaElement.getUri())) ) {
        mChannelTextView.setText(chan);
        mChannelTextView.setVisibility(View.VISIBLE);
      } else {
        mChannelTextView.setVisibility(View.GONE);
      }
    }

    // Runs in both branches, so height and listener are refreshed after every update, including
    // the blank one.
    measureAndLayout();
  }

  /**
   * Replaces null strings or the empty string with a single NBSP.
   */
  private static String getStringOrSpacer(String str) {
    // For example, null and "" both become the single NBSP, while "Up" is returned as is.
    return str == null || str.length() == 0 ? SPACER : str;
  }

  @Override
  public int getPlaceholderHeight(MediaFolder mediaFolder) {
    // Fill the TextViews with a spacer so they take up their height, then
    // measure. Otherwise the height of the TextViews would be zero and no
    // size information could be derived.
    mTitleTextView.setText(SPACER);
    // Only these three fields are reset; the year, extra title, YouTube and channel views keep the
    // visibility set by the last updateView, so the placeholder height depends on the item shown
    // before.
    mSubtitleTextView.setText(SPACER);
    mExtraTextView.setText(SPACER);
    measureAndLayout();
    return mHeight;
  }

  @Override
  protected int getHeight() {
    // Returns the height from the most recent measureAndLayout, or 0 if none has run.
    return mHeight;
  }

  @Override
  protected int getWidth() {
    return mWidth;
  }

}
