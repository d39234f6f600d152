/*
 * A static screen that only inflates its layout. It has no logic or state of its own.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.os.Bundle;

import com.google.tv.alf.R;

/**
 * Screen shown from a folder's advice list when live TV cannot be used.
 */
public class AccountProblemResolverActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.account_problems_resolver_view);
  }
}
