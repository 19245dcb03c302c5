/*
 * Handler for ComboDoFragment that reacts to messages with what 0 by storing the message's map as
 * owner.result and asking the user to confirm with a dialog whose text holds that map's COMM
 * value; other what values are ignored.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

import java.util.Map;

final class ComboDoHandler extends Handler
{
	final ComboDoFragment owner;
	
	ComboDoHandler(ComboDoFragment fragment)
	{
		owner = fragment;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		switch (msg.what)
		{
		case 0:
			owner.result = (Map) msg.obj;
			String v2 = (String) owner.result.get("COMM");
			String v1 = "确定申请:" + v2 + "套餐吗?";
			
			// The builder is made on first use and then reused; confirming goes to
			// FCancelOrderListener, declining to FDismissListener.
			if (owner.confirmDialog == null) owner.confirmDialog = new CommonDialogBuilder(owner.getActivity());
			
			owner.confirmDialog.setMessage(v1);
			owner.confirmDialog.setNegativeButton("取消", new FDismissListener(owner));
			owner.confirmDialog.setPositiveButton("确定", new FCancelOrderListener(owner));
			owner.confirmDialog.create(Boolean.valueOf(true)).show();
			break;
		}
	}
}
