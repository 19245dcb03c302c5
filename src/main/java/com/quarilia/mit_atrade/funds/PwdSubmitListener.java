/*
 * Validates the change-password form when the submit button is clicked and, if every check passes,
 * asks FundsChangePwdFragment to submit.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;

final class PwdSubmitListener
  implements View.OnClickListener
{
  final FundsChangePwdFragment owner;
  
  PwdSubmitListener(FundsChangePwdFragment paramFundsChangePwdFragment)
  {
    this.owner = paramFundsChangePwdFragment;
  }
  
  public final void onClick(View paramView)
  {
    // Clicks from any other view return at once.
    switch (paramView.getId())
    {
    case R.id.trade_funds_change_pwd_btn_submit: 
      break;
    default: 
      return;
    }
    String str = this.owner.currentPwdEdit.getText().toString();
    String str1 = this.owner.newPwdEdit.getText().toString();
    String str2 = this.owner.repeatPwdEdit.getText().toString();
    // Checks run in this order and stop at the first failure. Spaces are tested only in the new
    // and repeated passwords, not the current one.
    if ((FundsChangePwdFragment.containsSpace(str1)) || (FundsChangePwdFragment.containsSpace(str2)))
    {
      this.owner.showToast("请不要在密码中包含空格");
      return;
    }
    if ((StringUtil.isEmpty(str)) || (StringUtil.isEmpty(str1)) || (StringUtil.isEmpty(str2)))
    {
      this.owner.showToast("输入信息不完整");
      return;
    }
    // Only the character count of the new password is compared here; for example, "12345" or
    // "1234567" is rejected.
    if (str1.length() != 6)
    {
      this.owner.showToast("密码长度限制在6位，且为数字！");
      return;
    }
    if (!str1.equals(str2))
    {
      this.owner.showToast("新密码两次输入不一致");
      return;
    }
    FundsChangePwdFragment.submitChangePwd(this.owner);
  }
}
