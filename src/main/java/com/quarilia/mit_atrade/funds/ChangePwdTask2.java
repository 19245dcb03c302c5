/*
 * Submits a funds-password change on a worker thread and reports the outcome on the owning
 * FundsChangePwdFragment. onPreExecute shows the loading dialog. doInBackground sends the account
 * fields and the current and new passwords through FundsAdapter.queryMtzj9003. onPostExecute hides
 * the dialog, then either shows the success message and clears state, or passes the response to
 * the fragment's error handler.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

final class ChangePwdTask2
  extends AsyncTask
{
  final FundsChangePwdFragment owner;
  
  private ChangePwdTask2(FundsChangePwdFragment paramFundsChangePwdFragment)
  {
    this.owner = paramFundsChangePwdFragment;
  }
  
  /**
   * The byte argument is ignored; it only selects this overload of the private constructor.
   */
  ChangePwdTask2(FundsChangePwdFragment paramFundsChangePwdFragment, byte paramByte)
  {
    this(paramFundsChangePwdFragment);
  }
  
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    Map localMap = new HashMap();
    localMap.put("CUSTTRADEID", this.owner.user.getName());
    localMap.put("CUSTMONEYPWD", this.owner.currentPwdEdit.getText().toString());
    localMap.put("NCUSTMONEYPWD", this.owner.newPwdEdit.getText().toString());
    localMap.put("TRADERNO", this.owner.user.getScale());
    localMap.put("BANKID", this.owner.user.getUnit());
    return new FundsAdapter().queryMtzj9003(localMap);
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    Map localMap = (Map)paramObject;
    super.onPostExecute(localMap);
    Logger.debug(FundsChangePwdFragment.TAG, JsonFormatter.format(localMap.toString(), "  "));
    // Dismissed before branching so the dialog closes on both success and failure.
    FundsChangePwdFragment.dismissLoadingDialog(this.owner);
    if (ResponseUtil.isSuccess(localMap))
    {
      this.owner.showToast(FundsChangePwdFragment.getMessage(localMap, "修改资金密码成功"));
      // On success, the user's cached prices are cleared, and then the password fields are
      // cleared.
      this.owner.user.clearPrices();
      FundsChangePwdFragment.clearInputs(this.owner);
      return;
    }
    this.owner.dataHelper.handleError(null, this.owner.context, localMap, true);
  }
  
  protected final void onPreExecute()
  {
    super.onPreExecute();
    FundsChangePwdFragment.showLoadingDialog(this.owner);
  }
}
