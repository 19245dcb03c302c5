/*
 * Base class for the information tabs. Each subclass passes a fixed index into the tw_infor_pages
 * string array, and that entry is sent as CATALOGUE in a ListTask request for the first twenty
 * articles. onCreateView builds the list and its adapter, and loads at once only when the tab is
 * already visible and not yet loaded. loadData does nothing before the view exists or while a task
 * is still running. ListTask replaces items on success and marks the tab loaded, and tapping a row
 * opens AtyInforDetails with that row's ID.
 */
package com.quarilia.mit_atrade.trapattern.gxtw.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.ArticleAdapter;
import com.quarilia.mit_atrade.commons.base.activity.VisibilityFragment;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.information.activity.AtyInforDetails;
import com.quarilia.mit_atrade.information.activity.InformationListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯分页：显示tw_infor_pages中第page个栏目的资讯列表，点击打开资讯详情
 */
abstract class InfoListFragment extends VisibilityFragment implements AdapterView.OnItemClickListener {

    private final int page;
    /**
     * Shared with the adapter, so ListTask only has to refill this list and notify the adapter.
     */
    final ArrayList items = new ArrayList();
    InformationListAdapter adapter;
    private ListTask task;

    InfoListFragment(int page) {
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tw_info_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.tw_info_list);
        listView.setEmptyView(view.findViewById(R.id.tw_info_empty));
        adapter = new InformationListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (getUserVisibleHint() && !loaded) {
            loadData();
        }
        return view;
    }

    @Override
    protected void loadData() {
        // adapter stays null until onCreateView runs. An unfinished task blocks a second request,
        // so repeated visibility changes cannot start two loads at once.
        if (adapter == null || (task != null && task.getStatus() != AsyncTask.Status.FINISHED)) {
            return;
        }
        // Without a network connection no task is created, and the tab stays unloaded.
        if (!ResponseUtil.isNetworkAvailable(getActivity())) {
            LoginRedirector.showNetworkError(getActivity());
            return;
        }
        task = new ListTask(this);
        // The subclass's index selects the catalogue entry; for example, SecondInfoFragment sends
        // element 1.
        task.execute(getResources().getStringArray(R.array.tw_infor_pages)[page]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AtyInforDetails.class);
        // The row's ID string is the only extra that AtyInforDetails receives.
        intent.putExtra("ID", (String) ((Map) items.get(position)).get("ID"));
        startActivity(intent);
    }

    /** 栏目资讯请求(YSH4105) */
    static final class ListTask extends AsyncTask<String, Void, Map> {
        final InfoListFragment fragment;

        ListTask(InfoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Map doInBackground(String... params) {
            Map request = new HashMap();
            // Always requests the first page: start position 0, count 20, with empty query type
            // and last time.
            request.put("COUNT", "20");
            request.put("CATALOGUE", params[0]);
            request.put("START_POS", "0");
            request.put("QUERY_TYPE", "");
            request.put("LAST_TIME", "");
            return ArticleAdapter.queryYsh4105(request);
        }

        @Override
        protected void onPostExecute(Map map) {
            // The fragment may have been detached while the request ran, in which case the result
            // is dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            if (ResponseUtil.isSuccess(map)) {
                fragment.items.clear();
                fragment.items.addAll((List) map.get("DATAS"));
                fragment.adapter.notifyDataSetChanged();
                // loaded becomes true only on success, so a tab whose request failed loads again
                // the next time onCreateView or loadData runs.
                fragment.loaded = true;
            } else if (map != null && map.size() > 0) {
                fragment.dataHelper.handleError(null, fragment.getActivity(), map, true);
            } else {
                LoginRedirector.showMessage(fragment.getActivity(), "请求发生了异常，请稍后重试！");
            }
        }
    }
}
