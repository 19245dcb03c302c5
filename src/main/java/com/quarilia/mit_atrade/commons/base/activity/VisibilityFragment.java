/*
 * Lighter fragment base that only tracks whether it is visible to the user. When the hint turns
 * visible after onCreate has set the context, it hides the soft keyboard and calls the subclass's
 * loadData. Unlike BaseFragment, it runs no idle timer and has no hidden callback.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.SessionHelper;

public abstract class VisibilityFragment extends Fragment
{
  private static final String TAG = Logger.getTag(BaseFragment.class);
  protected Context context;
  protected boolean userVisible;
  protected boolean loaded;
  protected SessionHelper dataHelper;
  protected abstract void loadData();

  public final void refreshIfVisible()
  {
    // Assumes context is the hosting Activity set in onCreate. Flag 2 hides the keyboard unless it
    // was shown forced.
    InputMethodManager ims = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (ims.isActive()) {
      Activity activity = (Activity)this.context;
      if ((activity.getCurrentFocus() != null) && (activity.getCurrentFocus().getWindowToken() != null))
        ims.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
    }
    loadData();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = getActivity();
    this.dataHelper = new SessionHelper();
  }

  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      this.userVisible = true;
      // context is null before onCreate, so an early visible hint only sets userVisible and no
      // reload runs.
      if (this.context != null) refreshIfVisible();
    } else {
      this.userVisible = false;
    }
  }
}
