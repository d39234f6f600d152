/*
 * Supplies fifteen lazily built shelves of TV series. Position 0 holds saved programs, and
 * positions 1 through 14 each hold one genre. get fills a House programs list request for a
 * position, then adds the series type, the on-demand provider set "all", the live-showing window
 * and lineup from setLiveShowingData, and a field mask. It wraps the request in a labeled
 * HouseShelfAdapter and caches it by position, so later calls return the same shelf.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.util.Log;

import com.google.api.services.house.House;
import com.google.api.services.house.model.Program;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.list.ListAdapter;

import java.util.Collections;
import java.util.HashMap;

/**
 * ListAdapter that return HouseShelfAdapters for House queries of TV series.
 */
public class HouseShowsShelvesAdapter extends HouseShelvesAdapter {
  private static final String TAG = LogUtil.logTagFor(HouseShowsShelvesAdapter.class);

  /**
   * Built shelves keyed by position; a position gets an entry only after its request is built
   * without error.
   */
  private final HashMap<Integer, ListAdapter<Program>> mInstantiated = Maps.newHashMap();

  public HouseShowsShelvesAdapter(Context context, HouseApiHelper houseHelper,
      SimplePreferences preferences) {
    super(context, houseHelper, preferences);
  }

  @Override
  public int size() {
    // Matches the switch cases 0 through 14, the same genre order as the movie adapter.
    return 15;
  }

  @Override
  public ListAdapter<Program> get(int position) {
    // Only an uncached position builds a request.
    if (!mInstantiated.containsKey(position)) {
      try {
        House.Programs.List itemsRequest;
        itemsRequest = mHouseHelper.getHouse().programs().list();
        String label;
        switch (position) {
          case FAVORITES:
            label = "Favorites";
            itemsRequest.setSaved(true);
            break;
          case 1:
            label = "Action & Adventure";
            itemsRequest.setGenreCategory(Collections.singletonList("ACTION_AND_ADVENTURE"));
            break;
          case 2:
            label = "Animation & Cartoons";
            itemsRequest.setGenreCategory(Collections.singletonList("ANIMATION_AND_CARTOONS"));
            break;
          case 3:
            label = "Comedy";
            itemsRequest.setGenreCategory(Collections.singletonList("COMEDY"));
            break;
          case 4:
            label = "Documentary";
            itemsRequest.setGenreCategory(Collections.singletonList("DOCUMENTARY"));
            break;
          case 5:
            label = "Drama";
            itemsRequest.setGenreCategory(Collections.singletonList("DRAMA"));
            break;
          case 6:
            label = "Family";
            itemsRequest.setGenreCategory(Collections.singletonList("FAMILY"));
            break;
          case 7:
            label = "Horror & Suspense";
            itemsRequest.setGenreCategory(Collections.singletonList("HORROR_AND_SUSPENSE"));
            break;
          case 8:
            label = "Music";
            itemsRequest.setGenreCategory(Collections.singletonList("MUSIC"));
            break;
          case 9:
            label = "Musicals";
            itemsRequest.setGenreCategory(Collections.singletonList("MUSICALS"));
            break;
          case 10:
            label = "News and Talk";
            itemsRequest.setGenreCategory(Collections.singletonList("NEWS_AND_TALK"));
            break;
          case 11:
            label = "Reality & Game Shows";
            itemsRequest.setGenreCategory(Collections.singletonList("REALITY_AND_GAME_SHOWS"));
            break;
          case 12:
            label = "Science Fiction & Fantasy";
            itemsRequest.setGenreCategory(Collections.singletonList("SCIENCE_FICTION_AND_FANTASY"));
            break;
          case 13:
            label = "Special Interest";
            itemsRequest.setGenreCategory(Collections.singletonList("SPECIAL_INTEREST"));
            break;
          case 14:
            label = "Sports";
            itemsRequest.setGenreCategory(Collections.singletonList("SPORTS"));
            break;
          default:
            // Out-of-range positions return null here before anything is cached.
            return null;
        }
        // Runs after the switch, so every shelf, Favorites included, is limited to series.
        itemsRequest.setProgramType(ImmutableList.of("PROGRAM_SERIES"));
        // Unlike the movie adapter, no availability restriction is set before the live-showing
        // window is applied.
        itemsRequest.setOnDemandProviderSetId("all");
        // Sets the lineup and keeps programs that started within the past 43200 seconds and end
        // within the next 43200.
        setLiveShowingData(itemsRequest);
        // Same field mask as the movie shelves, with programVariantId inside each availability.
        itemsRequest.setFields("nextPageToken,programs(id,imageInfos,premiereYear,shortTitle,"
            + "type,availabilities(liveTvSourceDetails(stationId),programVariantId))");
        mInstantiated
            .put(position, new HouseShelfAdapter(itemsRequest, label));
      } catch (Exception e) {
        // A failure is only logged; the position stays uncached, so the get below returns null and
        // the next call retries.
        Log.e(TAG, "Unable to instantiate house request", e);
      }
    }
    return mInstantiated.get(position);
  }
}
