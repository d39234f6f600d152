/*
 * Starts the demo browser: the activity passes a fixed list of demo classes to the DemoActivity
 * constructor.
 */
package com.google.tv.libraries.leonardo.demo;

/**
 * Main demo activity.
 * 
 * Runs various demos for Leonardo library.
 */
public class LeonardoDemoActivity extends DemoActivity {
  
  /**
   * Java cannot create a generic array directly, so a raw Class array is cast, which needs the
   * unchecked suppression. The list order is the order handed to DemoActivity.
   */
  @SuppressWarnings("unchecked")
  private static final Class<? extends Demo>[] DEMO_CLASSES = new Class[] {
      AlignElementDemo.class,
      AlphaElementDemo.class,
      AspectElementDemo.class,
      BackgroundColorDemo.class,
      BrightnessElementDemo.class,
      CustomElementDemo.class,
      ElementAttachDetachDemo.class,
      FrameElementDemo.class,
      ImageFrameElementDemo.class,
      ImageFromBitmapDemo.class,
      ImageOnLoadDemo.class,
      ImageSetActiveDemo.class,
      ImageSetDemo.class,
      OffsetElementDemo.class,
      ReferenceTypeDemo.class,
      ScissorElementDemo.class,
      StackElementDemo.class,
      TonsOfImagesDemo.class,
      TransitionDemo.class,
      TransitionOnFinishDemo.class,
      ViewportListElementDemo.class,
      VisibilityElementDemo.class,
  };

  public LeonardoDemoActivity() {
    super(DEMO_CLASSES);
  }
}
