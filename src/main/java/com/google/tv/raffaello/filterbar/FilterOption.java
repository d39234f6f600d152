package com.google.tv.raffaello.filterbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

/**
 * Represents a FilterOption that can be selected by the user to filter
 * the contents of the Filter page accordingly. FilterOptions are grouped into
 * {@link Filter} blocks, in which a single option is selected at a time.
 *
 * <p>To add subclasses of this class, write the inflation logic for
 * the FilterOption View by defining the {@link #inflateRadioButton(LayoutInflater)}
 * method.
 */
public abstract class FilterOption {
  private static final String TAG = FilterOption.class.getSimpleName();

  /**
   * This interface allows a FilterOption to send events to its parent
   * Filter in the same way that a View's Click Listener
   * and Focus Change Listener sends events to its Parent.
   *
   * @see android.view.View.OnClickListener
   * @see android.view.View.OnFocusChangeListener
   */
  public interface FilterInterface {

    /**
     * Forwarding a button focus change to its parent filter.
     */
    void onFilterOptionFocusChange(View v, boolean hasFocus);

    /**
     * Sets the label text on this FilterOption.  Called by FilterOption's
     * setLabel method.
     */
    void setFilterOptionLabel(FilterOption filterOption, String label);

    /**
     * Adds a FilterOption to this parent Filter.  Called by FilterOption's
     * constructor.
     */
    void addOption(FilterOption filterOption);

    Context getContext();
  }

  String mLabel = "";

  /**
   * The radio button representing this option, inflated by the subclass.
   */
  final RadioButton mRadioButton;

  final FilterInterface mParentFilter;

  String mTag;

  public FilterOption(FilterInterface parentFilter) {
    mParentFilter = parentFilter;
    // getContext goes through the parent, so mParentFilter must be set first.
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // This calls a subclass method during construction, so subclass fields are not yet set.
    mRadioButton = inflateRadioButton(inflater);
    mRadioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mParentFilter.onFilterOptionFocusChange(v, hasFocus);
      }
    });
    // The option registers itself last, so the parent receives an option whose button is fully set
    // up. With the tag constructor, mTag is still null at this point.
    mParentFilter.addOption(this);
  }

  /**
   * Constructs this FilterOption with a Tag identifying this option.
   *
   * @param parentFilter A parent Filter.
   * @param tag A Tag identifying this FilterOption.
   */
  public FilterOption(FilterInterface parentFilter, String tag) {
    this(parentFilter);
    mTag = tag;
  }

  /**
   * Sets the label.
   */
  public final void setLabel(String label) {
    mLabel = label;
    mRadioButton.setText(label);
    mParentFilter.setFilterOptionLabel(this, label);
  }

  /**
   * Requests focus on this filter option's underlying radio button.
   */
  public final void requestFocus() {
    mRadioButton.requestFocus();
  }

  /**
   * Returns the label.
   */
  public final String getLabel() {
    return mLabel;
  }

  public final String getTag() {
    return mTag;
  }

  final Context getContext() {
    return mParentFilter.getContext();
  }

  /**
   * Defines the layout and behavior of the Radio Button as inflated from the
   * passed-in LayoutInflater.
   */
  protected abstract RadioButton inflateRadioButton(LayoutInflater inflater);

  public RadioButton getRadioButton() {
    return mRadioButton;
  }
}
