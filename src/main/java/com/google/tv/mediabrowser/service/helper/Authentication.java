/*
 * Holds an account status together with an optional token or account-manager intent. The three
 * factories are the only ways to create an instance, and each fixes which fields are filled.
 * AUTHENTICATED can come only from forValidToken, because forAccountStatus rejects it; the other
 * two factories leave the token null.
 */
package com.google.tv.mediabrowser.service.helper;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.google.tv.mediabrowser.service.AuthenticationToken;

/**
 * Authentication to be used to pass authentication details between classes.
 */
public class Authentication {

    public static Authentication forValidToken(AuthenticationToken authToken) {

        // The token itself is not checked, so a caller can pass null here.
        return new Authentication(AccountStatus.AUTHENTICATED,
                authToken, null);
    }

    public static Authentication forAccountManagerIntent(Intent intent) {
        return new Authentication(AccountStatus.CONFIRMATION_REQUIRED,
                null, intent);
    }

    public static Authentication forAccountStatus(AccountStatus accountStatus) {
        Preconditions.checkNotNull(accountStatus);
        // Stops callers from claiming AUTHENTICATED without supplying a token.
        Preconditions.checkArgument(accountStatus != AccountStatus.AUTHENTICATED);
        return new Authentication(accountStatus,
                null, null);
    }

    private Authentication(AccountStatus accountStatus, AuthenticationToken authToken,
            Intent accountManagerIntent) {
        Preconditions.checkNotNull(accountStatus, "AccountStatus");
        mAccountStatus = accountStatus;
        mAuthToken = authToken;
        mAccountManagerIntent = accountManagerIntent;
    }

    public AccountStatus getAccountStatus() {
        return mAccountStatus;
    }

    public AuthenticationToken getAuthToken() {
        return mAuthToken;
    }

    private final AccountStatus mAccountStatus;

    private final AuthenticationToken mAuthToken;

    private final Intent mAccountManagerIntent;

}
