package com.google.tv.alf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Ordering;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** loadDataItem for each family of data URIs the code builds, from the stand-in's catalogue. */
public class AlfApplicationLoadTest extends AlfDataTestBase {

  @Test
  public void moviesByGenreWithPriceQualityAndLimitAndFreeMoviesFromTheHost() throws Exception {
    // The top level lists shelves, not movies: the saved and recorded shelves come first, then the
    // genres, and the free movies shelf comes last.
    DataItem movies = load("movies_on_demand?limit=13&price=all&quality=all");
    assertEquals(Arrays.asList("Saved movies", "Recorded movies", "Comedy", "Drama", "Family",
        "Action & adventure", "Horror & suspense", "Sci-fi & fantasy", "Documentary", "Musicals",
        "Free movies"), names(movies));
    assertEquals(Arrays.asList("Winter Harbour", "Paper Lanterns"),
        names(child(movies, "Drama")));

    assertEquals(Arrays.asList("Night Train to Varna", "Paper Lanterns"),
        names(load("movies_on_demand/2?limit=72&price=all&quality=hd")));
    // A limit of 1 caps genre 2 at one child, where a limit of 72 with HD only already yields two.
    assertEquals(1, load("movies_on_demand/2?limit=1&price=all&quality=all").getChildren().length);
    // Skyward Run is only to rent.
    assertEquals(Arrays.asList("The Iron Coast"),
        names(load("movies_on_demand/4?limit=72&price=free&quality=all")));
    assertEquals(Arrays.asList("Wedding Crashers Anonymous"), names(load("fvod/movies")));
  }

  @Test
  public void seriesByGenreAndASeriesWithItsSeasonsAndEpisodes() throws Exception {
    assertEquals(Arrays.asList("Saved shows", "Recorded shows", "Other recordings", "Comedy",
        "Drama", "Animation & cartoons", "Reality & game shows"),
        names(load("series?limit=13&price=all&quality=all")));
    assertEquals(Arrays.asList("Harbor Lights"), names(load("series/12?limit=72")));

    DataItem series = load("series_entity/SH000200010000");
    assertEquals("Harbor Lights", series.getName());
    assertEquals(Arrays.asList("Landfall", "Low Tide", "Fog Bell", "New Moorings", "Undertow"),
        names(series));
    assertEquals("2", child(series, "Undertow").getMetadataString("season_number"));
    // An episode's page is its series'.
    assertEquals(names(series), names(load("episode_entity/EP000200010201")));
  }

  @Test
  public void liveProgramsOnNowByGenreAndByChannel() throws Exception {
    // The live filters are built for the current half hour, so the bounds below are that window,
    // with the start plus 1,800,000 ms being thirty minutes later.
    long halfHour = TimeUtil.getCurrentHalfHourMillis();
    Map<String, String> now = FilterHelper.getLiveTvFilters(13, "all", "genre", halfHour,
        DexterConstants.TimeFilterValue.NOW);

    DataItem live = load("live", now, CacheStrategy.QUERY_IF_NOT_FRESH);
    assertEquals("Saved channels", live.getChildren()[0].getName());
    DataItem folder = load("live_folder", now, CacheStrategy.QUERY_IF_NOT_FRESH);
    for (DataItem root : new DataItem[] {live, folder}) {
      // The live root's first child is the saved channels shelf, so its programs are skipped;
      // every child of the folder is checked from index 0.
      for (int i = root == live ? 1 : 0; i < root.getChildren().length; i++) {
        for (DataItem program : root.getChildren()[i].getChildren()) {
          // Times are stored in seconds and scaled by 1000 to milliseconds; a program overlaps the
          // window when it starts before the half hour ends and ends at or after the half hour
          // starts.
          assertTrue(program.getMetadataLong("start_time") * 1000 < halfHour + 1800000);
          assertTrue(program.getMetadataLong("end_time") * 1000 >= halfHour);
        }
      }
    }
    DataItem shelf = folder.getChildren()[0];
    // Loading a shelf's own URI must give the same children as that shelf has inside the folder.
    assertEquals(names(shelf), names(load(shelf.getUri().toString())));

    // Reuses the same filter map, switching the layout to channel and raising the limit to 72, so
    // that each child is a program holding its channel.
    now.put("layout", "channel");
    now.put("limit", "72");
    List<String> callSigns = new ArrayList<String>();
    for (DataItem program : load("live", now, CacheStrategy.QUERY_IF_NOT_FRESH).getChildren()) {
      // The channel is the first child of each program, and its URI is built from the channel
      // number.
      DataItem channel = program.getChildren()[0];
      assertEquals("mediabrowser://dexter/data/channel/"
          + channel.getMetadataString("channelnumber"), channel.getUri().toString());
      callSigns.add(channel.getName());
    }
    // What is on now on each of the lineup's channels, by call sign.
    assertEquals(Ordering.natural().sortedCopy(callSigns), callSigns);
    // Sorted order alone would allow repeats, so the set size pins down eight distinct call signs.
    assertEquals(8, new HashSet<String>(callSigns).size());
  }

  @Test
  public void recordingsOnTheHostAndTheirSeriesPages() throws Exception {
    assertEquals(Arrays.asList("Recorded movies", "Recorded shows", "Other recordings"),
        names(load("saved")));
    assertTrue(names(load("saved/movies")).contains("Winter Harbour"));
    // The saved series shelf's first entry carries the id of the Harbor Lights series page.
    assertEquals("SH000200010000",
        load("saved/series").getChildren()[0].getMetadataString("id"));

    // A recorded episode is among the ways to watch it on its series page.
    DataItem landfall = child(load("series_entity/SH000200010000"), "Landfall");
    assertEquals("true", landfall.getChildren()[0].getMetadataString("is_dvr_recording"));
    // A recorded show the backend doesn't know has a page from the recording alone.
    DataItem other = load("saved/other").getChildren()[0];
    assertEquals("Morning Show", other.getName());
    // The page is loaded by the recording's own id, so no catalogue entry is needed.
    DataItem show = load("series_entity/" + other.getMetadataString("id"));
    assertEquals(Arrays.asList("Morning Show"), names(show));
  }

  @Test
  public void relatedMoviesAndShows() throws Exception {
    // Related shelves come back wrapped: the shelf is the result's first child, and its children
    // are the related titles.
    DataItem movies = load("related_movie_shelf/MV000100010000?limit=9").getChildren()[0];
    assertEquals("Related movies", movies.getName());
    assertEquals(Arrays.asList("Winter Harbour", "Night Train to Varna", "Skyward Run",
        "Field Notes"), names(movies));
    assertEquals(Arrays.asList("Flat Share", "Evening Report", "Top Chef Island"),
        names(load("related_series_shelf/SH000200060000?limit=9").getChildren()[0]));
  }

  @Test
  public void youTubeChannelItsFeedAndAQuery() throws Exception {
    DataItem channel = load("youtube/harborkitchen");
    assertEquals("Harbor Kitchen", channel.getName());
    assertEquals(Arrays.asList("Uploads by harborkitchen", "Soups and Stews", "Kitchen Basics"),
        names(channel));

    // The channel item names its default feed in metadata as a path that load accepts.
    DataItem uploads = load(channel.getMetadataString("youtube_default_feed"));
    assertEquals("Uploads by harborkitchen", uploads.getName());
    // The clip still processing is left out.
    assertEquals(4, uploads.getChildren().length);
    assertEquals(Arrays.asList("Fisherman's Chowder in 20 Minutes"),
        names(load("youtube?q=chowder")));
  }

  @Test
  public void searchAndTheMovieAndPersonPages() throws Exception {
    assertEquals(Arrays.asList("The Iron Coast"),
        names(child(load("qsb/iron"), "movies")));

    DataItem movie = load("movie_entity/MV000100010000");
    assertEquals("The Iron Coast", movie.getName());
    assertTrue(names(movie).contains("105 FLIX"));
    // The movie's children are the ways to watch it, and the last of them must be Netflix.
    assertEquals("Netflix", movie.getChildren()[movie.getChildren().length - 1].getName());
    assertEquals("Nora Quill", load("person_entity/400001").getName());
  }
}
