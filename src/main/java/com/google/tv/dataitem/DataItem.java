package com.google.tv.dataitem;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Content model class that holds the data for a single item of content. The type property is set
 * to identify it, and metadata can be added with a map for relevant information.
 *
 * DataItem is also a Parcelable for communication over Binder IPC.
 */
public class DataItem implements Parcelable, Serializable, Cloneable {
  /**
   * Only mType, mName and mChildren go through default serialization. mUri and mMetadata are
   * transient and are handled by writeObject and readObject.
   */
  private static final long serialVersionUID = 1L;

  private static final String LOG_TAG = DataItem.class.getSimpleName();

  /**
   * An empty array of DataItems for use in other places that need to return arrays.
   */
  public static final DataItem[] DATAITEM_ARRAY = new DataItem[0];

  /**
   * A constant representing the type of this {@link DataItem} instance.
   */
  private final int mType;

  /**
   * The human-readable label for this {@link DataItem}.
   */
  private final String mName;

  /**
   * The Uri identifier for this {@link DataItem}, providers should take care to ensure
   * that it is unique to a product.
   */
  private transient volatile Uri mUri;

  /**
   * Map containing metadata used outside of the core {@link DataItem} features to provide extra
   * information to the UI.
   */
  private transient volatile Map<String, String> mMetadata;

  /**
   * Holds any child {@link DataItem}s associated with this {@link DataItem}.
   */
  private final DataItem[] mChildren;

  /**
   * Creator used when creating {@link DataItem} instances from a Parcel.
   */
  public static final Parcelable.Creator<DataItem> CREATOR = new Parcelable.Creator<DataItem>(){
    public DataItem createFromParcel(Parcel source) {
      int type = source.readInt();
      String name = source.readString();
      // Uri.parse throws on null, so this relies on writeToParcel always writing a non-null uri
      // string.
      Uri uri = Uri.parse(source.readString());
      // Must be read in the same order writeToParcel writes: type, name, uri, children, metadata.
      Object[] objChildren = source.readArray(DataItem.class.getClassLoader());
      DataItem[] children = null;
      if (objChildren != null) {
        // Every element must really be a DataItem, or arraycopy throws ArrayStoreException.
        children = new DataItem[objChildren.length];
        // readArray() returns an Object[], so copy the elements into a DataItem[].
        System.arraycopy(objChildren, 0, children, 0, objChildren.length);
      }
      @SuppressWarnings({"unchecked", "rawtypes"})
      HashMap<String, String> metadata = source.readHashMap(DataItem.class.getClassLoader());
      DataItem dataItem = new DataItem(type, name, uri, children, metadata);
      return dataItem;
    }

    public DataItem[] newArray(int size) {
      return new DataItem[size];
    }
  };

  /**
   * Constructs a new DataItem.
   *
   * @param type The type of the item.
   * @param name The human-readable name of this item.
   * @param uri The {@link Uri} identifying this item.
   * @param children An array of child {@link DataItem}s of this DataItem. May be null.
   * @param metadata {@link Map} containing any key/value pairs for the item that provide extra
   *        meta-data information to the UI.
   */
  public DataItem(int type, String name, Uri uri, DataItem[] children, Map<String, String> metadata) {
    // Name and uri are required; children and metadata may be null.
    Preconditions.checkNotNull(name);
    Preconditions.checkNotNull(uri);
    mType = type;
    mName = name;
    mUri = uri;
    mMetadata = metadata;
    mChildren = children;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written. May be 0 or
   *          {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mType);
    dest.writeString(mName);
    // The Uri is written as its string form and rebuilt with Uri.parse when read.
    dest.writeString(mUri.toString());
    dest.writeArray(mChildren);
    dest.writeMap(mMetadata);
  }

  /**
   * Gets the type identifier of this DataItem.
   *
   * @return The integer identifying the DataItem type.
   */
  public int getType() {
    return mType;
  }

  /**
   * Gets the name of this DataItem.
   *
   * @return A string containing the name of the DataItem.
   */
  public String getName() {
    return mName;
  }

  /**
   * Gets the {@link Uri} identifier of this {@link DataItem}.
   *
   * @return The {@link Uri} identifying the {@link DataItem}.
   */
  public Uri getUri() {
    return mUri;
  }

  /**
   * Gets the metadata map of this DataItem. Used for storing extra information about the
   * DataItem.
   *
   * @return A map containing all of the extra information about this DataItem. May be null.
   */
  public Map<String, String> getMetadata() {
    return mMetadata;
  }

  /**
   * Retrieves the metadata string that matches the given key.
   *
   * @param key The key for the metadata you wish to retrieve.
   * @return The string value associated with the given key. Returns null if no value was associated
   *         with the key.
   */
  public String getMetadataString(String key) {
    // Returns null when the item was built with null metadata. The other getMetadata* methods
    // read their value through this one.
    String strValue = mMetadata == null ? null : mMetadata.get(key);
    return strValue;
  }

  /**
   * Retrieves the metadata integer that matches the given key.
   *
   * @param key The key for the metadata you wish to retrieve.
   * @return The integer value associated with the given key. Returns null if no value was
   *         associated with the key.
   */
  public Integer getMetadataInt(String key) {
    Integer result;
    String strValue = getMetadataString(key);

    if (strValue == null) {
      result = null;
    } else {
      try {
        result = Integer.parseInt(strValue);
      } catch(NumberFormatException e) {
        result = null;
        Log.w(LOG_TAG, "Unable to parse int value for " + key + ": " + strValue);
      }
    }
    return result;
  }

  /**
   * Retrieves the metadata long that matches the given key.
   *
   * @param key The key for the metadata you wish to retrieve.
   * @return The long value associated with the given key. Returns null if no value was
   *         associated with the key.
   */
  public Long getMetadataLong(String key) {
    Long result;
    String strValue = getMetadataString(key);

    if (strValue == null) {
      result = null;
    } else {
      try {
        result = Long.parseLong(strValue);
      } catch(NumberFormatException e) {
        result = null;
        Log.w(LOG_TAG, "Unable to parse long value for " + key + ": " + strValue);
      }
    }
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // This is a shallow copy, so the clone shares its children array and metadata map with this
    // item.
    return super.clone();
  }

  /**
   * Retrieves the metadata double that matches the given key.
   *
   * @param key The key for the metadata you wish to retrieve.
   * @return The double value associated with the given key. Returns null if no value was associated
   *         with the key.
   */
  public Double getMetadataDouble(String key) {
    Double result;
    String strValue = getMetadataString(key);

    if (strValue == null) {
      result = null;
    } else {
      try {
        result = Double.parseDouble(strValue);
      } catch(NumberFormatException e) {
        result = null;
        Log.w(LOG_TAG, "Unable to parse long value for " + key + ": " + strValue);
      }
    }
    return result;
  }

  /**
   * Retrieves the metadata boolean value that matches the given key.
   *
   * @param key The key for the metadata you wish to retrieve.
   * @param defaultValue The boolean value to return if the key returns a null value.
   * @return The boolean value associated with the given key. Returns the value of
   *         defaultValue if no value was associated with the key.
   */
  public Boolean getMetadataBoolean(String key, Boolean defaultValue) {
    Boolean result;
    String strValue = getMetadataString(key);

    if (strValue == null) {
      result = defaultValue;
    } else {
      try {
        // parseBoolean never throws, so any non-null value other than "true" (case ignored) gives
        // false rather than defaultValue.
        result = Boolean.parseBoolean(strValue);
      } catch (NumberFormatException e) {
        result = defaultValue;
        Log.w(LOG_TAG, "Unable to parse boolean value for " + key + ": " + strValue);
      }
    }
    return result;
  }

  /**
   * Gets the array of {@link DataItem}s which may be children of this {@link DataItem}.
   *
   * @return The list of child {@link DataItem}s as an array of {@link DataItem}s. May contain some
   *         or all child data items. May be null.
   */
  public DataItem[] getChildren() {
    return mChildren;
  }

  /**
   * Serializes this {@link DataItem} as part of the Java serialization mechanism.
   * @param output The {@link ObjectOutputStream} which is the backing store to which
   *   the {@link DataItem} should be serialized.
   * @throws IOException
   */
  private void writeObject(ObjectOutputStream output) throws IOException {
    // The fields written by defaultWriteObject come first, followed by the uri, the entry count,
    // then key and value pairs; readObject must read in exactly this order.
    output.defaultWriteObject();
    int size = 0;
    if(mMetadata != null) {
      size = mMetadata.size();
    }

    output.writeUTF(mUri.toString());

    output.writeInt(size);
    if(size > 0) {
      String key;
      String value;
      for(Map.Entry<String, String> entry : mMetadata.entrySet()) {
        value = entry.getValue();
        // writeUTF rejects null, so null values are written as empty strings and come back as ""
        // rather than null.
        if(value == null) {
          value = "";
        }
        // A null key would make writeUTF throw NullPointerException.
        key = entry.getKey();
        output.writeUTF(key);
        output.writeUTF(value);
      }
    }
  }

  /**
   * Deserializes a {@link DataItem} as part of the Java serialization mechanism.
   * @param input The {@link ObjectInputStream} which is the backing store from which
   *   a {@link DataItem} is to be deserialized from.
   * @throws IOException, ClassNotFoundException
   */
  private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
    input.defaultReadObject();

    mUri = Uri.parse(input.readUTF());

    int size = input.readInt();
    // Always non-null after deserializing, even when the item was written with null metadata. A
    // size of 0 gives an empty map.
    mMetadata = new HashMap<String, String>();
    if(size > 0) {
      String key;
      String value;
      for(int idx = 0; idx < size; idx++) {
        key = input.readUTF();
        value = input.readUTF();
        mMetadata.put(key, value);
      }
    }
  }

  /**
   * Calculates an approximation for how much memory this object occupies.
   * This function simply sums the space required for metadata and children.
   * @return the approximate size this object occupies in bytes
   */
  public int approximateSizeBytes() {
    // Rough fixed costs: 50 bytes for the item and 40 bytes per metadata entry. For example, 3
    // entries and one bare child give 50 + 120 + 50 = 220.
    int size = 50;
    if (mMetadata != null) {
      size += mMetadata.size() * 40;
    }

    if (mChildren != null) {
      for (DataItem child : mChildren) {
        if (child != null) {
          // Recurses through the whole child tree, so a cycle of children would never end.
          size += child.approximateSizeBytes();
        }
      }
    }

    return size;
  }

  /**
   * Returns a debug string representing this {@link DataItem} instance.
   *
   * @return A string representation of the {@link DataItem} for debugging purposes.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("DataItem(");

    result.append(mType);
    result.append(": ");
    result.append(mName);
    result.append(", uri: ");
    result.append(mUri);

    if (mChildren != null) {
      result.append(", children: ");
      result.append(mChildren.length);
    }

    if (mMetadata != null) {
      result.append(", Metadata: ");
      boolean first = true;
      for (String s : mMetadata.keySet()) {
        if (!first) {
          result.append(", ");
        }
        result.append(s);
        result.append(" => \"");
        result.append(mMetadata.get(s));
        result.append("\"");
        first = false;
      }
    }

    result.append(")");
    return result.toString();
  }
}
