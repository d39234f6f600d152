package android.test;

import junit.framework.TestCase;

/**
 * Stands in for the platform's android.test.AndroidTestCase (the android.test.base library), which
 * the SDK 35 jar does not hold. Only the base type is needed: tests get their context from
 * Robolectric.
 */
public abstract class AndroidTestCase extends TestCase {
}
