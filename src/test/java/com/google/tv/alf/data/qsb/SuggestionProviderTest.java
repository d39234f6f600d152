package com.google.tv.alf.data.qsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.google.tv.contentprovider.QueryOnlyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuggestionProviderTest {
  private static final Uri QUERY = Uri.parse(
      "content://com.google.tv.alf.data.qsb.suggestionprovider/search_suggest_query/matrix");

  /** A federated source answering with rows named by its authority and the query text. */
  public static class Source extends QueryOnlyProvider {
    static int sRows;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
        String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(SuggestionProvider.COLUMNS);
      for (int i = 0; i < sRows; i++) {
        Object[] row = new Object[SuggestionProvider.COLUMNS.length];
        row[0] = i;
        row[1] = uri.getAuthority().substring(uri.getAuthority().lastIndexOf('.') + 1)
            + i + ":" + uri.getLastPathSegment();
        cursor.addRow(row);
      }
      return cursor;
    }
  }

  private final ContentResolver mResolver = RuntimeEnvironment.getApplication()
      .getContentResolver();

  @Before
  public void setUp() {
    Source.sRows = 3;
    Robolectric.buildContentProvider(Source.class).create(SuggestionProvider.TV_SEARCH_PROVIDER);
    Robolectric.buildContentProvider(Source.class).create(SuggestionProvider.RECORDING_PROVIDER);
  }

  private static List<String> texts(Cursor cursor) {
    List<String> texts = new ArrayList<String>();
    while (cursor.moveToNext()) {
      texts.add(cursor.getString(1));
    }
    return texts;
  }

  @Test
  public void queryMergesTvResultsWithRecordingsUpToTheLimit() {
    Uri limited = QUERY.buildUpon()
        .appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, "5").build();
    assertEquals(List.of("TvSearchProvider0:matrix", "TvSearchProvider1:matrix",
        "TvSearchProvider2:matrix", "recordings0:matrix", "recordings1:matrix"),
        texts(mResolver.query(limited, null, null, null, null)));
  }

  @Test
  public void fullTvResultsGiveTheirLastPlaceToTheFirstRecording() {
    Settings.Global.putString(mResolver, "search_max_results_to_display", "2");
    assertEquals(List.of("TvSearchProvider0:matrix", "recordings0:matrix"),
        texts(mResolver.query(QUERY, null, null, null, null)));
  }

  @Test
  public void unknownUriGivesNoCursorAndTheTypeIsTheSuggestionType() {
    assertNull(mResolver.query(Uri.parse(
        "content://com.google.tv.alf.data.qsb.suggestionprovider/other"), null, null, null, null));
    assertEquals(SearchManager.SUGGEST_MIME_TYPE, mResolver.getType(QUERY));
  }

  @Test
  public void userQueryIsTheSegmentAfterTheSuggestPath() {
    assertEquals("matrix", new UserQuery(QUERY).getUserQuery());
    assertEquals("", new UserQuery(Uri.parse(
        "content://com.google.tv.alf.data.qsb.suggestionprovider/search_suggest_query"))
        .getUserQuery());
    assertNull(new UserQuery(Uri.parse("content://other/search_suggest_query/x")).getUserQuery());
  }

  @Test
  public void deadlineIsGivenInTheCallersUnit() {
    assertEquals(2000, Config.getQueryDeadline(mResolver, TimeUnit.MILLISECONDS));
    Settings.Global.putString(mResolver, "search_promoted_source_deadline_millis", "3000");
    assertEquals(3, Config.getQueryDeadline(mResolver, TimeUnit.SECONDS));
  }
}
