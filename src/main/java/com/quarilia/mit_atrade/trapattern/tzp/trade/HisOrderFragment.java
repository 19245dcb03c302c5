/*
 * Shows past orders for a date range in a list. onCreateView puts the date a week ago and today in
 * the start and end labels, wires two date pickers (opened by click listeners and reporting
 * through TradeStartDateListener and TradeEndDateListener) and binds a HisOrderAdapter over
 * orderList with pulling disabled. After the activity is created, loadHistoryOrders runs a
 * TradeQueryTask, starting a pending task and replacing a finished one with a new instance. The
 * task and listeners read and write the fragment's package-private fields directly.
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
import com.quarilia.mit_atrade.trapattern.tzp.adapter.HisOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Title      : 交易历史挂单-ListFragment<br></p>
 * <p>Description: 描述历史挂单的信息.<br></p>
 */
public class HisOrderFragment extends BaseFragment {
    static final String TAG = Logger.getTag(HisOrderFragment.class);
    PullToRefreshListView listView;
    TextView startDateView, endDateView;
    BaseListAdapter adapter;
    ArrayList orderList;
    /**
     * Set back to true by both date click listeners before a picker opens.
     */
    boolean firstLoad = true;
    /**
     * Both date labels are written in this year/month/day pattern with slashes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale
            .CHINA);
    private View rootView;
    private TradeQueryTask hisOrderTask;
    /**
     * Today's date from Calendar, used as the first selection of both pickers; month is zero-based
     * as Calendar returns it.
     */
    int year, month, day;
    DatePickerDialog startDatePicker;
    DatePickerDialog endDatePicker;
    PatternInfo account;

    /**
     * orderList is created here, so it exists before onCreateView builds the adapter over it.
     */
    public HisOrderFragment() {
        orderList = new ArrayList();
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist before
     * onCreateView hands them to the pickers.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new TradeStartDateListener(this);

    private DatePickerDialog.OnDateSetListener endDateListener = new TradeEndDateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken from the host activity here, before loadHistoryOrders checks the
        // network with it.
        context = getActivity();
        account = ATradeApp.appConfig.getPatternInfo();
        // First task instance; loadHistoryOrders replaces it once it has finished.
        hisOrderTask = new TradeQueryTask(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_distribution, container, false);
        // ---------------开始-结束时间筛选设置begin---------------
        // 开始时间
        startDateView = (TextView) rootView.findViewById(R.id
                .tzp_date_picker_tv_start);
        // 结束时间
        endDateView = (TextView) rootView.findViewById(R.id
                .tzp_date_picker_tv_end);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int.
        startDateView.setText(dateFormat.format(new Date(new Date().getTime() -
                1000 * 60 * 60 * 24 * 7)));
        endDateView.setText(dateFormat.format(new Date()));
        // Both pickers open on today, even though the start label shows a date a week earlier.
        startDatePicker = new DatePickerDialog(this.getActivity(),
                startDateListener, year, month, day);
        endDatePicker = new DatePickerDialog(this.getActivity(),
                endDateListener, year, month, day);
        startDateView.setOnClickListener(
                new StartDateClickListener(this));
        endDateView.setOnClickListener(
                new EndDateClickListener(this));
        // ---------------开始-结束时间筛选设置end---------------
        adapter = new HisOrderAdapter(getActivity(),
                orderList);
        listView = ((PullToRefreshListView) rootView.findViewById(R.id
                .tzp_distribution_listview));
        listView.getRefreshableView().setAdapter(adapter);
        // Pulling is switched off for this list.
        listView.setMode(Mode.DISABLED);
        return rootView;
    }

    /**
     * Left empty; this fragment starts loading from onActivityCreated.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has built the labels, list and adapter.
        loadHistoryOrders();
    }

    final void loadHistoryOrders() {
        // With no network, no query runs and LoginRedirector.redirect is called with the activity
        // instead.
        if (ResponseUtil.isNetworkAvailable(context)) {
            // An AsyncTask executes at most once: a pending task is started, a running one is left
            // alone so no second query starts, and a finished one is replaced by a new
            // TradeQueryTask.
            if (hisOrderTask.getStatus() == AsyncTask.Status.PENDING) {
                hisOrderTask.execute();
            } else if (hisOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "mGetHisOrderTask() is running");
            } else if (hisOrderTask.getStatus() == AsyncTask.Status.FINISHED) {
                hisOrderTask = new TradeQueryTask(this);
                hisOrderTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }
}
