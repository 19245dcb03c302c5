/*
 * Shows the account's funds summary as a list and keeps it refreshed while the fragment is
 * visible. onCreate prepares the context, reads the account from ATradeApp.appConfig and creates a
 * first FundsQueryTask. onCreateView binds the items list to a FundsListAdapter. onResume starts a
 * RefreshHandler that calls refreshFunds at once and then every refreshInterval milliseconds, and
 * onPause stops it. Each query task refills items and notifies the adapter.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.funds.adapter.FundsListAdapter;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.ArrayList;

public class FundsDetailFragment
  extends BaseFragment
{
  static final String TAG = Logger.getTag(FundsDetailFragment.class);
  PatternInfo account;
  FundsListAdapter adapter;
  Context context;
  private JqTradeApi dataService;
  private ListView listView;
  /**
   * Filled in place by FundsQueryTask, which then notifies the adapter built on this list in
   * onCreateView.
   */
  ArrayList<FundsItem> items = new ArrayList();
  /**
   * Delay in milliseconds between refreshes, read by RefreshHandler: 5000 gives one query every
   * five seconds while resumed.
   */
  long refreshInterval = 5000L;
  RefreshHandler refreshHandler;
  /**
   * Current query task; it is replaced after it finishes because an AsyncTask instance can execute
   * only once.
   */
  FundsQueryTask queryTask;
  
  // Starts the query task unless one is still running; a finished task is replaced by a new one
  static void refreshFunds(FundsDetailFragment paramFundsDetailFragment)
  {
    // Without a network connection no query runs, and the user is sent through LoginRedirector
    // instead.
    if (ResponseUtil.isNetworkAvailable(paramFundsDetailFragment.context))
    {
      if (paramFundsDetailFragment.queryTask.getStatus() == AsyncTask.Status.PENDING) {
        paramFundsDetailFragment.queryTask.execute(new Void[0]);
      } else if (paramFundsDetailFragment.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
        // A refresh that fires while the previous query is still running is skipped with a toast,
        // so queries never overlap.
        paramFundsDetailFragment.showToast("请稍后，正在请求...");
      } else if (paramFundsDetailFragment.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
        paramFundsDetailFragment.queryTask = new FundsQueryTask(paramFundsDetailFragment, (byte)0);
        paramFundsDetailFragment.queryTask.execute(new Void[0]);
      }
    }
    else
    {
      LoginRedirector.redirect(paramFundsDetailFragment.getActivity());
    }
  }
  
  @Override
  protected final void loadData() {}
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.dataService = new JqTradeApi();
    this.context = getActivity();
    // Created here so the first refreshFunds call finds a PENDING task and executes it directly.
    this.queryTask = new FundsQueryTask(this, (byte)0);
    this.account = ATradeApp.appConfig.getPatternInfo();
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.jq_trade_funds_detail, paramViewGroup, false);
    this.listView = ((ListView)localView.findViewById(R.id.jq_trade_funds_listview));
    this.adapter = new FundsListAdapter(getActivity(), this.items);
    this.listView.setAdapter(this.adapter);
    return localView;
  }
  
  public void onPause()
  {
    super.onPause();
    if (this.refreshHandler != null) {
      // Dropping pending refresh messages stops the loop while paused; the handler field is then
      // cleared.
      this.refreshHandler.removeMessages(0);
    }
    this.refreshHandler = null;
  }
  
  public void onResume()
  {
    super.onResume();
    // A fresh handler is made on each resume, and the immediate message triggers a refresh right
    // away; after that the handler reposts itself.
    this.refreshHandler = new RefreshHandler(this);
    Message localMessage = this.refreshHandler.obtainMessage(0);
    this.refreshHandler.sendMessage(localMessage);
  }
}
