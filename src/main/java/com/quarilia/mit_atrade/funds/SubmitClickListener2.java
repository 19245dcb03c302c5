/*
 * Checks the deposit form when the submit button is tapped. If every check passes, it shows a
 * confirmation dialog whose confirm button leads to the token and deposit requests; otherwise the
 * first failing check shows one toast and stops.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

final class SubmitClickListener2 implements View.OnClickListener
{
    final FundsPayFragment fragment;

    SubmitClickListener2(FundsPayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId())
        {
            case R.id.trade_funds_pay_btn_submit:
                String pwd = fragment.pwdEdit.getText().toString();
                String amount = fragment.amountEdit.getText().toString();

                // A non-empty password is required only when one is needed, but the space check
                // below applies to the field's text even when the field is hidden.
                if (fragment.needPwd && "".equals(pwd))
                {
                    fragment.showToast("请输入密码信息");
                }
                // 判断在密码中是否包含空格
                else if (pwd.indexOf(" ") != -1)
                {
                    fragment.showToast("请不要在密码中包含空格");
                }
                // 判断是否输入正确的资金
                else if ("".equals(amount)
                        || !NumberUtil.isNumber(amount)
                        || Double.valueOf(amount) <= 0)
                {
                    // Short-circuiting means Double.valueOf only sees text that
                    // NumberUtil.isNumber accepted; a zero or negative amount also lands here.
                    fragment.showToast("请输入正确金额");
                }
                // 金额最多允许两位小数
                else if (!NumberUtil.hasValidDecimalPlaces(amount))
                {
                    fragment.showToast("资金格式不正确，最多有两位小数");
                }
                else
                {
                    // The builder is kept on the fragment and reused; the message and both buttons
                    // are set again on each tap so the amount shown is current.
                    if (fragment.confirmDialog == null) {
                        fragment.confirmDialog = new CommonDialogBuilder(fragment.getActivity());
                    }
                    fragment.confirmDialog.setMessage("从您的银行账户向市场账户转入" + amount + "元")
                            .setNegativeButton("取消", new CancelClickListener(fragment))
                            .setPositiveButton("确定", new ConfirmClickListener(fragment));
                    fragment.confirmDialog.create(true).show();
                }
                break;
            default:
                break;
        }
    }
}
