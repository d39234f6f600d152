/*
 * Runs an AuthenticatedTask with a token for the named account, trying at most three times. Each
 * attempt asks the authentication supplier for a fresh Authentication, runs the task, and then
 * either returns its result or handles the failure: it retries, it invalidates the token, or it
 * records a new account status in preferences and rethrows. A null account name skips
 * authentication, so the task gets a null token. The method returns null when every attempt ends
 * without a result or an exception.
 */
package com.google.tv.mediabrowser.service;

import android.content.Context;
import android.util.Log;

import com.google.tv.alf.config.PreferencesFactory;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.exception.AccountProblemException;
import com.google.tv.alf.data.exception.AuthenticationException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;
import com.google.tv.alf.data.exception.HttpAuthException;
import com.google.tv.alf.data.exception.NoPrivilegesException;
import com.google.tv.alf.data.exception.WrongPasswordException;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.mediabrowser.MyLog;
import com.google.tv.mediabrowser.dexter.service.DexterAuthenticationSupplier;
import com.google.tv.mediabrowser.service.helper.AccountStatus;
import com.google.tv.mediabrowser.service.helper.AuthenticatedTask;
import com.google.tv.mediabrowser.service.helper.Authentication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Used to make authenticated requests, retrying on authentication failures.
 */
public class AuthenticatedTaskExecutor {

    private static final String TAG = LogUtil.logTagFor(AuthenticatedTaskExecutor.class);

    private static final int MAX_TASK_RETRYS = 3;
    /**
     * Half a second; converting milliseconds to milliseconds leaves 500 unchanged.
     */
    private static final long RETRY_DELAY =
        TimeUnit.MILLISECONDS.toMillis(500);

    private final Context mContext;

    private final DexterAuthenticationSupplier mAuthenticationSupplier;

    public AuthenticatedTaskExecutor(Context context) {
        mContext = context;
        mAuthenticationSupplier = new DexterAuthenticationSupplier(context, true);
    }

    public <T> T executeWithToken(String accountName, AuthenticatedTask<T> task)
        throws DataException, InterruptedException {
        for (int i = 1; i <= MAX_TASK_RETRYS; i++) {
            // Checked at the start of each attempt, so an interrupted caller stops before the next
            // token request.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException("Thread interrupted");
            }

            if (i > MAX_TASK_RETRYS) {
                Thread.sleep(RETRY_DELAY);
            }

            Authentication authentication = null;
            AuthenticationToken authToken = null;
            try {
                if (accountName != null) {
                    authentication = mAuthenticationSupplier.getAuthentication(accountName);
                    authToken = authentication.getAuthToken();
                    if (authentication.getAccountStatus() ==
                        AccountStatus.AUTHENTICATION_INTERRUPTED) {
                        // An interrupted authentication still uses up an attempt; three in a row
                        // end the loop with null.
                        continue;
                    }
                    if (authToken == null) {
                        MyLog.d(TAG, "Authentication failed");
                        SimplePreferences.instance(mContext).clearAccount();
                        // Thrown inside the try, so it also passes through the catch clauses
                        // below, where the account is marked BROKEN.
                        throw new AccountProblemException("Authentication failed");
                    }
                }
                return task.execute(authToken);
            } catch (DataNotFoundException e) {
                // Retry once before giving up.
                if (i >= 2) {
                    // Attempt 1 retries and attempt 2 rethrows, so missing data is tried at most
                    // twice.
                    throw e;
                }
            } catch (WrongPasswordException e) {
                // A wrong password marks the account as needing confirmation, and the error
                // propagates.
                PreferencesFactory.DEFAULT.createPreferences(mContext)
                        .setAccountStatus(com.google.tv.alf.user.AccountStatus.CONFIRMATION_REQUIRED);
                throw e;
            } catch (AccountProblemException e) {
                PreferencesFactory.DEFAULT.createPreferences(mContext)
                        .setAccountStatus(com.google.tv.alf.user.AccountStatus.BROKEN);
                throw e;
            } catch (HttpAuthException e) {
                if (authentication == null) {
                    // With no account there is no token to invalidate, so retrying could not help.
                    throw e;
                }
                Log.w(TAG, "Got an auth exception, invalidating token and retrying");
                mAuthenticationSupplier.invalidateAuthentication(authentication);
                // Example: failures on attempts 1 and 2 each invalidate the token and retry; a
                // failure on attempt 3 is rethrown.
                if (i == MAX_TASK_RETRYS) {
                    throw e;
                }
            } catch (NoPrivilegesException e) {
                if (authentication == null) {
                    throw e;
                }
                // This failure is never rethrown; if it happens on the last attempt the method
                // returns null.
                mAuthenticationSupplier.invalidateAuthentication(authentication);
                PreferencesFactory.DEFAULT.createPreferences(mContext)
                        .setAccountStatus(com.google.tv.alf.user.AccountStatus.CONFIRMATION_REQUIRED);
            } catch (IOException e) {
                // Handled like missing data: one retry, then the second failure is wrapped as an
                // AuthenticationException.
                if (i >= 2) {
                    throw new
                        AuthenticationException("Unable to validate authentication", e);
                }
            }
        }

        return null;
    }
}
