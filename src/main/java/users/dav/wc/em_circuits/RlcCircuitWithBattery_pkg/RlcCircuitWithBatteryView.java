/*
 * Builds the Swing window of the RLC model: a JFreeChart line chart of four voltages against time,
 * above rows of buttons, editable fields and read-only readings. Each control is stored under a
 * name that getComponent serves, and most controls add a refresh action to a shared list. After
 * any button or field action, update adds the model's current point to each trace, rescales the
 * axes, then runs those refresh actions so the widgets show the model's values. The frame is shown
 * only when the view is made with a null name; otherwise only its content panel, named
 * "mainFrame", is used.
 */
package users.dav.wc.em_circuits.RlcCircuitWithBattery_pkg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtils;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class RlcCircuitWithBatteryView implements View {

  private final RlcCircuitWithBattery _model;
  private final RlcCircuitWithBatterySimulation _simulation;
  /**
   * Maps the names that the model and tests look up to their components.
   */
  private final Map<String, JComponent> _components = new HashMap<>();
  /**
   * Refresh actions that run at the end of each update, in the order they were added.
   */
  private final List<Runnable> _shows = new ArrayList<>();
  // one point for each time, VS, VR, VC and VL
  private final XYSeries[] _traces = {new XYSeries("VS", true, false), new XYSeries("VR", true, false),
      new XYSeries("VC", true, false), new XYSeries("VL", true, false)};
  /**
   * Holds the four traces in their array order, so series 0 is VS; the chart and the bounds
   * lookups read the traces through it.
   */
  private final XYSeriesCollection _voltages = new XYSeriesCollection();
  private final XYPlot _plot;

  public RlcCircuitWithBatteryView(RlcCircuitWithBattery _model, RlcCircuitWithBatterySimulation _simulation, String _name) {
    this._model = _model;
    this._simulation = _simulation;
    for (XYSeries trace : _traces)
      _voltages.addSeries(trace);
    ChartPanel voltagePlottingPanel = new ChartPanel(ChartFactory.createXYLineChart(null, "t (s)", "V (V)", _voltages));
    _plot = voltagePlottingPanel.getChart().getXYPlot();
    _components.put("voltagePlottingPanel", voltagePlottingPanel);

    JPanel controls = new JPanel(), fields = new JPanel(), readings = new JPanel();
    JCheckBox switchBox = new JCheckBox("Switch on");
    // The action copies the box into the model, and the refresh below copies the model back, so a
    // reset also clears the box.
    _button(controls, "switchCheckBox", switchBox, () -> _model.switchOn = switchBox.isSelected());
    _shows.add(() -> switchBox.setSelected(_model.switchOn));
    JButton startStopButton = _button(controls, "startStopButton", new JButton("Start"), () -> {
      // The branch follows isPlaying, not the button text; update then sets the text from the new
      // state.
      if (_simulation.isPlaying())
        _model._method_for_startStopButton_actionOff();
      else
        _model._method_for_startStopButton_actionOn();
    });
    _shows.add(() -> startStopButton.setText(_simulation.isPlaying() ? "Stop" : "Start"));
    _button(controls, "stepButton", new JButton("Step"), _model::_method_for_stepButton_action);
    _button(controls, "resetTimeButton", new JButton("Reset Time"), _model::_method_for_resetTimeButton_action);
    _button(controls, "resetButton", new JButton("Reset"), _model::_method_for_resetButton_action);
    // A read-only reading: with no store, the field is not editable and gets no listener, so the
    // null action is never run.
    _field(readings, "QField", "Q (µC)", _model::_method_for_QField_variable, null, null);
    _field(readings, "IField", "I (mA)", _model::_method_for_IField_variable, null, null);
    // The raw number is stored first and the action runs afterwards; the tests show the action may
    // change it, for example dt entered as 0 becomes 1.0e-8.
    _field(fields, "dtField", "dt (s)", () -> _model.dt, v -> _model.dt = v, _model::_method_for_dtField_action);
    // The cast truncates, so 2.9 becomes 2.
    _field(fields, "nField", "n", () -> _model.n, v -> _model.n = (int) v, _model::_method_for_nField_action);
    _field(fields, "LField", "L (mH)", () -> _model.scaledL, v -> _model.scaledL = v, _model::_method_for_LField_action);
    _field(fields, "RField", "R (Ω)", () -> _model.R, v -> _model.R = v, _model::_method_for_RField_action);
    _field(fields, "CField", "C (µF)", () -> _model.scaledC, v -> _model.scaledC = v, _model::_method_for_CField_action);

    JFrame mainFrame = new JFrame("RLC Circuit with Battery", EjsControl.getDefaultScreen());
    JPanel content = new JPanel(new BorderLayout());
    JPanel south = new JPanel(new GridLayout(3, 1));
    south.add(controls);
    south.add(fields);
    south.add(readings);
    content.add(voltagePlottingPanel, BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    // The applet's dimension sets the preferred size, so the frame and the applet open at the same
    // size.
    content.setPreferredSize(RlcCircuitWithBattery._getEjsAppletDimension());
    _components.put("mainFrame", content);
    mainFrame.setContentPane(content);
    mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Runs before the window shows, so the fields hold the initial values and the chart holds the
    // point at the starting time.
    update();
    if (_name == null) { // made with no name, the view shows its own window
      mainFrame.pack();
      mainFrame.setVisible(true);
    }
  }

  /**
   * Returns the button's own type so callers can keep it, as startStopButton does. Every click
   * runs the action and then update, which also adds a chart point.
   */
  private <B extends AbstractButton> B _button(JPanel panel, String name, B button, Runnable action) {
    button.addActionListener(e -> {
      action.run();
      update();
    });
    _components.put(name, button);
    panel.add(button);
    return button;
  }

  // Enter stores a number and calls the action; the field shows the value unless it is being edited
  private void _field(JPanel panel, String name, String label, DoubleSupplier value, DoubleConsumer store, Runnable action) {
    JTextField field = new JTextField(6);
    // Four significant digits with a dot in any locale: 0.1 shows as "0.1000" and 12345 as
    // "1.235e+04".
    Runnable show = () -> field.setText(String.format(Locale.ROOT, "%.4g", value.getAsDouble()));
    _shows.add(() -> {
      // An editable field that has the focus is skipped, so the user's typing is not overwritten
      // by a running simulation's updates. Read-only fields always refresh.
      if (store == null || !field.isFocusOwner())
        show.run();
    });
    field.setEditable(store != null);
    if (store != null)
      field.addActionListener(e -> {
        // Text that does not parse leaves the model unchanged and skips the action, but the update
        // and show below still run, so the field reverts to the model's value.
        try {
          store.accept(Double.parseDouble(field.getText()));
          action.run();
        } catch (NumberFormatException exc) {
        }
        update();
        // update skips the focused field, so this call shows the stored value, including any value
        // the action changed.
        show.run();
      });
    _components.put(name, field);
    panel.add(new JLabel(label));
    panel.add(field);
  }

  @Override
  public void update() {
    // The order must match the order of _traces.
    double[] voltages = {_model.VS, _model.VR, _model.VC, _model.VL};
    for (int i = 0; i < _traces.length; i++) {
      // Once a trace holds more than n points, the oldest are dropped; lowering n trims the trace
      // at the next update.
      _traces[i].setMaximumItemCount(_model.n);
      // The traces do not allow duplicate x values, so a second update at the same time replaces
      // that point instead of adding one.
      _traces[i].addOrUpdate(_model.t, voltages[i]);
    }
    // the preferred ranges, widened when the data go beyond them
    _plot.getDomainAxis().setRange(Range.combine(new Range(0, _model._method_for_voltagePlottingPanel_maximumX()),
        DatasetUtils.findDomainBounds(_voltages, false)));
    // Range.combine returns the preferred range when the bounds are null, as they are for cleared
    // traces. Otherwise the range widens to cover the data. The vertical range runs from the
    // model's minimum Y up to V0.
    _plot.getRangeAxis().setRange(Range.combine(new Range(_model._method_for_voltagePlottingPanel_minimumY(), _model.V0),
        DatasetUtils.findRangeBounds(_voltages, false)));
    // Runs after the chart is updated, so the buttons and fields show the same state as the plot.
    _shows.forEach(Runnable::run);
  }

  @Override
  public void clearData() {
    // Only the points are cleared; the next update adds the current point, so the plot starts
    // again from one point.
    for (XYSeries trace : _traces)
      trace.clear();
  }

  @Override
  public Component getComponent(String _name) {
    // Returns null for a name that was never registered.
    return _components.get(_name);
  }

}
