package com.google.tv.alf.util;

import android.content.Context;

import com.google.api.services.house.model.Person;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;

import java.io.IOException;

/**
 * {@link DataAsyncTask} that loads a House {@link Person} by its id.
 */
public class HousePersonEntityLoadingAsyncTask extends DataAsyncTask<String, Person> {
  private final HouseApiHelper mHouseApi;

  /**
   * Constructs a new instance of this class.
   *
   * @param appContext the {@link Context} to use to initialize the instance.
   * @param houseApi the {@link HouseApiHelper} to use to query House for the desired entity
   *     instance.
   */
  public HousePersonEntityLoadingAsyncTask(Context appContext, HouseApiHelper houseApi) {
    super(appContext);
    mHouseApi = houseApi;
  }

  @Override
  protected Person doTask(String personId) throws DataException {
    try {
      // personId is passed through unchecked.
      return mHouseApi.getPerson(personId);
    } catch (IOException e) {
      // Always throws, wrapping the IOException in a DataException.
      DataException.throwAsDataException(e);
    }
    // since DataException.throwAsDataException(...) will always throw, this line will never be
    // reached.
    return null;
  }
}
