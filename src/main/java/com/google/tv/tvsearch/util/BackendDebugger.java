package com.google.tv.tvsearch.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.TreeSet;

/**
 * Logs a protobuf-style object by reflection, following hasX, getXCount and getX(int) accessor
 * naming, at verbose level.
 */
public class BackendDebugger {
    private static final String TAG = BackendDebugger.class.getSimpleName();

    /**
     * Returns a prefix for debug messages
     * @param itemType Type of the item (for clarity)
     * @param recursionLevel Current recursion level
     * @return Prefix for the log messages
     */
    private static String getPrefix(String itemType, int recursionLevel) {
        // For example, ("Req", 2) yields "Req " followed by eight spaces and "* ".
        String result = itemType + " ";
        for (int i = 0; i < recursionLevel; ++i) {
            result += "    ";
        }
        return result + "* ";
    }

    /**
     * Invokes a method and returns the result
     * @param target Object with the method
     * @param method method to invoke
     * @param param int param of the call (if null, the call has no parameters)
     * @param itemType item type for logging purposes
     * @param recursionLevel current recursion level
     * @return Object returned by the method
     */
    private static Object invokeMethod(Object target,
                                       Method method,
                                       Integer param,
                                       String itemType,
                                       int recursionLevel) {
        Object response = null;

        // Only zero-argument or single int-argument methods are supported.
        int paramNumber = (param != null) ? 1 : 0;

        try {
            Object[] objParams = new Object[paramNumber];

            if (param != null) {
                objParams[0] = param;
            }

            // Runtime exceptions such as IllegalArgumentException are not caught and reach the
            // caller.
            response = method.invoke(target, objParams);
        } catch (IllegalAccessException e) {
            Log.v(TAG, getPrefix(itemType, recursionLevel)
                  + "method " + method.getName() + " cannot be accessed");
        } catch (InvocationTargetException e) {
            Log.v(TAG, getPrefix(itemType, recursionLevel)
                  + "method " + method.getName() + " cannot be executed");
        }

        // A null return means either that the call failed or that the method itself returned null;
        // callers cannot tell which.
        return response;
    }

    /**
     * @brief Print the contents of a request.
     *
     * If the request contains subfields (e.g. RepeatedField, or an inner
     * object with its own fields), it will process those subfields.
     *
     * @param itemType Type of the item to log.
     * @param objectName Name of the object to log.
     * @param requestObject Object that contains the request.
     */
    public static void printRequest(String itemType, String objectName, Object requestObject) {
        printRequestPart(itemType, objectName, requestObject, 0);
    }

    /**
     * @brief Used to print an item within the request.
     *
     * It studies the methods of the request's backend object, lists
     * some associated info and logs it under BackendDebugger.TAG.
     *
     * This method calls itself recursively, increasing the recursion
     * level as it analyses the different parts of the request in order,
     * until there are no more parts to process.
     *
     * @param itemType The type of the element being printed, used as log prefix.
     * @param objectName The name of the element; if null, the class name is used.
     * @param requestObject The object to print.
     * @param recursionLevel The current recursion level.
     */
    private static void printRequestPart(String itemType, String objectName, Object requestObject, int recursionLevel) {
        String methodName = "";
        if (requestObject == null) {
            // Null objects are logged by name and not descended into.
            Log.v(TAG, getPrefix(itemType, recursionLevel) + objectName + ": " + requestObject);
        } else {
            Class objectType = requestObject.getClass();
            String subItemType = (objectName == null) ? objectType.getCanonicalName() : objectName;

            Log.v(TAG, getPrefix(itemType, recursionLevel) + subItemType
                    + " (" + objectType.getSimpleName() + "): "
                    + requestObject);

            // Only methods declared by this class are scanned, so inherited getters are never
            // listed.
            Method[] methods = objectType.getDeclaredMethods();
            // TreeSets keep the summary lines sorted and free of duplicates.
            Set<String> getFields = new TreeSet<String>();
            Set<String> handledFields = new TreeSet<String>();
            Set<String> emptyFields = new TreeSet<String>();
            Set<String> unsetFields = new TreeSet<String>();

            for (Method method : methods) {
                methodName = method.getName();

                if (methodName.startsWith("get")) {
                    getFields.add(methodName);
                }

                // Fields with a hasX method are printed only when set
                if (methodName.startsWith("has") && !methodName.equals("hashCode")){
                    // This is an object field with an hasX method
                    String field = methodName.substring("has".length());
                    String actualMethodName = "get" + field;
                    handledFields.add(actualMethodName);

                    Object response = invokeMethod(requestObject, method, /* no params */
                            null, itemType, recursionLevel + 1);

                    if (response == null) {
                        // Ignore - exception occurred when invoking the method
                    } else if (!response.getClass().equals(Boolean.class)) {
                        Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + "method " + method.getName()
                                + " does not return boolean: " + response.getClass());
                    } else {
                        boolean isSet = (Boolean) response;

                        if (!isSet) {
                            unsetFields.add(field);
                        } else {
                            try {
                                // getMethod finds only public methods; if the getter is missing,
                                // response still holds the Boolean from hasX and is printed as
                                // that.
                                method = objectType.getMethod(actualMethodName);

                                response = invokeMethod(requestObject, method, /* no params */
                                        null, itemType, recursionLevel + 1);
                            } catch (NoSuchMethodException e) {
                                Log.v(TAG, getPrefix(itemType, recursionLevel + 1) +
                                        "method " + actualMethodName + " cannot be found");
                            }

                            printRequestPart(itemType, field, response, recursionLevel + 1);
                        }
                    }

                } else if (methodName.startsWith("get") && methodName.endsWith("Count")) {
                    String field = methodName.substring("get".length(),
                            methodName.length() - "Count".length());
                    String countMethodName = methodName;
                    String itemMethodName = "get" + field;
                    String listMethodName = "get" + field + "List";

                    Method countMethod = null;
                    Method itemMethod = null;

                    try {
                        countMethod = objectType.getMethod(countMethodName);
                        // Find the list item get method. Parameter: int (starting at 0)
                        itemMethod = objectType.getMethod(itemMethodName, int.class);
                    } catch (NoSuchMethodException e) {
                        Log.v(TAG, getPrefix(itemType, recursionLevel + 1)
                                + "method " + itemMethodName + " or "
                                + countMethodName + " cannot be found");
                        // Without both the count and the indexed getter, the list is skipped and
                        // its get methods stay in the unhandled list.
                        continue;
                    }

                    handledFields.add(itemMethodName);
                    handledFields.add(countMethodName);
                    // Marks the count, the indexed getter and the list getter as covered so they
                    // are not reported as unhandled.
                    handledFields.add(listMethodName);

                    Object response = invokeMethod(requestObject, countMethod, /* no params */
                            null, itemType, recursionLevel + 1);

                    if (response == null) {
                        // Ignore - exception occurred when invoking the method
                    } else if (!response.getClass().equals(Integer.class)) {
                        Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + "method " + countMethodName
                                + " does not return integer: " + response.getClass());
                    } else {
                        int itemCount = (Integer) response;

                        // A negative count is treated the same as empty.
                        if (itemCount <= 0) {
                            emptyFields.add(field);
                        } else {
                            Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + field);

                            // Each item can contain subitems - hence the increase
                            recursionLevel++;

                            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                                // The int index is boxed to Integer and passed to getX(int).
                                Object item = invokeMethod(requestObject, itemMethod, itemIndex /* number */,
                                        itemType, recursionLevel + 1);

                                printRequestPart(itemType, field, item, recursionLevel + 1);
                            }
                        }
                    }
                }
            }

            if (emptyFields.size() > 0) {
                String msg = "";
                for (String str : emptyFields) {
                    msg += " " + str;
                }
                Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + "Empty fields:" + msg);
            }
            if (unsetFields.size() > 0) {
                String msg = "";
                for (String str : unsetFields) {
                    msg += " " + str;
                }
                Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + "Unset fields:" + msg);
            }

            // Accessors that every message or enum class has, excluded from the unhandled report.
            handledFields.add("getInteger");
            handledFields.add("getLong");
            handledFields.add("getBoolean");
            handledFields.add("getDefaultInstance");
            handledFields.add("getDefaultInstanceForType");
            handledFields.add("getSerializedSize");
            handledFields.add("getNumber");
            handledFields.add("getBytes");
            handledFields.add("getChars");

            for (String handledField : handledFields) {
                getFields.remove(handledField);
            }

            if (!getFields.isEmpty()) {
                Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + "Unhandled get methods:");
                // Indents the listed getter names one level under their heading.
                recursionLevel++;
                for (String fieldMethod : getFields) {
                    Log.v(TAG, getPrefix(itemType, recursionLevel + 1) + fieldMethod);
                }
            }
        }
    }
}
