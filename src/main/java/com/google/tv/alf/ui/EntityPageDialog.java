package com.google.tv.alf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.logging.LogUtil;

/**
 * Dialog wrapper around detailed view of the entity that Alf is browsing.
 * 
 * This dialog just handles the container part of it, the EntityPageView is
 * where the content is.
 */

public class EntityPageDialog extends Dialog {
  private static final String TAG = LogUtil.logTagFor(EntityPageDialog.class);

  /**
   * Parent activity.
   */
  private final Activity mActivity;

  /**
   * View showing the entity page contents.
   */
  private final EntityPageView mEntityPageView;

  /**
   * Interface for entity view creation notifications.
   */
  public interface EntityViewCreateListener {
    public void onEntityViewCreated(EntityPageView entityPageView);
  }

  /**
   * Helper used to notify when entity view is created so that listeners can be
   * attached to it.
   */
  private final EntityViewCreateListener mCreateCallback;

  /**
   * Info container.
   */
  private RelativeLayout mProgressContainer;

  /**
   * {@link WindowManager.LayoutParams} of dialog.
   */
  private WindowManager.LayoutParams mSizeParams;

  /**
   * Code to execute when back is pressed and history is empty.
   */
  private Runnable mOnBack;

  /**
   * Flag indicating that this dialog is closing now.
   * 
   * We use this as a way to signal to all interested parties that this dialog
   * is going down and not to take any hover events into account beyond this
   * point.
   */
  private boolean mClosing;
  
  /**
   * Constructor.
   */
  public EntityPageDialog(Activity parentActivity, EntityViewCreateListener callback,
                          EntityPageView.BackAction backAction) {
    // The entity view is built in the constructor so getEntityPageView works before onCreate runs.
    super(parentActivity, R.style.FullScreenDialog);
    mActivity = parentActivity;
    mCreateCallback = callback;

    mClosing = false;

    mEntityPageView = new EntityPageView(mActivity, null);
    // A load error behaves like Back: it steps history back or closes the dialog.
    mEntityPageView.setErrorRunnable(new Runnable() {
      @Override
      public void run () {
        onBackPressed();
      }});
    mEntityPageView.setBackButtonAction(backAction);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(mActivity);
    setContentView(R.layout.entity_page_dialog);

    // Insert in the beginning (i.e. under the refresh button).
    FrameLayout container = (FrameLayout) findViewById(R.id.entity_dialog_container);
    // Index 0 puts the entity view beneath the refresh overlay in the frame's drawing order.
    container.addView(mEntityPageView, 0);

    mProgressContainer = (RelativeLayout) findViewById(R.id.entity_dialog_refresh);

    // Make the dialog fill the screen.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(this.getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    mSizeParams = params;

    // In case interested parties need to hook stuff up into entity view
    // do it now.
    if (mCreateCallback != null) {
      mCreateCallback.onEntityViewCreated(mEntityPageView);
    }

    // Turn down the folder brightness to make the dialog more prominent.
    if (mActivity instanceof MainActivity) {
      ((MainActivity) mActivity).setFolderBrightness(0.0f);
    }
  }

  /**
   * Triggers loading of the contents for a given entity id and displays dialog.
   * 
   * @param entitytUri Entity
   * @param element List model matching entity requested
   * @param externalIntent Intent that launched this
   */
  public void showEntityUri(Uri entitytUri, MediaElement element, Intent externalIntent) {
    show();
    mEntityPageView.loadUri(entitytUri, element, externalIntent);
  }

  public EntityPageView getEntityPageView() {
    return mEntityPageView;
  }

  @Override
  public void show() {
    super.show();
    // Attributes are applied after super.show(); mSizeParams is set in onCreate, which show()
    // triggers on first display.
    getWindow().setAttributes(mSizeParams);
  }

  @Override
  public void onBackPressed() {
    // Back first walks the entity history; only when it is empty does the handler run and the
    // dialog close.
    try {
      mEntityPageView.goBack();
    } catch (EntityPageView.HistoryEmptyException e) {
      if (mOnBack != null) {
        mOnBack.run();
      }
      super.onBackPressed();
    }
  }

  public void setOnBackHandler(Runnable runnable) {
    mOnBack = runnable;
  }

  public void clearHistory() {
    mEntityPageView.clearHistory();
  }

  @Override
  public void dismiss() {
    // Restores folder brightness lowered in onCreate.
    if (mActivity instanceof MainActivity) {
      ((MainActivity) mActivity).setFolderBrightness(1.0f);
    }
    // Set before super.dismiss so anything checking isClosing during teardown sees it.
    mClosing = true;
    super.dismiss();
  }
 
  public boolean getModified() {
    return mEntityPageView != null && mEntityPageView.getModified();
  }
  
  public boolean isClosing() {
    return mClosing;
  }
}
