/*
 * Runs a popup for adding and removing saved movies, series or channels. Text typed into an
 * AutoCompleteTextView is filtered by AutocompleteAdapter, whose Filter calls the search methods
 * here on a worker thread, and picking a suggestion sends an update request to the "dexter" data
 * backend. displaySavedItemsPopup sets the current entity type, which later searches, adds and
 * removes all read, and reloads the saved list so that suggestions already saved are left out. For
 * channels it also fetches the channel folder, and searches wait on a one-shot latch for that
 * fetch. Two semaphores guard the suggestion list and the saved list, and initialize must run
 * before the popup is shown because it looks up the views and creates the backend helper.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.tv.alf.R;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.alf.util.EntityUpdatingAsyncTask;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.dexter.service.BackendHelper;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.tvsearch.proto.ApiRequests.TvLookupRequest.EntityType;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest.ResultType;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest.SearchType;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.ApiResponse.Content;
import com.google.tv.tvsearch.proto.ApiResponse.MovieDetails;
import com.google.tv.tvsearch.proto.ApiResponse.Program;
import com.google.tv.tvsearch.proto.ApiResponse.Series;
import com.google.tv.tvsearch.proto.ApiResponse.SeriesDetails;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SavedItemsHandler {
  /**
   * Activity that supplies the views, resources, brightness and loading controls, and the UI
   * thread that posted work runs on.
   */
  private final AbstractMainActivity mParent;

  private ProgressBar mAutoCompleteProgress;
  /**
   * Number of requests still running. The progress bar is hidden only when this drops to zero or
   * below.
   */
  private int mAutoCompleteProgressCount;

  /**
   * Its visibility also serves as the "popup shown" flag that isDisplayed reads.
   */
  private View mGlow;
  /**
   * Chosen by displaySavedItemsPopup, deleteItem(MediaCover, MediaFolder) or addNewItem(Show,
   * EntityTypeContainer). It selects the search kind, the URI type segment and whether the local
   * channel branch runs.
   */
  private EntityTypeContainer mEntityType;

  private AutoCompleteTextView mAutoCompleteEntry;
  private AutocompleteAdapter mAutocompleteAdapter;
  private BackendHelper mBackendHelper;
  /**
   * Data item of the channel folder. It stays null until requestChannels succeeds, and a channel
   * search returns no suggestions while it is null.
   */
  private DataItem mChannels;
  /**
   * Suggestions built by performSearchRequestInternal and copied into the adapter by
   * publishResults. Access goes through mAutocompleteDataMutex.
   */
  private final ArrayList<Show> mAutocompleteArray;
  private final Semaphore mAutocompleteDataMutex;
  /**
   * Saved items as last loaded from the backend, rebuilt by updateResultsList. It is used to hide
   * suggestions that are already saved and to decide whether an add or remove request is sent.
   */
  private final List<Show> mResultsItemsArray;
  private final Semaphore mResultsDataMutex;
  private final Set<String> mUnifyResults; // IDs we have already seen before.
                                          // This way we keep unique results.

  private CountDownLatch mRequestChannelInitialLatch;

  private static final String TAG = SavedItemsHandler.class.getSimpleName();

  /**
   * Adapter whose rows come from mSubData, a copy of the parent's suggestion list taken when
   * results are published. With no suggestions it shows one placeholder row reading "no items
   * found".
   */
  private static class AutocompleteAdapter extends ArrayAdapter<Show> {
    private final List<Show> mSubData = new ArrayList<Show>();
    private final SavedItemsHandler mParent;
    private final LayoutInflater mLayoutInflater;
    /**
     * The drop-down ListView is styled once, on the first getView call whose parent is a ListView.
     */
    private boolean mListViewFixed;
    private final Show mStaticItem;
    private final Filter mFilter;

    /**
     * Creates a new AutocompleteAdapter that provides all matching items of the
     * autocomplete array.
     *
     * @param context the current context
     * @param resource the list item layout resource id
     * @param textViewResourceId the TextView id
     * @param parent the parent which holds the autocomplete array
     */
    public AutocompleteAdapter(Context context, int resource, int textViewResourceId, SavedItemsHandler parent) {
      super(context, resource, textViewResourceId);
      mParent = parent;
      // No need to notify since we do that manually already.
      setNotifyOnChange(false);
      mLayoutInflater = LayoutInflater.from(context);
      mListViewFixed = false;
      mStaticItem = new Show(context.getString(R.string.saved_item_no_items_found), "");
      // Android runs performFiltering on a worker thread and publishResults on the UI thread.
      // Holding the mutex during the search keeps publishResults from copying a list that is only
      // half built.
      mFilter = new Filter() {
        // One FilterResults object is reused, so it is reset on every call; a null constraint then
        // yields a count of zero.
        private final FilterResults mFilterResults = new FilterResults();

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
          mFilterResults.values = null;
          mFilterResults.count = 0;
          if (constraint != null) {
            try {
              mParent.mAutocompleteDataMutex.acquire();
              List<Show> s = mParent.performSearchRequest(constraint.toString());
              mFilterResults.values = s;
              mFilterResults.count = s.size();
            } catch (InterruptedException e) {
              Log.w(TAG, "Problem filtering data");
            } finally {
              mParent.mAutocompleteDataMutex.release();
            }
          }
          return mFilterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
          // results.values is the parent's own mAutocompleteArray, because
          // performSearchRequestInternal returns that list. The list is therefore copied under the
          // mutex rather than read from values.
          mSubData.clear();
          if (results != null && results.count > 0) {
            try {
              mParent.mAutocompleteDataMutex.acquire();
              mSubData.addAll(mParent.mAutocompleteArray);
            } catch (InterruptedException e) {
              Log.w(TAG, "Problem publishing filtered data");
            } finally {
              mParent.mAutocompleteDataMutex.release();
            }
          }
          notifyDataSetChanged();
        }
      };
    }

    @Override
    public int getCount() {
      // An empty list still reports one row so the placeholder is visible. For example, zero
      // matches give a count of 1, and position 0 maps to mStaticItem.
      return mSubData.size() == 0 ? 1 : mSubData.size();
    }

    @Override
    public Show getItem(int i) {
      return mSubData.size() == 0 ? mStaticItem : mSubData.get(i);
    }

    @Override
    public Filter getFilter() {
      return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (!mListViewFixed && parent instanceof ListView) {
        ListView listView = (ListView) parent;
        mParent.fixAutoCompleteListViewStyling(listView);
        mListViewFixed = true;
      }
      // A ProgressBar passed as convertView is not reused; a fresh row is inflated instead, since
      // the row layout must contain the text_view TextView.
      View v = convertView instanceof ProgressBar ? null : convertView;
      if (v == null) {
        v = mLayoutInflater.inflate(R.layout.movie_show_list_item, parent, false);
      }
      Show item = getItem(position);
      TextView text = (TextView) v.findViewById(R.id.text_view);
      text.setText(item.mName);
      // The tag carries the Show so click handlers can recover it. The placeholder is excluded by
      // comparing identity with mStaticItem.
      v.setTag(item);
      v.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v.getTag() != mStaticItem) {
              if (v.getTag() instanceof Show) {
                mParent.addNewItem((Show) v.getTag());
              }
            }
          }
        });

      return v;
    }
  }

  /**
   * Maps the three saved categories to search entity types. CHANNEL has no entity type because
   * channels are matched locally against mChannels.
   */
  public enum EntityTypeContainer {
    MOVIE(EntityType.MOVIE),
    SERIES(EntityType.SERIES),
    CHANNEL(null);

    private final EntityType mEntityType;
    /**
     * Starts as a fixed uppercase name and is replaced by the localized shelf title once
     * initialize runs; toString returns it. Enum constants are shared, so the change is seen by
     * every user of the constant.
     */
    private String mEntityTypeName;

    private EntityTypeContainer(EntityType et) {
      mEntityType = et;
      if (et == EntityType.MOVIE) {
        mEntityTypeName = "MOVIE";
      } else if (et == EntityType.SERIES) {
        mEntityTypeName = "SERIES";
      } else {
        mEntityTypeName = "CHANNEL";
      }
    }

    public EntityTypeContainer initialize(Context ctx) {
      int id =
          this == MOVIE ? R.string.shelf_title_saved_movies : this == CHANNEL ?
              R.string.shelf_title_saved_channels :
              R.string.shelf_title_saved_series;
      mEntityTypeName = ctx.getResources().getString(id);
      return this;
    }

    @Override
    public String toString() {
      return mEntityTypeName;
    }

    /**
     * Returns 1 for MOVIE and 2 for both SERIES and CHANNEL, since CHANNEL's entity type is null.
     * The value is passed to EventLogger.
     */
    public int toInt() {
      return mEntityType == EntityType.MOVIE ? 1 : 2;
    }

    /**
     * The result is used as the DataItem type in addOrRemoveNewItem.
     */
    public int toCoverType() {
      return this == MOVIE ? 7 :
          this == CHANNEL ? 14 : 8;
    }

    /**
     * CHANNEL would map to SERIES here, but channel searches return before this method is called.
     */
    private ResultType toResultType() {
      return mEntityType == EntityType.MOVIE ? ResultType.MOVIE : ResultType.SERIES;
    }

    public EntityType toEntityType() {
      return mEntityType;
    }

    public int getHintId() {
      return this == MOVIE ? R.string.movie_show_search_text_movie :
          this == CHANNEL ? R.string.movie_show_search_text_channel :
          R.string.movie_show_search_text_show;
    }
  }

  /**
   * Creates only the containers and synchronization objects; views are bound later by initialize.
   * The latch is never recreated, so only the first channel fetch is ever waited for.
   */
  public SavedItemsHandler(AbstractMainActivity parentActivity) {
    mParent = parentActivity;
    mAutocompleteDataMutex = new Semaphore(1);
    mAutocompleteArray = Lists.newArrayList();
    mResultsDataMutex = new Semaphore(1);
    mResultsItemsArray = Lists.newArrayList();
    mUnifyResults = Sets.newHashSet();
    mRequestChannelInitialLatch = new CountDownLatch(1);
  }

  public void initialize() {
    mBackendHelper = new BackendHelper(mParent);

    mAutoCompleteProgressCount = 0;

    mGlow = mParent.findViewById(R.id.saved_glow);

    mAutoCompleteEntry = (AutoCompleteTextView) mParent.findViewById(R.id.saved_item_add_entry);
    mAutocompleteAdapter = new AutocompleteAdapter(mParent, R.layout.movie_show_list_item,
        R.id.text_view, this);
    mAutoCompleteEntry.setAdapter(mAutocompleteAdapter);
    // Handles selection from the drop-down list by key or list selection, with the same
    // placeholder check as the row click listener.
    mAutoCompleteEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() instanceof Show && view.getTag() != mAutocompleteAdapter.mStaticItem) {
          addNewItem((Show) view.getTag());
        }
      }
    });
    // On key down, DPAD_DOWN is consumed while there are no suggestions, so it has no effect. On
    // the other actions, ENTER with suggestions present selects the first row.
    mAutoCompleteEntry.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mAutocompleteArray.size() == 0) {
              handled = true;
            }
          }
        } else {
          if (keyCode == KeyEvent.KEYCODE_ENTER &&
              mAutocompleteArray.size() > 0) {
            mAutoCompleteEntry.setListSelection(0);
          }
        }
        return handled;
      }
    });

    mAutoCompleteProgress = (ProgressBar) mParent.findViewById(R.id.saved_entry_progress_bar);
    // Stays hidden until displayProgress posts it visible.
    mAutoCompleteProgress.setVisibility(View.GONE);
  }

  /**
   * Returns the live list itself, not a copy, and without taking mResultsDataMutex.
   */
  public List<Show> getResultsList() {
    return mResultsItemsArray;
  }

  /**
   * Takes the mutex so the clear cannot interleave with a filter pass that is filling or copying
   * the list.
   */
  private void clearAutoList() {
    try {
      mAutocompleteDataMutex.acquire();
      mAutocompleteArray.clear();
    } catch (InterruptedException e) {
      Log.w(TAG, "Problem clearing saved list.");
    } finally {
      mAutocompleteDataMutex.release();
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Channel methods.
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  private void requestChannels() {
    // Loads the channel folder. Both the success and failure callbacks count down the latch, so a
    // waiting channel search goes on either way; a failure also shows a toast and closes the
    // popup.
    displayProgress();
    Uri uri = UriHelper.buildDataUri("dexter", "channels");
    EntityLoadingAsyncTask<MediaFolder> reqAsync = new EntityLoadingAsyncTask<MediaFolder>(mParent) {
      @Override
      protected void onPostExecute(MediaFolder value) {
        updateChannelResultsList(value);
        hideProgress();
        mRequestChannelInitialLatch.countDown();
      }

      @Override
      protected void onException(DataException e) {
        Log.w(TAG, "Backend reported error when requesting channels", e);
        toast(R.string.saved_items_cannot_retrieve_channels);
        hideProgress();
        hideSavedItemsPopup();
        mRequestChannelInitialLatch.countDown();
      }
    };

    reqAsync.execute(new DataItemRequest(uri, CacheStrategy.QUERY_IF_NOT_FRESH, mParent));
  }

  /**
   * Only a ServiceFolder is handled. An empty folder shows a toast and closes the popup; otherwise
   * its data item becomes mChannels.
   */
  protected void updateChannelResultsList(MediaFolder value) {
    if (value instanceof ServiceFolder) {
      ServiceFolder channels = (ServiceFolder) value;
      if (channels == null || channels.getElementCount() == 0) {
        Log.w(TAG, "Got bad channel information from the backend");
        toast(R.string.saved_items_cannot_retrieve_channels);
        hideSavedItemsPopup();
      } else {
        mChannels = channels.getDataItem();
      }
    }
  }

  /**
   * Posts to the UI thread so callers on any thread can use it.
   */
  private void toast(final int messageId) {
    mParent.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(mParent, messageId, Toast.LENGTH_LONG).show();
      }
    });
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  User interface methods.
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public void displaySavedItemsPopup(EntityTypeContainer entityType) {
    // mEntityType is set before updateSavedItems and requestChannels because both read it. The
    // screen is dimmed to 0.2 brightness while the glow marks the popup as shown.
    mParent.grabFocus();
    mEntityType = entityType;
    mParent.setBrightness(0.2f);
    mGlow.setVisibility(View.VISIBLE);
    // Drops the suggestions left over from the previous type.
    clearAutoList();
    updateSavedItems();
    if (entityType == EntityTypeContainer.CHANNEL) {
        requestChannels();
    }
    // setText(null) empties the field, and the hint follows the chosen type.
    mAutoCompleteEntry.setText(null);
    mAutoCompleteEntry.setHint(mEntityType.getHintId());
    mAutoCompleteEntry.requestFocus();
    EventLogger.getInstance().logAddToFavoritesDialogOpen(mParent);
  }

  /**
   * Posted to the UI thread because async failure callbacks call it. It restores full brightness
   * and hides the glow, which makes isDisplayed return false.
   */
  public void hideSavedItemsPopup() {
    mParent.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mParent.setBrightness(1.0f);
        mGlow.setVisibility(View.GONE);
      }
    });
  }

  private void fixAutoCompleteListViewStyling(ListView listView) {
    listView.setDivider(mParent.getResources()
                            .getDrawable(R.drawable.divider_horizontal_bright));
    listView.setBackgroundResource(R.color.no_color);
    mAutoCompleteEntry.setDropDownBackgroundResource(R.color.no_color);
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Search request helper method
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  private List<Show> performSearchRequest(String query) {
    // Called from the filter's worker thread with the autocomplete mutex held. The progress calls
    // bracket the search so the bar shows while it runs.
    List<Show> r;
    displayProgress();
    r = performSearchRequestInternal(query);
    hideProgress();
    return r;
  }

  /**
   * Counter changes are made under a lock on the progress bar object. For example, with a channel
   * fetch and a search both running the count is 2, and the bar stays visible until both have
   * called hideProgress.
   */
  private void displayProgress() {
    synchronized (mAutoCompleteProgress) {
      mAutoCompleteProgressCount++;
      mParent.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mAutoCompleteProgress.setVisibility(View.VISIBLE);
        }
      });
    }
  }

  /**
   * Going from a count of 2 to 1 keeps the bar visible; going from 1 to 0 posts a hide to the UI
   * thread.
   */
  private void hideProgress() {
    synchronized (mAutoCompleteProgress) {
      mAutoCompleteProgressCount--;
      if (mAutoCompleteProgressCount <= 0) {
        mParent.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mAutoCompleteProgress.setVisibility(View.GONE);
          }
        });
      }
    }
  }

  /**
   * Performs a search request and returns an ArrayList with Show results.
   *
   * @param query Searchable query item. This can be any string.
   */
  private List<Show> performSearchRequestInternal(String query) {
    // Clears the old suggestions first, so an empty query returns an empty list. The query is
    // lowercased for case-insensitive substring matching, and mUnifyResults is reset for each
    // query.
    mAutocompleteArray.clear();
    if (!query.isEmpty()) {
      query = query.toLowerCase();

      mUnifyResults.clear();

      if (mEntityType == EntityTypeContainer.CHANNEL) {

        try {
          // Waits at most 4 seconds for the first channel fetch. A timed await returns after the
          // timeout without throwing, and if mChannels is still null the empty list is returned.
          mRequestChannelInitialLatch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Log.e(TAG, "Timeout awaiting initial request channel latch", e);
        }
        if (mChannels == null) {
          return mAutocompleteArray;
        }
        // A channel matches if the query occurs in its callsign, its "comment" name, its channel
        // number or its subname. Channels whose number was already added in this pass, or that are
        // already saved, are skipped.
        for (DataItem ch : mChannels.getChildren()) {
          String callsign = ch.getMetadataString("callsign");
          String lowerCallsign = callsign.toLowerCase();
          String name = ch.getMetadataString("comment");
          String lowerName = name.toLowerCase();
          String channelNumber = ch.getMetadataString("channelnumber");
          String subname = ch.getMetadataString("subname");
          if (subname != null && !subname.isEmpty()) {
            subname = subname.toLowerCase();
          }
          // Unify final results and keep track of additions

          if (mUnifyResults.contains(channelNumber)) {
            continue;
          }
          boolean valid = true;

          // Skip channels that are already saved
          for (Show r : mResultsItemsArray) {
            if (r.mContentId.equals(channelNumber)) {
              valid = false;
              break;
            }
          }

          if (valid && (lowerCallsign.contains(query) || lowerName.contains(query)
              || channelNumber.contains(query) || (subname != null && subname.contains(query)))) {
            String result;
            String tmpName = lowerName.replaceAll("[^A-Za-z0-9]+", "");
            // The label adds the callsign only when the name is shorter than it. For example,
            // number 202 with callsign "ABCD" and name "TV" gives "202 ABCD TV", while name "News"
            // (not shorter than "ABCD") gives "202 News".
            if (name.length() < callsign.length()) {
              result = channelNumber + " " + callsign + " " + name;
            } else {
              result = channelNumber + " " + name;
            }
            // The channel number is used as the id, matching how updateResultsList builds saved
            // channel entries, so already-saved checks and equals compare like with like.
            mAutocompleteArray.add(new Show(result, channelNumber));
            mUnifyResults.add(channelNumber);
          }
        }
        // Sorted by label, ignoring case, through Show.compareTo.
        Collections.sort(mAutocompleteArray);
        return mAutocompleteArray;
      }

      // Movies and series are searched on the backend with high precision. Series results get a
      // year range and program results get a release year, both appended to the title.
      try {
        ResultType rt = mEntityType.toResultType();
        TvApiResponse resp = mBackendHelper.searchRequest(null, query, rt, SearchType.HIGH_PRECISION);
        for (int i = 0; i < resp.getTvResultCount(); i++) {
          ApiResponse.TvApiResult tvr = resp.getTvResult(i);
          Content content = null;
          String addon = "";
          if (tvr.hasSeries()) {
            Series series = tvr.getSeries();
            if (series.hasContent()) {
              content = series.getContent();
              SeriesDetails det = content.getSeriesDetails();
              String first = null;
              // With premiere year P and finale year F the addon is "P-F". With only P it is "P-"
              // followed by the current-year string, and with only F it is "F". The label becomes
              // "Title (P-F)".
              if (det.hasPremiereYear()) {
                first = String.valueOf(det.getPremiereYear());
                addon += first + "-";
              }
              if (det.hasFinaleYear()) {
                addon += String.valueOf(det.getFinaleYear());
              } else if (first != null) {
                addon += mParent.getResources().getString(R.string.series_page_title_current_year);
              }
            }
          } else if (tvr.hasProgram()) {
            Program program = tvr.getProgram();
            if (program.hasContent()) {
              content = program.getContent();
              MovieDetails det = content.getMovieDetails();
              if (det.hasReleaseYear()) {
                addon += String.valueOf(det.getReleaseYear());
              }
            }
          }
          // Results need both a title and an id. Ids already seen in this pass or already saved
          // are skipped.
          if (content != null && content.hasTitle() && content.hasId()) {
            String label = content.getTitle();
            String id = content.getId();

            if (mUnifyResults.contains(id)) {
              continue;
            }

            boolean add = true;
            for (Show saved : mResultsItemsArray) {
              if (saved.mContentId.equals(id)) {
                add = false;
                break;
              }
            }
            if (add) {
              if (addon.length() > 0) {
                label += " (" + addon + ")";
              }

              mAutocompleteArray.add(new Show(label, id));
              mUnifyResults.add(id);
            }
          }
        }
        Collections.sort(mAutocompleteArray);
      } catch (Exception e) {
        Log.w(TAG, "Search request failed: " + query);
      }
    }
    return mAutocompleteArray;
  }

  /**
   * Rebuilds the saved list under mResultsDataMutex. Channel entries take the callsign as the name
   * and the channel number as the id, which is the same id the channel search uses.
   */
  public void updateResultsList(MediaFolder value) {
    try {
      mResultsDataMutex.acquire();
      mResultsItemsArray.clear();
      for (int idx = 0; idx < value.getElementCount(); idx++) {
        MediaElement d = value.getElement(idx);
        // Elements whose id is "special command id" are not saved items and are skipped.
        if ("special command id".equals(d.getId())) {
          continue;
        }
        Show add;
        if (mEntityType == EntityTypeContainer.CHANNEL) {
          // In channel mode the folder elements are cast to ServiceElement to reach their
          // metadata.
          ServiceElement cd = (ServiceElement) d;
          add = new Show(cd.getDataItem().getMetadataString("callsign"),
                         cd.getDataItem().getMetadataString("channelnumber"));
        } else {
          add = new Show(d.getName(), d.getId());
        }
        mResultsItemsArray.add(add);
      }
      mResultsDataMutex.release();
    } catch (InterruptedException e) {
      Log.w(TAG, "Problem populating results list from backend");
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Item add and remove handlers.
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public boolean deleteItem(final MediaCover item, final MediaFolder folderElement) {
    // Accepts only folder URIs with exactly three path segments whose last segment is 99999, the
    // same id updateSavedItems loads from. The middle segment selects the entity type, and "live"
    // items use their channelnumber metadata as the content id. Returns true once the removal
    // request has started, not when it finishes.
    final Uri uri = folderElement.getUri();
    final List<String> pathSegments = uri.getPathSegments();
    if (pathSegments.size() != 3) return false;

    final String type = pathSegments.get(1);
    final String id = pathSegments.get(2);

    if (!Integer.toString(99999).equals(id)) return false;

    EntityTypeContainer entityType;
    String contentId = item.getId();
    if ("movies".equals(type) ||
        "movies_on_demand".equals(type)) {
      entityType = EntityTypeContainer.MOVIE;
    } else if ("series".equals(type)) {
      entityType = EntityTypeContainer.SERIES;
    } else if ("live".equals(type)) {
      contentId = item.getMetadata("channelnumber");
      entityType = EntityTypeContainer.CHANNEL;
    } else {
      return false;
    }

    if (contentId == null) return false;
    // Set here because addOrRemoveNewItem reads it to build the request.
    mEntityType = entityType;
    // A null name is enough, since the request and equals use only the content id.
    Show show = new Show(null, contentId);
    addOrRemoveNewItem(show, false);

    return true;
  }

  /**
   * Looks for the item in the saved list by content id through Show.equals and sends an add
   * request only when it is absent. The lock is released before the request is sent.
   */
  private void addNewItem(Show newItem) {
    boolean found = false;
    try {
      mResultsDataMutex.acquire();
      for (Show r : mResultsItemsArray) {
        if (newItem.equals(r)) {
          found = true;
        }
      }
      mResultsDataMutex.release();

      if (!found) {
        addOrRemoveNewItem(newItem, true);
      }
    } catch (InterruptedException e) {
      Log.w(TAG, "Problem finding existing item in the saved list.");
    }
  }

  /**
   * Mirror of addNewItem: a removal request is sent only when an entry with the same content id is
   * in the saved list.
   */
  public void deleteItem(int i, Show get) {
    boolean found = false;
    try {
      mResultsDataMutex.acquire();
      for (Show r : mResultsItemsArray) {
        if (get.equals(r)) {
          found = true;
        }
      }
      mResultsDataMutex.release();

      if (found) {
        addOrRemoveNewItem(get, false);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      Log.w(TAG, "Problem finding existing item in the saved list.");
    }
  }

  /**
   * Sends an update for dexter/<type>/<contentId> with "saved" set to true and "saved_state" set
   * to the requested state. For example, adding movie id m1 targets dexter/movies/m1 with
   * saved_state "true". On success it reloads the saved list and refreshes the activity, and
   * channel changes are also broadcast. The loading indicator stays on until either callback runs.
   */
  private void addOrRemoveNewItem(Show newItem, boolean state) {
    final String contentId = newItem.getContentId();
    HashMap<String, String> metadata = Maps.newHashMap();
    metadata.put("id", contentId);
    String type = "series";
    if (mEntityType == EntityTypeContainer.MOVIE) {
      type = "movies";
    } else if (mEntityType == EntityTypeContainer.CHANNEL) {
      type = "channels";
    }

    EventLogger.getInstance().logAddToFavoritesDialogAction(mParent, mEntityType.toInt(), contentId,
        state? "add" : "remove");
    Uri uri = UriHelper.buildDataUri("dexter", type, contentId);
    final DataItem dataItem =
        new DataItem(mEntityType.toCoverType(), "", uri, null, metadata);
    final Map<String, String> data = Maps.newHashMap();
    data.put("saved", Boolean.toString(true));
    data.put("saved_state", Boolean.toString(state));

    EntityUpdatingAsyncTask<MediaElement> addAsyncTask =
        new EntityUpdatingAsyncTask<MediaElement>(mParent) {
          @Override
          protected void onException(DataException e) {
            mParent.setLoading(false);
            Log.w(TAG, "Unable to change item " + contentId, e);
          }

          @Override
          protected void onPostExecute(MediaElement result) {
            updateSavedItems();
            updateShowList();
            mParent.setLoading(false);
            if (mEntityType == EntityTypeContainer.CHANNEL) {
              mParent.broadcastFavoriteChannelsChanged();
            }
          }
        };
    addAsyncTask.execute(new DataItemUpdateRequest(dataItem, data, mParent));
    mParent.setLoading(true);
    mParent.focusOnLeonardo();
  }

  /**
   * Loads the saved folder at dexter/<type>/99999, where channels use the "live" type. The result
   * replaces mResultsItemsArray; on error only a log entry is written and the previous list stays.
   */
  private void updateSavedItems() {
    String type = "series";
    if (mEntityType == EntityTypeContainer.MOVIE) {
      type = "movies";
    } else if (mEntityType == EntityTypeContainer.CHANNEL) {
      type = "live";
    }
    Uri uri = UriHelper.buildDataUri("dexter", type,
        Integer.toString(99999));
    EntityLoadingAsyncTask<MediaFolder> reqAsync =
        new EntityLoadingAsyncTask<MediaFolder>(mParent) {
          @Override
          protected void onPostExecute(MediaFolder value) {
            updateResultsList(value);
          }

          @Override
          protected void onException(DataException e) {
            Log.w(TAG, "Unable to update saved items", e);
          }
        };

    reqAsync.execute(new DataItemRequest(uri, CacheStrategy.QUERY_IF_NOT_FRESH, mParent));
  }

  /**
   * Tells the activity to refresh its own saved-items display.
   */
  protected void updateShowList() {
    mParent.updateSavedItems();
  }

  /**
   * hideSavedItemsPopup changes the glow asynchronously, so right after it is called this can
   * still return true.
   */
  public boolean isDisplayed() {
    return mGlow.getVisibility() == View.VISIBLE;
  }

  /**
   * Sets the entity type first, because the add request and the duplicate check depend on it.
   */
  public void addNewItem(Show newItem, EntityTypeContainer entityType) {
    mEntityType = entityType;
    addNewItem(newItem);
  }

  /**
   * A label paired with a content id. Equality uses only the id, so a search suggestion equals a
   * saved entry with a different label, while ordering uses the label ignoring case.
   */
  public static class Show implements Comparable<Show> {
    private final String mName;
    private final String mContentId;

    public Show(String name, String id) {
      mName = name;
      mContentId = id;
    }

    public String getName() {
      return mName;
    }

    public String getId() {
      return mContentId;
    }

    @Override
    public String toString() {
      // Formats as "name (id)", for example "Title (m1)".
      return mName + " (" + mContentId + ")";
    }

    @Override
    public boolean equals(Object other) {
      if (other != null && other instanceof Show) {
        if (mContentId.equals(((Show) other).mContentId)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public int compareTo(Show other) {
      return mName.compareToIgnoreCase(other.mName);
    }

    public String getContentId() {
      return mContentId;
    }
  }
}
