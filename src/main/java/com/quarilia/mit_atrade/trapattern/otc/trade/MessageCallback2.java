/*
 * Shows the message from an action's result in a dialog on the owning fragment's activity; the
 * result code is ignored.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.commons.util.ActionCallback;

/**
 * 调用请求回调
*/
final class MessageCallback2 implements ActionCallback
{
	MessageCallback2(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * 回调时弹出提示信息
	*/
	public final void onResult(int code, String message)
	{
		fragment.showDialog(fragment.getActivity(), message);
	}
	
	final OtcOpenClosePositionFragment fragment;
}
