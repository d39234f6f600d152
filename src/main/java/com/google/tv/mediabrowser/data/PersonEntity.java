package com.google.tv.mediabrowser.data;

/** MediaEntity representing a person (e.g. an actor). */
public interface PersonEntity extends MediaEntity {
}
