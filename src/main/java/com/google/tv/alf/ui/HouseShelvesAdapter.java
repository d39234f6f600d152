package com.google.tv.alf.ui;

import android.content.Context;
import android.text.format.Time;

import com.google.api.services.house.House;
import com.google.api.services.house.model.Program;
import com.google.common.collect.Lists;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.list.DataSetObserver;
import com.google.tv.raffaello.list.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ListAdapter that return HouseShelfAdapters, and abstracts away the creation of HouseRequests.
 *
 */
public abstract class HouseShelvesAdapter implements ListAdapter<ListAdapter<Program>> {

  // Subclasses may choose to use different interpretations for different positions.  All HSA
  // implementations locate their Favorites as position 0.
  protected static final int FAVORITES = 0;

  /**
   * Shared with subclasses, which build their requests from the helper.
   */
  protected final Context mContext;
  protected final HouseApiHelper mHouseHelper;
  protected final SimplePreferences mPreferences;

  protected HouseShelvesAdapter(Context context, HouseApiHelper houseHelper,
      SimplePreferences preferences) {
    mContext = context;
    mHouseHelper = houseHelper;
    mPreferences = preferences;
  }

  /**
   * Not supported.
   */
  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    // Do nothing
  }

  /**
   * Not supported.
   */
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    // Do nothing
  }

  /** A ProgramsListAdapter for the given HouseRequest, labeled with the given title. */
  protected class HouseShelfAdapter extends ProgramsListAdapter implements
      LabeledListAdapter<Program> {
    private final String mTitle;

    public HouseShelfAdapter(House.Programs.List itemsRequest, String title) {
      super(mHouseHelper, itemsRequest);
      mTitle = title;
    }

    @Override public String getLabel() {
      return mTitle;
    }
  }

  /** Needs to return (size) HouseShelfAdapters. */
  @Override
  public abstract ListAdapter<Program> get(int position);

  @Override public boolean isEmpty() {
    // Subclasses return a fixed size, so this is only true if one returns 0.
    return size() == 0;
  }

  /**
   * Compares by identity and calls get for each position, which may build and cache shelves as a
   * side effect.
   */
  public boolean contains(ListAdapter<Program> object) {
    for (int i = 0; i < size(); i++) {
      if (get(i) == object) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clamps to size(), e.g. position 10 and size 10 with 15 shelves yields positions 10 to 14;
   * entries may be null where a request failed.
   */
  public List<ListAdapter<Program>> get(int position, int size) {
    ArrayList<ListAdapter<Program>> result = Lists.newArrayList();
    for (int i = position; i < Math.min(position + size, this.size()); i++) {
      result.add(get(i));
    }
    return result;
  }

  /** Populates the given ProgramsList with the appropriate data.  We're hard-coding the lineupId
   * here to be DISH807 right now.
   */
  protected static void setLiveShowingData(House.Programs.List itemsRequest) {
    // Every shelf is limited to this one lineup.
    itemsRequest.setLineupId("DISH807");
    // Look 12 hours back and forward from now.
    Time time = new Time();
    time.setToNow();
    // Current time in seconds since the epoch.
    int nowInSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(time.toMillis(false));
    // Programs that started in the last 12 hours (43200 s) and end within the next 12 hours, i.e.
    // airing right now.
    itemsRequest.setStartTimeMin(nowInSeconds - 43200);
    itemsRequest.setStartTimeMax(nowInSeconds);
    itemsRequest.setEndTimeMin(nowInSeconds);
    itemsRequest.setEndTimeMax(nowInSeconds + 43200);
  }
}
