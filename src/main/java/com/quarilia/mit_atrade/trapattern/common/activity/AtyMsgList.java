/*
 * Lists stored push messages filtered by three radio buttons: unread queries MessageStore with
 * status "1", read with "2", and all with a blank status. The messages list is the object given to
 * PushMessageAdapter. Each filter change clears and refills that same list and then notifies the
 * adapter, so the adapter always sees current data. onResume always resets the view to the unread
 * filter. Back goes to the settings page.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.MessageStore;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.config.MessageItem;
import com.quarilia.mit_atrade.trapattern.common.push.PushMessageAdapter;

import java.util.ArrayList;

public class AtyMsgList extends AtyBaseMenu implements View.OnClickListener {

    // View initialization
    private ImageButton backButton;
    private ImageButton settingsButton;
    private TextView titleView;
    private PullToRefreshListView listView;
    private PushMessageAdapter adapter;
    private RadioButton unReadRadio;
    private RadioButton readRadio;
    private RadioButton allRadio;
    /**
     * Reset to 1 on every reload.
     */
    private int pageNum = 1;
    /**
     * Records the selected filter: 1 unread, 2 read, 3 all. Note that it differs from the status
     * string passed to the query.
     */
    private int filterType = 1;
    // Fields
    ArrayList<MessageItem> messages;
    private ArrayList filteredMessages;

    // Called from the base class.
    @Override
    protected final void initViews() {
        // Stores the context activity in the Application class.
        ATradeApp.getInstance().registerActivity(this);
    }

    /**
     * Returns the layout of this page.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.msg_list;
    }

    @Override
    protected final void onPageReady() {
        // Get title view
        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText("消息列表");
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview_msg_list);
        unReadRadio = (RadioButton) findViewById(R.id.radioUnRead);
        unReadRadio.setOnClickListener(this);
        readRadio = (RadioButton) findViewById(R.id.radioRead);
        readRadio.setOnClickListener(this);
        allRadio = (RadioButton) findViewById(R.id.radioAll);
        allRadio.setOnClickListener(this);
        // This list must stay the same object given to the adapter. Replacing it instead of
        // clearing and refilling it would leave the adapter showing the old list.
        messages = new ArrayList();
        adapter = new PushMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        // Get settings button
        settingsButton = (ImageButton) findViewById(R.id.ibtnSet);
        settingsButton.setVisibility(View.GONE);

        // Item taps are handled by MsgListItemClickListener, which holds this activity.
        listView.setOnItemClickListener(new MsgListItemClickListener(this));
    }

    @Override
    protected final void onPageResume() {
    }

    @Override
    public final int getSelectedIndex() {
        return 0;
    }

    // Returns to the settings page.
    @Override
    public void onBackPressed() {
        launchActivity(AtySet.class, true);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {

            case R.id.radioUnRead:
                filterType = 1;
                if (filteredMessages != null) {
                    filteredMessages.clear();
                }
                MessageStore store = MessageStore.getInstance(this);
                pageNum = 1;
                // The query result is copied into messages rather than handed to the adapter
                // directly.
                filteredMessages = (ArrayList) store.queryMessages("", "1");
                messages.clear();
                messages.addAll(filteredMessages);
                adapter.notifyDataSetChanged();
                break;
            case R.id.radioRead:
                filterType = 2;
                if (filteredMessages != null) {
                    filteredMessages.clear();
                }
                store = MessageStore.getInstance(this);
                pageNum = 1;
                filteredMessages = (ArrayList) store.queryMessages("", "2");
                messages.clear();
                messages.addAll(filteredMessages);
                adapter.notifyDataSetChanged();
                break;

            case R.id.radioAll:
                filterType = 3;
                if (filteredMessages != null) {
                    filteredMessages.clear();
                }
                store = MessageStore.getInstance(this);
                pageNum = 1;
                filteredMessages = (ArrayList) store.queryMessages("", "");
                messages.clear();
                messages.addAll(filteredMessages);
                adapter.notifyDataSetChanged();
                break;

            // Back button
            case R.id.ibtnBack:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //对消息列表初始化,默认为未读消息列表
        unReadRadio.setChecked(true);
        if (filteredMessages != null) {
            filteredMessages.clear();
        }
        MessageStore store = MessageStore.getInstance(this);
        pageNum = 1;
        filteredMessages = (ArrayList) store.queryMessages("", "1");
        // The null check guards the case where onPageReady has not yet created messages. The
        // addAll below still assumes it exists.
        if (messages != null) {
            messages.clear();
        }
        messages.addAll(filteredMessages);
        adapter.notifyDataSetChanged();
    }

}
