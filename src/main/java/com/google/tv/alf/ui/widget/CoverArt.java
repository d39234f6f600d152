package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.api.client.json.GenericJson;
import com.google.api.services.house.model.ImageInfo;
import com.google.api.services.house.model.Person;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.NamingThreadFactory;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.BitmapLoadingAsyncTask;
import com.google.tv.alf.util.LoadImageCallable;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays a movie poster image or a fake poster image if a movie poster is
 * not available.
 */
public class CoverArt extends FrameLayout {

  /**
   * Interface for {@link LoadImageCallable} creation.
   *
   * Useful for tests.
   *
   * @see LoadCoverArtRunnable
   */
  protected interface LoadImageCallableFactory {
    Callable<Bitmap> newLoadImageCallable(String coverArtUrl);
  }

  /**
   * One core thread, up to five, idle extras die after five seconds. With an unbounded deque extra
   * threads are never started, so loads run one at a time, newest first; rejected loads fall back
   * to fake cover art.
   */
  private static final Executor sLoadCoverArtExecutor =
      new ThreadPoolExecutor(1, 5, 5, TimeUnit.SECONDS, new LIFOBlockingDeque<Runnable>(),
          new NamingThreadFactory("CoverArt-#%s"), new CoverArtRejectedExecutionHandler());

  /**
   * Results are posted to the main looper because views may only be touched on the UI thread.
   */
  private final Handler mUiHandler = new Handler(Looper.getMainLooper());

  private FixedAspectRatioFrameLayout mFixedAspectRatioLayout;
  private ImageView mCoverArtImage;
  private FakeCoverArt mFakeCoverArt;
  private String mFakeCoverArtTitle;
  private boolean mIsLayoutComplete;
  /**
   * Pending loader, which is being executed on {@link sLoadCoverArtExecutor}.
   */
  protected LoadCoverArtRunnable mLoadCoverArtRunnable = null;
  private Integer mContentHash;

  private LoadImageCallableFactory mLoadImageCallableFactory;
  private boolean mIsOnlyPortrait;
  private boolean mIsYouTubeEntity;

  private MediaElement mPendingMediaElement;
  private GenericJson mPendingHouseEntity;
  private BitmapLoadingAsyncTask mBitmapLoadingTask;

  public CoverArt(Context context) {
    super(context);
    initCoverArt(null, context);
  }

  public CoverArt(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCoverArt(attrs, context);
  }

  public CoverArt(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initCoverArt(attrs, context);
  }

  private void initCoverArt(AttributeSet attrs, Context context) {
    // Loading waits until the first layout, since the bitmap request needs the final width and
    // height.
    mIsLayoutComplete = false;

    addView(LayoutInflater.from(getContext()).inflate(R.layout.cover_art, null));
    mFixedAspectRatioLayout = (FixedAspectRatioFrameLayout)findViewById(R.id.fixed_aspect_ratio_layout);
    mCoverArtImage = (ImageView) findViewById(R.id.cover_art_image);
    mFakeCoverArt = (FakeCoverArt) findViewById(R.id.fake_cover_art);

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FixedAspectRatio);
      float aspectRatio = a.getFloat(0, 0f);

      // With poster cover art enabled, force a portrait aspect ratio of 2/3.
      mIsOnlyPortrait = Feature.POSTER_COVERART.isEnabled(context);
      // The poster feature overrides any aspectRatio attribute with 0.667 (2:3). Without attrs, no
      // ratio is set here.
      if (mIsOnlyPortrait) {
        aspectRatio = 0.667f;
      }

      mFixedAspectRatioLayout.setAspectRatio(aspectRatio);
    }

    mLoadImageCallableFactory =
        new LoadImageCallableFactory() {
          @Override
          public LoadImageCallable newLoadImageCallable(String coverArtUrl) {
            return new LoadImageCallable(getContext(), coverArtUrl);
          }
        };
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    mIsLayoutComplete = true;
    // A load requested before layout is started here once the size is known.
    loadFromEntityIfReady();
  }

  protected void setLoadImageCallableFactoryForTesting(LoadImageCallableFactory loader) {
    mLoadImageCallableFactory = loader;
  }

  private void showLoadingImage(EntityType entityType) {
    mFakeCoverArt.setVisibility(INVISIBLE);
    mCoverArtImage.setVisibility(VISIBLE);
    mFakeCoverArtTitle = null;
    mCoverArtImage.setScaleType(ImageView.ScaleType.CENTER);
    mCoverArtImage.setBackgroundResource(R.drawable.placeholder_bg);

    if (entityType == EntityTypes.MOVIE) {
      mCoverArtImage.setImageResource(R.drawable.placeholder_type_movie);
    } else if (entityType == EntityTypes.PERSON) {
      mCoverArtImage.setImageResource(R.drawable.placeholder_type_person);
    } else {
      mCoverArtImage.setImageResource(R.drawable.placeholder_type_show);
    }
  }

  public void setPlaceholderImage(EntityType entityType) {
    // The hash is reset so the next setCoverArt always loads, even with identical data.
    mContentHash = null;
    cancelPendingAsyncImageLoad();
    showLoadingImage(entityType);
  }

  /**
   * Sets a new entity, then loads the image corresponding to that entity. If {@link
   * #showLoadingImage(EntityType)} has not been called or is not called after this method, then the
   * view will be blank until the image is loaded. If not ready to import yet, this method will wait
   * until {@link #layout(int, int, int, int)} is called and load the image then.
   */
  public synchronized void setMediaElement(MediaElement mediaElement) {
    mPendingMediaElement = mediaElement;
    // Records whether the item has a YouTube id, so the fake cover shows the YouTube icon.
    mIsYouTubeEntity = mediaElement.getDataItem().getMetadataString("youtube_external_id") != null;
    loadFromEntityIfReady();
  }

  public synchronized void setHouseEntity(GenericJson houseEntity) {
    mPendingHouseEntity = houseEntity;
    mIsYouTubeEntity = false;
    loadFromEntityIfReady();
  }

  private void loadFromEntityIfReady() {
    // Does nothing until laid out with a non-zero size; pending entities stay stored and load on
    // the next layout.
    if (mIsLayoutComplete && getWidth() > 0 && getHeight() > 0) {
      // Copied to finals because the fields are cleared below before the async task calls back.
      final MediaElement pendingMediaElement = mPendingMediaElement;
      final GenericJson pendingHouseEntity = mPendingHouseEntity;

      BitmapRequest request = null;
      // A media element takes precedence when both a media element and a house entity are pending.
      if (mPendingMediaElement != null) {
        request = new BitmapRequest(mPendingMediaElement.getDataItem(), getWidth(), getHeight());
      } else if (mPendingHouseEntity != null) {
        String thumbnailUrl = getThumbnailUrlForHouseEntity(mPendingHouseEntity);
        request = new BitmapRequest(thumbnailUrl, getWidth(), getHeight());
      } else {
        return;
      }

      mBitmapLoadingTask = new BitmapLoadingAsyncTask(getContext()) {
        @Override
        protected void onPostExecute(Bitmap bitmap) {
          if (mBitmapLoadingTask != this) {
            return;
          }
          if (bitmap != null) {
            setImageBitmap(bitmap);
          } else {
            showFakeCoverArt();
          }
        }

        @Override
        protected void onException(DataException e) {
          if (mBitmapLoadingTask != this) {
            return;
          }
          showFakeCoverArt();
        }

        private void showFakeCoverArt() {
          String title = null;
          EntityType entityType = null;
          Integer year = null;
          if (pendingMediaElement != null) {
            title = pendingMediaElement.getName();
            if (pendingMediaElement instanceof MovieEntity) {
              entityType = EntityTypes.MOVIE;
              year = ((MovieEntity) pendingMediaElement).getYear();
            } else {
              entityType = EntityTypes.SERIES;
            }
          } else if (pendingHouseEntity instanceof Person) {
            Person person = (Person) pendingHouseEntity;
            entityType = EntityTypes.PERSON;
            // Uses the first name; assumes the person has at least one name.
            title = person.getNames().get(0);
          }
          // Unknown house entity types leave the current image as it is when loading fails.
          if (entityType != null) {
            setFakeCoverMetadata(entityType, title, year);
          }
        }
      };
      mBitmapLoadingTask.execute(request);

      // Cleared so a later layout does not request the same image again.
      mPendingMediaElement = null;
      mPendingHouseEntity = null;
    }
  }

  private String getThumbnailUrlForHouseEntity(GenericJson houseEntity) {
    List<ImageInfo> imageInfos = null;
    if (mPendingHouseEntity instanceof Person) {
      Person person = (Person) mPendingHouseEntity;
      imageInfos = person.getImageInfos();
    }
    return HouseApiHelper.extractImage(imageInfos);
  }

  public synchronized void setCoverArt(String coverArtUrl,
                                       EntityType entityType, String title, Integer year) {
    // Check if the content must be refreshed.
    int newHash = getContentHash(coverArtUrl, entityType, title, year);
    // An unchanged URL, type, title and year skips reload, so repeated binds do not restart the
    // load.
    if (Objects.equal(newHash, mContentHash)) {
      return;
    }
    mContentHash = newHash;
    // Any older load is cancelled so a slow result cannot overwrite this content.
    cancelPendingAsyncImageLoad();

    if (coverArtUrl != null) {
      showLoadingImage(entityType);
      mLoadCoverArtRunnable = new LoadCoverArtRunnable(mUiHandler,
          mLoadImageCallableFactory, coverArtUrl, this, entityType, title, year);
      sLoadCoverArtExecutor.execute(mLoadCoverArtRunnable);
    } else {
      setFakeCoverMetadata(entityType, title, year);
    }
  }

  private int getContentHash(String coverArtUrl, EntityType entityType, String title, Integer year) {
    return Objects.hashCode(coverArtUrl, entityType, title, year);
  }

  /**
   * Sets bitmap to be displayed.
   */
  protected void setImageBitmap(Bitmap bitmap) {
    Preconditions.checkNotNull(bitmap);
    mFakeCoverArt.setVisibility(INVISIBLE);
    mCoverArtImage.setVisibility(VISIBLE);
    mFakeCoverArtTitle = null;
    mCoverArtImage.setScaleType(ImageView.ScaleType.FIT_XY);
    mCoverArtImage.setImageBitmap(bitmap);
  }

  Drawable getDrawable() {
    return mCoverArtImage.getDrawable();
  }

  /**
   * Gets a {@link Drawable} that is a copy of the underlying image drawable (if present).
   */
  public Drawable getDrawableCopy() {
    if (mCoverArtImage != null) {
      Drawable drawable = mCoverArtImage.getDrawable();
      if (drawable != null) {
        // getConstantState gives a new drawable instance, so callers can change bounds or state
        // without affecting this view.
        return drawable.getConstantState().newDrawable();
      }
    }
    return null;
  }

  protected void setFakeCoverMetadata(EntityType entityType, String title, Integer year) {
    Preconditions.checkNotNull(entityType, "type");
    Preconditions.checkNotNull(title, "title");
    // An empty title falls back to the placeholder instead of a blank fake cover.
    if (title.isEmpty()) {
      setPlaceholderImage(entityType);
    } else {
      mFakeCoverArtTitle = title;
      mFakeCoverArt.setShowYouTubeIcon(mIsYouTubeEntity);
      mCoverArtImage.setVisibility(INVISIBLE);
      mFakeCoverArt.setVisibility(VISIBLE);
      mFakeCoverArt.setFakeCoverMetadata(entityType, title, year);
    }
  }

  public String getFakeCoverArtTitle() {
    return mFakeCoverArtTitle;
  }

  /**
   * Cancelling only sets a flag; a load already running still finishes but its result is dropped.
   */
  private synchronized void cancelPendingAsyncImageLoad() {
    if (mLoadCoverArtRunnable != null) {
      mLoadCoverArtRunnable.cancel();
    }
    mLoadCoverArtRunnable = null;
    // An entity's load still running no longer sets the image either.
    mBitmapLoadingTask = null;
  }

  public void setAspectRatio(float aspectRatio) {
    mFixedAspectRatioLayout.setAspectRatio(aspectRatio);
  }

  /**
   * Loads a bitmap for {@link CoverArt}, cancelled if a new bitmap is added.
   */
  protected static class LoadCoverArtRunnable implements Runnable {

    private static final String TAG = LogUtil.logTagFor(LoadCoverArtRunnable.class);

    private final Handler mHandler;

    private final Callable<Bitmap> mLoadCallable;
    private final String mImageUrl;
    private final CoverArt mCoverArt;
    private final EntityType mEntityType;
    private final String mTitle;

    private final Integer mYear;

    private final AtomicBoolean mCancelled = new AtomicBoolean(false);

    /**
     * Constructs new instance for {@code imageUrl}, to be set on {@code coverArt}.
     * @param imageUrl the canonical image url
     * @param coverArt the cover art to set the image.
     * @param entityType the entity type for the fake cover art.
     * @param title the title of the fake cover art.
     */
    public LoadCoverArtRunnable(Handler handler, LoadImageCallableFactory loader, String imageUrl,
                                CoverArt coverArt, EntityType entityType, String title, Integer year) {
      mHandler = Preconditions.checkNotNull(handler, "handler");
      mImageUrl = Preconditions.checkNotNull(imageUrl, "imageUrl");
      // The loader is created before the null checks below, so a null imageUrl reaches the factory
      // first.
      mLoadCallable = loader.newLoadImageCallable(imageUrl);
      mCoverArt = Preconditions.checkNotNull(coverArt, "coverArt");
      mEntityType = Preconditions.checkNotNull(entityType, "entityType");
      mTitle = Preconditions.checkNotNull(title, "title");
      mYear = year;
    }

    /**
     * Signals that this load has been cancelled, {@link #isCancelled()} returns
     * {@code true} from now on, and {@link #finish(Bitmap)} will do nothing.
     */
    public void cancel() {
      mCancelled.set(true);
    }

    /**
     * Gets whether this load has been cancelled.
     */
    public boolean isCancelled() {
      return mCancelled.get();
    }

    @Override
    public void run() {
      // It might be canceled after started on the worker thread.
      if (isCancelled()) {
        return;
      }

      Bitmap bitmap = null;
      try {
        bitmap = mLoadCallable.call();
      } catch (Exception e) {
        // A failed load leaves bitmap null, which finish turns into fake cover art.
        Log.e(TAG, "Failed to load image for Url '" + mImageUrl + "'.", e);
      }

      // It might be canceled after finished on the worker thread.
      if (isCancelled()) {
        return;
      }

      finish(bitmap);
    }

    /**
     * Finishes execution, delivering result on ui thread.
     *
     * @param result result, which may be {@code null} for fake cover art.
     */
    protected void finish(final Bitmap result) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          // Checked a third time on the UI thread, since cancel may happen after posting.
          if (!isCancelled()) {
            if (result != null) {
              mCoverArt.setImageBitmap(result);
            } else {
              mCoverArt.setFakeCoverMetadata(mEntityType, mTitle, mYear);
            }
          }
        }
      });
    }
  }

  /**
   * The {@link RejectedExecutionHandler} defined for {@link sLoadCoverArtExecutor}.
   *
   * Finish the runnable with fail result
   */
  private static class CoverArtRejectedExecutionHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
      // Rejected loads still finish, with a null result, so the view shows fake cover art instead
      // of staying on the placeholder.
      if (r instanceof LoadCoverArtRunnable) {
        ((LoadCoverArtRunnable) r).finish(null /* result */);
      }
    }
  }

  /**
   * The {@link LoadCoverArtRunnable} must be executed on the worker threads in LIFO order,
   * so the most recently requested images are loaded first.
   */
  private static class LIFOBlockingDeque<T> extends LinkedBlockingDeque<T> {

    /**
     * Called from {@link ThreadPoolExecutor} methods.
     */
    @Override
    public boolean offer(T e) {
      // Queued tasks go to the head of the deque and are taken from there, so the most recent
      // request runs next.
      return super.offerFirst(e);
    }

    /**
     * Called from {@link Executor} infrastructure.
     */
    @Override
    public T remove() {
      return super.removeFirst();
    }
  }
}
