/*
 * Shows a dimmed, fixed-size dialog that lists on-demand subscription sources and lets the user
 * switch each one on or off. If no account is set, it first asks for one through
 * ChooseAccountActivity. Providers are then loaded, turned into sorted DisplaySource rows on a
 * background task, and shown through SourceAdapter, which displays one slice of the sorted array.
 * Each toggle is saved in the background through EnabledSourcesHelper. The result code tells the
 * caller whether anything changed, and subclasses change the button label, logging and visible
 * slice through protected hooks.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.services.house.model.ImageInfo;
import com.google.api.services.house.model.OnDemandProvider;
import com.google.api.services.house.model.ProviderDisplayDetails;
import com.google.common.collect.Lists;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.EnabledSourcesHelper;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LoadImageCallable;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.house.constants.OfferType;
import com.google.tv.house.util.ImageSelector;
import com.google.tv.raffaello.util.TextUtil;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Allows the user enable or disable sources.
 */
public class SourcePickerActivity extends Activity {
  
  private static final String TAG = LogUtil.logTagFor(SourcePickerActivity.class);
  
  /**
   * Result returned when at least one row was toggled during this session, even if it was toggled
   * back again.
   */
  public static final int RESULT_SOURCE_CHANGED = 100;

  private static final int CHOOSE_ACCOUNT_REQUEST = 200;

  /**
   * Set by any row click and never cleared; getActivityResultCode reads it.
   */
  private boolean mSourceChanged = false;
  /**
   * Makes sure the first DPAD_UP from the close button jumps to the top of the list only once;
   * later presses use normal focus search.
   */
  private boolean mSourceListHasBeenFocused = false;
  private SourceAdapter mSourceAdapter;
  private ListView mSourceList;
  private EnabledSourcesHelper mSourcesHelper;
  private View mProgressContainer;
  private TextView mTotalTitleCount;
  private View mNoSources;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.source_picker);

    TextView title = (TextView) findViewById(R.id.source_picker_title);
    mTotalTitleCount = (TextView) findViewById(R.id.source_picker_title_count);
    TextUtil.setTextViewFont(this, R.string.alf_spacious_font_light_weight, title,
        mTotalTitleCount);
    mProgressContainer = findViewById(R.id.source_picker_progress_container);
    mSourceList = (ListView) findViewById(R.id.source_list);
    mSourceList.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's checkbox and the DisplaySource are toggled separately because getView sets
            // the checkbox from the item only when a row is built.
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox_id);
            DisplaySource item = (DisplaySource) mSourceAdapter.getItem(position);
            if (item != null) {
              checkbox.toggle();
              item.toggle();
              // Refreshes the "enabled of visible" header right away, then saves the new state on
              // a background thread.
              mSourceAdapter.updateEnabledSourcesCount();
              updateSource(item);
              mSourceChanged = true;
              EventLogger.getInstance().logSourceEnableStateToggled(SourcePickerActivity.this,
                  item.getSourceName(), item.getOfferType(), item.getEnabled());
            }
          }
        });
    mNoSources = findViewById(R.id.source_picker_no_sources);

    Button closeButton = (Button) findViewById(R.id.source_picker_close);
    closeButton.setText(getResources().getString(getButtonStringResourceId()));
    // The button takes the first focus, so the list can only be reached by pressing up, which the
    // key listener handles.
    closeButton.requestFocus();
    closeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        setResult(getActivityResultCode());
        finish();
      }
    });
    closeButton.setOnKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!mSourceListHasBeenFocused) {
              mSourceList.setSelection(0);
              mSourceList.requestFocus();
              mSourceListHasBeenFocused = true;
            }
          }
        }
        // Returns false so the key event still goes on to normal handling after focus has been
        // moved.
        return false;
      }

    });

    Window window = getWindow();
    // Dims the activity underneath and gives the window the fixed dialog width and height from
    // resources.
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = (int) getResources().getDimension(R.dimen.source_picker_dialog_window_width);
    layoutParams.height =
        (int) getResources().getDimension(R.dimen.source_picker_dialog_window_height);
    window.setAttributes(layoutParams);

    // Loading waits until an account exists; without one the account chooser runs first, with
    // opting out turned off.
    if (SimplePreferences.instance(this).getAccount() == null) {
      Intent intent = new Intent(this, ChooseAccountActivity.class);
      intent.putExtra("allow_opt_out", false);
      startActivityForResult(intent, CHOOSE_ACCOUNT_REQUEST);
    } else {
      onAccountConfigured();
    }

    logSourcePicker();
  }
  
  protected void logSourcePicker() {
    EventLogger.getInstance().logSourcePickerOpened(this);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Loading goes on only when the chooser was not cancelled and an account is now saved. Any
    // other request code, a cancel, or a still-missing account closes the picker with
    // RESULT_CANCELED.
    if ((requestCode == CHOOSE_ACCOUNT_REQUEST)
        && (resultCode != Activity.RESULT_CANCELED)
        && SimplePreferences.instance(this).getAccount() != null) {
      onAccountConfigured();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  @Override
  public void finish() {
    // The adapter is null if the picker closes before providers have loaded, and then no source
    // state is logged. The lists cover every source, not only the visible slice.
    if (mSourceAdapter != null) {
      EventLogger.getInstance().logEnabledSources(this,
          mSourceAdapter.getEnabledSources());
      EventLogger.getInstance().logDisabledSources(this,
          mSourceAdapter.getDisabledSources());
    }
    super.finish();
  }

  private void onAccountConfigured() {
    mSourcesHelper = new EnabledSourcesHelper(this);
    requestOnDemandProviders();
  }
  
  protected int getButtonStringResourceId() {
    return R.string.source_picker_close_button;
  }
  
  protected ListView getListView() {
    return mSourceList;
  }
  
  protected int getActivityResultCode() {
    // For example, one click returns 100 (RESULT_SOURCE_CHANGED); with no clicks it returns
    // RESULT_OK.
    return mSourceChanged ? RESULT_SOURCE_CHANGED : RESULT_OK;
  }

  @Override
  public void onBackPressed() {
    setResult(getActivityResultCode());
    finish();
  }

  /**
   * The loader's onPostExecute runs on the UI thread and passes the providers to a second task
   * that builds the rows off the UI thread.
   */
  private void requestOnDemandProviders() {
    new EnabledSourcesHelper.OnDemandProvidersLoader(this) {
      @Override
      protected void onPostExecute(List<OnDemandProvider> onDemandProviders) {
        onOnDemandProvidersLoaded(onDemandProviders);
      }
    }.execute();
  }

  private void onOnDemandProvidersLoaded(final List<OnDemandProvider> providers) {
    new AsyncTask<Void, Void, DisplaySource[]>() {

      @Override
      protected DisplaySource[] doInBackground(Void... params) {
        return createSourcesArray(providers);
      }

      @Override
      protected void onPostExecute(final DisplaySource[] sourcesArray) {
        mProgressContainer.setVisibility(View.GONE);
        mSourceAdapter = new SourceAdapter(SourcePickerActivity.this, sourcesArray);
        // restrictVisibleSources must run before the adapter is attached, because a new adapter
        // shows no rows until one of its show methods is called.
        restrictVisibleSources(mSourceAdapter);
        mSourceList.setAdapter(mSourceAdapter);
        mSourceList.setEmptyView(mNoSources);
        mSourceList.setVisibility(View.VISIBLE);
      }

    }.execute();
  }
  
  /**
   * Hook that picks which slice of the sorted sources is shown; this class shows them all.
   */
  protected void restrictVisibleSources(SourceAdapter adapter) {
    adapter.showAllSources();
  }

  /**
   * Builds one DisplaySource for each SUBSCRIPTION offer type of each provider and skips other or
   * null offer types. A provider with two subscription offers gives two rows, and an empty
   * provider list gives an empty array.
   */
  private DisplaySource[] createSourcesArray(List<OnDemandProvider> onDemandProviders) {
    final List<DisplaySource> sources = Lists.newArrayList();
    for (final OnDemandProvider provider : onDemandProviders) {
      final String providerId = provider.getId();
      String providerDisplayName = null;
      ImageInfo iconInfo = null;
      final ProviderDisplayDetails providerDisplayDetails = provider.getDisplayDetails();
      if (providerDisplayDetails != null) {
        providerDisplayName = providerDisplayDetails.getDisplayName();
        iconInfo = extractImageFromDetails(providerDisplayDetails);
      }
      final List<OnDemandProvider.OfferTypeDetails> offerTypeDetailsList =
          provider.getOfferTypeDetails();
      if (offerTypeDetailsList != null) {
        for (final OnDemandProvider.OfferTypeDetails offerTypeDetails : offerTypeDetailsList) {
          final String type = offerTypeDetails.getOfferType();
          if (type != null) {
            final OfferType offerType = OfferType.of(type);
            // addSourceIfNew saves a source not seen before and returns its current enabled state.
            if (OfferType.SUBSCRIPTION == offerType) {
              // Must run before the DisplaySource is built, since the enabled state it returns is
              // passed to its constructor.
              final boolean isEnabled = mSourcesHelper.addSourceIfNew(providerId, type);
              // -1 means the offer has no title count; getView hides the count for this value.
              int titleCount = -1;
              final ProviderDisplayDetails displayDetails = offerTypeDetails.getDisplayDetails();
              if (displayDetails != null) {
                final Integer titleCountValue = displayDetails.getTitleCount();
                if (titleCountValue != null) {
                  titleCount = titleCountValue.intValue();
                }

                final ImageInfo offerIconInfo = extractImageFromDetails(displayDetails);
                if (offerIconInfo != null) {
                  // An offer-level logo replaces the provider logo. The variable is not reset
                  // inside the loop, so later offers of the same provider keep this logo unless
                  // they have their own.
                  iconInfo = offerIconInfo;
                }
              }

              final DisplaySource item = new DisplaySource(
                  providerId, type, providerDisplayName, isEnabled);
              item.setIconUri(iconInfo);
              item.setTitleCount(titleCount);
              sources.add(item);
            }
          }
        }
      }
    }

    return sources.toArray(new DisplaySource[0]);
  }

  /**
   * Picks the image tagged "LOGO" from the details' image list using ImageSelector.
   */
  private static ImageInfo extractImageFromDetails(ProviderDisplayDetails providerDisplayDetails) {
    return new ImageSelector.Builder()
        .withCategories("LOGO")
        .build()
        .select(providerDisplayDetails.getImageInfos());
  }

  /**
   * Saves a toggled state off the UI thread; the in-memory DisplaySource was already changed by
   * the click handler.
   */
  private void updateSource(final DisplaySource source) {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        mSourcesHelper.setSourceEnabled(source.getProviderId(), source.getOfferType(),
            source.getEnabled());
        return null;
      }
    }.execute();
  }

  /**
   * A list adapter that allows sources to be enabled / disabled.
   */
  protected class SourceAdapter extends BaseAdapter {
    /**
     * mSources is sorted once in the constructor; the list shows the part from mStartIndex up to,
     * but not including, mEndIndex.
     */
    private final LayoutInflater mInflater;
    private final DisplaySource[] mSources;
    private int mStartIndex;
    private int mEndIndex;
    /**
     * Stays null when the adapter is built from a non-Activity context; getView then shows no
     * title counts and loads no icons.
     */
    private Activity mActivity;

    public SourceAdapter(Context context, DisplaySource[] sources) {
      if (context instanceof Activity) {
        mActivity = (Activity) context;
      }
      
      mInflater = LayoutInflater.from(context);
      mSources = sources;
      // Sorting uses DisplaySource's own ordering, and findFirstNonSubscriptionSource assumes
      // subscription sources come first. Sorting also reorders the caller's array.
      Arrays.sort(mSources);
      // Starts with an empty window, so a show method must be called before the list shows
      // anything.
      showNoSources();
    }
        
    private void showNoSources() {
      mStartIndex = 0;
      mEndIndex = 0;
    }
    
    /**
     * With a sorted order such as [SUB, SUB, SUB, FREE, PAID], the split index is 3. This method
     * shows positions 0 to 2 (3 rows), and showNonSubscriptionSources shows positions 3 to 4 (2
     * rows).
     */
    public void showOnlySubscriptionSources() {
      int i = findFirstNonSubscriptionSource();
      mStartIndex = 0;
      mEndIndex = i;
      updateEnabledSourcesCount();
    }
    
    public void showNonSubscriptionSources() {
      int i = findFirstNonSubscriptionSource();
      mStartIndex = i;
      mEndIndex = mSources.length;
      updateEnabledSourcesCount();
    }
    
    /**
     * Returns mSources.length when every source is a subscription and 0 when the array is empty or
     * the first source is not.
     */
    private int findFirstNonSubscriptionSource() {
      int i = 0;
      while (i < mSources.length
          && mSources[i].getSourceType() == DisplaySource.DisplaySourceType.SUBSCRIPTION) {
        ++i;
      }
      return i;
    }
    
    public void showAllSources() {
      mStartIndex = 0;
      mEndIndex = mSources.length;
      updateEnabledSourcesCount();
    }
    
    public List<DisplaySource> getEnabledSources() {
      return filterSources(true);
    }
    
    public List<DisplaySource> getDisabledSources() {
      return filterSources(false);
    }

    private List<DisplaySource> filterSources(boolean enabled) {
      List<DisplaySource> sources = Lists.newArrayList();
      for (DisplaySource source: mSources) {
        if (source.getEnabled() == enabled) {
          sources.add(source);
        }
      }
      return sources;
    }

    @Override
    public int getCount() {
      // List position p maps to mSources[mStartIndex + p], so positions are relative to the window
      // and not to the array.
      return mEndIndex - mStartIndex;
    }

    @Override
    public Object getItem(int listPosition) {
      return mSources[mStartIndex + listPosition];
    }

    @Override
    public long getItemId(int position) {
      // The id is the position within the window, so it does not identify a source across window
      // changes.
      return position;
    }

    @Override
    public View getView(int listPosition, View view, ViewGroup viewGroup) {
      final View itemView = mInflater.inflate(R.layout.source_picker_item, viewGroup, false);
      final DisplaySource item = (DisplaySource) getItem(listPosition);

      final String name = item.getSourceName();

      TextView sourcePickerName = (TextView) itemView.findViewById(R.id.source_name);
      sourcePickerName.setText(name);

      CheckBox checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_id);
      checkbox.setChecked(item.getEnabled());

      TextView numTitles = (TextView) itemView.findViewById(R.id.source_num_titles);
      TextView numTitlesLabel = (TextView) itemView.findViewById(R.id.source_num_titles_label);
      final Integer titleCount = item.getTitleCount();
      final Context context = SourcePickerActivity.this;
      // The count is hidden when there is no Activity, when the count is unknown (-1), or when the
      // availability-count feature is off.
      if (mActivity == null || titleCount == null || titleCount.intValue() == -1
          || !Feature.SOURCE_PICKER_AVAILABILITY_COUNTS.isEnabled(context)) {
        numTitles.setVisibility(View.GONE);
        numTitlesLabel.setVisibility(View.GONE);
      } else {
        // Uses the default locale's number format, so 12345 is shown with grouping separators, for
        // example "12,345" in a US locale.
        numTitles.setText(NumberFormat.getInstance().format(titleCount));
        TextUtil.setTextViewFont(mActivity, R.string.alf_spacious_font_full_weight, numTitles);
        TextUtil.setTextViewFont(mActivity, R.string.alf_spacious_font_light_weight,
            numTitlesLabel);
      }

      // The icon is fetched in the background; the text name stays visible unless a bitmap
      // arrives.
      if (item.getIconUri() != null) {
        final View iconViewContainer = itemView.findViewById(R.id.source_icon_container);
        final ImageView iconView = (ImageView) itemView.findViewById(R.id.source_icon);
        loadIcon(iconViewContainer, iconView, item, sourcePickerName);
      }

      final TextView offerType = (TextView) itemView.findViewById(R.id.offer_type);
      switch (item.getSourceType()) {
        case FREE:
          offerType.setText(getString(R.string.source_picker_free));
          break;
        case SUBSCRIPTION:
          offerType.setText(getString(R.string.source_picker_subscription));
          break;
        case PAID:
          offerType.setText(getString(R.string.source_picker_buy_or_rent));
          break;
      }

      return itemView;
    }

    private void loadIcon(final View iconViewContainer, final ImageView iconView,
        final DisplaySource item, final TextView sourcePickerName) {
      new AsyncTask<String, Integer, Bitmap>() {
        @Override
        protected Bitmap doInBackground(String... params) {
          // Returns null without an Activity or when loading throws. In both cases onPostExecute
          // leaves the row showing only its text.
          Bitmap bitmap;
          if (mActivity == null) {
            bitmap = null;
          } else {
            final LoadImageCallable imageLoader = new LoadImageCallable(mActivity, params[0]);
            try {
              bitmap = imageLoader.call();
            } catch (Exception e) {
              Log.e(TAG, "Could not load source picker image.");
              bitmap = null;
            }
          }
          return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
          // A loaded logo is shown in place of the source name, which is hidden.
          if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
            iconView.setVisibility(View.VISIBLE);
            iconViewContainer.setVisibility(View.VISIBLE);
            sourcePickerName.setVisibility(View.GONE);
          }
        }
      }.execute(item.getIconUri().toString());
    }

    /*
     * Show the count of the currently enabled providers that appear on the total count line.
     */
    void updateEnabledSourcesCount() {
      // Only enabled sources inside the current window are counted for the header. For example, 2
      // enabled out of 4 visible rows passes (2, 4) to the title-count string.
      int firstPositionCount = 0;
      int totalCount = 0;

      for (int i = 0; i < mSources.length; i++) {
        if (mSources[i].getEnabled()) {
          totalCount++;
          if (i >= mStartIndex && i < mEndIndex) {
            firstPositionCount++;
          }
        }
      }

      final int size = mEndIndex - mStartIndex;

      mTotalTitleCount.setText(
          getResources().getString(R.string.source_picker_title_count,
              firstPositionCount, size));
    }
  }

}
