/* Replacement for the EJS library's EjsControl, written from this project's callers: the screen that windows open on. */
package org.colos.ejs.library.control;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class EjsControl {
  private static int defaultScreen = -1;

  public static void setDefaultScreen(int screen) {
    defaultScreen = screen;
  }

  /** The default screen, or the system's when that screen does not exist. */
  public static GraphicsConfiguration getDefaultScreen() {
    GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] screens = environment.getScreenDevices();
    boolean exists = defaultScreen >= 0 && defaultScreen < screens.length;
    return (exists ? screens[defaultScreen] : environment.getDefaultScreenDevice()).getDefaultConfiguration();
  }
}
