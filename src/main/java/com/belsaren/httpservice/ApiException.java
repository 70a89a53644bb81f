package com.belsaren.httpservice;

/**
 * A failure the server reported; HttpResultSubscriber passes its message on to _onError.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
