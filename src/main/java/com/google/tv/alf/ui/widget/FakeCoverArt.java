package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.tv.alf.R;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.mediabrowser.data.MovieCover;

import java.util.HashMap;
import java.util.List;

public class FakeCoverArt extends FrameLayout {

  private static final String TAG = LogUtil.logTagFor( FakeCoverArt.class );
  /**
   * Shared by every instance and filled once by the first one built; later instances reuse it.
   */
  private static List<Typeface> sTypefaces = null;

  private boolean mShowYouTubeIcon;
  private TypedArray mMovieBackgrounds;
  private TypedArray mSeriesBackgrounds;
  private HashMap<Integer, Drawable> mMovieBackgroundCache;
  private HashMap<Integer, Drawable> mSeriesBackgroundCache;
  private TypedArray mColors;

  public FakeCoverArt( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    initCoverArt();
  }

  public FakeCoverArt( Context context, AttributeSet attrs ) {
    super( context, attrs );
    initCoverArt();
  }

  public FakeCoverArt( Context context ) {
    super( context );
    initCoverArt();
  }

  private void initCoverArt() {
    initTypefaces( getContext() );
    mMovieBackgrounds = getContext().getResources().obtainTypedArray(
        R.array.fake_movie_cover_art_backgrounds );
    mSeriesBackgrounds = getContext().getResources().obtainTypedArray(
        R.array.fake_series_cover_art_backgrounds );
    mMovieBackgroundCache = Maps.newHashMap();
    mSeriesBackgroundCache = Maps.newHashMap();
    mColors = getContext().getResources().obtainTypedArray( R.array.fake_cover_art_colors );
  }

  /**
   * Fonts that fail to load are logged and skipped; if none load, Typeface.DEFAULT is used so the
   * list is never empty, which getTypeface relies on.
   */
  private static void initTypefaces( Context context ) {
    if ( sTypefaces == null ) {
      sTypefaces = Lists.newArrayList();
      String[] fontAssets =
          context.getResources().getStringArray( R.array.fake_cover_art_fonts );
      for ( String assetPath : fontAssets ) {
        try {
          Typeface typeface = Typeface.createFromAsset( context.getAssets(), assetPath );
          Preconditions.checkNotNull( typeface,
              "Failed to initialize typeface from asset path '" + assetPath + "'." );
          sTypefaces.add( typeface );
        } catch (Exception e) {
          // We can continue with the fonts we have; ensure we notice the problem, though.
          Log.e( TAG, "Unable to create typeface: " + assetPath, e );
        }
      }

      if ( sTypefaces.isEmpty() ) {
        sTypefaces.add( Typeface.DEFAULT );
      }
    }
  }

  /**
   * Populates the fake cover art with metadata about the given media element.
   * @param mediaElement The media element to get metadata from.
   */
  public void setFakeCoverMetadata( MediaElement mediaElement, MediaFolder mediaFolder ) {
    Preconditions.checkNotNull( mediaElement, "mediaElement" );
    String title = mediaElement.getName();
    Integer year = null;
    if ( mediaElement instanceof MovieCover ) {
      MovieCover movieCover = ( MovieCover) mediaElement;
      String yearString = movieCover.getMetadata( "year" );
      if ( yearString != null ) {
        try {
          // A year that fails to parse is logged and left null, which hides the year line.
          year = Integer.parseInt( yearString );
        } catch (NumberFormatException e) {
          Log.w( TAG, "Couldn't parse year from string: " + yearString, e );
        }
      }
    }
    Drawable background = getSpecialBackground( mediaElement, mediaFolder );
    // Saved-content placeholders show the add icon with an empty title; the empty title leaves
    // that icon visible below.
    if ( background != null ) {
      findViewById( R.id.add_icon ).setVisibility( View.VISIBLE );
      setFakeCoverMetadata( "", null, background );
      // Re-measures with the last measured sizes so the new content is laid out.
      measure( getMeasuredWidth(), getMeasuredHeight() );
    } else {
      setFakeCoverMetadata( title, year, getBackgroundDrawable( mediaElement ) );
      measure( getMeasuredWidth(), getMeasuredHeight() );
    }
  }

  /**
   * Populates the fake cover art for the given type and title.
   * @param type The type of media. This controls the background.
   * @param title The title of the media. This informs background selection.
   * @param year The displayed year of the media. If null, no year will be shown.
   */
  public void setFakeCoverMetadata( EntityType type, String title, Integer year ) {
    Preconditions.checkNotNull( type, "type" );
    Preconditions.checkNotNull( title, "title" );
    setFakeCoverMetadata( title, year, getBackgroundDrawable( type, title ) );
  }

  /**
   * Populates the Fake Cover Art's UI elements with the given metadata.
   * This particular method takes in an explicit background drawable. In general,
   * prefer setFakeCoverMetadata( EntityType type, String title, Integer year )
   * to infer a background drawable.
   * @param title The title of the media.
   * @param year The year of the media, or null if no year should be shown.
   * @param backgroundDrawable The drawable for the background of the cover art.
   */
  public void setFakeCoverMetadata( String title, Integer year, Drawable backgroundDrawable ) {
    TextView titleText = (TextView) findViewById( R.id.fake_cover_art_title );
    TextView yearText = (TextView) findViewById( R.id.fake_cover_art_year );

    // A null or empty title keeps the add icon's current visibility.
    if ( title != null && !title.isEmpty() ) {
      findViewById( R.id.add_icon ).setVisibility( View.GONE );
    }

    // Set typeface.
    titleText.setTypeface( getTypeface( title ) );
    // Set background
    titleText.setBackgroundDrawable( backgroundDrawable );
    // Set text color based on title
    titleText.setTextColor( getTextColor( title ) );
    // Set title and year
    titleText.setText( title );
    // Zero or negative years are treated as missing and hidden.
    if ( year == null || year <= 0 ) {
      yearText.setVisibility( View.GONE );
    } else {
      yearText.setVisibility( View.VISIBLE );
      yearText.setText( year.toString() );
    }
    // The icon is only ever made visible here; setting the flag false later does not hide it.
    if ( mShowYouTubeIcon ) {
      ImageView youtube = (ImageView) findViewById( R.id.fake_cover_art_youtube );
      youtube.setVisibility( View.VISIBLE );
      youtube.setImageResource( R.drawable.ic_youtube );
    }
  }

  private Typeface getTypeface( String title ) {
    int typefaceIndex = indexForTitle( title, sTypefaces.size() );
    return sTypefaces.get( typefaceIndex );
  }

  private Drawable getBackgroundDrawable( EntityType type, String title ) {
    TypedArray array;
    if ( EntityTypes.MOVIE.equals( type ) ) {
      array = mMovieBackgrounds;
    } else {
      array = mSeriesBackgrounds;
    }
    int index = indexForTitle( title, array.length() );
    return array.getDrawable( index );
  }

  /**
   * Drawables are cached per index, so titles that hash to the same index share one Drawable
   * instance.
   */
  private Drawable getBackgroundDrawable( MediaElement mediaElement ) {
    Drawable ret;
    if ( mediaElement instanceof MovieCover ) {
      int index = indexForTitle( mediaElement.getName(), mMovieBackgrounds.length() );
      ret = mMovieBackgroundCache.get( index );
      if ( ret == null ) {
        ret = mMovieBackgrounds.getDrawable( index );
        mMovieBackgroundCache.put( index, ret );
      }
    } else {
      int index = indexForTitle( mediaElement.getName(), mSeriesBackgrounds.length() );
      ret = mSeriesBackgroundCache.get( index );
      if ( ret == null ) {
        ret = mSeriesBackgrounds.getDrawable( index );
        mSeriesBackgroundCache.put( index, ret );
      }
    }
    return ret;
  }

  /**
   * Falls back to the given resource id if the entry holds no color.
   */
  private int getTextColor( String title ) {
    int index = indexForTitle( title, mColors.length() );
    return mColors.getColor( index, android.R.color.white );
  }

  /**
   * All attributes derive from the title hash, so one title always gets the same font, background
   * and color. listSize must be positive. Math.abs of Integer.MIN_VALUE stays negative, which
   * would give a negative index.
   */
  private static int indexForTitle( String title, int listSize ) {
    Preconditions.checkNotNull( title, "title" );
    return Math.abs( title.hashCode() ) % listSize;
  }

  private Drawable getSpecialBackground( MediaElement mediaElement, MediaFolder mediaFolder ) {
    Drawable ret = null;
    Uri elementUri = mediaElement.getUri();
    if ( !"local".equals( elementUri.getScheme() ) ) {
      return ret;
    } else {
      List<String> pathSegments = elementUri.getPathSegments();
      if ( pathSegments.size() < 1 ) {
        return ret;
      }

      if ( !"saved".equals( elementUri.getAuthority() ) ) {
        return ret;
      } else {
        int id = 0;
        if ( "live".equals( pathSegments.get( 0 ) ) ) {
          // In the live segment, a folder with at most one element uses the series background;
          // otherwise, or when there is no folder, the movie one.
          if ( mediaFolder != null && mediaFolder.getElementCount() <= 1 ) {
            id = R.drawable.add_saved_series_background;
          } else {
            id = R.drawable.add_saved_movie_background;
          }
        } else if ( "movies".equals( pathSegments.get( 0 ) ) ) {
          id =  R.drawable.add_saved_movie_background;
        } else if ( "series".equals( pathSegments.get( 0 ) ) ) {
          id =  R.drawable.add_saved_series_background;
        }
        // An unknown first path segment leaves id at 0, so no special background is used.
        if ( id > 0 ) {
          ret = getContext().getResources().getDrawable( id );
        }
      }
    }
    return ret;
  }

  /**
   * If true, will show a YouTube icon on the cover art.
   */
  public void setShowYouTubeIcon( boolean showYouTubeIcon ) {
    mShowYouTubeIcon = showYouTubeIcon;
  }
}
