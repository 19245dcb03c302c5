/*
 * Fetches the account's funds summary off the UI thread and turns it into display rows for
 * FundsDetailFragment. doInBackground picks one of three trade APIs by ATradeApp.tradePattern,
 * fills request parameters from the fragment's account, and returns the response map.
 * onPostExecute runs on the UI thread. It rebuilds the fragment's items list from the first record
 * of the response's DATAS list, with one FundsItem per row holding a label, a value string and
 * style, sign and colorType codes, then tells the adapter to redraw. A failed response goes to the
 * fragment's dataHelper instead.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw AsyncTask type, so parameters and result are plain Object; onPostExecute casts the result
 * back to the response Map.
 */
final class FundsQueryTask
  extends AsyncTask
{
  /**
   * Its account is read in the background; its items, adapter, context and dataHelper are used
   * after the query.
   */
  final FundsDetailFragment fragment;
  
  private FundsQueryTask(FundsDetailFragment paramFundsDetailFragment)
  {
    this.fragment = paramFundsDetailFragment;
  }
  
  /**
   * The byte argument is ignored and only selects this overload; FundsDetailFragment creates tasks
   * through it.
   */
  FundsQueryTask(FundsDetailFragment paramFundsDetailFragment, byte paramByte)
  {
    this(paramFundsDetailFragment);
  }
  
  // Shows "0.00" as "0"
  private static String formatValue(Map paramMap, String paramString)
  {
    // Compares the exact text, so "0", "0.000" or any other number is returned unchanged, and a
    // missing key yields null.
    if ("0.00".equals(paramMap.get(paramString))) {
      return "0";
    }
    return (String)paramMap.get(paramString);
  }
  
  /**
   * Runs on a worker thread and only reads the account. The keys differ per trade type: JQ and TZP
   * send the account name as TRADERID, while OTC sends it as TRADERNO and puts account.code in
   * TRADERID. All three send getAlias() as TRADEPWD.
   */
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    Map params = new HashMap();
    Map result = new HashMap();
    if (TradeType.JQ == ATradeApp.tradePattern)
    {
      params.put("TRADERID", this.fragment.account.getName());
      params.put("TRADEPWD", this.fragment.account.getAlias());
      result = new JqTradeApi().queryFunds(params);
    }
    else if (TradeType.OTC == ATradeApp.tradePattern)
    {
      params.put("TRADERNO", this.fragment.account.getName());
      params.put("TRADEPWD", this.fragment.account.getAlias());
      params.put("TRADERID", this.fragment.account.code);
      result = new OtcTradeApi().queryFunds(params);
    }
    else if (TradeType.TZP == ATradeApp.tradePattern)
    {
      params.put("TRADERID", this.fragment.account.getName());
      params.put("TRADEPWD", this.fragment.account.getAlias());
      result = new TzpTradeApi().queryFunds(params);
    }
    // For a trade pattern other than the three handled, no request is made and the empty map
    // created above is returned.
    return result;
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    Map localMap = (Map)paramObject;
    super.onPostExecute(localMap);
    // The whole response is logged pretty-printed, before the success check.
    Logger.debug(FundsDetailFragment.TAG, JsonFormatter.format(localMap.toString(), "  "));
    if (ResponseUtil.isSuccess(localMap))
    {
      // DATAS is read as an ArrayList of record maps; only its first record feeds the rows below.
      List localList = (ArrayList)localMap.get("DATAS");
      // Cleared before the size check, so an empty DATAS or an unhandled trade pattern leaves the
      // list empty, and the adapter still redraws it as empty.
      this.fragment.items.clear();
      if (localList.size() > 0)
      {
        // Every row below reads its value from this single record, except the account-name rows.
        Map localData = (Map)localList.get(0);
        FundsItem localFundsItem;
        // The row set and order depend on the trade pattern: JQ builds 13 rows, OTC 16 and TZP 10.
        if (TradeType.JQ == ATradeApp.tradePattern)
        {
          // The loop index picks one case per row in display order. Each pass adds exactly one
          // item, and the default branch is not reached because i stays within the listed cases.
          for (int i = 1; i < 14; i++)
          {
            localFundsItem = new FundsItem();
            switch (i)
            {
            case 1: 
              localFundsItem.label = "交易商";
              localFundsItem.style = 3;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              // The first JQ row shows the logged-in account name, not a field from the response.
              localFundsItem.value = this.fragment.account.getName();
              break;
            case 2: 
              localFundsItem.label = "期初资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "FISTMONEY");
              break;
            case 3: 
              localFundsItem.label = "当日入金";
              localFundsItem.style = 3;
              localFundsItem.sign = 1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "DAYINMONEY");
              break;
            case 4: 
              localFundsItem.label = "当日出金";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "DAYOUTMONEY");
              break;
            case 5: 
              localFundsItem.label = "交易手续费";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "TRADECOMM");
              break;
            case 6: 
              localFundsItem.label = "转让盈亏";
              localFundsItem.style = 3;
              // Sign and colour come from a leading minus on the raw text rather than from a
              // numeric parse. For example, "-3.20" gives sign -1 and colorType 4, while "3.20" or
              // "0.00" give sign 1 and colorType 8.
              localFundsItem.sign = ((String)localData.get("ZRSR")).toString().startsWith("-") ? -1 : 1;
              localFundsItem.colorType = ((String)localData.get("ZRSR")).toString().startsWith("-") ? 4 : 8;
              // The raw text is shown without formatValue, so a zero keeps its "0.00" form here.
              localFundsItem.value = ((String)localData.get("ZRSR"));
              break;
            case 7: 
              localFundsItem.label = "期末资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "LASTMONEY");
              break;
            case 8: 
              localFundsItem.label = "交易保证金";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "DBAIL");
              break;
            case 9: 
              localFundsItem.label = "预扣保证金";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "KBAIL");
              break;
            case 10: 
              localFundsItem.label = "预扣手续费";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "YKCOMM");
              break;
            case 11: 
              localFundsItem.label = "订货盈亏";
              localFundsItem.style = 3;
              // This row parses the value as a float, and a non-negative result gets sign 0, not
              // 1. For example, "-5" gives sign -1 and colorType 4, while "0" or "12.5" give sign
              // 0 and colorType 8.
              localFundsItem.sign = Float.valueOf((String)localData.get("DHYK")).floatValue() < 0.0F ? -1 : 0;
              localFundsItem.colorType = Float.valueOf((String)localData.get("DHYK")).floatValue() < 0.0F ? 4 : 8;
              localFundsItem.value = ((String)localData.get("DHYK"));
              break;
            case 12: 
              localFundsItem.label = "总可用资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              // Taken raw, without formatValue, so "0.00" is not shortened to "0".
              localFundsItem.value = ((String)localData.get("AKY"));
              break;
            case 13: 
              localFundsItem.label = "实时权益";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "ABLEOUTMONEY");
              break;
            default: 
              break;
            }
            // Added after the switch, so each index contributes one row.
            this.fragment.items.add(localFundsItem);
          }
        }
        else if (TradeType.OTC == ATradeApp.tradePattern)
        {
          // Several OTC labels come from string resources through the fragment's context, which
          // FundsDetailFragment sets in onCreate.
          for (int i = 1; i < 17; i++)
          {
            localFundsItem = new FundsItem();
            switch (i)
            {
            case 1: 
              localFundsItem.label = "账  户";
              localFundsItem.style = 3;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "ACCOUNT_ID");
              break;
            case 2: 
              localFundsItem.label = "期初权益";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "START_RIGHT");
              break;
            case 3: 
              localFundsItem.label = "当日入金";
              localFundsItem.style = 3;
              localFundsItem.sign = 1;
              // The deposit and withdrawal rows here use colorType 3, where the matching JQ rows
              // use 2.
              localFundsItem.colorType = 3;
              localFundsItem.value = formatValue(localData, "IN_MONEY");
              break;
            case 4: 
              localFundsItem.label = "当日出金";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 3;
              localFundsItem.value = formatValue(localData, "OUT_MONEY");
              break;
            case 5: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_sxf);
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 3;
              localFundsItem.value = formatValue(localData, "TRADE_COMM");
              break;
            case 6: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_pcyk);
              localFundsItem.style = 3;
              // The three-way split only runs when NumberUtil.isNumber accepts the text; otherwise
              // sign and colorType stay at the int default 0. For example, "1.5" gives 1 and 8,
              // "0" gives 0 and 3, and "-2" gives -1 and 4.
              if (NumberUtil.isNumber(((String)localData.get("FLAT_DIFF")).toString()))
              {
                if (Double.valueOf(((String)localData.get("FLAT_DIFF")).toString()).doubleValue() > 0.0D)
                {
                  localFundsItem.sign = 1;
                  localFundsItem.colorType = 8;
                }
                else if (Double.valueOf(((String)localData.get("FLAT_DIFF")).toString()).doubleValue() == 0.0D)
                {
                  localFundsItem.sign = 0;
                  localFundsItem.colorType = 3;
                }
                else
                {
                  localFundsItem.sign = -1;
                  localFundsItem.colorType = 4;
                }
              }
              // Shown raw, while the floating-profit row below passes its value through
              // formatValue.
              localFundsItem.value = ((String)localData.get("FLAT_DIFF"));
              break;
            case 7: 
              localFundsItem.label = "浮动盈亏";
              localFundsItem.style = 3;
              // Same three-way mapping as the previous row, applied to COUNT_DIFF.
              if (NumberUtil.isNumber(((String)localData.get("COUNT_DIFF")).toString()))
              {
                if (Double.valueOf(((String)localData.get("COUNT_DIFF")).toString()).doubleValue() > 0.0D)
                {
                  localFundsItem.sign = 1;
                  localFundsItem.colorType = 8;
                }
                else if (Double.valueOf(((String)localData.get("COUNT_DIFF")).toString()).doubleValue() == 0.0D)
                {
                  localFundsItem.sign = 0;
                  localFundsItem.colorType = 3;
                }
                else
                {
                  localFundsItem.sign = -1;
                  localFundsItem.colorType = 4;
                }
              }
              localFundsItem.value = formatValue(localData, "COUNT_DIFF");
              break;
            case 8: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_zydj);
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "TRADE_BAIL");
              break;
            case 9: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_djdj);
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "FREEZE_BAIL");
              break;
            case 10: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_djsxf);
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "FREEZE_COMM");
              break;
            case 11: 
              localFundsItem.label = "冻结资金";
              localFundsItem.style = 3;
              localFundsItem.sign = -1;
              localFundsItem.colorType = 2;
              // FREEZE_MONEY here and END_RIGHT in the next row are shown raw, unlike their
              // neighbours.
              localFundsItem.value = ((String)localData.get("FREEZE_MONEY"));
              break;
            case 12: 
              localFundsItem.label = "当前权益";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = ((String)localData.get("END_RIGHT"));
              break;
            case 13: 
              localFundsItem.label = "风险率(%)";
              localFundsItem.style = 3;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              // FUND_RISK is shown as the response gives it; the label marks it as a percentage,
              // and no scaling happens here.
              localFundsItem.value = formatValue(localData, "FUND_RISK");
              break;
            case 14: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_sryqf);
              localFundsItem.style = 3;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "POST_COMM");
              break;
            case 15: 
              localFundsItem.label = this.fragment.context.getResources().getString(R.string.otc_kyzj);
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "ENABLE_MONEY");
              break;
            case 16: 
              localFundsItem.label = "可出资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "CANOUT_MONEY");
              break;
            default: 
              break;
            }
            this.fragment.items.add(localFundsItem);
          }
        }
        else if (TradeType.TZP == ATradeApp.tradePattern)
        {
          // All TZP rows use style 2, sign 0 and colorType 2; only the labels and source keys
          // differ.
          for (int i = 1; i < 11; i++)
          {
            localFundsItem = new FundsItem();
            switch (i)
            {
            case 1: 
              localFundsItem.label = "交易商";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              // Like the JQ table, the first row shows the account name rather than a response
              // field.
              localFundsItem.value = this.fragment.account.getName();
              break;
            case 2: 
              localFundsItem.label = "昨日资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "YMONEY");
              break;
            case 3: 
              localFundsItem.label = "当日入金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "INMONEY");
              break;
            case 4: 
              localFundsItem.label = "当日出金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "OUTMONEY");
              break;
            case 5: 
              localFundsItem.label = "冻结资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "FREEZEDMONEY");
              break;
            case 6: 
              localFundsItem.label = "可用资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "ENABLEMONEY");
              break;
            case 7: 
              localFundsItem.label = "可出资金";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "ENABLEOUTMONEY");
              break;
            case 8: 
              localFundsItem.label = "资金余额";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "MONEYREMAIN");
              break;
            case 9: 
              localFundsItem.label = "最新市值";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "NEWMARKETVAL");
              break;
            case 10: 
              localFundsItem.label = "资产总值";
              localFundsItem.style = 2;
              localFundsItem.sign = 0;
              localFundsItem.colorType = 2;
              localFundsItem.value = formatValue(localData, "ASSETSSUM");
              break;
            default: 
              break;
            }
            this.fragment.items.add(localFundsItem);
          }
        }
      }
      // Redraws the list after the rebuild; this is allowed because AsyncTask delivers
      // onPostExecute on the UI thread.
      this.fragment.adapter.notifyDataSetChanged();
      return;
    }
    // An unsuccessful response leaves items untouched and goes to the error handler with the
    // fragment's context.
    this.fragment.dataHelper.handleError(null, this.fragment.context, localMap, true);
  }
}
