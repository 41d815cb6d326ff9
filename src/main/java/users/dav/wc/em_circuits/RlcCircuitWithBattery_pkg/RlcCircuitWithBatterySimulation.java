/*
 * Builds the driver for the model. The base class keeps the model and name, then the model is
 * reset and initialized. The view is made last, so its first update reads the initialized values.
 */
package users.dav.wc.em_circuits.RlcCircuitWithBattery_pkg;

import java.awt.Frame;
import java.net.URL;

import org.colos.ejs.library.Simulation;

public class RlcCircuitWithBatterySimulation extends Simulation {

  public RlcCircuitWithBatterySimulation(RlcCircuitWithBattery _model, String _name, Frame _frame, URL _codebase,
      boolean _embedded) {
    super(_model, _name);
    _model._resetModel();
    _model._initializeModel();
    view = new RlcCircuitWithBatteryView(_model, this, _name);
  }

  @Override
  public String getMainWindow() {
    // This is the key under which the view registers its content panel.
    return "mainFrame";
  }

}
