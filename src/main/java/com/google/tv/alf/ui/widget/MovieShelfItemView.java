/*
 * Binds one movie's data item to a shelf tile. initialize looks up the cover art and metadata
 * child views, initializes the metadata child with the same list type, and shows the empty
 * placeholder state. updateContentView pushes each new element to the cover art and the metadata
 * child, and caches the id and rating values for the getters and for getEntityUri. A null element
 * clears the id, but the cached rating values keep whatever the last non-null element set.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.tv.alf.R;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.ShelfListContentFragment;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;

/**
 * A ShelfItemView which is specifically for the Movie models.
 */
public class MovieShelfItemView extends ShelfItemView {
  private static final String TAG = LogUtil.logTagFor(MovieShelfItemView.class);

  private static final EntityType mEntityType = EntityTypes.MOVIE;

  private CoverArt mCoverArt; // Set in initialize().
  private String mItemId;
  private Double mPredictedRating;
  private Double mPredictedRatingConfidence;
  private Double mRankingScore;

  public MovieShelfItemView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  /**
   * Initializes the view
   */
  @Override
  public void initialize(ShelfListContentFragment.ShelfListType shelfListType) {
    // Called first, before this method looks up the cover_art and shelf_item_metadata views by id.
    super.initialize(shelfListType);

    mCoverArt = (CoverArt) findViewById(R.id.cover_art);
    mMetadata = (MetadataView) findViewById(R.id.shelf_item_metadata);
    mMetadata.initialize(shelfListType);

    // Binding null shows the placeholder art and blanks the metadata, so the tile has a defined
    // look before any data arrives.
    updateContentView(null);
  }

  /**
   * Returns the ShelfItemView's EntityType.
   */
  @Override
  public EntityType getEntityType() {
    return mEntityType;
  }

  /**
   * Returns an EntityUri which identifies this item, or null when unknown.
   */
  @Override
  public DataProviderContract.EntityUri getEntityUri() {
    // With no bound movie id there is no URI. Otherwise the URI combines the MOVIE entity type
    // with the id.
    return (mItemId == null)
        ? null
        : new DataProviderContract.EntityUri.Builder().setType(getEntityType())
            .setContentId(mItemId).build();
  }

  /**
   * Updates the UI with the content from the given ServiceElement.
   */
  @Override
  protected void updateContentView(ServiceElement serviceElement) {
    // Stays null on the placeholder path, so the assignment at the end clears mItemId when
    // serviceElement is null.
    String movieId = null;
    if (serviceElement == null) {
      mCoverArt.setPlaceholderImage(mEntityType);
    } else {
      // Assumes a non-null data item whenever the element is non-null. Keys used are "it" for the
      // title, "id", "year", "turl" for the thumbnail and the rating keys below.
      DataItem dataItem = serviceElement.getDataItem();
      String movieName = dataItem.getMetadataString("it");
      movieId = dataItem.getMetadataString("id");
      Integer releaseYear = dataItem.getMetadataInt("year");
      String thumbnailUrl = dataItem.getMetadataString("turl");
      mCoverArt.setCoverArt(thumbnailUrl, mEntityType, movieName, releaseYear);
      mItemId = movieId;
      mPredictedRating = dataItem.getMetadataDouble("predrat");
      mPredictedRatingConfidence = dataItem.getMetadataDouble("predratconf");
      // These three fields are only written on this branch, so a later null element does not clear
      // them.
      mRankingScore = dataItem.getMetadataDouble("globalrating");
    }

    mMetadata.setUpViewFromServiceElement(serviceElement);
    // On the non-null path this rewrites the same movieId, and on the null path it resets the id
    // to null.
    mItemId = movieId;
  }

  /**
   * The unique id of the content item displayed by this view, or null if
   * unknown.
   */
  @Override
  protected String getContentId() {
    // Same value getEntityUri builds on. It is null before any element is bound and after a null
    // element.
    return mItemId;
  }

  @Override
  public Double getPredictedRating() {
    // Value read from "predrat" by the last non-null updateContentView call.
    return mPredictedRating;
  }

  @Override
  public Double getPredictedRatingConfidence() {
    // Value read from "predratconf" by the last non-null updateContentView call.
    return mPredictedRatingConfidence;
  }

  @Override
  public Double getRankingScore() {
    // Value read from "globalrating" by the last non-null updateContentView call.
    return mRankingScore;
  }
}
