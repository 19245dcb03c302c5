/*
 * Shows one push message in detail from the launching intent's extras: title, content, arrival
 * time and the action target. The notificationActionType extra sets the label: 1 is a specific
 * page, 2 a URL and 3 an Intent. The target text is hidden for types 1 and 3. The back button and
 * the system back both return to the message list, and the settings button is hidden.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;

public class AtyMsgInfoDetail extends AtyBaseMenu implements View.OnClickListener {

    // View initialization
    private ImageButton backButton;
    private ImageButton settingsButton;
    private TextView titleView;

    @Override
    protected final void initViews() {
    }


    @Override
    public final int getLayoutId() {
        return R.layout.msginfodetail;
    }


    @Override
    protected final void onPageReady() {
        // Every field below reads from these extras.
        Bundle extras = getIntent().getExtras();

        // Get title view
        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText("消息详情");
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);
        // Get settings button
        settingsButton = (ImageButton) findViewById(R.id.ibtnSet);
        settingsButton.setVisibility(View.GONE);
        TextView titleTextView=(TextView)findViewById(R.id.title);
        TextView contentTextView=(TextView)findViewById(R.id.content);
        TextView updateTimeTextView=(TextView)findViewById(R.id.update_time);
        TextView activityTextView=(TextView)findViewById(R.id.activityType);
        TextView activityContentTextView=(TextView)findViewById(R.id.activityContent);

        titleTextView.setText(extras.getString("title"));
        contentTextView.setText(extras.getString("content"));
        updateTimeTextView.setText("到达时间："+extras.getString("update_time"));
        // A missing type defaults to 0. That matches no branch, so the label keeps its layout text
        // and the target stays visible.
        if (extras.getInt("notificationActionType", 0) == 1) {
            activityTextView.setText("特定页面：");
            activityContentTextView.setVisibility(View.GONE);
        } else if (extras.getInt("notificationActionType", 0) == 2) {
            activityTextView.setText(" URL：");
        } else if (extras.getInt("notificationActionType", 0) == 3) {
            activityTextView.setText("Intent:");

            activityContentTextView.setVisibility(View.GONE);
        }
        // The target text is set even when types 1 or 3 have hidden it.
        activityContentTextView.setText(extras.getString("activity"));

    }

    @Override
    protected final void onPageResume() {
    }


    @Override
    public final int getSelectedIndex() {
        return 0;
    }

    // Returns to the message list.
    @Override
    public void onBackPressed() {
        // Opens the message list through launchActivity instead of the default back behaviour.
        launchActivity(AtyMsgList.class, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back button
            case R.id.ibtnBack:

                onBackPressed();
                break;
        }
    }

}
