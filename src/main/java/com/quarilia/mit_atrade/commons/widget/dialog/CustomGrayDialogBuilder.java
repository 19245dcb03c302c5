/*
 * Builds a GrayDialog from the custom_dialog_gray layout, with a title, an optional custom view
 * and up to two buttons gathered by chained setters. A null caption hides its button. Clicks reach
 * the stored listeners through CustomGrayPositiveListener and CustomGrayNegativeListener, which
 * read this builder's fields at click time. Unlike the other builders, it sets no window size and
 * leaves that to the theme and layout. It only disables outside-touch dismissal, so the back key
 * keeps Dialog's default cancel behaviour.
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

public final class CustomGrayDialogBuilder
{
    private Context context;
    private String title;
    private String message ;
    private String positiveText ;
    private String negativeText;
    private View contentView;

    /**
     * Package-private for the click adapters, which look them up each time a button is pressed.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;


    public CustomGrayDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The title is applied even when null, which clears the title text.
     */
    public final GrayDialog create()
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final GrayDialog dialog = new GrayDialog(context);
        View layout = inflater.inflate(R.layout.custom_dialog_gray, null);
        // The layout is attached filling the window in both directions rather than wrapping its
        // height.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView)layout.findViewById(R.id.title)).setText(title);
        //positiveButton,negativeButton
        if (positiveText != null)
        {
            ((Button)layout.findViewById(R.id.positiveButton)).setText(positiveText);
            // A caption without a listener leaves the button visible but without a click handler.
            if (positiveListener != null)
            {
                ((Button)layout.findViewById(R.id.positiveButton)).setOnClickListener(new CustomGrayPositiveListener(this,dialog));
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
                ((Button)layout.findViewById(R.id.negativeButton)).setOnClickListener(new CustomGrayNegativeListener(this,dialog));
            }
        }else
        {
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // A supplied view replaces the content container's children and fills it in both
        // directions.
        if (message != null)
        {
            ((TextView)layout.findViewById(R.id.message)).setText(message);
        } else if (contentView != null)
        {
            ((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public final CustomGrayDialogBuilder setContentView(View contentView)
    {
        this.contentView = contentView;
        return this;
    }

    public final CustomGrayDialogBuilder setTitle(String title)
    {
    	this.title = title;
    	return this;
    }

    public final CustomGrayDialogBuilder setPositiveButton(String positiveText,DialogInterface.OnClickListener listener)
    {
    	this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public final CustomGrayDialogBuilder setNegativeButton(String negativeText,DialogInterface.OnClickListener listener)
    {
    	this.negativeText = negativeText;
    	this.negativeListener = listener;
    	return this;
    }
}
