package com.weathersdk;

/** Stand-in for the weather SDK's request error: its code and message. */
public class ServerException extends Exception {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
