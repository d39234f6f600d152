package com.google.tv.alf.util;

import android.content.Context;

import com.google.api.services.house.model.Program;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;

import java.io.IOException;

/**
 * {@link DataAsyncTask} that loads a House {@link Program} by its id.
 */
public class HouseProgramEntityLoadingAsyncTask extends DataAsyncTask<String, Program> {
  private final HouseApiHelper mHouseApi;

  /**
   * Constructs a new instance of this class.
   *
   * @param appContext the {@link Context} to use to initialize the instance.
   * @param houseApi the {@link HouseApiHelper} to use to query House for the desired entity
   *     instance.
   */
  public HouseProgramEntityLoadingAsyncTask(Context appContext, HouseApiHelper houseApi) {
    super(appContext);
    mHouseApi = houseApi;
  }

  @Override
  protected Program doTask(String programId) throws DataException {
    try {
      // programId is passed through unchecked.
      return mHouseApi.getProgram(programId);
    } catch (IOException e) {
      // Always throws, wrapping the IOException in a DataException.
      DataException.throwAsDataException(e);
    }
    // since DataException.throwAsDataException(...) always throws, this line will never be
    // reached.
    return null;
  }
}
