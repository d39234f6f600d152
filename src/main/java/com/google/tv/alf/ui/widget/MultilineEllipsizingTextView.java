package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.tv.alf.R;
import com.google.tv.raffaello.util.TextUtil;

/**
 * Multiline text view that replaces the last visible line with a single line layout that contains
 * an ellipsized content.
 */
public class MultilineEllipsizingTextView extends LinearLayout {

  /** String with a unicode hard space at the position 0. */
  private String mHardSpace;

  /** True after onMeasure was called at least once. */
  private boolean mIsMeasured;

  /** True after a TextViewResource has been set. */
  private boolean mIsTextViewResourceSet;

  /** The resource ID for inflating TextView classes for display in this view. */
  private int mTextViewResource;

  /** The string ID of the font to use for TextView. 0 for default. */
  private int mTextViewFont;

  /**
   * Layout of the full text, used to split it into the displayed lines.
   */
  private StaticLayout mTextLayout;

  /** The text of this TextView. */
  private CharSequence mText;

  /** The number of lines contained in this text view. */
  private int mLines;

  /** The maximum number of lines in this text view. */
  private int mMaxLines;

  public MultilineEllipsizingTextView(Context context) {
    super(context);
    initialize(null);
  }

  public MultilineEllipsizingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(attrs);
  }

  public MultilineEllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(attrs);
  }

  private void initialize(AttributeSet attrs) {
    mHardSpace = getContext().getString(R.string.hard_space);
    mIsMeasured = false;
    mIsTextViewResourceSet = false;
    // Empty text is stored as a hard space so that at least one line is laid out with height.
    mText = mHardSpace;
    mLines = -1;
    mMaxLines = 2;
    setOrientation(LinearLayout.VERTICAL);

    int[] attrsArray = new int[] {
      R.attr.textViewLayout,
      android.R.attr.lines,
      android.R.attr.maxLines
    };

    TypedArray ta = getContext().obtainStyledAttributes(
        attrs, R.styleable.MultilineEllipsizingTextViewStyle);

    final int textViewLayout = ta.getResourceId(0, 0);
    // Indices 0 to 2 follow the order of the MultilineEllipsizingTextViewStyle styleable; -1 lines
    // means "use maxLines".
    final int lines = ta.getInt(1, - 1);
    final int maxLines = ta.getInt(2, 2);

    if (textViewLayout != 0) {
      setTextViewResource(textViewLayout);
    }

    setLines(lines);
    setMaxLines(maxLines);
  }

  /**
   * Ensure layout params that are not going to work are flagged on launch.
   */
  @Override
  public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    // Line splitting depends on a measured width, which WRAP_CONTENT cannot supply before the text
    // is laid out.
    Preconditions.checkArgument(layoutParams.width != LayoutParams.WRAP_CONTENT,
        "WRAP_CONTENT not supported");

    super.setLayoutParams(layoutParams);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Children are rebuilt only after the first measure, since the width is unknown before that.
    mIsMeasured = true;
    buildAndMeasureIfReady();
  }

  /**
   * Sets the text to display in this view. This replaces all previously
   * contained text
   */
  public void setText(CharSequence text) {
    mText = (text != null && text.length() > 0) ? text : mHardSpace;
    buildAndMeasureIfReady();
  }

  /** Clears the text in this view. */
  public void clear() {
    mText = mHardSpace;
    buildAndMeasureIfReady();
  }

  /**
   * Sets the number of lines to display in this view. A value greater than 0
   * overrides the maximum number of lines.
   */
  public void setLines(int lines) {
    mLines = lines;
    buildAndMeasureIfReady();
  }

  /** Returns the string contained in this text view. */
  public CharSequence getText() {
    return mText;
  }

  /** Return true if the content in this view is ellipsized */
  public boolean isEllipsized() {
    boolean isEllipsized;
    if (mTextLayout == null) {
      isEllipsized = false;
    } else {
      // The last child is the last displayed line; its start offset in the full layout marks where
      // the truncated tail begins.
      int lastLine = Math.min(getChildCount(), mTextLayout.getLineCount()) - 1;
      String textDisplayed =
          mText
              .subSequence(mTextLayout.getLineStart(lastLine), mTextLayout.getLineEnd(lastLine))
              .toString();
      String textMeasured =
          mText
              .subSequence(mTextLayout.getLineStart(lastLine), mText.length())
              .toString();
      // Example: 100 chars, last displayed line spans 60 to 80: displayed length 20 is less than
      // remaining length 40, so the text is ellipsized.
      isEllipsized = textDisplayed.length() < textMeasured.length();
    }
    return isEllipsized;
  }

  /** Sets the maximum number of lines displayed in this text view. */
  public void setMaxLines(int maxLines) {
    // Zero or negative values are rejected; unlimited lines are not supported.
    Preconditions.checkArgument(maxLines > 0, "maxLines must be greater than 0");

    mMaxLines = maxLines;
    buildAndMeasureIfReady();
  }

  /** Returns the maximum number of lines displayed in this text view. */
  public int getMaxLines() {
    return mMaxLines;
  }

  /**
   * Sets the TextView resource ID to inflate. The resource that this resource ID references
   * must be a TextView, as its setText() method will be used.
   */
  public void setTextViewResource(int id) {
    // Does not rebuild by itself; the new resource takes effect at the next text, line or measure
    // change.
    mTextViewResource = id;
    mIsTextViewResourceSet = true;
  }

  /**
   * Sets the font string ID to apply to the line text views.
   */
  public void setTextViewFont(int fontId) {
    mTextViewFont = fontId;
  }

  private void buildAndMeasureIfReady() {
    // Setters called before both the first measure and a TextView resource just store their
    // values.
    if (!mIsMeasured || !mIsTextViewResourceSet) {
      return;
    }

    // Create the layout using a width of this view as measured, but don't
    // actually measure or layout
    int widthMeasureSpec =
        MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

    // Clear out all existing views in this view
    removeAllViews();

    LayoutInflater vi = LayoutInflater.from(getContext());
    // The first inflated TextView supplies the paint for the StaticLayout, so lines break with the
    // same font size as the children.
    TextView textView = (TextView) vi.inflate(mTextViewResource, null);

    mTextLayout = new StaticLayout(mText, textView.getPaint(),
        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
    int numLines = mTextLayout.getLineCount();

    int totalLinesToBuild;
    // A fixed line count wins over maxLines and may exceed the text's lines; the extra ones are
    // padded with hard spaces.
    if (mLines > 0) {
      totalLinesToBuild = mLines;
    } else {
      totalLinesToBuild = Math.min(mMaxLines, numLines);
    }

    for (int lineNum = 0; lineNum < totalLinesToBuild; ++lineNum) {
      if (lineNum != 0) {
        textView = (TextView) vi.inflate(mTextViewResource, null);
      }

      // Full width, height wrapping the single line of text
      LayoutParams lparams =
          new LayoutParams(getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
      textView.setLayoutParams(lparams);

      if (mTextViewFont != 0) {
        TextUtil.setTextViewFont(getContext(), mTextViewFont, textView);
      }

      if (lineNum >= numLines) {
        // Insert a blank text-view to ensure all the lines are there
        textView.setText(mHardSpace);
      } else if (lineNum == totalLinesToBuild - 1) {
        // On the last line we send as much of the text as we can until ellipses
        textView.setText(mText.subSequence(mTextLayout.getLineStart(lineNum), mText.length()));
      } else {
        // A normal line of multi-line text
        textView.setText(mText.subSequence(
              mTextLayout.getLineStart(lineNum), mTextLayout.getLineEnd(lineNum)));
        // Middle lines hold exactly one layout line, so any ellipsize from the resource style is
        // removed.
        textView.setEllipsize(null);
      }

      addView(textView);
    }

    // Measure this view, to help layout, but don't actually do any Layout operations
    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    // Measures with unspecified height so the new children set this view's height without a layout
    // pass.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
