/*
 * Creates or reuses ProgramCoverArtShelfItem elements for programs and also serves as their
 * placeholder provider. Item width and glow padding come from dimension resources, and newly
 * created items get a height from the poster aspect ratio. Movie programs get the movie
 * placeholder and every other type gets the show placeholder. Both placeholders are created once
 * in the constructor and marked with the WEAK reference type.
 */
package com.google.tv.alf.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.google.api.services.house.model.Program;
import com.google.tv.alf.R;
import com.google.tv.house.constants.ProgramType;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.LeonardoObject;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.shelf.ShelfItem;

/**
 * A factory class that creates shelf items that represent a program.
 */
public class ProgramShelfItemFactory implements
    ProgramCoverArtShelfItem.CoverArtPlaceHolderImageProvider, ElementFactory<Program, ShelfItem> {

  private static final String TAG = ProgramShelfItemFactory.class.getSimpleName();

  private final LeonardoContext mContext;
  private final OnProgramSelectedListener mListener;

  private final int mItemWidth;
  private final Padding mPadding;

  private final Image mSeriesPlaceHolder;
  private final Image mMoviePlaceHolder;

  public ProgramShelfItemFactory(LeonardoContext context, OnProgramSelectedListener listener) {
    mContext = context;
    mListener = listener;

    Resources res = mContext.androidContext().getResources();

    // Dimensions are read in pixels and truncated to int.
    mItemWidth = (int) res.getDimension(R.dimen.folder_list_thumbnail_width);
    mPadding = new Padding((int) res.getDimension(R.dimen.item_glow_padding));

    LayoutInflater.from(mContext.androidContext());

    mSeriesPlaceHolder =
        new Images.FromBitmapResource(context, R.drawable.placeholder_type_show);
    mSeriesPlaceHolder.setReferenceType(LeonardoObject.ReferenceType.WEAK);

    mMoviePlaceHolder =
        new Images.FromBitmapResource(context, R.drawable.placeholder_type_movie);
    mMoviePlaceHolder.setReferenceType(LeonardoObject.ReferenceType.WEAK);
  }

  @Override
  public ShelfItem createElement(Program program, ShelfItem recycledElement) {
    ProgramCoverArtShelfItem shelfItem;

    // A recycled element is reused only when it is a ProgramCoverArtShelfItem and a program is
    // given; a null program always gets a new, empty item. For example, a width of 200 gives a new
    // item a height of (int)(200 / 0.667) = 299.
    if (recycledElement instanceof ProgramCoverArtShelfItem && program != null) {
      shelfItem = (ProgramCoverArtShelfItem) recycledElement;
    } else {
      // Height follows the poster aspect ratio.
      shelfItem = new ProgramCoverArtShelfItem(mContext, mItemWidth,
          (int) (mItemWidth / 0.667F),
          mPadding);
    }

    if (program != null) {
      shelfItem.setProgram(program, this);
    }

    // The listener is set on every call, so recycled items also report to this factory's listener.
    shelfItem.setOnProgramSelectedListener(mListener);

    return shelfItem;
  }

  @Override
  public Image getPlaceHolderImage(Program program) {
    // Any type other than PROGRAM_MOVIE, including a null type, gets the series placeholder.
    return ProgramType.PROGRAM_MOVIE.equals(program.getType())
        ? mMoviePlaceHolder
        : mSeriesPlaceHolder;
  }
}
