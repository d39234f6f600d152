/*
 * Implements EmptyFolderAdviceConfigurator with nothing but an empty constructor.
 */
package com.google.tv.mediabrowser.dexter;

import com.google.tv.mediabrowser.leonardo.EmptyFolderAdviceConfigurator;

public class DexterEmptyFolderAdviceConfigurator implements EmptyFolderAdviceConfigurator {
  public DexterEmptyFolderAdviceConfigurator() {}
}
