/*
 * Pages through the programs linked to one person, using a House Programs.List request and the
 * paging logic inherited from ProgramsListAdapter. It also supplies a localized label for the
 * list.
 */
package com.google.tv.alf.ui;

import android.content.Context;

import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.tv.alf.R;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;

import java.io.IOException;

/**
 * A list adapter that provides all available programs for a given {@link Person}.
 */
public class ProgramsForPersonListAdapter
    extends ProgramsListAdapter
    implements LabeledListAdapter<Program> {

  /**
   * Partial-response field mask. Each page carries only paging tokens and the listed program
   * fields, so any Program field read elsewhere must be added here or it won't be returned.
   */
  private static final String PROGRAMS_FIELDS =
      "etag,kind,nextPageToken,previousPageToken,programs("
          + "availabilities(language,programVariantId),etag,id,imageInfos,kind,premiereYear,"
          + "shortTitle,type,shortestDescription)";

  private final String mTitle;

  public ProgramsForPersonListAdapter(Context context,
      HouseApiHelper house, Person person)
      throws IOException {
    // The request must be built in a static helper because super must be the first statement. Any
    // IOException from building it propagates out of the constructor.
    super(house, getProgramsListRequest(house, person));

    mTitle = context.getResources().getString(R.string.person_programs_title);
  }

  private static com.google.api.services.house.House.Programs.List getProgramsListRequest(
      HouseApiHelper house, Person person) throws IOException {
    final com.google.api.services.house.House.Programs.List request =
        house.getHouse().programs().list();
    request.setPersonId(person.getId());
    // Filters are fixed here. Page size and page token are filled in later through the
    // setMaxResults and setPageToken hooks.
    request.setOnDemandProviderSetId("all");
    request.setAvailabilityRestrict("AVAILABLE_ONLY");
    request.setFields(PROGRAMS_FIELDS);
    return request;
  }

  @Override
  public String getLabel() {
    return mTitle;
  }
}
