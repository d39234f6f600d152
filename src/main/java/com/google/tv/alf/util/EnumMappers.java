package com.google.tv.alf.util;

import android.text.TextUtils;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;
import com.google.common.collect.Maps;

import java.util.EnumSet;
import java.util.Map;

/**
 * Simple factory used to map two separate {@link Enum}s together.
 */
public final class EnumMappers {

    /**
     * Defines how enums from two classes will be mapped to one another.
     */
    public static enum MappingStrategy {
        /**
         * Flags are, in order: fail on an unmatched source constant, fail on an unmatched
         * destination constant, fail when nothing matched.
         */
        STRICT(true, true, false),
        STRICT_FORWARDS_LENIENT_BACKWARDS(true, false, false),
        LENIENT_FORWARDS_STRICT_BACKWARDS(false, true, false),

        /** At least one match must be found */
        LENIENT_BUT_MUST_HAVE_MATCH(false, false, true),

        LENIENT(false, false, false);

        private final boolean isStrictForwards;
        private final boolean isStrictBackwards;
        private final boolean shouldResultInAtLeastOneMapping;

        private MappingStrategy(
                boolean isStrictForwards,
                boolean isStrictBackwards,
                boolean shouldResultInAtLeastOneMapping) {
            this.isStrictForwards = isStrictForwards;
            this.isStrictBackwards = isStrictBackwards;
            this.shouldResultInAtLeastOneMapping = shouldResultInAtLeastOneMapping;
        }

        /**
         * Returns {@code true} if it should be an error when an enum
         * from the source has no match in the destination.
         */
        public boolean isStrictForwards() {
            return isStrictForwards;
        }

        /**
         * Returns {@code true} if it should be an error when an enum
         * from the destination has no match in the source.
         */
        public boolean isStrictBackwards() {
            return isStrictBackwards;
        }

        /**
         * Returns {@code true} if it should be an error when the resulting
         * map is empty.
         */
        public boolean shouldResultInAtLeastOneMapping() {
            return shouldResultInAtLeastOneMapping;
        }

    }

    /**
     * The default name normalizer leaves the names unchanged.
     */
    private static final Function<String, String> DEFAULT_NAME_NORMALIZER =
            Functions.identity();

    /**
     * Maps two enums to each other by looking at their names.
     * @param enum1Type
     * @param enum2Type
     * @return A map of each enum to the other enum with a matching
     * name.
     */
    public static <E1 extends Enum<E1>, E2 extends Enum<E2>> BiMap<E1, E2> mapByName(
            Class<E1> enum1Type, Class<E2> enum2Type) {
        // STRICT means every constant in each enum must find a same-named constant in the other,
        // or IllegalArgumentException is thrown.
        return mapByName(enum1Type, enum2Type, MappingStrategy.STRICT);
    }

    /**
     * Maps two {@link Enum}s together by looking at their names to
     * find matches.
     *
     * @param enum1Type
     * @param enum2Type
     * @param mappingStrategy
     * @return A map of each enum to the other enum with a matching
     * name.
     */
    public static <E1 extends Enum<E1>, E2 extends Enum<E2>> BiMap<E1, E2> mapByName(
            Class<E1> enum1Type, Class<E2> enum2Type, MappingStrategy mappingStrategy) {
        return mapByName(enum1Type, enum2Type, DEFAULT_NAME_NORMALIZER, mappingStrategy);
    }

    /**
     * Maps two {@link Enum}s together by their names to each other.  A
     * {@link Function} is utilized to normalize (translate) each word
     * in the enum.  For example, if you want to ignore all
     * underscores, you can pass in a Function that removes them.
     *
     * @param enum1Type The first {@link Enum} class
     * @param enum2Type The second {@link Enum} class
     * @param nameNormalizer {@link Function} to normalize each entry
     * before comparing
     * @return A bimap where every enum in the first class maps its
     * normalized counterpart in the second class.
     */
    public static <E1 extends Enum<E1>, E2 extends Enum<E2>> BiMap<E1, E2> mapByName(
            Class<E1> enum1Type, Class<E2> enum2Type, Function<String, String> nameNormalizer) {
        return mapByName(enum1Type, enum2Type, nameNormalizer, MappingStrategy.STRICT);
    }

    /**
     * Maps two {@link Enum}s together by their names to each other.  A
     * {@link Function} is utilized to normalize (translate) each word
     * in the enum.  For example, if you want to ignore all
     * underscores, you can pass in a Function that removes them.
     *
     * @param enum1Type The first {@link Enum} class
     * @param enum2Type The second {@link Enum} class
     * @param nameNormalizer {@link Function} to normalize each entry
     * before comparing
     * @param mappingStrategy Specifies how to handle one enum being
     * missing an equivalent
     * @return A bimap where every enum in the first class maps its
     * normalized counterpart in the second class.
     */
    public static <E1 extends Enum<E1>, E2 extends Enum<E2>> BiMap<E1, E2> mapByName(
            Class<E1> enum1Type, Class<E2> enum2Type, Function<String, String> nameNormalizer,
            MappingStrategy mappingStrategy) {

        // Both maps are built before any matching, so a duplicate normalized name in either enum
        // fails with IllegalArgumentException even when it would never have been looked up.
        Map<String, E1> enum1MappingMap = createNormalizedNameToEnumMap(
                enum1Type, nameNormalizer);
        Map<String, E2> enum2MappingMap = createNormalizedNameToEnumMap(
                enum2Type, nameNormalizer);

        BiMap<E1, E2> completedBiMap = newBiMap(
                enum1Type, enum2Type);

        for (Map.Entry<String, E1> enum1EntryToMap : enum1MappingMap.entrySet()) {
            String normalizedName = enum1EntryToMap.getKey();
            E1 enum1EntryAsValue = enum1EntryToMap.getValue();

            // Entries are visited in hash map order, so under a strict forwards strategy the enum
            // named in the error is whichever unmatched name is reached first, not the first
            // declared.
            if (!enum2MappingMap.containsKey(normalizedName)) {
                Preconditions.checkArgument(
                        !mappingStrategy.isStrictForwards(),
                        "Unabled to find normalized match for %s",
                        enum1EntryAsValue);
                continue;
            }

            // Removing the matched entry means whatever is left in enum2MappingMap afterwards is
            // exactly the set of unmatched destination names that the backwards check reports.
            completedBiMap.put(
                    enum1EntryAsValue,
                    enum2MappingMap.remove(normalizedName));
        }

        // The leftover keys are normalized names, so the error lists them after the normalizer has
        // run rather than as the raw enum constant names.
        if (mappingStrategy.isStrictBackwards() && !enum2MappingMap.isEmpty()) {
            StringBuffer remainingEnumerationNames =
                    new StringBuffer("The following enum(s) didn't have mappings: ");
            remainingEnumerationNames.append(
                    TextUtils.join(",", enum2MappingMap.keySet()));
            throw new IllegalArgumentException(remainingEnumerationNames.toString());
        }
        // This check runs after the strict checks, so it only decides the outcome for strategies
        // that did not already throw; with LENIENT an empty map is returned silently.
        if (mappingStrategy.shouldResultInAtLeastOneMapping() && completedBiMap.isEmpty()) {
            throw new IllegalArgumentException("No mappings were found");
        }

        // Callers get a read-only view; put on the returned map or on its inverse throws
        // UnsupportedOperationException.
        return Maps.unmodifiableBiMap(completedBiMap);
    }


    /**
     * Explicitly maps two enums to one another.  Can be given either
     * of the respective enum classes upon each item in the list and
     * it will be properly mapped to its counterpart enum in the other
     * class.
     * @param enum1Type The first {@link Enum} class
     * @param enum2Type The second {@link Enum} class
     * @param enums Alternating values from the classes specifying which
     *        enums should map to each other.
     * @return A {@link BiMap} where the key is the value in the first
     * class and the value is the value in the second class.
     */
    public static <E1 extends Enum<E1>, E2 extends Enum<E2>> BiMap<E1, E2> map(
            Class<E1> enum1Type, Class<E2> enum2Type, Object... enums) {

        // An empty array passes this check and yields an empty map.
        Preconditions.checkArgument(enums.length % 2 == 0,
                "Odd number (%s) of enums", enums.length);

        BiMap<E1, E2> biMap = newBiMap(enum1Type, enum2Type);

        for (int index = 0; index < enums.length; index+= 2) {
            E1 enum1;
            E2 enum2;
            // The order inside each pair is decided per pair, so "A1, B1, B2, A2" is accepted; if
            // the first item is not an E1, the second must be, or cast throws ClassCastException.
            // A null first item also takes the else branch.
            if (enum1Type.isInstance(enums[index])) {
                enum1 = enum1Type.cast(enums[index]);
                enum2 = enum2Type.cast(enums[index + 1]);
            } else {
                enum1 = enum1Type.cast(enums[index + 1]);
                enum2 = enum2Type.cast(enums[index]);
            }
            // A BiMap rejects a value already bound to another key, so mapping two E1 constants to
            // the same E2 throws IllegalArgumentException. Repeating an E1 key with a new value
            // replaces the old pair.
            biMap.put(enum1, enum2);
        }

        return Maps.unmodifiableBiMap(biMap);
    }

    /**
     * Creates a {@link BiMap} to hold the values from the provided
     * enums.
     */
    private static <E1 extends Enum<E1>, E2 extends Enum<E2>> BiMap<E1, E2> newBiMap(
            Class<E1> enum1Type, Class<E2> enum2Type) {
        return EnumBiMap.create(enum1Type, enum2Type);
    }

    /**
     * Creates a mapping of normalized enum names to each respective
     * enum.  After an enum is normalized (see the {@code
     * nameNormalizer} bits) it must map to a unique value otherwise
     * the constraints of {@link com.google.common.collect.BiMap} are
     * violated.  If there is a duplicate an
     * {@link IllegalArgumentException} is thrown.
     */
    static <E extends Enum<E>> Map<String, E> createNormalizedNameToEnumMap(
            Class<E> enumType, Function<String, String> nameNormalizer) {
        Map<String, E> enumMap = Maps.newHashMap();
        for (E enumConstant : EnumSet.allOf(enumType)) {

            // The normalizer may merge names, for example one that strips underscores turns
            // FOO_BAR and FOOBAR into the same key, and then the check below fails.
            String normalizedName = nameNormalizer.apply(enumConstant.name());
            // put returns the earlier value when the key already exists, so a non-null result
            // means two constants collapsed to one normalized name.
            Preconditions.checkArgument(
                    enumMap.put(normalizedName, enumConstant) == null,
                    "duplicate normalized enum name: %s",
                    normalizedName
                    );
        }
        return enumMap;
    }

    /**
     * Static utility class; not instantiable.
     */
    private EnumMappers() {}

}
