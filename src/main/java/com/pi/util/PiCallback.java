/*
 * Carries one PiResult to whoever waits on an API call.
 */
package com.pi.util;

/**
 * Answers a call from the page.
 */
public interface PiCallback<T> {
    void on(PiResult<T> result);
}
