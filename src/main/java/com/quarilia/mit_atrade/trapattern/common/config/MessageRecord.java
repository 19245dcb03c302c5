/*
 * A String-to-String HashMap subclass: setData copies every entry of the given map into it, and
 * getData returns the record itself rather than a copy.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送行情的一条记录(字段名→值)，随广播以Serializable传递
 */
public class MessageRecord extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public final void setData(Map data) {
		putAll(data);
	}

	public final Map<String, String> getData() {
		return this;
	}
}
