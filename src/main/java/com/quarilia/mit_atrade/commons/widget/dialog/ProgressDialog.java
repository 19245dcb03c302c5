package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;

/**
 * Loading dialog whose create and setMessage methods work on a single static instance, so only the
 * most recent dialog can be updated.
 */
public final class ProgressDialog extends Dialog {

    private static ProgressDialog instance = null;

    private Context context = null;

    /**
     * Instantiates a new progress dialog.
     *
     * @param context  the context
     * @param theme the theme
     */
    public ProgressDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Instantiates a new progress dialog.
     *
     * @param context  the context
     * @param title    the title
     */
    public ProgressDialog(Context context, String title)
    {
        // Uses the layout named common_progress_diaog, which is different from the
        // common_progress_dialog layout that create uses.
        super(context, R.style.CommonProgressDialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.common_progress_diaog, null);
        ImageView loadingImageView = (ImageView) view
                .findViewById(R.id.dialog_loading_img);
        TextView tips = (TextView) view.findViewById(R.id.dialog_txt);

        tips.setVisibility(View.VISIBLE);
        tips.setText(title);

        // loadingImageView 开启动画效果.
        loadingImageView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.common_progress_loading));

        // 设置View
        setContentView(view);
    }

    /**
     * Builds the dialog without showing it; the caller must show the returned dialog. It also
     * replaces the static instance.
     */
    public static ProgressDialog create(Context context)
    {
        instance = new ProgressDialog(context, R.style.base_dialog);
        instance.setContentView(R.layout.common_progress_dialog);
        instance.setCanceledOnTouchOutside(false);
        // The width is 50% of the screen width, for example 1080 px becomes 540 px.
        instance.getWindow().setLayout((int)(ScreenUtil.getScreenWidth()*0.5), WindowManager.LayoutParams.WRAP_CONTENT);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    public static ProgressDialog setMessageText(String message)
    {
        return setMessage(message);
    }

    public static ProgressDialog setLoadingMessage(String message)
    {
        return setMessage(message);
    }

    /**
     * Throws a NullPointerException if create has not run yet. If the layout has no message view,
     * the update is skipped silently.
     */
    public static ProgressDialog setMessage(String message)
    {
        TextView textView = (TextView) instance.findViewById(R.id.common_progress_dialog_msg);
        if (textView != null) {
            textView.setText(message);
        }
        return instance;
    }
}
