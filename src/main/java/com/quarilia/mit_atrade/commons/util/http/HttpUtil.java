/*
 * Sends a blocking form-encoded POST and returns the response body as UTF-8 text. Any non-200
 * status or I/O failure becomes an AppException with the network code, so callers handle a single
 * exception type. Because it blocks, it must run off the main thread.
 */
package com.quarilia.mit_atrade.commons.util.http;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.exception.AppException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 表单 POST(UTF-8)，返回应答文本
 */
public final class HttpUtil {

    private static final String logTag = Logger.getTag(HttpUtil.class);

    /**
     * Timeouts are in milliseconds: 10 s to connect and 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private static final int READ_TIMEOUT = 30000;

    public static String post(String url, Map params) throws AppException {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are URL-encoded in UTF-8; a null value is sent as an empty string,
            // and null params give an empty body.
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
                }
            }
            Logger.debug(logTag, "POST " + url + body);
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body length is known in advance, so fixed-length streaming sends it without the
            // connection buffering the whole request.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The status code is appended to the message, for example "网络请求失败:500".
                throw new AppException(AppException.CODE_NETWORK, AppException.MSG_NETWORK + ":" + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            String result = new String(buf.toByteArray(), "UTF-8");
            Logger.debug(logTag, "RESPONSE " + result);
            return result;
        } catch (AppException e) {
            // Rethrown as is, so the catch-all below does not replace the status detail with the
            // generic message.
            throw e;
        } catch (Exception e) {
            Logger.error(logTag, "请求失败 " + url + " : " + e);
            throw new AppException(AppException.CODE_NETWORK, AppException.MSG_NETWORK);
        } finally {
            // Releases the connection on success and on every failure.
            if (conn != null) conn.disconnect();
        }
    }
}
