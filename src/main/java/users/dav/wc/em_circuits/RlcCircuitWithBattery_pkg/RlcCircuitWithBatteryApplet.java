/*
 * Runs the RLC model as an applet. The static block stops OSP from loading its optional tools, and
 * init registers resource search paths and the help page, builds the model and starts the
 * simulation. Reset, initialize and stop are forwarded to the model.
 */
package users.dav.wc.em_circuits.RlcCircuitWithBattery_pkg;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class RlcCircuitWithBatteryApplet extends LauncherApplet {

  static {
    OSPRuntime.loadTranslatorTool = false;
    OSPRuntime.loadDataTool = false;
    OSPRuntime.loadFourierTool = false;
    OSPRuntime.loadExportTool = false;
  }

  @Override
  public void init() {
    super.init();
    ResourceLoader.addAppletSearchPath("/users/dav/wc/em_circuits/");
    ResourceLoader.addSearchPath(getCodeBase() + "users/dav/wc/em_circuits/");
    ResourceLoader.addSearchPath("users/dav/wc/em_circuits/");
    RlcCircuitWithBattery._addHtmlPageInfo("RLC Circuit with Battery", "_default_", "RLC Circuit with Battery",
        "/users/dav/wc/em_circuits/RlcCircuitWithBattery/RlcCircuitWithBattery.html");

    // With a parent frame the model's main window is named "mainFrame" and placed in that frame;
    // otherwise it gets neither name nor frame.
    if (getParentFrame() != null) {
      _model = new RlcCircuitWithBattery("mainFrame", getParentFrame(), getCodeBase(), this, null, true);
      _simulation = _model._getSimulation();
      _view = _model._getView();
    }
    else {
      _model = new RlcCircuitWithBattery(null, null, getCodeBase(), this, null, true);
      _simulation = _model._getSimulation();
      _view = _model._getView();
    }
    _simulation.initEmersion();
  }

  @Override
  public void _reset() {
    _model._reset();
  }

  @Override
  public void _initialize() {
    _model._initialize();
  }

  @Override
  public void stop() {
    _model._onExit();
  }

}
