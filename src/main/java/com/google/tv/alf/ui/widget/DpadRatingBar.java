/*
 * Shows a row of five star checkboxes beside a text label, and keeps one ContentRating that the
 * stars and label mirror. Ratings arrive from star clicks, digit and delete keys, or the public
 * setters. A user change made while the account is not authenticated only builds an account
 * confirmation dialog, and the stored rating stays as it was. Accepted changes go to the single
 * registered listener. Focus handling offers one star as the entry point when the bar is
 * unfocused, previews a position while a star has focus, and restores the stored rating when focus
 * leaves.
 */
package com.google.tv.alf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.SelectAccountConfirmationBuilder;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A rating bar that supports a dpad interface.
 * Handles ContentRatings which go from 0 to 5,
 * with a special value for not-interested.
 */
public class DpadRatingBar extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
  public static final String TAG = LogUtil.logTagFor( DpadRatingBar.class );

  /**
   * Index i stands for i + 1 stars, so the first box is one star and the last is five.
   */
  final CheckBox mStars[] = new CheckBox[ STAR_COUNT ];
  final LinearLayout mStarsLayout;
  final TextView mDescription;
  /**
   * Null means not rated, and any rating whose getStars() is 0 or less is also drawn as unrated.
   */
  private EntityTypes.ContentRating mRating;
  private final String mNotRated;
  /**
   * Indexed by stars - 1, so the resource array needs at least STAR_COUNT entries.
   */
  final String mStarDescriptions[];
  private OnRatingBarChangeListener mOnRatingBarChangeListener;
  /**
   * Rebuilt on every user change rejected by the account check, so it holds only the latest
   * dialog.
   */
  Dialog mRatingConfirmation;
  private Preferences mPreferences;
  // TODO: Find a different solution so that we can remove the need for this.
  // This is for instrumentation tests - to check that the dialog exists w/o seeing it onscreen.
  boolean mShowRatingConfirmation;

  static final int STAR_COUNT = 5;

  public DpadRatingBar( Context context ) {
    this( context, null );
  }

  public DpadRatingBar( Context context, AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public DpadRatingBar( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    // Shared by all five stars; returning false lets the checkbox still handle the key itself, so
    // digit keys set a rating (once, on the key going down) without swallowing navigation or click
    // keys.
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event ) {
          if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
            onKeyPress( keyCode );
          }
          // Returning false leaves the key for the checkbox, so navigation and click keys keep
          // working after a digit is handled.
          return false;
        }
      };

    mStarDescriptions = getResources().getStringArray( R.array.star_description_array );
    mNotRated = getResources().getString( R.string.unrated_stars_description );

    mStarsLayout = new LinearLayout( context );
    mStarsLayout.setOrientation( LinearLayout.HORIZONTAL );
    mStarsLayout.setLayoutParams( new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT ) );

    Resources res = getResources();
    for ( int i = 0; i < STAR_COUNT; i++ ) {
      mStars[ i ] = new CheckBox( context );
      mStars[ i ].setOnFocusChangeListener( this );
      mStars[ i ].setOnClickListener( this );
      mStars[ i ].setButtonDrawable( R.drawable.entity_btn_star );
      LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT );
      if ( i != 0 ) {
        starParams.setMargins( res.getDimensionPixelSize( R.dimen.dpadrating_star_inverse_margin ), 0, 0, 0 );
      }
      mStars[ i ].setLayoutParams( starParams );
      mStars[ i ].setPadding( 0, 0, 0, 0 );
      mStars[ i ].setOnKeyListener( onKeyListener );
      // The description counts from one, so the third box (i = 2) gets the plural text for 3
      // stars.
      mStars[ i ].setContentDescription( getDescription( context, i + 1 ) );
      mStarsLayout.addView( mStars[ i ] );
    }

    // The inner row takes no focus itself, so focus searches reach the individual stars.
    mStarsLayout.setFocusable( false );

    addView( mStarsLayout );

    mDescription = new TextView( context );
    mDescription.setLayoutParams( new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT,
        1.0f ) );  // Weight of 1.0, so that this fills up the rest of the space.
    mDescription.setTextAppearance( context, android.R.style.TextAppearance_Medium );
    mDescription.setGravity( Gravity.CENTER_VERTICAL );
    mDescription.setPadding( 0, 0, 0, 0 );
    mDescription.setFocusable( false );
    mDescription.setClickable( false );
    mDescription.setText( mNotRated );

    addView( mDescription );

    // mRating is still null here, so all boxes start unchecked and the label shows the not-rated
    // text.
    setCheckboxStates();
    // The bar listens to its own focus as well as each star's, and onFocusChange uses the bar's
    // events only when focus is lost.
    setOnFocusChangeListener( this );

    mPreferences = SimplePreferences.instance( context );
    mShowRatingConfirmation = true;
  }

  /**
   * Delete maps to not interested, 0 clears the rating, 1 to 5 map to the matching ratings, and
   * every other key is ignored.
   */
  protected void onKeyPress( int keyCode ) {
    switch ( keyCode ) {
    case KeyEvent.KEYCODE_DEL:
      setRating( EntityTypes.ContentRating.NOT_INTERESTED, true );
      break;
    case KeyEvent.KEYCODE_0:
      removeRanking();
      break;
    case KeyEvent.KEYCODE_1:
      setRating( EntityTypes.ContentRating.HATE_IT, true );
      break;
    case KeyEvent.KEYCODE_2:
      setRating( EntityTypes.ContentRating.DONT_LIKE_IT, true );
      break;
    case KeyEvent.KEYCODE_3:
      setRating( EntityTypes.ContentRating.LIKE_IT, true );
      break;
    case KeyEvent.KEYCODE_4:
      setRating( EntityTypes.ContentRating.REALLY_LIKE_IT, true );
      break;
    case KeyEvent.KEYCODE_5:
      setRating( EntityTypes.ContentRating.LOVE_IT, true );
      break;
    }
  }

  /**
   * For a 3-star rating, boxes 0 to 2 are checked and the label shows mStarDescriptions[2].
   */
  private void setCheckboxStates() {
    int stars = 0;
    if ( mRating != null) {
      stars = mRating.getStars();
    }
    for ( int i = 0; i < STAR_COUNT; i++ ) {
      mStars[ i ].setChecked( stars > i );
    }
    if ( stars > 0 ) {
      mDescription.setText( mStarDescriptions[ stars - 1 ] );
    } else {
      mDescription.setText( mNotRated );
    }
  }

  public void setRating( EntityTypes.ContentRating rating, boolean fromUser ) {
    // In this branch mRating is not changed and no listener is told; the dialog appears only when
    // mShowRatingConfirmation is set.
    if ( fromUser && mPreferences.getAccountStatus() != AccountStatus.AUTHENTICATED ) {
      mRatingConfirmation = SelectAccountConfirmationBuilder.buildForAddingRatings(
          getContext() );
      if ( mShowRatingConfirmation ) {
        mRatingConfirmation.show();
      }
    } else {
      mRating = rating;
      dispatchRatingChange( fromUser );
    }
    // This runs on both branches; after a rejected click it puts back the checked state the click
    // toggled.
    setCheckboxStates();
  }

  public EntityTypes.ContentRating getRating() {
    return mRating;
  }

  @Override
  public void onClick( View v ) {
    for ( int i = 0; i < STAR_COUNT; i++ ) {
      if ( v == mStars[ i ] ) {
        // The third box maps to fromScore(3).
        setRating( EntityTypes.ContentRating.fromScore( i + 1 ), true );
      }
    }
  }

  @Override
  public void addFocusables( ArrayList<View> views, int direction, int focusableMode ) {
    // Focusables are gathered into a temporary list so other stars can be dropped before they
    // reach the caller's list.
    ArrayList<View> cleanedViews = new ArrayList<View>();
    super.addFocusables( cleanedViews, direction, focusableMode );
    if ( !hasFocus() ) {
      CheckBox checkbox = getInitialStarFocus();
      // Remove all other stars if I don't have focus.
      List<View> focusables  = new ArrayList<View>( cleanedViews );
      for ( View v : focusables ) {
        if ( v instanceof CheckBox ) {
          if ( v != checkbox) {
            cleanedViews.remove( v );
          }
        }
      }
    }
    views.addAll( cleanedViews );
  }

  @Override
  protected boolean onRequestFocusInDescendants( int direction, Rect previouslyFocusedRect ) {
    // Every direction other than left or right, including forward and backward, counts as vertical
    // here.
    boolean upOrDown = ( direction != FOCUS_RIGHT ) && ( direction != FOCUS_LEFT );
    // Vertical entry from outside the bar lands on the initial star, while horizontal entry keeps
    // the default nearest-star search.
    if ( upOrDown && !hasFocus() ) {
      CheckBox checkbox = getInitialStarFocus();
      if ( checkbox != null ) {
        return checkbox.requestFocus();
      }
    }
    return super.onRequestFocusInDescendants( direction, previouslyFocusedRect );
  }

  @Override
  public void onFocusChange( View v, boolean hasFocus ) {
    // The bar gaining focus is ignored, because its focus is passed on to a star, which fires its
    // own event.
    if ( v != this || !hasFocus ) {
      setSelected( hasFocus );
      if ( !hasFocus ) {
        // Losing focus drops the focus preview and redraws the stored rating.
        setCheckboxStates();
      } else {
        highlightSelected( v, hasFocus );
      }
    }
  }

  /**
   * Focusing the third star (i = 2) checks boxes 0 and 1 and shows mStarDescriptions[2]; the
   * focused box is left unchecked.
   */
  private void highlightSelected( View v, boolean hasFocus ) {
    int stars = 0;
    if ( hasFocus ) {
      for ( int i = 0; i < STAR_COUNT; i++ ) {
        if ( v == mStars[ i ] ) {
          stars = i;
          mDescription.setText( mStarDescriptions[ i ] );
          break;
        }
      }
    } else {
      mDescription.setText( mNotRated );
    }

    for ( int i = 0; i < STAR_COUNT; i++ ) {
      mStars[ i ].setChecked( stars > i );
    }
  }

  public void setOnRatingBarChangeListener( OnRatingBarChangeListener listener ) {
    mOnRatingBarChangeListener = listener;
  }

  private void dispatchRatingChange( boolean fromUser ) {
    if ( mOnRatingBarChangeListener != null ) {
      // The listener receives mRating as it stands after the change, which may be null.
      mOnRatingBarChangeListener.onRatingChanged( this, getRating(), fromUser );
    }
  }

  /**
   * Swaps in the preferences used by the account check.
   */
  void setPreferencesForTesting( Preferences mockPreferences ) {
    mPreferences = mockPreferences;
  }

  /**
   * Set this item to Not Interested.
   * @param fromUser Whether or not the change is coming from the user pressing a button.
   */
  public void notInterestedRanking( boolean fromUser ) {
    // This applies the same account gate as setRating before any change is made.
    if ( fromUser && mPreferences.getAccountStatus() != AccountStatus.AUTHENTICATED ) {
      mRatingConfirmation = SelectAccountConfirmationBuilder.buildForAddingRatings(
          getContext() );
      if ( mShowRatingConfirmation ) {
        mRatingConfirmation.show();
      }
    } else {
      // Routes through setRating with the caller's fromUser, so the listener sees where the change
      // came from.
      setRating( EntityTypes.ContentRating.NOT_INTERESTED, fromUser );
      setCheckboxStates();
    }
  }

  private CheckBox getInitialStarFocus() {
    // With no rating, or one of 0 or fewer stars, focus starts on index 2, the middle star. A
    // 4-star rating starts on index 3.
    int initialStarFocus = 2;  // Middle star as the default position.
    if ( mRating != null && mRating.getStars() > 0 ) {
      initialStarFocus = mRating.getStars() - 1;
    }
    return mStars[ initialStarFocus ];
  }

  /**
   * Clears the current rating, returning to the "not rated" state.
   */
  public void removeRanking() {
    // This path has no account check, and the listener is told with fromUser true and a null
    // rating.
    mRating = null;
    setCheckboxStates();
    dispatchRatingChange( true );
  }

  public interface OnRatingBarChangeListener {
    void onRatingChanged( DpadRatingBar ratingBar, EntityTypes.ContentRating rating, boolean fromUser );
  }

  private static String getDescription( Context context, int stars ) {
      // The -1 case gives the not-interested text and 0 gives the not-rated text. Any other count
      // uses the plural resource, so 4 selects the quantity form for 4.
      Resources resources = context.getResources();
      return ( stars == -1 ) ? resources.getString( R.string.not_interested_description ) :
          ( stars == 0 ) ? resources.getString( R.string.not_rated_description ) :
          resources.getQuantityString( R.plurals.rating_description, stars, stars );
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent( AccessibilityEvent event ) {
    // A hidden bar adds no text.
    if ( !isShown() ) {
      return false;
    }
    // The spoken text describes the stored rating, not the focus preview. Super is not called, so
    // the child checkboxes add no text of their own.
    int stars = mRating == null ? 0 : mRating.getStars();
    String description = getDescription( getContext(), stars );
    List<CharSequence> text = event.getText();
    text.add( description );
    return true;
  }
}
