/*
 * Runs the news screen. onPageReady builds three background tasks, wires up the banner pager,
 * category tabs and pull-to-refresh list, then starts the banner task and the category task when
 * the network is available. The category task fills the tabs and launches the list task with the
 * shared request fields category, startPos, queryType and lastTime. The tab and refresh listeners
 * rewrite those fields and relaunch the list task. Results go into the shared items and banners
 * lists, and AutoScrollHandler moves the banner pager every 3000 ms until stopAutoScroll or
 * onDestroy.
 */
package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.ArticleAdapter;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTabInfor;
import com.quarilia.mit_atrade.third.pulltorefresh.PullMode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 资讯信息
 *
 */
public class AtyInformation extends AtyBaseMenu {

    static final String TAG = Logger.getTag(AtyInformation.class);
    
    //view组件
    ProgressBar progressBar; //进度条
    ViewPager viewPager; //滚动控件
    WidgetSlidingTabInfor tabs; //分类选择tab
    PullToRefreshListView listView; //主体内容区listview

    //适配器模块
    ArticleAdapter dataSource; //网络请求提供者
    /**
     * Built over items in onPageReady; InformationListTask adds to items and then calls
     * notifyDataSetChanged on this adapter.
     */
    BaseListAdapter adapter; //资讯列表适配器
    ImagePagerAdapter bannerAdapter; //广告适配器

    //网络请求模块
    Handler autoScrollHandler; //定时任务handler
    /**
     * The list adapter holds this same list object, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    ArrayList items = new ArrayList();   //资讯信息列表项
    /**
     * ImagePagerAdapter holds this list object, so InformationTypeTask refills it in place.
     */
    ArrayList banners = new ArrayList();  //广告列表项
    private InformationTypeTask typeTask; //广告请求task
    private CategoryTask categoryTask; //栏目请求task
    /**
     * Package-visible because the listeners replace it once the previous run has finished; an
     * AsyncTask instance can execute only once.
     */
    InformationListTask listTask; //资讯请求task

    Activity activity; //当前界面

    //请求参数
    String queryType = ""; //请求类型
    String category = ""; //栏目
    String lastTime = ""; //最后更新时间
    /**
     * "0" means load from the start: InformationListTask clears items only when this is "0".
     * Load-more sets it to "" and sends queryType NEXT with lastTime.
     */
    String startPos = "0"; //请求数据起始位置

    String[] categoryNames; //分类集合

    /**
     * Written by AutoScrollHandler as the pager item after the current one.
     */
    int currentPage = 0; //默认轮播开始页面





    @Override
    public int getLayoutId() {
        return R.layout.mk_information;
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onPageReady() {
        //初始化成员变量
        dataSource = new ArticleAdapter();
        activity = this;
        typeTask = new InformationTypeTask(this);
        categoryTask = new CategoryTask(this);
        listTask = new InformationListTask(this);

        //初始化组件
        viewPager = (ViewPager) findViewById(R.id.infor_viewpager);
        tabs = (WidgetSlidingTabInfor) findViewById(R.id.infor_tab);
        listView = (PullToRefreshListView) findViewById(R.id.infor_ptf_listview);
        progressBar = (ProgressBar) findViewById(R.id.infor_progressbar);


        //设置tabs切换监听
        tabs.setOnTabTextSelectedListener(new TabChangeListener(this));

        //初始化listView以及apdater
        adapter = new InformationListAdapter(activity, items);
        listView.getRefreshableView().setAdapter(adapter); //设置适配器
        listView.setMode(PullMode.BOTH); //设置为上下都可刷新
        listView.setOnRefreshListener(new RefreshListener(this)); //设置下拉刷新监听

        //列表项点击事件
        listView.setOnItemClickListener(new ItemClickListener(this));

        //查询广告界面
        if (ResponseUtil.isNetworkAvailable(activity)) {
            // PENDING runs this instance, RUNNING only shows a wait message, and FINISHED needs a
            // fresh instance because a finished AsyncTask cannot run again. Here the task was just
            // created, so the PENDING branch applies.
            if (typeTask.getStatus() == AsyncTask.Status.PENDING) {
                typeTask.execute();
            } else if (typeTask.getStatus() == AsyncTask.Status.RUNNING) {
                LoginRedirector.showMessage(this, "请稍后，正在请求...");
            } else if (typeTask.getStatus() == AsyncTask.Status.FINISHED) {
                typeTask = new InformationTypeTask(this);
                typeTask.execute();
            }
        } else {
            // Without a network neither task starts.
            LoginRedirector.redirect(this);
        }

        //查询栏目分类
        if (ResponseUtil.isNetworkAvailable(activity)) {
            if (categoryTask.getStatus() == AsyncTask.Status.PENDING) {
                categoryTask.execute();
            } else if (categoryTask.getStatus() == AsyncTask.Status.RUNNING) {
                LoginRedirector.showMessage(this, "请稍后，正在请求...");
            } else if (categoryTask.getStatus() == AsyncTask.Status.FINISHED) {
                categoryTask = new CategoryTask(this);
                categoryTask.execute();
            }
        } else {
            LoginRedirector.redirect(this);
        }

    }

    @Override
    protected void onPageResume() {

    }
    
    //启动定时轮播
    public void buildMenuItems() {
        // Posts message 0 after 3000 ms. AutoScrollHandler then posts the next message itself for
        // as long as the pager has more than one child.
        autoScrollHandler = new AutoScrollHandler(this);
        Message msg = autoScrollHandler.obtainMessage(0);
        autoScrollHandler.sendMessageDelayed(msg, 3000L);
    }

    //暂停轮播事件
    public void stopAutoScroll() {
        // Removing the pending message 0 ends the loop, because the handler only posts a new
        // message from inside handleMessage.
        if (autoScrollHandler != null)
            autoScrollHandler.removeMessages(0);
        autoScrollHandler = null;
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, so no queued scroll message runs against the destroyed
        // screen.
        stopAutoScroll();
        super.onDestroy();
    }
}
