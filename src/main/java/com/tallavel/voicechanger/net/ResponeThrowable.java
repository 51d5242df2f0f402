/*
 * Wraps a cause Throwable with an integer code; the message field starts null.
 */
package com.tallavel.voicechanger.net;

import android.support.annotation.NonNull;

public class ResponeThrowable extends Exception {
    public int code;
    public String message;

    public ResponeThrowable(@NonNull Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
