/*
 * A plain result holder with public fields; the shorter constructors leave msg or data null, and
 * PiBridge sends all three to the page.
 */
package com.pi.util;

/**
 * What an API call answers: a code (0 is success), a message and data.
 */
public class PiResult<T> {
    public int code;
    public String msg;
    public T data;

    public PiResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public PiResult(int code, T data) {
        this(code, null, data);
    }

    public PiResult(int code, String msg) {
        this(code, msg, null);
    }
}
