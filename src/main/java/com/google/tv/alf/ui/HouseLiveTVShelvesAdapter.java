/*
 * Supplies sixteen lazily built shelves of programs airing on live TV. Position 0 holds saved
 * programs, position 1 holds movies, and positions 2 through 15 each hold one genre of series. get
 * builds a House programs list request for a position, adds the live-showing window from
 * setLiveShowingData, restricts the request to live TV with a fixed field mask, wraps it in a
 * labeled HouseShelfAdapter and caches it by position. Later calls for that position return the
 * same shelf object.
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

/** ListAdapter that return HSAs with live TV data. */
public class HouseLiveTVShelvesAdapter extends HouseShelvesAdapter {
  private static final String TAG = LogUtil.logTagFor(HouseLiveTVShelvesAdapter.class);

  /**
   * Built shelves keyed by position. A position is added only after its request is fully built, so
   * a failed or out-of-range build leaves no entry.
   */
  private final HashMap<Integer, ListAdapter<Program>> mInstantiated = Maps.newHashMap();

  public HouseLiveTVShelvesAdapter(Context context, HouseApiHelper houseHelper,
      SimplePreferences preferences) {
    super(context, houseHelper, preferences);
  }

  @Override
  public int size() {
    // Matches the switch below, which handles positions 0 through 15; any other position yields
    // null.
    return 16;
  }

  @Override
  public ListAdapter<Program> get(int position) {
    // Only an uncached position builds a request, so each position succeeds at most once per
    // adapter instance.
    if (!mInstantiated.containsKey(position)) {
      try {
        House.Programs.List itemsRequest;
        itemsRequest = mHouseHelper.getHouse().programs().list();
        // Series is the default type for every shelf. Case 1 overwrites it with movies, which
        // works only because this line runs before the switch.
        itemsRequest.setProgramType(ImmutableList.of("PROGRAM_SERIES"));
        String label;
        switch (position) {
          case FAVORITES:
            label = "Favorites";
            itemsRequest.setSaved(true);
            break;
          case 1:
            label = "Movies on TV";
            itemsRequest.setProgramType(ImmutableList.of("PROGRAM_MOVIE"));
            break;
          case 2:
            label = "Action & Adventure";
            itemsRequest.setGenreCategory(Collections.singletonList("ACTION_AND_ADVENTURE"));
            break;
          case 3:
            label = "Animation & Cartoons";
            itemsRequest.setGenreCategory(Collections.singletonList("ANIMATION_AND_CARTOONS"));
            break;
          case 4:
            label = "Comedy";
            itemsRequest.setGenreCategory(Collections.singletonList("COMEDY"));
            break;
          case 5:
            label = "Documentary";
            itemsRequest.setGenreCategory(Collections.singletonList("DOCUMENTARY"));
            break;
          case 6:
            label = "Drama";
            itemsRequest.setGenreCategory(Collections.singletonList("DRAMA"));
            break;
          case 7:
            label = "Family";
            itemsRequest.setGenreCategory(Collections.singletonList("FAMILY"));
            break;
          case 8:
            label = "Horror & Suspense";
            itemsRequest.setGenreCategory(Collections.singletonList("HORROR_AND_SUSPENSE"));
            break;
          case 9:
            label = "Music";
            itemsRequest.setGenreCategory(Collections.singletonList("MUSIC"));
            break;
          case 10:
            label = "Musicals";
            itemsRequest.setGenreCategory(Collections.singletonList("MUSICALS"));
            break;
          case 11:
            label = "News and Talk";
            itemsRequest.setGenreCategory(Collections.singletonList("NEWS_AND_TALK"));
            break;
          case 12:
            label = "Reality & Game Shows";
            itemsRequest.setGenreCategory(Collections.singletonList("REALITY_AND_GAME_SHOWS"));
            break;
          case 13:
            label = "Science Fiction & Fantasy";
            itemsRequest.setGenreCategory(Collections.singletonList("SCIENCE_FICTION_AND_FANTASY"));
            break;
          case 14:
            label = "Special Interest";
            itemsRequest.setGenreCategory(Collections.singletonList("SPECIAL_INTEREST"));
            break;
          case 15:
            label = "Sports";
            itemsRequest.setGenreCategory(Collections.singletonList("SPORTS"));
            break;
          // Out-of-range positions return here before anything is cached, so each such call runs
          // the switch again.
          default:
            // No HSA to return, return null.
            return null;
        }
        // These filters apply to every shelf. setLiveShowingData also sets a lineup and keeps
        // programs that started within the last 43200 seconds and end within the next 43200. With
        // now at 1,000,000, starts must fall in 956,800..1,000,000 and ends in
        // 1,000,000..1,043,200.
        itemsRequest.setAvailabilityRestrict("LIVE_TV_ONLY");
        setLiveShowingData(itemsRequest);
        // Unlike the movie and series shelves, this mask also asks for seriesId and
        // sourceDisplayName, and leaves out programVariantId.
        itemsRequest.setFields("nextPageToken,programs(id,imageInfos,premiereYear,shortTitle,"
            + "type,seriesId,availabilities(liveTvSourceDetails(stationId),sourceDisplayName))");
        itemsRequest.setProjection("GROUND_TRUTH_WITH_AVAILABILITY_SUMMARY");
        mInstantiated
            .put(position, new HouseShelfAdapter(itemsRequest, label));
      } catch (Exception e) {
        // A failure while building the request is only logged. The position stays uncached, so the
        // get below returns null and the next call tries again.
        Log.e(TAG, "Unable to instantiate house request", e);
      }
    }
    return mInstantiated.get(position);
  }
}
