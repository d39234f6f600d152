/*
 * Declares an interface type with no members.
 */
package com.google.tv.mediabrowser.service.helper;

public interface HttpClientFactory {

}
