/*
 * Two JSON helpers. format re-indents JSON text for logging by walking its characters and tracking
 * nesting depth. toMap flattens a top-level JSON object into a Map whose values are strings, with
 * nested objects and arrays kept as their JSON text and JSON null as null.
 */
package com.quarilia.mit_atrade.commons.util.json;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 工具: 日志用的缩进格式化；JSON 对象转 Map(值均为字符串，嵌套对象/数组为其 JSON 文本)
 */
public final class JsonFormatter {

    public static String format(String json, String indent) {
        if (json == null) return "null";
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean quoted = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // A quote not preceded by a backslash toggles string mode, and characters inside
            // strings are copied unchanged.
            if (c == '"' && (i == 0 || json.charAt(i - 1) != '\\')) quoted = !quoted;
            if (quoted) { sb.append(c); continue; }
            // Example with an indent of two spaces: {"a":[1,2]} puts { on its own line, "a":[ at
            // depth 1, 1, and 2 at depth 2, ] at depth 1 and } at depth 0.
            if (c == '}' || c == ']') newLine(sb, indent, --level);
            sb.append(c);
            if (c == '{' || c == '[') newLine(sb, indent, ++level);
            else if (c == ',') newLine(sb, indent, level);
        }
        return sb.toString();
    }

    private static void newLine(StringBuilder sb, String indent, int level) {
        sb.append('\n');
        for (int i = 0; i < level; i++) sb.append(indent);
    }

    /** 非 JSON 对象文本返回 null */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> toMap(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, obj.isNull(key) ? null : obj.get(key).toString());
            }
            return (Map<String, V>) map;
        } catch (Exception e) {
            return null;
        }
    }
}
