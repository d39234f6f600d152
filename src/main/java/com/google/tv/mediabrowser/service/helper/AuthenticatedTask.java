/*
 * Declares code that runs with a token; AuthenticatedTaskExecutor retries it on authentication
 * failures.
 */
package com.google.tv.mediabrowser.service.helper;

import com.google.tv.alf.data.exception.DataException;
import com.google.tv.mediabrowser.service.AuthenticationToken;

/**
 * Runs some authenticated code.
 */
public interface AuthenticatedTask <T> { // NOPMD
    T execute(AuthenticationToken authToken) throws DataException;
}
