/*
 * Unchecked exception, so callers need not declare it; each constructor hands its message and
 * cause, when given, to RuntimeException.
 */
package com.renvoza.lib;

public class MobilibException extends RuntimeException {

    public MobilibException() {
    }

    public MobilibException(String detailMessage) {
        super(detailMessage);
    }

    public MobilibException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MobilibException(Throwable throwable) {
        super(throwable);
    }

}
