/*
 * Sorts two different starting orders with compareValues and expects one result: the empty string,
 * then text in String order, then numbers by value, so "9" comes before "10".
 */
package com.quarilia.mit_atrade.trapattern.common.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
	@Test
	public void mixedColumnsSortTheSameFromAnyStartingOrder() {
		List<String> expected = Arrays.asList("", "--", "5x", "9", "10");
		for (List<String> start : Arrays.asList(Arrays.asList("10", "5x", "9", "--", ""), Arrays.asList("9", "", "10", "--", "5x"))) {
			List<String> rows = new ArrayList<String>(start);
			Collections.sort(rows, RequestTask::compareValues);
			assertEquals(expected, rows);
		}
	}
}
