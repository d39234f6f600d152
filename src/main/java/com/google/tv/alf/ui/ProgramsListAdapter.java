/*
 * Adapts the generic House paginated adapter to the Programs endpoint. Its four overrides tell the
 * base class how to set the page size on a request, how to ask for a given page, how to read the
 * token for the next page from a response, and how to pull out that page's programs.
 */
package com.google.tv.alf.ui;

import com.google.api.services.house.model.Program;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;

import java.util.List;

/**
 * An adapter to access a paginated list of TV {@link Program Programs}.
 */
public class ProgramsListAdapter
    extends HousePaginatedListAdapter<
        com.google.api.services.house.House.Programs.List,
        com.google.api.services.house.model.Programs,
        Program> {

  /**
   * Create the list adapter using a {@link HouseApiHelper}.
   */
  public ProgramsListAdapter(HouseApiHelper house,
      com.google.api.services.house.House.Programs.List request) {
    super(house, request);
  }

  @Override
  protected void setMaxResults(com.google.api.services.house.House.Programs.List itemsRequest,
      int maxResults) {
    // The API takes a long page size, so the int is widened, for example 20 becomes 20L.
    itemsRequest.setMaxResults((long) maxResults);
  }

  @Override
  protected void setPageToken(com.google.api.services.house.House.Programs.List itemsRequest,
      String pageToken) {
    itemsRequest.setPageToken(pageToken);
  }

  @Override
  protected String getNextPageToken(
      com.google.api.services.house.model.Programs itemsResponse) {
    // This token is what setPageToken receives when the next page is requested.
    return itemsResponse.getNextPageToken();
  }

  @Override
  protected List<Program> getItems(com.google.api.services.house.model.Programs itemsResponse) {
    return itemsResponse.getPrograms();
  }

}
