/*
 * Unchecked exception whose four constructors forward an optional message and cause to
 * RuntimeException, so callers need not declare it.
 */
package com.google.tv.mediadevices;

public class MediaDeviceException extends RuntimeException {

    public MediaDeviceException() {
        super();
    }

    public MediaDeviceException(String detailMessage) {
        super(detailMessage);
    }

    public MediaDeviceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MediaDeviceException(Throwable throwable) {
        super(throwable);
    }
}
