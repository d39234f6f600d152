/*
 * Backs a list of playback options for one media entity, split into four tabs: on now, on soon,
 * rent and buy. setMediaEntity removes duplicate availabilities, sorts each into a tab by its type
 * at the current clock time, and opens the first non-empty tab. showTab copies the chosen tab's
 * list into the adapter, and getView inflates or reuses a row and fills it in bindView. In
 * bindView the source thumbnail loads asynchronously, and the availability text, HD badge, cost
 * label and badge background are chosen from the availability's type and cost.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.BitmapLoadingAsyncTask;
import com.google.tv.alf.util.Formatters;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.raffaello.util.Clock;
import com.google.tv.raffaello.util.TextUtil;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

class PlaybackOptionsAdapter extends ArrayAdapter<Availability> {
  private static final String TAG = LogUtil.logTagFor(PlaybackOptionsAdapter.class);

  private final Context mContext;
  private final Clock mClock;

  /**
   * Every tab list is filled only by setMediaEntity; the adapter shows a copy of one of them, so
   * clearing the adapter leaves these lists intact.
   */
  private final List<Availability> mOnNowTab = Lists.newArrayList();
  private final List<Availability> mOnSoonTab = Lists.newArrayList();
  private final List<Availability> mRentTab = Lists.newArrayList();
  private final List<Availability> mBuyTab = Lists.newArrayList();

  /**
   * Both stay null until the first showTab call that finds a tab.
   */
  private List<Availability> mActiveTab;
  private TabType mActiveTabType;

  PlaybackOptionsAdapter(Context context, Clock clock) {
    // A resource id of 0 is passed because getView inflates its own rows instead of relying on
    // ArrayAdapter's default view.
    super(context, 0);
    mContext = context;
    mClock = clock;
  }

  void setMediaEntity(MediaEntityWithAvailabilities mediaEntity) {
    // Only the displayed rows are cleared here. When mediaEntity is null nothing else happens, so
    // the tab lists and the active tab keep their earlier contents.
    clear();

    if (mediaEntity != null) {
      // The availabilities may contain duplicates, so de-dup them.
      HashSet<AvailabilityWrapper> availabilities = Sets.newHashSet();
      for (int index = 0; index < mediaEntity.getAvailabilityCount(); index++) {
        Availability availability = mediaEntity.getAvailability(index);

        // Two availabilities count as duplicates when the wrapper's field-by-field equality
        // matches, so the first of each equal group is kept and later ones are skipped.
        AvailabilityWrapper wraper = new AvailabilityWrapper(availability,
            mClock.currentTimeMillis());
        if (!availabilities.contains(wraper)) {
          availabilities.add(wraper);
          Availability.Type availabilityType = availability.getType(mClock.currentTimeMillis());
          // LIVE_NOW, DVR and ON_DEMAND_FREE share the on-now tab. Any other type is logged and
          // placed in no tab.
          switch (availabilityType) {
            case LIVE_NOW:
            case DVR:
            case ON_DEMAND_FREE:
              mOnNowTab.add(availability);
              break;
            case LIVE_SOON:
              mOnSoonTab.add(availability);
              break;
            case ON_DEMAND_RENT:
              mRentTab.add(availability);
              break;
            case ON_DEMAND_BUY:
              mBuyTab.add(availability);
              break;
            default:
              Log.e(TAG, "Unhandled availability type: " + availabilityType);
              break;
          }
        }
      }

      // Determine which tab to show as the default tab.
      // Show the first tab with entries in order.
      if (!mOnNowTab.isEmpty()) {
        // Tabs are tried in the order on now, on soon, rent, buy. If all four are empty, on now is
        // still selected and the list shows no rows.
        showTab(TabType.ON_NOW);
      } else if (!mOnSoonTab.isEmpty()) {
        showTab(TabType.ON_SOON);
      } else if (!mRentTab.isEmpty()) {
        showTab(TabType.RENT);
      } else if (!mBuyTab.isEmpty()) {
        showTab(TabType.BUY);
      } else {
        // No available tab.
        showTab(TabType.ON_NOW);
      }
    }
  }

  void showTab(TabType tabType) {
    // getTab returns null only for a type outside its four cases; then the active tab and the
    // shown rows stay unchanged.
    List<Availability> tab = getTab(tabType);
    if (tab != null) {
      mActiveTabType = tabType;
      mActiveTab = tab;
      clear();
      addAll(mActiveTab);
    }
  }

  TabType getActiveTabType() {
    return mActiveTabType;
  }

  /*
   * Return true if the current tab is empty.
   * Must be called after setMediaEntity.
   */
  @Override
  public boolean isEmpty() {
    // Counts only the rows of the tab now shown, not every tab.
    return super.isEmpty();
  }

  /*
   * Return true if the specified tab is empty.
   * Must be called after setMediaEntity.
   */
  boolean isEmpty(TabType tabType) {
    // A tab type that getTab cannot map is reported as empty.
    List<Availability> tab = getTab(tabType);
    return tab == null ? true : tab.isEmpty();
  }

  private List<Availability> getTab(TabType tabType) {
    List<Availability> tab;
    switch (tabType) {
      case ON_NOW:
        tab = mOnNowTab;
        break;
      case ON_SOON:
        tab = mOnSoonTab;
        break;
      case RENT:
        tab = mRentTab;
        break;
      case BUY:
        tab = mBuyTab;
        break;
      default:
        Log.e(TAG, "Unhandled tab type: " + tabType);
        tab = null;
        break;
    }
    return tab;
  }

  private static View newView(Context context) {
    // Inflating without a parent drops the layout's root parameters, so list parameters are set
    // explicitly on the next line.
    View view = LayoutInflater.from(context).inflate(R.layout.playback_option, null);
    // Use MATCH_PARENT for both dimensions.
    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
        AbsListView.LayoutParams.MATCH_PARENT));
    applyStyling(context, view);

    return view;
  }

  /**
   * The source label and availability text get the light font, while the cost label and price get
   * the medium weight.
   */
  private static void applyStyling(Context context, View view) {
    TextView sourceLabelTextView = (TextView) view.findViewById(R.id.playback_source_label);
    TextView availabilityTextView = (TextView) view.findViewById(R.id.availability_text);
    TextUtil.setTextViewFont(context, R.string.alf_spacious_font_light_weight, sourceLabelTextView,
        availabilityTextView);

    TextView costTypeTextView = (TextView) view.findViewById(R.id.cost_type);
    TextView costTextView = (TextView) view.findViewById(R.id.cost);
    TextUtil.setTextViewFont(view.getContext(), R.string.alf_spacious_font_medium_weight,
        costTypeTextView, costTextView);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // Recycled rows keep earlier state; bindView must reset everything it sets.
    if (convertView == null) {
      view = newView(mContext);
    } else {
      view = convertView;
    }
    bindView(view, mContext, getItem(position));
    return view;
  }

  /**
   * Fills one row. The cost and badge fields are set on every branch, and the price text is hidden
   * before it may be shown again, so a reused row does not keep the previous item's price.
   */
  private void bindView(View view, Context context, Availability availability) {
    String label = availability.getSourceLabel();
    Integer costMillis = availability.getCostMillis();
    String currencyCode = availability.getCurrency();
    @SuppressWarnings("unused")
    Integer rentalDurationSecs = availability.getRentalDurationSecs();
    Availability.Quality quality = availability.getQuality();

    // info container
    final ImageView sourceImageView = (ImageView) view.findViewById(R.id.playback_source_image);
    final TextView sourceLabelTextView = (TextView) view.findViewById(R.id.playback_source_label);
    sourceLabelTextView.setText(label);
    @SuppressWarnings("unused")
    TextView availabilityTextView = (TextView) view.findViewById(R.id.availability_text);
    View availabilityBadge = view.findViewById(R.id.availability_badge);
    TextView costTypeTextView = (TextView) view.findViewById(R.id.cost_type);
    TextView costTextView = (TextView) view.findViewById(R.id.cost);

    Log.d(TAG, "Loading thumbnail for " + availability.getId());
    int thumbnailWidth = context.getResources().getDimensionPixelSize(
        R.dimen.playback_source_image_width);
    int thumbnailHeight = context.getResources().getDimensionPixelSize(
        R.dimen.playback_source_image_height);

    final Availability boundAvailability = availability;
    // The tag records which availability this image view currently belongs to; the async callbacks
    // below compare against it.
    sourceImageView.setTag(boundAvailability);
    // For live recordings don't show a thumbnail, except the DVR image.
    if (availability.isDvrRecording()) {
      sourceImageView.setImageResource(R.drawable.ic_dvr);
      sourceImageView.setVisibility(View.VISIBLE);
      sourceLabelTextView.setVisibility(View.GONE);
    }
    // For all other availabilities, show the source thumbnail.
    else {
      // The load is async and the row may be recycled before it completes, so a result is applied
      // only if the row still shows this availability.
      new BitmapLoadingAsyncTask(context) {
        @Override
        protected void onPostExecute(Bitmap value) {
          // The check compares references, so a rebind to any other Availability object, even an
          // equal one, discards a stale result.
          if (sourceImageView.getTag() != boundAvailability) {
            return;
          }
          sourceImageView.setImageBitmap(value);
          sourceImageView.setVisibility(View.VISIBLE);
          sourceLabelTextView.setVisibility(View.GONE);
        }

        @Override
        protected void onException(DataException e) {
          // On a load failure the text label is shown in place of the image, the reverse of the
          // success case.
          if (sourceImageView.getTag() != boundAvailability) {
            return;
          }
          sourceLabelTextView.setVisibility(View.VISIBLE);
          sourceImageView.setVisibility(View.GONE);
        }
      }.execute(new BitmapRequest(availability.getDataItem(), thumbnailWidth, thumbnailHeight));
    }

    formatAvailabilityText(view, mContext, availability, mClock);
    ImageView hdBadge = (ImageView) view.findViewById(R.id.hd_badge);
    if (quality != null && quality == Availability.Quality.HD) {
      hdBadge.setVisibility(View.VISIBLE);
    } else {
      hdBadge.setVisibility(View.GONE);
    }

    long nowMillis = mClock.currentTimeMillis();
    Availability.Type availabilityType = availability.getType(nowMillis);
    // With the price-hiding feature on, a non-free item's cost is treated as unknown, so it takes
    // the paid branch below with no price text.
    if (!availability.isFree() && Feature.HIDE_PRICE_INFO.isEnabled(getContext())) {
      costMillis = null;
    }

    costTextView.setVisibility(View.GONE);

    // A null cost shows the rent or purchase label with the paid badge; a cost of 0 shows a free
    // label with the free badge; any other value also shows the formatted price when formatCost
    // returns a string.
    if (costMillis == null) {
      formatPaidCostTypeText(availabilityType, costTypeTextView);
      availabilityBadge.setBackgroundResource(R.drawable.series_episode_list_paid_badge_background);
    } else if (costMillis == 0) {
      // A free item shows the on-soon label when its type is LIVE_SOON and the watch-now label for
      // every other type.
      switch (availabilityType) {
        case LIVE_SOON:
          costTypeTextView.setText(R.string.label_free_on_soon);
          break;
        default:
          costTypeTextView.setText(R.string.label_free_watch_now);
          break;
      }
      availabilityBadge.setBackgroundResource(R.drawable.series_episode_list_free_badge_background);
    } else {
      String cost = Formatters.formatCost(costMillis, currencyCode);
      formatPaidCostTypeText(availabilityType, costTypeTextView);
      if (cost != null) {
        costTextView.setText(cost);
        costTextView.setVisibility(View.VISIBLE);
      }
      availabilityBadge.setBackgroundResource(R.drawable.series_episode_list_paid_badge_background);
    }

    view.setVisibility(View.VISIBLE);
  }

  private static void formatPaidCostTypeText(Availability.Type availabilityType,
      TextView costTypeTextView) {
    // Only ON_DEMAND_RENT gets the rent label; every other type, including live ones, falls back
    // to the purchase label.
    if (availabilityType == Availability.Type.ON_DEMAND_RENT) {
      costTypeTextView.setText(R.string.label_availability_rent);
    } else {
      costTypeTextView.setText(R.string.label_availability_purchase);
    }
  }

  /**
   * Static so it can be called without an adapter; it reads the type at the given clock's current
   * time.
   */
  static void formatAvailabilityText(View view, Context context, Availability availability,
      Clock clock) {
    TextView availabilityTextView = (TextView) view.findViewById(R.id.availability_text);
    // Reset first so types that set nothing (DVR or free without a description, or any unhandled
    // type) show this text instead of a reused row's old text.
    availabilityTextView.setText(R.string.hard_space);
    long nowMillis = clock.currentTimeMillis();
    Availability.Type availabilityType = availability.getType(nowMillis);

    String sourceDescription = availability.getSourceDescription();
    switch (availabilityType) {
      case LIVE_NOW:
      case LIVE_SOON:
        // All three times are cut from milliseconds to whole seconds and narrowed to int; for
        // example 1,500,999 ms becomes 1500.
        availabilityTextView.setText(Formatters.formatTimeText(context,
            (int) TimeUnit.MILLISECONDS.toSeconds(nowMillis),
            (int) TimeUnit.MILLISECONDS.toSeconds(availability.getLiveStartTime()),
            (int) TimeUnit.MILLISECONDS.toSeconds(availability.getLiveEndTime())));
        break;
      case DVR:
      case ON_DEMAND_FREE:
        if (sourceDescription != null && !sourceDescription.isEmpty()) {
          availabilityTextView.setText(sourceDescription);
        }
        break;
      case ON_DEMAND_RENT:
        // A non-empty source description takes priority over the generated text for rent and buy
        // alike.
        if (sourceDescription != null && !sourceDescription.isEmpty()) {
          availabilityTextView.setText(sourceDescription);
        } else {
          // Only reached when there is no description; the rental duration is passed through even
          // if it is null.
          Integer rentalDurationSecs = availability.getRentalDurationSecs();
          availabilityTextView.setText(Formatters.formatRentalDuration(context.getResources(),
              rentalDurationSecs));
        }
        break;
      case ON_DEMAND_BUY:
        if (sourceDescription != null && !sourceDescription.isEmpty()) {
          availabilityTextView.setText(sourceDescription);
        } else {
          availabilityTextView.setText(R.string.label_purchase);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Gives an Availability value-based equality for de-duplication; the time it holds fixes which
   * type is compared.
   */
  static final class AvailabilityWrapper {
    private final long mNowMillis;
    private final Availability mAvailability;

    /*
     * Wraps the specified availability.
     * @note {@code availability} must not be null.
     */
    AvailabilityWrapper(Availability availability, long nowMillis) {
      mNowMillis = nowMillis;
      // A null availability fails at once with a NullPointerException naming the argument.
      mAvailability = Preconditions.checkNotNull(availability, "availability");
    }

    @Override
    public int hashCode() {
      // Hashes exactly the fields equals compares, so equal wrappers land in the same HashSet
      // bucket. Rental duration and DVR status are left out of both.
      return Objects.hashCode(
          mAvailability.getId(),
          mAvailability.getSourceLabel(),
          mAvailability.getSourceDescription(),
          mAvailability.getCostMillis(),
          mAvailability.getCurrency(),
          mAvailability.getType(mNowMillis),
          mAvailability.getLiveStartTime(),
          mAvailability.getLiveEndTime(),
          mAvailability.getQuality());
    }

    @Override
    public boolean equals(Object obj) {
      boolean equal;

      if (!(obj instanceof AvailabilityWrapper)) {
        equal = false;
      } else {
        AvailabilityWrapper that = (AvailabilityWrapper) obj;
        // Both types are taken at this wrapper's time, so the comparison does not shift with the
        // other wrapper's snapshot. Items with the same id but, for example, different costs stay
        // distinct.
        equal = (Objects.equal(mAvailability.getId(), that.mAvailability.getId()))
            && (Objects.equal(mAvailability.getSourceLabel(), that.mAvailability.getSourceLabel()))
            && (Objects.equal(mAvailability.getSourceDescription(),
                that.mAvailability.getSourceDescription()))
            && (Objects.equal(mAvailability.getCostMillis(), that.mAvailability.getCostMillis()))
            && (Objects.equal(mAvailability.getCurrency(), that.mAvailability.getCurrency()))
            && (Objects.equal(mAvailability.getType(mNowMillis),
                that.mAvailability.getType(mNowMillis)))
            && (Objects.equal(mAvailability.getLiveStartTime(),
                that.mAvailability.getLiveStartTime()))
            && (Objects.equal(mAvailability.getLiveEndTime(),
                that.mAvailability.getLiveEndTime()))
            && (Objects.equal(mAvailability.getQuality(),
                that.mAvailability.getQuality()));
      }

      return equal;
    }

    @Override
    public String toString() {
      return mAvailability.toString();
    }
  }

  /**
   * The declaration order matches the order in which setMediaEntity picks the default tab, but
   * that choice is coded explicitly and does not use this order.
   */
  enum TabType {
    ON_NOW,
    ON_SOON,
    RENT,
    BUY,
  }
}
