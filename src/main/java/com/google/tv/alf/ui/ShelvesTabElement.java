/*
 * Builds a tab whose only child is a ProgramShelvesElement and wires the factories that produce
 * its rows. These are a header factory, an item factory, a hovercard content factory and a fetcher
 * that loads hovercard data from the House API. Subclasses supply the HouseShelvesAdapter, which
 * is set on attach and removed on detach. Focus, resize and reticle queries are forwarded to the
 * shelves element, and reticle moves are reported upward. Selecting a program starts a VIEW intent
 * for its entity page.
 */
package com.google.tv.alf.ui;

import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.api.services.house.House;
import com.google.api.services.house.model.Program;
import com.google.tv.alf.MainActivity;
import com.google.tv.alf.R;
import com.google.tv.common.Authenticator;
import com.google.tv.house.constants.ProgramType;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.basics.EventRespondingElement;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.basics.SelectableElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ItemAdapter;
import com.google.tv.raffaello.list.ListAdapter;

import java.io.IOException;

/**
 * Common behaviors for tabs that show shelves filled from {@link Program} data.
 * Selecting a program opens its entity page.
 */
public abstract class ShelvesTabElement extends TabElement
    implements OnProgramSelectedListener, SelectableElement.ReticlePositionChangedListener {
  
  private static final String TAG = ShelvesTabElement.class.getSimpleName();

  private final MainActivity mActivity;
  private final ProgramShelvesElement mProgramShelvesElement;

  public ShelvesTabElement(MainActivity activity) {
    super(activity.getLeonardoContext());
    mActivity = activity;

    LeonardoContext context = activity.getLeonardoContext();
    HouseApiHelper houseHelper = activity.getHouseHelper();

    ElementFactory<ListAdapter<Program>, MediaTitleRow> headerFactory =
        new MediaTitleRowFactory<Program>(context);
    // Passes this tab as the listener, so a selected item reaches onSelected.
    ProgramShelfItemFactory shelfItemFactory =
        new ProgramShelfItemFactory(context, this);
    // Builds the hovercard content
    ElementFactory<Program, ResizingElement> hovercardContentFactory =
        new ShelfViewHovercardContentFactory(context);
    // Fetches the data shown in the hovercard
    ItemAdapter<Program, Program> retrieveHovercardData = 
         new RetrieveHovercardData(houseHelper);
    // Each shelf row combines the item factory, the hovercard fetcher, the hovercard content
    // factory and the header factory.
    ElementFactory<ListAdapter<Program>, MediaShelfRow<Program>> shelfFactory =
        new ProgramShelfRowFactory(context, shelfItemFactory,
            retrieveHovercardData, hovercardContentFactory,
            headerFactory);

    Resources res = context.androidContext().getResources();

    // With base and pbase both 1, a resource such as "50%" yields 0.5.
    float nonSelectedShelfAlpha =
        res.getFraction(R.fraction.nonselected_shelf_alpha, 1, 1);

    // The int casts truncate, so a dimension of 12.7px becomes 12.
    int scrollTopOffset =
        (int) res.getDimension(R.dimen.shelf_scroll_top_offset);

    int overscroll = (int) res.getDimension(R.dimen.shelf_overscroll);

    int offscreenPreload = (int) res.getDimension(R.dimen.shelf_offscreen_preload);

    mProgramShelvesElement = new ProgramShelvesElement(context,
        shelfFactory, scrollTopOffset, overscroll, offscreenPreload, nonSelectedShelfAlpha);

    mProgramShelvesElement.setMarginLeft((int) res.getDimension(R.dimen.shelf_margin_left));
    
    addChildLast(mProgramShelvesElement);
    // Registers this tab so that reticle moves inside the shelves element reach
    // onReticlePositionChanged.
    mProgramShelvesElement.setReticlePositionChangedListener(this);
  }


  @Override
  public void onFocusChange(View view, boolean isFocused) {
    mProgramShelvesElement.onFocusChange(view, isFocused);
  }

  @Override
  public void onAttach() {
    // getAdapter is called on every attach, so a subclass decides whether to return a fresh
    // adapter or reuse one.
    this.setAdapter(getAdapter());   
  }

  @Override
  public void onDetach() {
    this.removeAdapter();
  }

  protected abstract HouseShelvesAdapter getAdapter();

  public void setAdapter(HouseShelvesAdapter adapter) {
    mProgramShelvesElement.setAdapter(adapter);
  }

  public void removeAdapter() {
    mProgramShelvesElement.removeAdapter();
  }

  @Override
  protected void elementResized() {
    super.elementResized();
    // The field is null until the constructor assigns it, so a resize before then is skipped.
    if (mProgramShelvesElement != null) {
      mProgramShelvesElement.updateSize(getWidth(), getHeight());
    }
  }

  @Override
  protected EventRespondingElement getSelectedChild() {
    return mProgramShelvesElement;
  }

  // SelectableElement and ReticlePositionChangedListener methods
  @Override
  public Rect getReticleRect() {
    Rect result = mProgramShelvesElement.getReticleRect();
    if (result != null) {
      // Shifts the child's rectangle by the child's offset, converting it into this element's
      // coordinates.
      result.offset(mProgramShelvesElement.getOffsetX(), mProgramShelvesElement.getOffsetY());
    }
    return result;
  }

  @Override
  public void onReticlePositionChanged(SelectableElement elementContainer) {
    notifyReticlePositionChanged();
  }

  
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean handled = false;

    // Give ancestor classes priority in dealing with this.
    if (super.onKey(view, keyCode, event)) {
      handled = true;
    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
          handled = true;
          break;
      }
    }
    return handled;
  }


  @Override
  public boolean onSelected(Program program) {


    String programTypeString;
    // Only movies map to "movie"; every other type maps to "series".
    ProgramType programType = ProgramType.of(program);
    switch (programType) {
    case PROGRAM_MOVIE:
      programTypeString = "movie";
      break;
    default:
      programTypeString = "series";
      break;
    }


    // Prefer the program variant id of the first availability
    String programId;
    // Only the first availability is looked at; an empty list falls back to the program id.
    if (program.getAvailabilities() != null && !program.getAvailabilities().isEmpty()
        && program.getAvailabilities().get(0) != null) {
      // When availabilities exist, the variant id of the first one is used instead of the program
      // id.
      programId = program.getAvailabilities().get(0).getProgramVariantId();
    } else {
      programId = program.getId();
    }


    Uri entityUri = Uri.parse("tvandmovies://com.google.tv.tvandmovies/entity/" + programTypeString + "/tms/" + programId);
    Intent intent = new Intent(Intent.ACTION_VIEW, entityUri);
    mActivity.startActivity(intent);
    
    Log.d(TAG, "Selected program " + program);
    // Always reports the selection as handled.
    return true;
    }

  /**
   * Loads the program by id to fill a hovercard. It returns null when there is no usable input or
   * when the request fails.
   */
  private static class RetrieveHovercardData 
    implements ItemAdapter<Program, Program> {

    private final HouseApiHelper mHouse;
    
    public RetrieveHovercardData(HouseApiHelper house) {
      this.mHouse = house;
    }
    
    @Override
    public Program get(Program program) {
      Program result = null;
      try {
        // A null program or missing id sends no request and returns null.
        if (program != null && program.getId() != null) {
          House.Programs.Get programsGet =
              mHouse.getHouse().programs().get(program.getId());
          
          // Only the fields needed by the hovercard
          programsGet.setFields(
              "id,type,shortestDescription,shortTitle,userRating,"
              + "availabilities(durationSec,isHd,liveTvSourceDetails),"
              + "premiereYear,"
              + "seasonSummaries/year");
          // Each exception caught below is logged, and the method then returns null.
          result = mHouse.executeAuthenticated(programsGet);
        }
      } catch (OperationCanceledException exc) {
        Log.w(TAG, "Request cancelled", exc);
      } catch (Authenticator.ManualInterventionRequiredException exc) {
        Log.e(TAG, "Shouldn't happen: couldn't handle manual intervention steps", exc);
      } catch (IOException exc) {
        Log.e(TAG, "Unable to fetch program fields", exc);
      }
      return result;
    }
  }
}
