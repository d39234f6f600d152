package com.google.tv.alf.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.BaseColumns;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.api.services.house.House;
import com.google.api.services.house.model.OnDemandProvider;
import com.google.api.services.house.model.OnDemandProviderOptions;
import com.google.api.services.house.model.OnDemandProviders;
import com.google.common.collect.Lists;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.config.SystemInfoUtils;
import com.google.tv.house.constants.OfferType;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.tvsearch.proto.Common;
import com.google.v11.common.base.Pair;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stores, per user, which provider/offer-type pairs are enabled, and fetches the on-demand
 * provider list from the House API. Rows are keyed by user, provider and offer type; a pair with
 * no row reads as IS_UNSET (-1), distinct from disabled (0) and enabled (1).
 */
public class EnabledSourcesHelper {

    /**
     * Key used to retrieve the country ID used in availability requests.
     */
    public static final String KEY_DEVICE_COUNTRY_CODE =
        "gtv_alf_device_country_code";

    /**
     * Provider set ID used when listing on-demand providers.
     */
    private static final String PROVIDER_SET_ID = "alf";

    /**
     * House IDs of the supported providers.
     */
    private static final String NETFLIX_HOUSE_ID = "1";
    private static final String AMAZON_HOUSE_ID = "2";
    private static final String HBO_GO_ID = "6";
    private static final String REDBOX_ID = "12";

    static final String DATABASE_NAME = "enabledSources.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "enabled_sources";
    private static final String TAG = LogUtil.logTagFor(EnabledSourcesHelper.class);

    /**
     * Serializes writable-database access across all instances, so one instance's update or insert
     * cannot close the connection while another is writing.
     */
    private static final Object DATABASE_WRITE_LOCK = new Object();
    /**
     * Maps each column to itself; passed to the query builder, which then accepts only these names
     * in a projection.
     */
    private static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    private static final String DEVICE_TYPE = "google_tv";

    static {
        PROJECTION_MAP.put(Columns._ID, Columns._ID);
        PROJECTION_MAP.put(Columns.USER_ID, Columns.USER_ID);
        PROJECTION_MAP.put(Columns.PROVIDER_ID, Columns.PROVIDER_ID);
        PROJECTION_MAP.put(Columns.OFFER_TYPE, Columns.OFFER_TYPE);
        PROJECTION_MAP.put(Columns.ENABLED, Columns.ENABLED);
    }

    private static class Columns implements BaseColumns {
        public static final String USER_ID = "user_id";
        public static final String PROVIDER_ID = "provider_id";
        public static final String OFFER_TYPE = "offer_type";
        public static final String ENABLED = "enabled";
    }

    private static final String[] COLUMNS = {
        Columns.PROVIDER_ID,
        Columns.OFFER_TYPE,
        Columns.ENABLED
    };

    private final DatabaseHelper mDatabaseHelper;
    private final String mUserId;

    /**
     * Fetches on-demand provider information using the House API.
     * This is a blocking operation and should not be done from the UI thread.
     */
    private static List<OnDemandProvider> fetchOnDemandProviders(Activity activity) {
        HouseApiHelper helper = new HouseApiHelper(activity);
        // Falls back to the US country code when the Gservices key is absent.
        String country = Gservices.getString(activity.getContentResolver(),
                KEY_DEVICE_COUNTRY_CODE, defaultCountry());
        List<String> countries = Lists.newArrayList(country);

        try {
            // Any IOException from building or executing the request is logged, and the method
            // returns an empty list instead of throwing.
            House.OnDemandProviders.List request = helper.getHouse().onDemandProviders().list(countries);
            request.setProviderSetId(PROVIDER_SET_ID);
            // Partial-response field mask: the House API returns only these nested fields, so a
            // caller reading any other field of OnDemandProvider will find it unset.
            request.setFields("onDemandProviders(" +
                              "id," +
                              "displayDetails(" +
                                  "displayName," +
                                  "imageInfos(" +
                                      "uri," +
                                      "category))," +
                              "offerTypeDetails(" +
                                  "offerType," +
                                  "displayDetails(" +
                                      "titleCount)))");
            setSystemInformation(activity, request);
            OnDemandProviders response = request.execute();
            if (response != null && response.getOnDemandProviders() != null) {
                // A null response or null provider list both end in the empty list returned below.
                return filterProviders(response.getOnDemandProviders());
            } else {
                Log.w(TAG, "No on demand providers found");
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to create request for listing on-demand providers", e);
        }
        // A new empty list is returned on every failure path, never null, so callers can iterate
        // without a check.
        return Lists.newArrayList();
    }

    private static String defaultCountry() {
        return Locale.US.getCountry();
    }

    /**
     * Keeps only the supported providers and, for each of them, only the
     * subscription offer types.
     */
    private static List<OnDemandProvider> filterProviders(List<OnDemandProvider> providers) {
        // Provider IDs not in this list are dropped even if the server returns them; a new
        // supported provider needs an entry here and in protoToHouse.
        String[] filter = new String[] { NETFLIX_HOUSE_ID,
                AMAZON_HOUSE_ID,
                HBO_GO_ID,
                REDBOX_ID };

        // Iterate over a copy so entries can be removed from the original list.
        for (OnDemandProvider provider : Lists.newArrayList(providers)) {
            if (!Arrays.asList(filter).contains(provider.getId())) {
                // Mutates and returns the caller's list rather than building a new one.
                providers.remove(provider);
                continue;
            }

            List<OnDemandProvider.OfferTypeDetails> offerTypes = provider.getOfferTypeDetails();
            if (offerTypes != null) {
                // Iterate over a copy so entries can be removed from the original list.
                for (OnDemandProvider.OfferTypeDetails offerType : Lists.newArrayList(offerTypes)) {
                    // Offer types other than SUBSCRIPTION are removed in place from the provider's
                    // details; a provider whose list ends up empty is still kept.
                    if (OfferType.of(offerType.getOfferType()) != OfferType.SUBSCRIPTION) {
                        offerTypes.remove(offerType);
                    }
                }
            }
        }
        return providers;
    }

    private static void setSystemInformation(Context context,
            House.OnDemandProviders.List request) {
        request.setDeviceBrand(Build.BRAND)
                .setDeviceDesign(Build.DEVICE)
                .setDeviceManufacturer(Build.MANUFACTURER)
                .setDeviceModel(Build.MODEL)
                .setDeviceProduct(Build.PRODUCT)
                .setDeviceType(DEVICE_TYPE);

        // Send installed applications with version numbers
        List<String> installedApps = Lists.newArrayList();
        for (Pair<String, Integer> app : SystemInfoUtils.getInstalledApps(context)) {
            // Each entry is "package:version", e.g. an app at version 42 becomes "com.example:42".
            installedApps.add(app.first + ":" + app.second);
        }
        // An empty installed-apps list is left unset instead of being sent empty.
        if (installedApps.size() > 0) {
            request.setInstalledApplications(installedApps);
        }

        // Send the Google TV platform version number where available.
        String platformVersion = SystemInfoUtils.getPlatformVersion();
        if (platformVersion != null) {
            request.setPlatformVersion(platformVersion);
        }
    }

    /** Translates from source picker IDs to House IDs. */
    public static String protoToHouse(Common.SubscribedProviders sid) {
        String providerId = null;
        switch (sid) {
            case NETFLIX:
                providerId = NETFLIX_HOUSE_ID;
                break;
            case AMAZON_PRIME:
                providerId = AMAZON_HOUSE_ID;
                break;
            case HBO_GO:
                providerId = HBO_GO_ID;
                break;
            case REDBOX:
                providerId = REDBOX_ID;
                break;
            // Unmapped values are logged and yield null; callers must handle a null ID.
            default:
                Log.e(TAG, "Unsupported value for source picker: " + sid);
        }
        return providerId;
    }

    /**
     * Runs the blocking House request off the UI thread; the Activity is held until the task
     * completes.
     */
    public static class OnDemandProvidersLoader
            extends AsyncTask<Void, Void, List<OnDemandProvider>> {

        private final Activity mActivity;

        public OnDemandProvidersLoader(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected List<OnDemandProvider> doInBackground(Void... voids) {
            return fetchOnDemandProviders(mActivity);
        }
    }

    public EnabledSourcesHelper(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        // mUserId may be null when no account is known; the isSource* checks treat that case
        // specially, while the write paths still put it into a NOT NULL column.
        mUserId = SimplePreferences.instance(context).getAccount();
    }

    /**
     * Returns the list of all sources (enabled and disabled), grouped by
     * provider ID into a list of OnDemandProviderOptions.
     */
    public List<OnDemandProviderOptions> getAllSources() {
        String selection = Columns.USER_ID + " = ?";
        String[] selectionArgs = {mUserId};
        return getSources(selection, selectionArgs, false, true);
    }

    /**
     * Retrieves all the enabled sources from the database and groups them by
     * provider ID into a list of OnDemandOptions, each element of which will have
     * at least one element in its offerTypes field.
     *
     * @return {@link List}&lt;{@link OnDemandProviderOptions}&gt;
     */
    public List<OnDemandProviderOptions> getEnabledSources() {
        String selection = Columns.USER_ID + " = ? AND " + Columns.ENABLED + " = ?";
        String[] selectionArgs = {mUserId, String.valueOf(EnabledSourcesHelper.IS_ENABLED)};
        // The WHERE clause already limits rows to enabled ones; restrict=true repeats the same
        // check on each row.
        return getSources(selection, selectionArgs, true, true);
    }

    /**
     * Returns a list of OnDemandProviderOptions objects containing all the
     * sources, with their offer types, which were retrieved from the database
     * that matches the specified criteria.
     *
     * @param selection
     *            A filter declaring which rows to return, formatted as an SQL
     *            WHERE clause (excluding the WHERE itself).
     * @param selectionArgs
     *            A list of selection criteria with which to replace "?"s in the
     *            text comparisons in `selection`.
     * @param restrict
     *            Set to true if only the sources whose ENABLED column matches
     *            `isEnabled` should be returned or to false to allow for any
     *            value of the former column.
     * @param isEnabled
     *            If `restrict` is true, states which value the ENABLED column
     *            should have to be included into the list.
     * @return {@link List}&lt;{@link OnDemandProviderOptions}&gt;
     */
    private List<OnDemandProviderOptions> getSources(String selection,
            String[] selectionArgs, boolean restrict, boolean isEnabled) {

        // Only consulted when restrict is true.
        int enabled = isEnabled ? IS_ENABLED : IS_DISABLED;
        String[] projection = COLUMNS;
        SQLiteQueryBuilder qb = getQueryBuilder();
        SQLiteDatabase db = null;
        List<OnDemandProviderOptions> providersList = Lists.newArrayList();

        try {
            db = mDatabaseHelper.getReadableDatabase();
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, null);
            if (c.moveToFirst()) {
                int providerIdIndex = c.getColumnIndex(Columns.PROVIDER_ID);
                int offerTypeIndex = c.getColumnIndex(Columns.OFFER_TYPE);
                int enabledIndex = c.getColumnIndex(Columns.ENABLED);
                do {
                    // Rows come back in no set order, so providers appear in the order first seen,
                    // and offer types of one provider stay in row order.
                    if (!restrict || c.getInt(enabledIndex) == enabled) {
                        String providerId = c.getString(providerIdIndex);
                        String offerType = c.getString(offerTypeIndex);

                        OnDemandProviderOptions providerOptions = findProviderById(
                                providersList, providerId);

                        if (providerOptions != null) {
                            // Merges rows sharing a provider ID into one entry, so every returned
                            // entry holds at least one offer type.
                            providerOptions.getOfferTypes().add(offerType);
                        } else {
                            providerOptions = new OnDemandProviderOptions();
                            providerOptions.setProviderId(providerId);
                            List<String> offerTypes = Lists.newArrayList(offerType);
                            providerOptions.setOfferTypes(offerTypes);
                            providersList.add(providerOptions);
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        } finally {
            // Closing the database in finally ends the session; the cursor is not used past this
            // point.
            if (db != null) {
                db.close();
            }
        }
        return providersList;
    }

    private static OnDemandProviderOptions findProviderById(
            List<OnDemandProviderOptions> providerOptionsList, String providerId) {
        for (OnDemandProviderOptions providerOptions : providerOptionsList) {
            // Linear scan; fine for the handful of supported providers but quadratic in row count.
            if (providerId.equals(providerOptions.getProviderId())) {
                return providerOptions;
            }
        }
        return null;
    }

    /**
     * Adds the entry Provider/Offer to the list of enabled sources if it doesn't currently exist.
     *
     * @return boolean whether the entry is enabled, after it was added if needed.
     */
    public boolean addSourceIfNew(String providerId, String offerType) {
        // Read-then-write is not atomic: two callers may both see IS_UNSET, which is harmless
        // because the write path updates before inserting.
        int currentState = getSourceEnabledState(providerId, offerType);
        if (currentState == EnabledSourcesHelper.IS_UNSET) {
            setSourceEnabled(providerId, offerType, true);
            currentState = EnabledSourcesHelper.IS_ENABLED;
        }
        return currentState == EnabledSourcesHelper.IS_ENABLED;
    }

    /**
     * Returns whether the combination of provider and offer type has already been created, i.e.,
     * whether it has or not an enabled/disabled state.
     */
    public boolean isSourceNew(String providerId, String offerType) {
        // With no known user, every source counts as new.
        return mUserId == null
            ? true
            : getSourceEnabledState(providerId, offerType) == EnabledSourcesHelper.IS_UNSET;
    }

    /**
     * Returns whether the source is enabled. Always returns true
     * in case we don't know the current user yet.
     */
    public boolean isSourceEnabled(String providerId, String offerType) {
        return mUserId == null
            ? true
            : getSourceEnabledState(providerId, offerType) == EnabledSourcesHelper.IS_ENABLED;
    }

    /**
     * Returns whether the source is disabled. Always returns true
     * in case we don't know the current user yet.
     */
    public boolean isSourceDisabled(String providerId, String offerType) {
        // With no user, this also returns true, so isSourceEnabled and isSourceDisabled can both
        // be true at once.
        return mUserId == null
            ? true
            : getSourceEnabledState(providerId, offerType) == EnabledSourcesHelper.IS_DISABLED;
    }

    /** Returns the enabled state of the specified source or IS_UNSET. */
    private int getSourceEnabledState(String providerId, String offerType) {
        String[] projection = COLUMNS;
        String selection = Columns.USER_ID + " = ? AND " + Columns.PROVIDER_ID + " = ? AND "
                + Columns.OFFER_TYPE + " = ?";
        String[] selectionArgs = { mUserId, providerId, offerType };
        SQLiteQueryBuilder qb = getQueryBuilder();
        SQLiteDatabase db = null;
        int enabled = EnabledSourcesHelper.IS_UNSET;

        try {
            // The first open creates the table, so concurrent first opens are serialized too.
            synchronized (DATABASE_WRITE_LOCK) {
                db = mDatabaseHelper.getReadableDatabase();
            }
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, null);
            // If more than one row matches, the first one wins; none means IS_UNSET.
            if (c.moveToFirst()) {
              enabled = c.getInt(c.getColumnIndex(Columns.ENABLED));
            }
            c.close();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return enabled;
    }

    private static SQLiteQueryBuilder getQueryBuilder() {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        qb.setProjectionMap(PROJECTION_MAP);
        return qb;
    }

    public void setSourceEnabled(String providerId, String offerType, boolean enabled) {
        // RENTAL and PURCHASE are toggled together: setting either one writes the same state to
        // the other, while other offer types are written alone.
        int enabledInt = enabled ? EnabledSourcesHelper.IS_ENABLED : EnabledSourcesHelper.IS_DISABLED;
        // Update the passed in provider/offer.
        setSourceEnabledNoSync(providerId, offerType, enabledInt);
        // Synchronize rental and purchase providers.
        if (offerType.equals("RENTAL")) {
            setSourceEnabledNoSync(providerId, "PURCHASE", enabledInt);
        } else if (offerType.equals("PURCHASE")) {
            setSourceEnabledNoSync(providerId, "RENTAL", enabledInt);
        }
    }

    private void setSourceEnabledNoSync(String providerId, String offerType, int enabledInt) {
        ContentValues values = new ContentValues();
        values.put(Columns.USER_ID, mUserId);
        values.put(Columns.PROVIDER_ID, providerId);
        values.put(Columns.OFFER_TYPE, offerType);
        values.put(Columns.ENABLED, enabledInt);

        String selection = Columns.USER_ID + " = ? AND " + Columns.PROVIDER_ID + " = ? AND "
                + Columns.OFFER_TYPE + " = ?";
        String[] selectionArgs = { mUserId, providerId, offerType };
        // Upsert by update-then-insert; this keeps one row per user/provider/offer as long as
        // writes for the same key do not race between the two steps.
        replaceWhere(values, selection, selectionArgs);
    }

    private void replaceWhere(ContentValues values, String selection, String[] selectionArgs) {
        // Update returns 0 both when no row matches and when the database could not be opened, so
        // an open failure also leads to an insert attempt.
        if (update(values, selection, selectionArgs) == 0) {
            insert(values);
        }
    }

    private long update(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = null;
        long result = 0;
        try {
            synchronized (DATABASE_WRITE_LOCK) {
                db = mDatabaseHelper.getWritableDatabase();
                result = db.update(TABLE_NAME, values, selection, selectionArgs);
                // Closed inside the lock so the next writer gets a fresh connection; the finally
                // close then repeats it.
                db.close();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open database", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    private long insert(ContentValues values) {
        SQLiteDatabase db = null;
        long result = -1;
        try {
            synchronized (DATABASE_WRITE_LOCK) {
                db = mDatabaseHelper.getWritableDatabase();
                // PROVIDER_ID is the null-column hack; it only matters for empty values, which
                // never happens here.
                result = db.insert(TABLE_NAME, Columns.PROVIDER_ID, values);
                db.close();
            }
            if (result == -1) {
                Log.e(TAG, "Could not insert values into database");
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open database", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * IS_UNSET never reaches the table; it only marks a missing row in query results.
     */
    private static final int IS_UNSET = -1;
    private static final int IS_DISABLED = 0;

    private static final int IS_ENABLED = 1;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1 with a no-op onUpgrade: any schema change needs a version bump and real
            // migration code here.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // create the enabled sources table
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
            + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Columns.USER_ID + " VARCHAR(255) NOT NULL, "
            + Columns.PROVIDER_ID + " VARCHAR(255) NOT NULL, "
            + Columns.OFFER_TYPE + " VARCHAR(255) NOT NULL, "
            + Columns.ENABLED + " TINYINT NOT NULL);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // nothing to do here.
        }
    }
}
