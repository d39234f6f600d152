package com.google.tv.mediabrowser.service.helper;

import java.io.IOException;

/**
 * Allows to retrieve the latest authentication information about an account.
 */
public interface AuthenticationSupplier {

    /**
     * IOException signals a failure to obtain the authentication, not a rejected account.
     */
    Authentication getAuthentication(String accountName) throws IOException;

}
