package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;

/**
 * 自定义 进度条.
 */
public final class CustomProgressDialog extends Dialog {

	/**
	 * The latest create call replaces this shared instance, and setMessage acts on it.
	 */
	private static CustomProgressDialog instance = null;
	
	private Context context = null;

	/**
	 * Instantiates a new progress dialog.
	 *
	 * @param context  the context
	 */
	private CustomProgressDialog(Context context) {
		
		super(context, R.style.CustomProgressDialog);
		
	}
	
	/**
	 * Does not display the dialog; the caller calls show() on the returned value.
	 */
	public static CustomProgressDialog create(Context context)
	{
		instance = new CustomProgressDialog(context);
		instance.setContentView(R.layout.custom_progress_dialog);
		instance.setCanceledOnTouchOutside(false);
		
		WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		
		return instance;
	}
	
	public static CustomProgressDialog setLoadingMessage(String message)
	{
		return setMessage(message);
	}

	/**
	 * Requires create to have run first, otherwise instance is null and this throws a
	 * NullPointerException.
	 */
	public static CustomProgressDialog setMessage(String message)
	{
		TextView textView = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (textView != null)
		{
			textView.setText(message);
		}
		return instance;
	}
	    
	 /**
	  * This override does not call super, and it does nothing in either branch.
	  */
	 @Override  
	 public final void onWindowFocusChanged(boolean hasFocus)
	 {  
		 
	     if (instance == null)  
	     {  
	         return;  
	     }  

	 }
}
