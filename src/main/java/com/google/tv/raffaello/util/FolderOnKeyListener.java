package com.google.tv.raffaello.util;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;

/**
 * Decides whether a key fired on a media element or folder is consumed and what action it
 * triggers.
 */
public interface FolderOnKeyListener {

  /**
   * Returns true if the key event should be consumed, as opposed to allowed to propagate further.
   *
   * Based on the key event, this method should decide if the key action is allowable on the
   * element or display folder or not. If it is allowable, take no action so that the event
   * is propagated still. If it is not allowable, either return true, or call
   * MediaElement.Transform.cycle() on the element and mediaFolder in question.
   *
   * Do not call cycle() unless you are going to consume the event.
   *
   * Failures result if the transform values from all transforms of the element or media folder
   * do not wrap consistently. Be sure that for any two values of the transforms, that they
   * produce different content.
   *
   * @param keyCode The KeyEvent keyCode from the event's getKeyCode
   * @param element The MediaElement from which the key was fired, or null if from a folder
   * @param mediaFolders The folders from which the key was fired, or null if from an element
   */
  public boolean consumeKey(int keyCode, MediaElement element, MediaFolder... mediaFolders);

  /**
   * Invokes the required actions on the element, such as calling
   * MediaElement.Transform.toggle() or MediaElement.Transform.cycle() in response to the key.
   *
   * @param keyCode The KeyEvent keyCode from the event's getKeyCode
   * @param element The MediaElement from which the key was fired, or null if from a folder
   * @param mediaFolders The folders from which the key was fired, or null if from an element
   */
  public void invokeAction(int keyCode, MediaElement element, MediaFolder... mediaFolders);
}
