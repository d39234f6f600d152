package com.google.tv.mediabrowser.service.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.tv.alf.ui.RatingHelper;
import com.google.tv.alf.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract shared preferences for account authentication.
 */
public abstract class AbstractAccountPreferences implements AccountPreferences {

    private static final String TAG = LogUtil.logTagFor(AbstractAccountPreferences.class);

    protected final SharedPreferences mSharedPreferences;

    private Context mContext;

    public AbstractAccountPreferences(Context context, String prefName) {
        mSharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * Set of all known accounts.
     */
    public Set<String> getAccounts() {
        // An empty set is returned when nothing is stored. The set from SharedPreferences must not
        // be modified in place.
        return mSharedPreferences.getStringSet("accounts", new HashSet<String>());
    }

    /**
     * Set the account status for an account
     */
    @Override
    public void setAccountStatus(String account, AccountStatus accountStatus) {
        Set<String> existingAccounts = getAccounts();
        // Status is stored only for accounts already listed. Unknown accounts are ignored, and the
        // cached ratings stay.
        if (!existingAccounts.contains(account)) {
            return;
        }
        // commit writes synchronously, so the new status is saved before the ratings are cleared.
        mSharedPreferences.edit()
                .putString("status#" + account, accountStatus.name())
                .commit();

        // Clear the cached ratings whenever the status of a known account is set.
        RatingHelper.clearRatings(mContext);
    }

    /**
     * Store that tokens for that account have been invalidated.
     *
     * Stores a timestamp representing the last time the token
     * was invalidated.
     */
    @Override
    public void onTokenInvalidation(String account, long timeStamp) {
        mSharedPreferences.edit().putLong("login#" + account,
            timeStamp).commit();
    }

    /**
     * Retrieve last known token invalidation time.
     */
    @Override
    public long getTokenInvalidation(String account) {
        // 0 means no invalidation has been recorded for this account.
        return mSharedPreferences.getLong("login#" + account,
            0L);
    }


}
