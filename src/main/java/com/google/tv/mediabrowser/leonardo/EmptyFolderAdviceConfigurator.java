/*
 * Marker type handed out by the activity for empty-folder advice.
 */
package com.google.tv.mediabrowser.leonardo;

public interface EmptyFolderAdviceConfigurator {
}
