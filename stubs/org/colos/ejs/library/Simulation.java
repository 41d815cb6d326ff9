/*
 * Replacement for the EJS library's Simulation, written from this project's callers: the driver that plays
 * the model on a Swing timer and steps, pauses, resets, initializes and ends it.
 */
package org.colos.ejs.library;

import java.awt.Container;
import javax.swing.Timer;

public abstract class Simulation {
  protected final Model model;
  protected View view;
  private final String windowName;
  private final Timer timer = new Timer(10, e -> tick());

  protected Simulation(Model model, String windowName) {
    this.model = model;
    this.windowName = windowName;
  }

  public static String getEjsString(String key) {
    return key.equals("ODEError.Continue")
        ? "The ODE solver could not make a step. Yes ignores these errors from now on, Cancel pauses." : key;
  }

  /** The framework's library folder holds nothing that this replacement uses. */
  public static void setPathToLibrary(String path) {
  }

  /** The EJS framework's own options are not rebuilt: the model reads its options itself. */
  public void processArguments(String[] args) {
  }

  public abstract String getMainWindow();

  public View getView() {
    return view;
  }

  /** In an applet, puts the main window's content into the applet when the model was made with its name. */
  public void initEmersion() {
    if (model.__theApplet != null && getMainWindow().equals(windowName)) {
      model.__theApplet.setContentPane((Container) view.getComponent(windowName));
      model.__theApplet.validate();
    }
  }

  public boolean isPlaying() {
    return timer.isRunning();
  }

  public void play() {
    timer.start();
    view.update();
  }

  public void pause() {
    timer.stop();
    view.update();
  }

  public void step() {
    model._stepModel();
    model._updateModel();
    view.update();
  }

  public void reset() {
    timer.stop();
    model._resetModel();
    model._initializeModel();
    view.clearData();
    view.update();
  }

  public void initialize() {
    model._initializeModel();
    view.update();
  }

  public void onExit() {
    pause();
    model._freeMemory();
  }

  // The timer coalesces its ticks: while a step's dialog is open, it does not step again
  private void tick() {
    for (int i = 0; isPlaying() && i < model._getPreferredStepsPerDisplay(); i++)
      step();
  }
}
