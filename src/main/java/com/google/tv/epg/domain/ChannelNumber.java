/*
 * Parses a channel id such as "7", "7.2" or "7-2" into major and minor integers. These integers
 * drive ordering, equality and hashing, and the original text is kept only for display.
 */
package com.google.tv.epg.domain;

/**
 * Class encapsulating a channel number as {@code major.minor}.
 *
 */
public class ChannelNumber implements Comparable<ChannelNumber> {

    private final String mId;

    private final String mIdMatchString;

    private final int mMajor;
    private final int mMinor;

    /**
     * Creates a new {@link ChannelNumber}.
     * @param id The channel number as {@code major} or {@code major.minor}
     */
    public ChannelNumber(String id) {
        mId = id;

        String matchString = mId.replace('-', '.');
        mIdMatchString = matchString.toLowerCase();

        // String.split drops trailing empty parts, so without this check "7." would parse as plain
        // 7.
        if (matchString.endsWith(".")) {
            throw new IllegalArgumentException("Not a valid number: " + id);
        }

        // Three or more parts, e.g. "7.2.1", are rejected, and a lone "7" gets minor 0.
        final String[] parts = matchString.split("\\.");
        final int length = parts.length;
        try {
            switch (length) {
            case 1:
                mMajor = Integer.parseInt(parts[0]);
                mMinor = 0;
                break;
            case 2:
                mMajor = Integer.parseInt(parts[0]);
                mMinor = Integer.parseInt(parts[1]);
                break;
            default:
                throw new IllegalArgumentException("Not a valid number format: " + id);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a valid number: " + id);
        }
    }

    @Override
    public int compareTo(ChannelNumber another) {
        if (mMajor != another.mMajor) {
            return mMajor - another.mMajor;
        }
        return mMinor - another.mMinor;
    }

    @Override
    public String toString() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChannelNumber)) {
            return false;
        }

        ChannelNumber cn = (ChannelNumber) o;
        // Equality ignores the id text, so "7-2" equals "7.2" and "7" equals "7.0". hashCode
        // agrees with this, e.g. 31*7+2 = 219 for both.
        return mMajor == cn.mMajor && mMinor == cn.mMinor;
    }

    @Override
    public int hashCode() {
        return 31 * mMajor + mMinor;
    }
}
