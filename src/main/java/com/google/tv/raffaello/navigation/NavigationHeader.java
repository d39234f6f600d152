package com.google.tv.raffaello.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.FramedImageElement;
import com.google.tv.raffaello.basics.PositionableElement;
import com.google.tv.raffaello.util.TextUtil;

/**
 * Represents the first item in a navigation drawer, containing a large icon and a label.
 */
public class NavigationHeader extends PositionableElement implements NavigationElement {
  /**
   * Tag reuses NavigationButton's name, so log lines from this class carry that tag.
   */
  private static final String TAG = NavigationButton.class.getSimpleName();
  private final FramedImageElement mIconElement;
  private final FramedImageElement mLabelElement;
  private final int mCollapsedWidth;
  private final int mExpandedWidth;
  private final int mHeight;

  /**
   * Constructor.
   *
   * @param context Leonardo Context.
   * @param activity Parent activity for label and icon resources.
   * @param iconSize Size of the square icon.
   * @param labelId resource id of the label image
   * @param labelSize Size of the label text.
   * @param labelColor Color of the label.
   * @param labelFont Font ID of the label.
   * @param collapsedWidth Collapsed width.
   * @param expandedWidth Expanded width.
   * @param height Button height.
   */
  public NavigationHeader(LeonardoContext context, Activity activity, int iconSize, int labelId,
                          int labelSize, int labelColor, int labelFont, int collapsedWidth, int expandedWidth, int height) {
    super(context);
    mCollapsedWidth = collapsedWidth;
    mExpandedWidth = expandedWidth;
    mHeight = height;

    // Icon element should be centered in collapsed width
    mIconElement = new FramedImageElement(context, iconSize, iconSize);
    mIconElement.setImage(getIconElement(context, activity, iconSize));
    // Integer centering: an icon of 48 in a collapsed width of 100 and height of 80 lands at 26,
    // 16.
    mIconElement.setElementOffset((mCollapsedWidth - mIconElement.getWidth()) / 2,
        (height - mIconElement.getHeight()) / 2);
    addChildLast(mIconElement);

    // Label element is aligned to the right of icon element
    if(labelId != 0) {
      // Sized to expandedWidth minus collapsedWidth, so with 300 and 100 the label area is 200
      // wide.
      mLabelElement = new FramedImageElement(context, expandedWidth - collapsedWidth, height);
      mLabelElement.setImage(labelId);
      mLabelElement.setElementOffset(collapsedWidth, 0);
    } else {
      // String.valueOf turns a null title into the text "null" rather than failing.
      String label = String.valueOf(getTitle(activity));
      TextView textView = getTextView(context.androidContext(), label, labelSize, labelColor, labelFont);
      mLabelElement = getLabelElement(textView);
      // Text labels are centered vertically by their measured height, unlike image labels, which
      // fill the height.
      mLabelElement.setElementOffset(collapsedWidth, (height - mLabelElement.getHeight()) / 2);
    }
    addChildLast(mLabelElement);
  }

  /**
   * Returns an Image of the activity's icon.
   * @param context Target context.
   * @param activity Running activity.
   * @param iconSize Desired icon size.
   * @return Leonardo image created from the activity's icon, or null if unsuccessful.
   */
  public static Image getIconElement(LeonardoContext context, Activity activity, int iconSize) {
    PackageManager pm = activity.getPackageManager();
    Image iconElement = null;
    try {
      iconElement = new Images.FromDrawable(
          context, pm.getActivityIcon(activity.getComponentName()));
      ((Images.FromDrawable) iconElement).setBitmapPotFillEnabled(true);
    } catch (PackageManager.NameNotFoundException ex) {
      Log.e(TAG, "Failed to load app icon.", ex);
    }
    // Returns null when the icon cannot be found, and the icon element then gets a null image.
    return iconElement;
  }

  private static TextView getTextView(Context context, String labelText, int labelSize, int textColor, int fontType){
    TextView textView = new TextView(context);
    textView.setText(labelText);
    textView.setTextSize(labelSize);
    textView.setTextColor(textColor);
    if(fontType != 0) {
      TextUtil.setTextViewFont(context, fontType, textView);
    }

    // UNSPECIFIED lets the text take its natural size; layout() afterwards gives the view bounds
    // so it can be drawn into an image.
    textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    int width = textView.getMeasuredWidth();
    int height = textView.getMeasuredHeight();
    textView.layout(0, 0, width, height);

    return textView;
  }

  /**
   * Return an image of a packaged textView to be used in an element.
   * @param textView Loaded textview with dimensions.
   * @return FramedImageElement for a text label.
   */
  protected FramedImageElement getLabelElement(View textView){
    Image labelImage = new Images.FromView(context(), textView);
    int labelWidth = textView.getMeasuredWidth();
    int labelHeight = textView.getMeasuredHeight();
    FramedImageElement labelElement = new FramedImageElement(context(), labelWidth, labelHeight);
    labelElement.setImage(labelImage);
    return labelElement;
  }

  /**
   * Returns the text of the activity package's app_name string resource.
   * @param activity calling activity.
   * @return app label
   */
  public static CharSequence getTitle(Activity activity) {
    Resources r = activity.getResources();
    // Looks the string up by name in the activity's package; getText throws if no app_name
    // resource exists, since getIdentifier then returns 0.
    return r.getText(r.getIdentifier("app_name", "string", activity.getPackageName()));
  }

  /**
   * Returns the fixed constructor height regardless of the child sizes; the bar uses this to place
   * the first top entry.
   */
  @Override
  public int getHeight() {
    return mHeight;
  }
}
