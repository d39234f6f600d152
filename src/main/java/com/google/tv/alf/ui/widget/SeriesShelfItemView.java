/*
 * Shows one TV series in a shelf. It reads the id, title, year, cover-art URL and rating values
 * from the element's data item, draws the cover art, and passes the element to its metadata view.
 * The stored id drives getEntityUri and getContentId, and the cached doubles feed the rating
 * getters used in logging.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.tv.alf.R;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.ShelfListContentFragment;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;

/**
 * Displays a TV series in a shelf.
 */
public class SeriesShelfItemView extends ShelfItemView {
  private static final EntityType mEntityType = EntityTypes.SERIES;

  private CoverArt mCoverArt;
  private String mItemId;
  private Double mPredictedRating;
  private Double mPredictedRatingConfidence;
  private Double mRankingScore;

  public SeriesShelfItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void initialize(ShelfListContentFragment.ShelfListType navItemId) {
    super.initialize(navItemId);
    mCoverArt = (CoverArt) findViewById(R.id.cover_art);
    mMetadata = (MetadataView) findViewById(R.id.shelf_item_metadata);
    mMetadata.initialize(navItemId);
    // Starts empty: placeholder art, metadata cleared, and no id, so no entity URI.
    updateContentView(null);
  }

  @Override
  public EntityType getEntityType() {
    return mEntityType;
  }

  @Override
  public DataProviderContract.EntityUri getEntityUri() {
    // With no id there is no URI, and ShelfItemView.getEntityActivityIntent then returns no
    // intent.
    return mItemId == null
        ? null
        : new DataProviderContract.EntityUri.Builder().setType(getEntityType())
            .setContentId(mItemId).build();
  }

  @Override
  protected void updateContentView(ServiceElement serviceElement) {
    // Stays null for a null element, so the assignment after the metadata update clears any
    // earlier id.
    String itemId = null;
    if (serviceElement == null) {
      mCoverArt.setPlaceholderImage(mEntityType);
    } else {
      DataItem dataItem = serviceElement.getDataItem();
      String title = dataItem.getMetadataString("it");
      itemId = dataItem.getMetadataString("id");
      Integer releaseYear = dataItem.getMetadataInt("year");
      String coverArtUrl = dataItem.getMetadataString("turl");
      mCoverArt.setCoverArt(coverArtUrl, mEntityType, title, releaseYear);
      mItemId = itemId;

      // Kept as boxed Double fields and returned as they are by the rating getters. They are
      // written only when an element is given.
      mPredictedRating = dataItem.getMetadataDouble("predrat");
      mPredictedRatingConfidence = dataItem.getMetadataDouble("predratconf");
      mRankingScore = dataItem.getMetadataDouble("globalrating");
    }
    mMetadata.setUpViewFromServiceElement(serviceElement);
    mItemId = itemId;
  }

  @Override
  protected String getContentId() {
    return mItemId;
  }

  @Override
  public Double getPredictedRating() {
    return mPredictedRating;
  }

  @Override
  public Double getPredictedRatingConfidence() {
    return mPredictedRatingConfidence;
  }

  @Override
  public Double getRankingScore() {
    return mRankingScore;
  }
}
