/*
 * Collects a title, a message or custom view, and up to two button captions with listeners through
 * chained setters; create then inflates common_dialog and applies them all in one pass. A button
 * whose caption is null is hidden, and a button with a caption but no listener is shown without a
 * click handler. Clicks go through CommonPositiveListener and CommonNegativeListener, which read
 * the listener fields from this builder when the button is pressed. Setters can be called in any
 * order, but only values set before create reach that dialog's views.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;

public final class CommonDialogBuilder
{
    private Context context;
    private String title;
    private String message ;
    private String positiveText ;
    private String negativeText;
    private View contentView;

    /**
     * Package-private so the click adapters can read them when a button is pressed; replacing one
     * after create changes what an already built dialog calls.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;


    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * cancleAble controls back-key cancellation only; touching outside never dismisses, because
     * that is forced off further down.
     */
    public final BaseDialog create(Boolean cancleAble)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context);
        View layout = inflater.inflate(R.layout.common_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null title leaves the title view with whatever visibility the layout gives it.
        if(this.title !=null)
        {
        	layout.findViewById(R.id.common_dialog_title).setVisibility(View.VISIBLE);
        	((TextView)layout.findViewById(R.id.common_dialog_title)).setText(title);
        }
        //positiveButton,negativeButton
        if (positiveText != null)
        {
        	((Button)layout.findViewById(R.id.common_dialog_positiveButton)).setText(positiveText);
            // The adapter gets this builder and the dialog, so the listener receives the dialog
            // and BUTTON_POSITIVE.
            if (positiveListener != null)
            {
            	((Button)layout.findViewById(R.id.common_dialog_positiveButton)).setOnClickListener(new CommonPositiveListener(this,dialog));
            }
        } else
        {
            //没有确定按钮文字时隐藏确定按钮
            layout.findViewById(R.id.common_dialog_positiveButton).setVisibility(View.GONE);
        }
        if (negativeText != null)
        {
        	((Button)layout.findViewById(R.id.common_dialog_negativeButton)).setText(negativeText);
            if (negativeListener != null)
            {
            	((Button)layout.findViewById(R.id.common_dialog_negativeButton)).setOnClickListener(new CommonNegativeListener(this,dialog));
            }
        }else
        {
        	layout.findViewById(R.id.common_dialog_negativeButton).setVisibility(View.GONE);
        }
        // The message wins over a custom view: if both are set, the view is ignored and the
        // default content container stays as inflated.
        if (message != null)
        {
        	((TextView)layout.findViewById(R.id.common_dialog_message)).setText(message);
        } else if (contentView != null)
        {
            ((LinearLayout)layout.findViewById(R.id.common_dialog_content_view)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.common_dialog_content_view)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setCancelable(cancleAble);
        dialog.setCanceledOnTouchOutside(false);
        // Once the content is set, the window is centred and sized to 80% of ScreenUtil's screen
        // width, truncated to int, with height wrapping the content; a 1080-pixel-wide screen
        // gives 864.
        dialog.setContentView(layout);
        //设置位置
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置宽度

        dialog.getWindow().setLayout((int)(ScreenUtil.getScreenWidth()*0.8), WindowManager.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    /**
     * Convenience form that builds a dialog the back key cannot cancel.
     */
    public final BaseDialog create()
    {
        return create(Boolean.FALSE);
    }

    /**
     * Only shown when no message is set.
     */
    public final CommonDialogBuilder setView(View contentView)
    {
        this.contentView = contentView;
        return this;
    }

    /**
     * 消息提示
     *
     * @param message 消息内容
     */
    public final CommonDialogBuilder setMessage(String message)
    {
        this.message = message;
        return this;
    }


    /**
     * 设置确定按钮
     *
     * @param positiveText 按钮文字
     * @param listener 按钮事件监听
     */
    public final CommonDialogBuilder setPositiveButton(String positiveText,
    		DialogInterface.OnClickListener listener)
    {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public final CommonDialogBuilder setTitle(String title)
    {
    	this.title = title;
    	return this;
    }

    /**
     * 设置取消按钮
     * @param negativeText 按钮文字
     * @param listener 按钮事件监听
     */
    public final CommonDialogBuilder setNegativeButton(String negativeText,DialogInterface.OnClickListener listener)
    {
    	this.negativeText = negativeText;
    	this.negativeListener = listener;
    	return this;
    }
}
