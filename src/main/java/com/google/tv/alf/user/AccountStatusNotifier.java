/*
 * Implementations receive the AccountStatus that authenticating arrived at.
 */
package com.google.tv.alf.user;

/**
 * Reports the account status found while authenticating.
 */
public interface AccountStatusNotifier {
  void setAccountStatus(AccountStatus accountStatus);
}
