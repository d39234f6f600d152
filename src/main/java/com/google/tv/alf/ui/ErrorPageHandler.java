/*
 * Runs an advice list on the empty/error page through a prepare, add, update cycle. prepareView
 * finds and wires the ListView once, then empties the shared advice vector. addAdvice appends
 * entries, and updateView tells the adapter to redraw and closes the cycle. Preconditions enforce
 * this order: calling prepareView twice without updateView, or calling addAdvice or updateView
 * outside a prepared cycle, throws IllegalStateException. Clicking a row runs the Runnable of that
 * row's advice, found through the holder stored in the row view's tag.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.common.base.Preconditions;
import com.google.tv.alf.R;

import java.util.Vector;

/**
 * Manages the 'empty list/error view' page that can be presented when an absence of content
 * and/or an error occurs.
 */
public class ErrorPageHandler {
  private ListView mAdviceList;
  private boolean mViewPrepared;
  private final AdviceListAdapter mAdviceListAdapter;

  public ErrorPageHandler(Activity activity) {
    mAdviceListAdapter = new AdviceListAdapter(activity);
    mViewPrepared = false;
  }

  public void prepareView(Activity activity) {
    Preconditions.checkState(!mViewPrepared);
    // Lookup and listener wiring happen only on the first prepare; later cycles reuse the same
    // ListView.
    if (mAdviceList == null) {
      mAdviceList = (ListView) activity.findViewById(R.id.advice_list);
      mAdviceList.setDivider(null);
      mAdviceList.setAdapter(mAdviceListAdapter);
      mAdviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          onItemClicked(view);
        }
      });
    }
    // Drops the previous cycle's entries so the list shows only advice added since this prepare.
    mAdviceListAdapter.mAdvices.clear();
    mViewPrepared = true;
  }

  protected void onItemClicked(View view) {
    // Depends on the AdviceHolder constructor having stored itself as the row's tag; mAdvice is
    // whatever populate last bound to that row.
    AdviceHolder item = (AdviceHolder) view.getTag();
    item.mAdvice.action().run();
  }

  public void updateView() {
    Preconditions.checkState(mViewPrepared);
    mAdviceListAdapter.notifyDataSetChanged();
    // Ends the cycle, so further addAdvice calls fail until prepareView is called again.
    mViewPrepared = false;
  }

  /**
   * mAdviceList is only set by prepareView, so this needs at least one prior prepare.
   */
  public void requestFocus() {
    mAdviceList.requestFocus();
  }

  public class Advice {
    private final int mStringId;
    private final Runnable mAction;

    private Advice(int stringId, Runnable action) {
      mStringId = stringId;
      mAction = action;
    }

    public Runnable action() {
      return mAction;
    }
  }

  public void addAdvice(int stringId, Runnable action) {
    Preconditions.checkState(mViewPrepared);
    Advice advice = new Advice(stringId, action);
    mAdviceListAdapter.mAdvices.add(advice);
  }

  private class AdviceListAdapter extends BaseAdapter {
    private final Vector<Advice> mAdvices;
    private final LayoutInflater mInflater;

    public AdviceListAdapter(Context ctx) {
      mAdvices = new Vector<Advice>();
      mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
      return mAdvices.size();
    }

    @Override
    public Object getItem(int position) {
      return mAdvices.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      AdviceHolder adviceHolder = null;
      // New rows are inflated and get a holder that tags itself onto the view; recycled rows reuse
      // that tagged holder and are simply repopulated.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.folder_empty_list_item, null);
        adviceHolder = new AdviceHolder(convertView);
      } else {
        adviceHolder = (AdviceHolder) convertView.getTag();
      }
      adviceHolder.populate(mAdvices.get(position));
      return convertView;
    }
  }

  class AdviceHolder {
    private final TextView mText;
    private Advice mAdvice;

    public AdviceHolder(View container) {
      mText = (TextView) container.findViewById(R.id.text);
      container.setTag(this);
    }

    public void populate(Advice advice) {
      mText.setText(advice.mStringId);
      mAdvice = advice;
    }
  }
}
