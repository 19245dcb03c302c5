package com.quarilia.mit_atrade.commons.util.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number rules prices and amounts go through. */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilTest {

	@Test
	public void checksAndConversionsTreatNonNumbersAsZero() {
		assertTrue(NumberUtil.isNumber("-3.5") && NumberUtil.isNumber(".5") && NumberUtil.isNumber(" 12 "));
		assertFalse(NumberUtil.isNumber("--") || NumberUtil.isNumber("") || NumberUtil.isNumber(null) || NumberUtil.isNumber("1.2.3"));
		assertEquals(0.0, NumberUtil.toDouble("--"), 0);
		// the OTC price boxes' DecimalFormat("#,##0.00") groups thousands
		assertTrue(NumberUtil.isNumber("3,625.00") && NumberUtil.isNumber("1,234,567"));
		assertFalse(NumberUtil.isNumber("36,25") || NumberUtil.isNumber(",625") || NumberUtil.isNumber("3625,00"));
		assertEquals(3625.5, NumberUtil.toDouble("3,625.50"), 0);
		assertEquals(12, NumberUtil.toInt("12.9"));
		assertTrue(NumberUtil.isMoneyFormat("100.5"));
		assertFalse(NumberUtil.isMoneyFormat("1.234") || NumberUtil.isMoneyFormat("-1"));
		assertEquals(3, NumberUtil.toPageCount(41));
	}

	@Test
	public void formattingRoundsHalfUpOnTheDecimalText() {
		assertEquals("1.01", NumberUtil.format("1.005", 2));
		assertEquals("3650", NumberUtil.format("3649.5", 0));
		assertEquals("abc", NumberUtil.format("abc", 2));
		assertEquals("--", NumberUtil.formatDisplay("", 2));
		assertEquals("3.14", NumberUtil.formatScale("3.1400", 4));
		assertEquals("0", NumberUtil.formatScale("0.00001", 4));
		assertEquals("1234.", NumberUtil.integerPart("1234.5", false));
		assertEquals("1235.|00", NumberUtil.integerPart("1234.996", false) + "|" + NumberUtil.pointPart("1234.996", false)); // a carry reaches both parts
		assertEquals("1234.|9960", NumberUtil.integerPart("1234.996", true) + "|" + NumberUtil.pointPart("1234.996", true));
		assertEquals("3,625.", NumberUtil.integerPart("3,625.00", false));
		assertEquals("50", NumberUtil.pointPart("1234.5", false));
		assertEquals("5000", NumberUtil.pointPart("1234.5", true));
		assertEquals("12", NumberUtil.formatCount("12.0"));
		// the chart header's calls: the int is not a number of decimals; two, or four for a four-decimals ware
		assertEquals("283.15 3712.00 -1.50 0.3500", NumberUtil.formatPrice("283.15", 1) + " " + NumberUtil.formatPrice("3712", 1)
				+ " " + NumberUtil.formatChange("-1.5", 1) + " " + NumberUtil.formatChangeFixed("0.35", 1, true));
		// callers pass Java's own double text, which turns to exponent form outside 0.001..10^7
		assertEquals("12500000.00", NumberUtil.format(String.valueOf(1.25E7), 2));
		assertEquals("0.0005", NumberUtil.formatScale(String.valueOf(0.0005), 4));
		assertEquals(1.0E-4, NumberUtil.toDouble("1.0E-4"), 0);
	}

	@Test
	public void decimalArithmeticHasNoBinaryError() {
		assertEquals(0.3, DecimalCalculator.add(0.1, 0.2), 0);
		assertEquals(0.2, DecimalCalculator.sub(0.3, 0.1), 0);
		assertEquals(3.3, DecimalCalculator.mul(1.1, 3), 0);
		// the tick check: a price on the tick divides to a whole number
		assertEquals(5611.0, DecimalCalculator.div(280.55, 0.05), 0);
		assertEquals(3.3333333333, DecimalCalculator.div(10, 3), 0);
	}
}
