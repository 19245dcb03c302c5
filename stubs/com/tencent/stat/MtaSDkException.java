// Stand-in for Tencent MTA statistics SDK: raised when the service cannot start.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
