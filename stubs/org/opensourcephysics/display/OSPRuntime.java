/* Replacement for the Open Source Physics OSPRuntime, written from this project's callers. */
package org.opensourcephysics.display;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class OSPRuntime {
  // The library's tools to load: this replacement has none of them
  public static boolean loadTranslatorTool, loadDataTool, loadFourierTool, loadExportTool;

  /** Sets a look and feel by the name it is installed under, such as Nimbus or Metal, or by its class name. */
  public static void setLookAndFeel(boolean decorateWindows, String lookAndFeel) {
    JFrame.setDefaultLookAndFeelDecorated(decorateWindows);
    JDialog.setDefaultLookAndFeelDecorated(decorateWindows);
    String className = lookAndFeel;
    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
      if (info.getName().equalsIgnoreCase(lookAndFeel))
        className = info.getClassName();
    try {
      UIManager.setLookAndFeel(className);
    } catch (Exception exc) {
      System.err.println("Unknown look and feel, the default stays: " + lookAndFeel);
    }
  }

  /** There is no Launcher here: the program always runs on its own. */
  public static boolean isLauncherMode() {
    return false;
  }
}
