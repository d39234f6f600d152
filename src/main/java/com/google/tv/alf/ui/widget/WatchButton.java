/*
 * Sets the label, focusability and opacity of the inner button from the entity's top availability
 * at a given time, and hides the loading bar. The label comes from the availability type, which
 * also depends on that time. The same entity can therefore get a different label at another time,
 * and callers pass a new time to update it.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;

/**
 * The side button that offers to watch a media entity. Its label says how the entity's best
 * availability can be had at the time given: watch (a recording), watch now (on now, or free on
 * demand), watch soon (a later showing), rent or buy (with the lowest price when it is shown), or
 * unavailable. An unavailable entity's button is dimmed and can't take focus.
 */
public class WatchButton extends AlfSideButton {

  public WatchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows how the entity can be watched at the given time.
   */
  public void setMediaEntityWithAvailabilities(
      MediaEntityWithAvailabilities entity, long nowMillis) {
    Availability topAvailability = entity.getTopAvailability(nowMillis);
    // A null top availability is the only unavailable case: it gives the unavailable label, no
    // focus and the dimmed alpha.
    boolean available = topAvailability != null;

    mButton.setText(getLabel(entity, topAvailability, nowMillis));
    mButton.setFocusable(available);
    mButton.setAlpha(available ? 1.0f : mUnavailableAlpha);
    // The entity's availabilities are known, so nothing is loading any more.
    mLoadingBar.setVisibility(View.GONE);
  }

  /**
   * Returns whether the contained button can take focus, that is whether the entity is available.
   */
  public boolean isButtonFocusable() {
    return mButton.isFocusable();
  }

  private String getLabel(MediaEntityWithAvailabilities entity, Availability topAvailability,
      long nowMillis) {
    Resources res = getResources();
    if (topAvailability == null) {
      return res.getString(R.string.button_unavailable);
    }

    switch (topAvailability.getType(nowMillis)) {
      case LIVE_NOW:
      case ON_DEMAND_FREE:
        return res.getString(R.string.button_watch_now);
      case LIVE_SOON:
        return res.getString(R.string.button_watch_soon);
      case ON_DEMAND_RENT: {
        // With a price, the rent_from string is formatted with the price as its argument; when
        // prices are hidden or unknown, the plain rent label is used.
        String price = getPriceLabel(entity);
        return price == null
            ? res.getString(R.string.button_rent)
            : res.getString(R.string.button_rent_from, price);
      }
      case ON_DEMAND_BUY: {
        String price = getPriceLabel(entity);
        return price == null
            ? res.getString(R.string.button_buy)
            : res.getString(R.string.button_buy_from, price);
      }
      default:
        // A recording on the DVR.
        return res.getString(R.string.button_watch);
    }
  }

  /**
   * Returns the lowest on-demand price of the entity, or null when it is unknown or prices are
   * hidden. When the best availability is a rental or a purchase, no free or recorded one exists,
   * so this is the price that the rental or purchase starts from.
   */
  private String getPriceLabel(MediaEntityWithAvailabilities entity) {
    // HIDE_PRICE_INFO is checked against the context on every call, so a change in price hiding
    // shows in the next label built.
    return Feature.HIDE_PRICE_INFO.isEnabled(getContext()) ? null : entity.getFormattedCost();
  }
}
