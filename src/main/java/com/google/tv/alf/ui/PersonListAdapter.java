package com.google.tv.alf.ui;

import android.content.Context;
import android.util.Log;

import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.list.BaseListAdapter;
import com.google.tv.raffaello.list.ListAdapter;

import java.io.IOException;

/**
 * {@link com.google.tv.raffaello.list.ListAdapter} adapter for the programs of a person
 */
public class PersonListAdapter extends BaseListAdapter<ListAdapter<Program>> {

  /** Log tag */
  private static final String TAG = LogUtil.logTagFor(PersonListAdapter.class);

  /** Context */
  private final Context mContext;

  /** API Helper */
  private final HouseApiHelper mHouseApi;

  /** Adapter for the list of programs of the person */
  private ProgramsForPersonListAdapter mProgramsAdapter;

  /**
   * Constructor
   *
   * @param context Application context
   * @param houseApi Api Helper
   * @param person Person whose programs are listed
   */
  public PersonListAdapter(Context context, HouseApiHelper houseApi,
      Person person) {
    mContext = context;
    mHouseApi = houseApi;
    setPerson(person);
  }

  /**
   * Sets the person whose programs are listed
   *
   * @param person Person whose programs are listed
   */
  private void setPerson(Person person) {
    // If the programs adapter cannot be built, the error is only logged and this adapter stays
    // empty, with mProgramsAdapter null.
    try {
      mProgramsAdapter = new ProgramsForPersonListAdapter(mContext, mHouseApi, person);
      add(mProgramsAdapter);
    } catch (IOException e) {
      Log.e(TAG, "Unable to create ProgramsForPersonListAdapter", e);
    }
  }
}
