/*
 * Shows a pull-to-refresh list of historical deals for a date range that starts as the last seven
 * days. The two TextViews hold the range as yyyy/MM/dd text. The date listeners rewrite that text
 * and HisDealPageTask reads it to build its request. The page and loadingMore fields tell the task
 * which page to fetch and whether to append to dealList or replace it. onCreate creates the first
 * task, onCreateView builds the views and listeners, and onActivityCreated then starts the first
 * load.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.HisDealAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HisDealFragment extends BaseFragment
{

	static final String TAG = Logger.getTag(HisDealFragment.class);

	private View rootView;
	TextView startDateView;
	TextView endDateView;
	DatePickerDialog startDatePicker;
	DatePickerDialog endDatePicker;
	int year;
	int month;
	int day;
	PullToRefreshListView listView;
	BaseListAdapter adapter;
	PatternInfo accountManager;

	/**
	 * An AsyncTask instance can execute only once, so loadData5 swaps in a new one after this one
	 * finishes.
	 */
	HisDealPageTask loadTask;/** 加载初始化页面的Task */


	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
	/**
	 * Each date-view click sets it; the first valid date pick after that clears it and reloads.
	 */
	boolean reloadPending = true;


	ArrayList dealList = new ArrayList();

	/**
	 * Page to fetch next, starting at 1; a pull-up raises it, and the task lowers it again when
	 * that page comes back empty.
	 */
	int page = 1;

	boolean loadingMore = false;/** 刷新操作，是否需要加载更多标识，true：是加载更多，false：是重新加载 */


	private DatePickerDialog.OnDateSetListener startDateListener = new HisDealStartDateListener(this);

	private DatePickerDialog.OnDateSetListener endDateListener = new HisDealEndDateListener(this);

	public HisDealFragment()
	{
	}

	/**
	 * 加载历史成交列表数据.
	 */
	final void loadData5()
	{
		// Without network no task runs, and the activity is handed to LoginRedirector instead.
		if (ResponseUtil.isNetworkAvailable(context))
		{
			if (loadTask.getStatus() == AsyncTask.Status.PENDING)
			{
				loadTask.execute();
			}
			else if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				// A request made while a load runs is dropped, not queued.
				Logger.debug(TAG, "mGetHisDealTask() is running");
			}
			else if (loadTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				// The fresh task reads the page and range as they are now, not as they were when
				// the old task ran.
				loadTask = new HisDealPageTask(this);
				loadTask.execute();
			}
		}
		else
		{
			LoginRedirector.redirect(getActivity());
		}
	}

    @Override
    protected final void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData5();
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		accountManager = ATradeApp.appConfig.getPatternInfo();
		loadTask = new HisDealPageTask(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.tzp_trade_his_deal, container, false);
		startDateView = (TextView) rootView.findViewById(R.id.tzp_date_picker_tv_start);
		endDateView = (TextView) rootView.findViewById(R.id.tzp_date_picker_tv_end);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_his_deal_listview);

		// 获得当前的日期
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);// 当前年
		// Left 0-based because these values seed both DatePickerDialogs, which take months 0-11;
		// the date listeners later store 1-based months here.
		month = calendar.get(Calendar.MONTH); // 0-11
		day = calendar.get(Calendar.DAY_OF_MONTH);// 当前日期

		// 设置初始值
		long weekBefore = (new Date()).getTime() - (long) 7 * 24 * 3600 * 1000;
		// weekBefore is now minus 7 * 24 * 3600 * 1000 = 604,800,000 ms, so the start view shows
		// the date seven days ago and the end view shows today.
		startDateView.setText(dateFormat.format(new Date(weekBefore)));
		endDateView.setText(dateFormat.format(new Date()));

		// 实例化两个DatePickerDialog对象
		startDatePicker = new DatePickerDialog(getActivity(), startDateListener, year, month, day);
		endDatePicker = new DatePickerDialog(getActivity(), endDateListener, year, month, day);

		startDateView.setOnClickListener(new HisDealStartClickListener(this));
		endDateView.setOnClickListener(new HisDealEndClickListener(this));

		adapter = new HisDealAdapter(getActivity(), dealList);
		listView.getRefreshableView().setAdapter(adapter);// 给ListView设置适配器
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
		// HisDealRefreshListener handles both.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new HisDealRefreshListener(this));


		return rootView;
	}
}
