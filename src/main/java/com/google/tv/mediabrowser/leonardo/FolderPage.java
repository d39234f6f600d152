/*
 * Shows one media folder inside a ViewAnimator that holds a non-empty folder view, a generic error
 * view and a live mini-shelf error view. Drawing is done by an anonymous LeonardoFolder subclass.
 * It sends its canvas callbacks to this class's abstract hooks and builds folder elements through
 * the activity's FolderElementFactory, with one shared key listener. setMediaFolder either loads a
 * non-empty folder and applies any pending focus, or calls switchToError, which clears the canvas
 * and can show an error page with reload advice. Row, column and a focused element id travel
 * through a Bundle.
 */
package com.google.tv.mediabrowser.leonardo;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ViewAnimator;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.ErrorPageHandler;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.SurfUiActivity;
import com.google.tv.raffaello.FolderElement;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.LeonardoFolder;
import com.google.tv.raffaello.util.FolderOnKeyListener;

/**
 * A generic 'folder' displayer, backed by a LeonardoFolder. Other implementations
 * can then add leonardo callbacks for forwarding things to their Leonardo.
 */
public abstract class FolderPage {

  /**
   * Reloads the current folder view with CacheStrategy.ALWAYS_QUERY; it is offered as error-page
   * advice.
   */
  private Runnable mReloadRunnable;
  /**
   * Child positions inside mView, looked up once in the constructor from the layout ids.
   */
  private final int mErrorViewIndex;
  private final int mMiniAlfErrorViewIndex;

  protected final LeonardoFolder mLeonardoFolder;
  private final View mNonEmptyView;
  protected int mNonEmptyViewIndex;

  protected final AbstractMainActivity mActivity;
  protected final ViewAnimator mView;
  private Uri mRequestedUri;

  /**
   * Element id waiting for focus. loadState sets it, and updateFolderView applies it once after a
   * non-empty folder loads, then clears it.
   */
  private String mSelectedElement;
  private final EmptyFolderAdviceConfigurator mEmptyFolderAdvices;

  private ErrorPageHandler mErrorPageFragment;

  /**
   * view must be a ViewAnimator that contains folder_non_empty, folder_empty, mini_alf_error and
   * the three mini_alf_error buttons. The constructor casts it and attaches listeners to those
   * children.
   */
  public FolderPage(
      AbstractMainActivity activity,
      LeonardoContext leonardoContext,
      View view,
      final Uri requestedUri) {
    mActivity = activity;
    mView = (ViewAnimator) view;
    mRequestedUri = requestedUri;
    mNonEmptyView = mView.findViewById(R.id.folder_non_empty);
    mNonEmptyViewIndex = mView.indexOfChild(mNonEmptyView);

    final FolderOnKeyListener onKeyListener = new FolderOnKeyListener() {
      @Override
      public boolean consumeKey(int keyCode, MediaElement element, MediaFolder... path) {
        // MEDIA_PLAY, DPAD_CENTER, ENTER and SPACE are always consumed. DPAD_RIGHT is consumed
        // only on a MediaFolder, so DPAD_RIGHT on a plain item returns false.
        boolean startPlay = (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY);
        boolean openFolder = (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
            || keyCode == KeyEvent.KEYCODE_ENTER
            || keyCode == KeyEvent.KEYCODE_SPACE);
        boolean dPadRight = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            && element instanceof MediaFolder);
        return (startPlay || openFolder || dPadRight);
      }
      @Override
      public void invokeAction(int keyCode, MediaElement element, MediaFolder... pathToElement) {
        // The parent is the last folder in the path, and a path longer than one counts as opened
        // from a shelf. For example, the path [root, shelf] gives parent shelf and openFromShelf
        // true. The path must not be empty.
        onMediaElementSelect(
            element,
            pathToElement[pathToElement.length - 1],
            /* openFromShelf= */  (pathToElement.length > 1),
            /* startPlay=     */  (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY),
            /* keyCode=       */  (keyCode));
      }
    };

    // To forward leonardo callbacks to event handler, decorate them in a private
    // subclass of LeonardoFolder.
    mLeonardoFolder = new LeonardoFolder(leonardoContext, mNonEmptyView) {
      @Override
      protected void setLeonardoElement(Element element) {
        FolderPage.this.setLeonardoElement(element);
      }
      @Override
      protected int leonardoWidth() {
        return FolderPage.this.leonardoWidth();
      }
      @Override
      protected int leonardoHeight() {
        return FolderPage.this.leonardoHeight();
      }
      @Override
      protected FolderElement buildFolderElement(LeonardoContext leonardoContext,
          MediaFolder mediaFolder, int width) {
        // The factory is fetched from the activity on every build, and every element shares the
        // same onKeyListener.
        return FolderPage.this.mActivity.getFolderElementFactory().buildFolderElement(
            leonardoContext, mediaFolder, width, onKeyListener);
      }
    };

    mEmptyFolderAdvices = activity.getEmptyAdviceConfigurator();
    mErrorPageFragment = new ErrorPageHandler(getActivity());
    mReloadRunnable = new Runnable() {
      @Override
      public void run() {
        getActivity().reloadCurrentFolderView(true, CacheStrategy.ALWAYS_QUERY);
      }
    };
    mErrorViewIndex = mView.indexOfChild(mView.findViewById(R.id.folder_empty));
    mMiniAlfErrorViewIndex = mView.indexOfChild(mView.findViewById(R.id.mini_alf_error));
    // The mini-shelf error buttons: try again reloads the same way as mReloadRunnable, and the
    // other two launch the TV UI with "guide" or "dvr".
    Button btn;
    btn = (Button) mView.findViewById(R.id.mini_alf_error_btn_try_again);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().reloadCurrentFolderView(true, CacheStrategy.ALWAYS_QUERY);
      }
    });
    btn = (Button) mView.findViewById(R.id.mini_alf_error_btn_channel_guide);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SurfUiActivity.launchTv(getActivity(), "guide");
      }
    });
    btn = (Button) mView.findViewById(R.id.mini_alf_error_btn_dvr_menu);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SurfUiActivity.launchTv(getActivity(), "dvr");
      }
    });
  }

  public final void setLayout(FolderLayout folderLayout) {
    mLeonardoFolder.setLayout(folderLayout);;
  }

  /**
   * Set the media folder to show.  If null or empty, clear the folder and,
   * if showErrors is set, display the error view.
   */
  public final void setMediaFolder(MediaFolder folder, boolean showErrors) {
    updateFolderView(folder, showErrors);
  }

  private void updateFolderView(MediaFolder mediaFolder, boolean showErrors) {
    // A null folder and a zero-element folder both take the error path.
    if (mediaFolder != null && mediaFolder.getElementCount() > 0) {
      mLeonardoFolder.setMediaFolder(mediaFolder);
      if (mSelectedElement != null) {
        mLeonardoFolder.setFocusOnElement(mSelectedElement);
        mSelectedElement = null;
      }
      // The non-empty child is shown only after the folder is set and any pending focus is
      // applied.
      mView.setDisplayedChild(mNonEmptyViewIndex);

    } else {
      // Set folder w/ no elements to clear the canvas.
      switchToError(showErrors, null);
    }
  }

  public void switchToError(boolean showErrors, Exception causeOfError) {
    // The canvas is cleared even when showErrors is false; in that case the displayed child stays
    // as it was.
    mLeonardoFolder.setMediaFolder(null);
    if (showErrors) {
      getActivity().onMediaElementFocus(null, null, false);
      // Live mini-shelf URIs get the dedicated error view with its buttons, and focus moves to the
      // animator. Every other URI gets the generic error page.
      if (UriHelper.isLiveMiniAlfShelf(mRequestedUri)) {
        mView.setDisplayedChild(mMiniAlfErrorViewIndex);
        mView.requestFocus();
      } else {
        mView.setDisplayedChild(mErrorViewIndex);
        // The handler is prepared before displayError and the reload advice add their entries, and
        // updateView runs after both, so the page includes the entries added in this call.
        mErrorPageFragment.prepareView(getActivity());
        displayError(mRequestedUri, causeOfError);
        // Have the error page handler create navigation options for this error
        // situation. These will ask for a reload of the folder when clicked.
        addAdvice(R.string.folder_error_reload, mReloadRunnable);
        mErrorPageFragment.updateView();
        mErrorPageFragment.requestFocus();
      }
    }
  }

  /**
   * Adds an advice to the error screen.
   */
  public void addAdvice(int resId, Runnable runnable) {
    // Subclasses may call this from displayError to add entries before updateView runs.
    mErrorPageFragment.addAdvice(resId, runnable);
  }

  public final void requestFocus() {
    // Focuses the non-empty view whichever child is currently displayed.
    mNonEmptyView.requestFocus();
  }

  /**
   * These three abstract hooks back the matching LeonardoFolder overrides built in the
   * constructor.
   */
  protected abstract void setLeonardoElement(Element element);

  protected abstract int leonardoWidth();

  protected abstract int leonardoHeight();

  /**
   * Does nothing by default; the key listener's invokeAction calls it with the resolved parent and
   * flags.
   */
  protected void onMediaElementSelect(
      MediaElement mediaElement,
      MediaFolder parent,
      boolean openFromShelf,
      boolean startPlay,
      int keyCode) {}

  /**
   * Must be implemented by a subclass.
   */
  public abstract void displayError(Uri recordingSourceUri, Exception e);

  public final void onLeonardoResize() {
    mLeonardoFolder.onLeonardoResize();
  }

  public AbstractMainActivity getActivity() {
    return mActivity;
  }

  public void setBrightness(float brighness) {
    if (mLeonardoFolder != null) mLeonardoFolder.setBrightness(brighness);
  }

  public void saveState(Bundle outState) {
    // Writes the position under "fp_col" and "fp_row", which loadState reads back.
    outState.putInt("fp_col", mLeonardoFolder.getColumn());
    outState.putInt("fp_row", mLeonardoFolder.getRow());
  }

  public void loadState(Bundle inState) {
    // Position is restored only when both keys exist; otherwise the folder's row and column stay
    // as they are.
    if (inState.containsKey("fp_col") && inState.containsKey("fp_row")) {
      int col = inState.getInt("fp_col", 0);
      int row = inState.getInt("fp_row", 0);
      mLeonardoFolder.setRowAndColumn(row, col);
    }
    // saveState never writes "elem_id", so this key must come from whoever filled the bundle.
    if (inState.containsKey("elem_id")) {
      // Focus is applied now and also kept, so it is applied again when the next non-empty folder
      // loads.
      mSelectedElement = inState.getString("elem_id");
      mLeonardoFolder.setFocusOnElement(mSelectedElement);
    }
  }

  public void refreshLiveTv() {
    // Refreshes elements only when a folder is loaded and its URI is live TV; any other state is
    // left alone.
    if (mLeonardoFolder.mediaFolder() != null
            && UriHelper.isLiveTv(mLeonardoFolder.mediaFolder().getUri())) {
      mLeonardoFolder.updateAllElements();
    }
  }
}
