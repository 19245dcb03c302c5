/*
 * Builds a CustomDialog from the custom_dialog layout using values gathered by chained setters, in
 * the same way as CommonDialogBuilder but with fixed behaviour. The dialog can never be cancelled
 * by the back key or by an outside touch, and its window takes a fixed share of the screen. Button
 * clicks are routed through CustomPositiveListener and CustomNegativeListener, which read this
 * builder's listener fields at click time. A null button caption hides that button, and message
 * text takes precedence over a custom content view.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;

public final class CustomDialogBuilder
{
    private Context context;
    private String title;
    private String message ;
    private String positiveText ;
    private String negativeText;
    private View contentView;

    /**
     * Read by the click adapters when a button is pressed, hence package-private; a later setter
     * call changes what an existing dialog invokes.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    
    
    public CustomDialogBuilder(Context context) {
        this.context = context;
    }
    
	/**
	 * The title is set unconditionally, so a null title clears any layout text instead of leaving
	 * it as CommonDialogBuilder does.
	 */
	public final CustomDialog create()
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context);
        View layout = inflater.inflate(R.layout.custom_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView)layout.findViewById(R.id.title)).setText(title);
        //positiveButton,negativeButton
        if (positiveText != null)
        {
            ((Button)layout.findViewById(R.id.positiveButton)).setText(positiveText); 
            if (positiveListener != null)
            {
                ((Button)layout.findViewById(R.id.positiveButton)).setOnClickListener(new CustomPositiveListener(this,dialog));
            }
        } else 
        {
            //没有确定按钮文字时隐藏确定按钮
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (negativeText != null)
        {
            ((Button)layout.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null)
            {
                ((Button)layout.findViewById(R.id.negativeButton)).setOnClickListener(new CustomNegativeListener(this,dialog));
            }
        }else
        {
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // When both a message and a view are set, only the message is shown; the view fills the
        // container's width and wraps its height.
        if (message != null)
        {
            ((TextView)layout.findViewById(R.id.message)).setText(message);
        } else if (contentView != null)
        {
            ((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // Both cancel paths are off, so the dialog closes only through code, such as a button
        // listener calling dismiss.
        dialog.setCancelable(false);
        // Fixed size of 80% of screen width by 60% of screen height, truncated to int; a 1080 by
        // 1920 screen gives 864 by 1152 regardless of the content.
        dialog.getWindow().setLayout((int)(ScreenUtil.getScreenWidth()*0.8),(int)(ScreenUtil.getScreenHeight()*0.6));
        return dialog;
    }

    public final CustomDialogBuilder setContentView(View contentView)
    {
        this.contentView = contentView;
        return this;
    }

    /**
     * Alias of setContentView.
     */
    public final CustomDialogBuilder setView(View contentView)
    {
        return setContentView(contentView);
    }

    public final CustomDialogBuilder setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public final CustomDialogBuilder setTitle(String title)
    {
    	this.title = title;
    	return this;
    }
    
    public final CustomDialogBuilder setPositiveButton(String positiveText,DialogInterface.OnClickListener listener)
    {
    	this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public final CustomDialogBuilder setNegativeButton(String negativeText,DialogInterface.OnClickListener listener)
    {
    	this.negativeText = negativeText;
    	this.negativeListener = listener;
    	return this;
    }
}
