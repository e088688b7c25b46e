package com.brarelin.babydreamtracker.base;

/**
 * Carries either data or an error. A Java class, so Kotlin callers can use both result.data and
 * setData(..).
 */
public class Result<T> {
    private T data;
    private Exception error;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }
}
