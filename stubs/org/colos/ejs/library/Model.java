/*
 * Replacement for the EJS library's Model, written from this project's callers: the model's base class,
 * whose controls hand on to its simulation.
 */
package org.colos.ejs.library;

import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorUtil;

public abstract class Model {
  protected String[] __theArguments;
  protected LauncherApplet __theApplet;
  protected static TranslatorUtil __translatorUtil;

  public abstract HtmlPageInfo _getHtmlPageInfo(String className, LocaleItem locale);

  public abstract Simulation _getSimulation();

  public abstract View _getView();

  public abstract int _getPreferredStepsPerDisplay();

  public abstract void _resetModel();

  public abstract void _initializeModel();

  public abstract void _stepModel();

  public abstract void _updateModel();

  public abstract void _freeMemory();

  public void _play() {
    _getSimulation().play();
  }

  public void _pause() {
    _getSimulation().pause();
  }

  public void _step() {
    _getSimulation().step();
  }

  public void _reset() {
    _getSimulation().reset();
  }

  public void _initialize() {
    _getSimulation().initialize();
  }

  public void _onExit() {
    _getSimulation().onExit();
  }
}
