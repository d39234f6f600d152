/*
 * Shows a short toast confirming a rating the user just gave, with a star bar and a message chosen
 * by the rating value. The constructor builds one custom toast view that reuses the platform
 * toast's default background. Each showRatingToast call refills that view and shows the same Toast
 * again.
 */
package com.google.tv.mediabrowser.dexter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.tv.alf.R;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.widget.ShelfRatingBar;

public class RatingToast {
  private final Context mContext;
  private final Toast ratingToast;
  private final View mRatingToastLayout;
  private final ShelfRatingBar ratingBar;
  private final TextView textView;

  public RatingToast(Context context) {
    mContext = context;
    // The empty-text toast only supplies a Toast with the platform's standard background, and that
    // background is moved onto the inflated layout below.
    ratingToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

    Drawable background = ratingToast.getView().getBackground();

    mRatingToastLayout = LayoutInflater.from(mContext).inflate(R.layout.rating_toast, null);
    ratingBar = (ShelfRatingBar) mRatingToastLayout.findViewById(R.id.toast_rating_bar);
    textView = (TextView) mRatingToastLayout.findViewById(R.id.rating_confirmation_text);
    mRatingToastLayout.setBackgroundDrawable(background);

    ratingToast.setView(mRatingToastLayout);
  }

  public void showRatingToast(int rating, String title) {
    Resources res = mContext.getResources();
    ratingBar.setRating(EntityTypes.ContentRating.fromScore(rating));
    ratingBar.setVisibility(View.VISIBLE);

    // Hide the toast layout and show it again after a short delay.
    mRatingToastLayout.setVisibility(View.GONE);
    // new Handler() binds to the calling thread's looper, so this must be called on a thread that
    // has one, such as the UI thread; the layout reappears 150 ms later.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mRatingToastLayout.setVisibility(View.VISIBLE);
      }
    }, 150);

    // -1 and 0 hide the star bar; values outside -1 to 5 keep the bar visible and leave the text
    // set by the previous call.
    switch (rating) {
      case -1:
        ratingBar.setVisibility(View.GONE);
        textView.setText(res.getString(R.string.rating_not_interested_in_that, title));
        break;
      case 0:
          ratingBar.setVisibility(View.GONE);
          textView.setText(res.getString(R.string.rating_removed, title));
          break;
      case 1:
      case 2:
        // rating serves as both the plural quantity and the format argument.
        textView.setText(res.getQuantityString(R.plurals.rating_less_like_this, rating, rating));
        break;
      case 3:
        textView.setText(res.getQuantityString(R.plurals.rating_confirmation, rating, rating));
        break;
      case 4:
      case 5:
        textView.setText(res.getQuantityString(R.plurals.rating_more_like_this, rating, rating));
        break;
    }
    ratingToast.show();
  }
}
