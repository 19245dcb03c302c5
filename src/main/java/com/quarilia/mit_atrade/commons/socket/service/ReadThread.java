/*
 * Reads length-prefixed text frames from one socket until it is stopped, closed, or reaches end of
 * stream, passing each frame to BackService.dispatchMessage. A frame is a 5-byte header whose last
 * four characters give the payload length, then the UTF-8 payload, then one byte that is read and
 * discarded. close clears the running flag and closes the socket, which makes a blocked read throw
 * and ends run. This thread never reconnects; HeartbeatTask does that after a failed send.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;

/**
 * 负责读取Socket服务端返回数据流
 */
final class ReadThread extends Thread {
	/**
	 * Socket 服务类
	 *
	 */
final BackService service;
    /**
     * Cleared by close from another thread and checked before each frame.
     */
    private boolean running = true;
    private WeakReference socketRef;

    public ReadThread(BackService service, Socket socket) {
        this.service = service;
        socketRef = new WeakReference(socket);
        Logger.debug(BackService.TAG, "1、创建“读取socke服务端返回数据流”线程=====>Socket");
    }

    /**
     * 关闭读线程（socket）
     */
    public final void close() {
        running = false;
        if (socketRef != null) {
            try {
                Socket socket = (Socket) socketRef.get();
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        super.run();
        Socket socket = (Socket) socketRef.get();
        if (socket != null) {
            try {
                InputStream in = socket.getInputStream();
                // Reused for every frame; a payload length above 10240 fails the length check
                // below.
                byte[] bytes = new byte[10240];
                int len = -1;
                int currentlen = 0;
                while (running && !socket.isClosed() && !socket.isInputShutdown()) {
                    // 本次报文处理期间使用的运行状态
                    boolean reading = running;
                    // 服务器返回数据（报文）
                    currentlen = 5;
                    // A short header read is continued until all 5 bytes arrive; only -1 ends
                    // the loop.
                    len = in.read(bytes, 0, currentlen);
                    // A blocking read yields 1 to 5 bytes or -1, so a partial header is topped up
                    // here to 5; end of stream mid-header throws EOFException, which the catch
                    // below turns into thread exit.
                    while (len > 0 && len < currentlen) {
                        int count = in.read(bytes, len, currentlen - len);
                        if (count < 0) {
                            throw new EOFException("socket input closed");
                        }
                        len += count;
                    }
                    if (len == currentlen) {
                        byte[] temBytes = new byte[5];
                        System.arraycopy(bytes, 0, temBytes, 0, 5);
                        String length = new String(temBytes, "utf-8");
                        // 取后4位
                        length = length.substring(1);
                        int length1 = NumberUtil.toInt(length);
                        // For a length of zero or less, or above the buffer size, only the header
                        // is logged, and the loop reads the next 5 bytes as a new header.
                        if (reading && length1 > 0 && length1 <= bytes.length) {
                            len = in.read(bytes, 0, length1);
                            if (len < 0) {
                                throw new EOFException("socket input closed");
                            }
                            // 未能一次读取全部所需字节时继续读取
                            if (len != length1) {
                                while (true) {
                                    Logger.debug(BackService.TAG, "1、二次读取长度Socket状态：" + reading);
                                    if (!reading) {
                                        break;
                                    }
                                    // Asks only for the bytes still missing, written after those
                                    // already received: length1 12 with 7 read asks for 5 at
                                    // offset 7.
                                    currentlen = length1 - len;
                                    int count = in.read(bytes, len, currentlen);
                                    if (count < 0) {
                                        throw new EOFException("socket input closed");
                                    }
                                    len += count;
                                    if (len == length1) {
                                        break;
                                    }
                                }
                            }
                            // Only the first length1 bytes are decoded, so leftovers from an
                            // earlier, longer frame in the shared buffer are excluded.
                            temBytes = new byte[length1];
                            // 只取包含文本数据
                            System.arraycopy(bytes, 0, temBytes, 0, temBytes.length);
                            // 获取的最终文本
                            String text = new String(temBytes, "utf-8");
                            // 分发处理推送数据
                            service.dispatchMessage(text);
                            // 读掉报文之后的一个字节
                            if (reading) {
                                // Consumes the one byte after each payload so the next 5-byte read
                                // starts at the next header.
                                in.read();
                            }
                        } else {
                            Logger.info(BackService.TAG, "1、socket已关闭," + "读取开头五个字符串非法"
                                    + "==此时会漏掉这些数据=====>" + length);
                        }
                    } else {
                        Logger.info(BackService.TAG, "1、socket已关闭========>" + len);
                        // Reached only when the header read returned -1, the end of stream.
                        if (len < 0) {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                Logger.info(BackService.TAG, "######Socket关闭：######" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
