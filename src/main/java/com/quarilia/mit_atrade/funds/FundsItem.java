/*
 * Plain holder for one funds-list row: label, value text and display codes.
 */
package com.quarilia.mit_atrade.funds;

public final class FundsItem
{
  public String label;
  public int style;
  public int sign;
  public String value;
  public int colorType;
}
