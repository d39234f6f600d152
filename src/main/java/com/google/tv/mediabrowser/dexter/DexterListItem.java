/*
 * Draws one row of a folder list: an optional channel logo, the media thumbnail, a caption and a
 * rating element, stacked side by side. The constructor lays the parts out with fixed offsets and
 * wraps them in fade, offset and press elements. update refreshes the rating and caption from the
 * element's metadata. Key presses go first to the external listener, which decides whether the key
 * is consumed, and then always to the Dexter listener for rating and delete handling. Activity,
 * readiness and focus are passed on to the child parts or the main activity.
 */
package com.google.tv.mediabrowser.dexter;

import com.google.android.gsf.Gservices;
import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.PaddingElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.Channel;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.ThumbnailElement;
import com.google.tv.raffaello.basics.FadeElement;
import com.google.tv.raffaello.basics.PressElement;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.FolderOnKeyListener;
import com.google.tv.raffaello.util.UnitConverter;

/**
 * Dexter list item element.
 */
public class DexterListItem extends CustomElement implements FolderItem {

    public DexterListItem(LeonardoContext context, DexterFactoryAggregator factories,
            FolderOnKeyListener externalOnKeyListener,
            DexterFolderOnKeyListener internalOnKeyListener,
            MediaElement mediaElement, MediaFolder mediaFolder,
            int thumbnailWidth, Runnable doneListener) {
        super(context);
        mFactories = factories;
        mMediaElement = mediaElement;
        mMediaFolder = mediaFolder;
        mWidth = thumbnailWidth;
        // Row height comes from the thumbnail factory's placeholder height and is used to center
        // the channel logo vertically.
        mHeight = mFactories.getThumbnailElementFactory().getPlaceholderHeight();
        mExternalOnKeyListener = externalOnKeyListener;
        mInternalOnKeyListener = internalOnKeyListener;

        // Both rating flags are read once here with a default of false, so later changes apply
        // only to rows built afterwards.
        mShowPredictedRatings =
                Gservices.getBoolean(context().androidContext().getContentResolver(),
                        "gtv_alf_show_predicted_ratings", false);
        mShowGlobalRatings =
                Gservices.getBoolean(context().androidContext().getContentResolver(),
                        "gtv_alf_show_global_rates", false);

        mRatingElement = mFactories.getRatingElementFactory().create(true);
        mStackPanel = new StackElement(context);
        int channelLogoWidth =
                mFactories.getChannelLogoElementFactory().getPlaceholderWidth();
        int channelLogoHeight =
                mFactories.getChannelLogoElementFactory().getPlaceholderHeight();
        int channelLogoHorizontalPadding = context.androidContext().getResources()
                .getDimensionPixelSize(R.dimen.folder_list_channel_logo_horizontal_padding);
        // The logo is centered vertically: with a row height of 90 and a logo height of 50, the
        // top padding is (90 - 50) / 2 = 20.
        if (mediaElement instanceof MediaCover) {
            Channel channelElement = ((MediaCover)mediaElement).getChannel();
            if (channelElement != null) {
                mChannelThumbnailElement = new ThumbnailElement(
                        mFactories.getChannelLogoElementFactory(), channelElement, mediaFolder);
                PaddingElement channelThumbnailPadding = new PaddingElement(
                        mChannelThumbnailElement, channelLogoHorizontalPadding,
                        (mHeight - channelLogoHeight) / 2, 0 , 0);
                mStackPanel.addChildLast(channelThumbnailPadding);
            } else {
                // No channel logo without a channel.
                mChannelThumbnailElement = null;
            }
        } else {
            // No channel logo for elements that are not a MediaCover.
            mChannelThumbnailElement = null;
        }

        mThumbnailElement = new ThumbnailElement(
                mFactories.getThumbnailElementFactory(), mMediaElement, mediaFolder) {

            @Override
            protected void onReadyChange() {
                // Each time the thumbnail's readiness changes, the rating follows the row's active
                // state, and then doneListener is run.
                mRatingElement.setVisible(isActive());
                doneListener.run();
            }
        };

        OffsetElement thumbnailOffsetElement = new OffsetElement(mThumbnailElement);
        // Space for the logo column is always reserved, even without a channel. With a logo width
        // of 100 and padding of 10, the thumbnail starts at 100 + 2 * 10 = 120.
        int thumbnailHorizontalOffset = channelLogoWidth + 2 * channelLogoHorizontalPadding;
        thumbnailOffsetElement.setOffsetX(thumbnailHorizontalOffset);
        mStackPanel.addChildLast(thumbnailOffsetElement);

        mCaptionElement = mFactories.getCaptionElementFactory().newFor(mMediaElement);
        int padding = UnitConverter.dpi2pix(10, context().androidContext());

        mCaptionOffsetElement = new OffsetElement(mCaptionElement);
        // The caption starts at the thumbnail's right edge; a thumbnail 200 wide at offset 120
        // puts it at 320.
        mCaptionOffsetElement.setOffsetX(mThumbnailElement.width() + thumbnailHorizontalOffset);
        mStackPanel.addChildLast(mCaptionOffsetElement);

        OffsetElement ratingOffsetElement = new OffsetElement(mRatingElement);
        // The rating is moved only for live TV items; other items leave it at zero offset.
        if (UriHelper.isLiveTv(mMediaElement.getUri())) {
            // Get the top padding from caption 11dpi+10dpi:
            int liveOffset = UnitConverter.dpi2pix(11, context().androidContext());
            // Moves the rating down by the 10 dp padding plus 11 dp, so it lines up with the
            // caption's text.
            ratingOffsetElement.setOffsetY(padding + liveOffset);
            // Align with the right edge of the caption:
            ratingOffsetElement.setOffsetX(mThumbnailElement.width() +
                    thumbnailHorizontalOffset + mCaptionElement.getImage().width() - mRatingElement.getWidth() - padding);
        }

        // The rating offset element is added to the stack after the caption.
        mStackPanel.addChildLast(ratingOffsetElement);
        mContainerElement = new FadeElement(mStackPanel);

        mOffsetElement = new OffsetElement(mContainerElement);

        // The press wraps the whole row, so the external action runs on release, after press()
        // consumed the key.
        mPressElement = new PressElement(mOffsetElement) {
                @Override
                protected void onUnpress(int keyCode) {
                    mExternalOnKeyListener.invokeAction(
                            keyCode, mMediaElement, mMediaFolder);
                }
        };

        setCustomChild(mPressElement);
        // Sets the first rating and caption from the element's current metadata.
        update(mMediaElement);
    }

    @Override
    public void setActive(boolean active) {
        if (mThumbnailElement != null) {
            mThumbnailElement.setActive(active);
        }
        if (mCaptionElement != null) {
            mCaptionElement.setActive(active);
        }
        if (mRatingElement != null) {
            mRatingElement.setVisible(active);
        }
        if (mChannelThumbnailElement != null) {
            mChannelThumbnailElement.setActive(active);
        }
    }

    @Override
    public boolean isActive() {
        // The row counts as active if any one part is active or if the rating is visible.
        return (mThumbnailElement != null && mThumbnailElement.isActive())
                || (mCaptionElement != null && mCaptionElement.isActive())
                || (mRatingElement != null && mRatingElement.getVisible())
                || (mChannelThumbnailElement != null && mChannelThumbnailElement.isActive());
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public boolean press(int keyCode) {
        // The press effect plays only for keys the external listener consumes.
        boolean result = mExternalOnKeyListener.consumeKey(
                keyCode, mMediaElement, mMediaFolder);

        // If key has been consumed
        if (result) {
          mPressElement.press(keyCode);
        }
        // The Dexter listener sees every key, even ones the external listener consumed. Its own
        // result is ignored, so the return value reflects only the external listener.
        mInternalOnKeyListener.keyPressed(keyCode, mMediaElement, this);
        return result;
    }

    @Override
    public Element getElement() {
        return this;
    }

    @Override
    public MediaElement getMediaElement() {
        return mMediaElement;
    }

    @Override
    public int getHeight() {
        // Unlike mHeight, this asks the factory for the height of this particular element.
        return mFactories.getThumbnailElementFactory().heightOf(mMediaElement);
    }

    @Override
    public boolean isReady() {
        // Missing parts count as ready; the row is ready once the thumbnail and any logo are.
        return (mThumbnailElement == null || mThumbnailElement.isReady()) &&
                (mChannelThumbnailElement == null || mChannelThumbnailElement.isReady());
    }

    @Override
    public void update(MediaElement mediaElement) {
        if (mediaElement instanceof MediaCover) {
            MediaCover mediaCover = (MediaCover)mediaElement;
            String userRating = mediaCover.getMetadata("user_rating");
            if (userRating != null) {
                // The stored rating must be an integer string; a non-numeric value makes parseInt
                // throw.
                mRatingElement.setRating(Integer.parseInt(userRating));
            } else {
                mRatingElement.setRating(0);
            }
            // A predicted or global rating is shown only when the user has not rated. The
            // predicted rating comes first, and each is used only when its flag is on.
            if (userRating == null) {
                String predictedRating = mediaCover.getMetadata("predrat");
                String globalRating = mediaCover.getMetadata("globalrating");
                Double predictedRatingNumber = 0.0;
                if (predictedRating != null && mShowPredictedRatings) {
                    predictedRatingNumber =
                            Double.parseDouble(predictedRating);
                    mRatingElement.setPredictedRating(predictedRatingNumber.floatValue());
                } else if (globalRating != null && mShowGlobalRatings) {
                    predictedRatingNumber =
                            Double.parseDouble(globalRating);
                    mRatingElement.setPredictedRating(predictedRatingNumber.floatValue());
                }
            }
        }
        // A fresh caption is built from the new element and only its image is copied, so the
        // caption element already in the stack keeps its position.
        StaticLocalElement newCaption =
                mFactories.getCaptionElementFactory().newFor(mediaElement);
        mCaptionElement.setImage(newCaption.getImage());
    }

    @Override
    public void setThumbnailActive(boolean active) {
        mThumbnailElement.setActive(active);
        if (mChannelThumbnailElement != null) {
            mChannelThumbnailElement.setActive(active);
        }
    }

    @Override
    public void setCaptionActive(boolean active) {
        mCaptionElement.setActive(active);
    }

    @Override
    public FolderItem cloneElement() {
        // List rows cannot be cloned, so any caller that clones items gets this exception.
        throw new UnsupportedOperationException(
                "FolderList does not support item removal and cloning");
    }

    @Override
    public int getThumbnailHeight() {
        return getHeight();
    }

    @Override
    public void focus(boolean isFocusIn) {
        // Requires the Android context to be an AbstractMainActivity, or the cast in
        // getMainActivity throws.
        getMainActivity().onMediaElementFocus(mMediaElement, mMediaFolder, isFocusIn);
    }

    protected AbstractMainActivity getMainActivity() {
        return (AbstractMainActivity) context().androidContext();
    }

    private final MediaElement mMediaElement;
    private final FolderOnKeyListener mExternalOnKeyListener;
    private final DexterFolderOnKeyListener mInternalOnKeyListener;
    private final DexterFactoryAggregator mFactories;
    private final int mWidth;
    private final int mHeight;
    private final PressElement mPressElement;
    private final ThumbnailElement mThumbnailElement;
    private final ThumbnailElement mChannelThumbnailElement;
    private final StaticLocalElement mCaptionElement;
    private final FadeElement mContainerElement;
    private final StackElement mStackPanel;
    private final RatingElement mRatingElement;
    private final boolean mShowPredictedRatings;

    private final boolean mShowGlobalRatings;
    private final MediaFolder mMediaFolder;
    private final OffsetElement mCaptionOffsetElement;
    private final OffsetElement mOffsetElement;

    private static final String TAG = DexterListItem.class.getSimpleName();
}
