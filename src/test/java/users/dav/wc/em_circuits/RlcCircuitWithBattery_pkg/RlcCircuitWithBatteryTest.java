/*
 * Drives the model through its view's components as a user would. The click and enter helpers look
 * components up by name and run them on the Swing event thread, waiting until they finish. Each
 * test gets a new model. The tests check charging against the closed-form underdamped RLC charge,
 * the limits the fields apply, start, stop and reset, the solver's error dialog, the access to
 * solver pages and HTML pages, the options of main, and embedding in the applet.
 */
package users.dav.wc.em_circuits.RlcCircuitWithBattery_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.colos.ejs.library.utils.LocaleItem;
import org.jfree.chart.ChartPanel;
import org.junit.Test;
import org.opensourcephysics.numerics.ODEInterpolatorEventSolver;
import org.opensourcephysics.numerics.rk.CashKarp45;

public class RlcCircuitWithBatteryTest {

  /**
   * JUnit makes a new instance for each test, so each test has its own model.
   */
  private final RlcCircuitWithBattery model = new RlcCircuitWithBattery("mainFrame", null, null, null, null, true);

  private void click(String name) throws Exception {
    // invokeAndWait returns only after the listeners have run, so the model has already changed
    // when the test reads it.
    SwingUtilities.invokeAndWait(((AbstractButton) model._view.getComponent(name))::doClick);
  }

  private void enter(String name, String text) throws Exception {
    JTextField field = (JTextField) model._view.getComponent(name);
    SwingUtilities.invokeAndWait(() -> {
      field.setText(text);
      // postActionEvent fires the same action as pressing Enter.
      field.postActionEvent();
    });
  }

  @Test
  public void theBatteryChargesTheCircuitAsTheRlcEquationSaysAndOffDischargesIt() throws Exception {
    click("switchCheckBox");
    for (int i = 0; i < 100; i++)
      click("stepButton");
    // Underdamped charging from zero charge and zero current uses alpha = R/(2L), omega =
    // sqrt(1/(LC) - alpha²), and Q = C·V·(1 - e^(-alpha·t)(cos omega·t + alpha/omega·sin
    // omega·t)). This holds only while 1/(LC) > alpha², otherwise omega is NaN.
    double alpha = model.R / 2 / model.L, omega = Math.sqrt(1 / (model.L * model.C) - alpha * alpha), t = 100 * model.dt;
    double q = model.C * model.posV * (1 - Math.exp(-alpha * t) * (Math.cos(omega * t) + alpha / omega * Math.sin(omega * t)));
    assertEquals(t, model.t, 1e-15);
    assertEquals(q, model.Q, 1e-6 * q);
    assertEquals(model.posV, model.VS, 0);
    // The loop rule requires the source voltage to equal the sum of the three drops.
    assertEquals(model.VS, model.VR + model.VC + model.VL, 1e-12);
    click("switchCheckBox");
    click("stepButton");
    assertEquals(model.negV, model.VS, 0);
    assertTrue(model.VL < 0);
  }

  @Test
  public void fieldsKeepTheModelsLimitsAndResetTimeClearsThePlot() throws Exception {
    click("stepButton");
    click("stepButton");
    ChartPanel plot = (ChartPanel) model._view.getComponent("voltagePlottingPanel");
    // The chart holds the point at t = 0 plus one point for each of the two steps.
    assertEquals(3, plot.getChart().getXYPlot().getDataset().getItemCount(0));
    // Entering dt raises 0 to 1.0e-8, resets the time and clears the plot down to the current
    // point.
    enter("dtField", "0");
    assertEquals(1.0e-8, model.dt, 0);
    assertEquals(0, model.t, 0);
    assertEquals(1, plot.getChart().getXYPlot().getDataset().getItemCount(0));
    enter("dtField", "5");
    enter("nField", "1");
    assertEquals(50, model.n);
    enter("nField", "99999");
    enter("LField", "0");
    enter("RField", "-3");
    enter("CField", "0");
    enter("CField", "many");
    // The entered values were limited: dt from 5 to 1, n from 99999 to 5000, L from 0 to 1.0e-4, R
    // from -3 to 0 and C from 0 to 1.0e-7. The unparsed "many" changed nothing.
    assertEquals(1, model.dt, 0);
    assertEquals(5000, model.n);
    assertEquals(1.0e-4, model.L, 1e-18);
    assertEquals(0, model.R, 0);
    assertEquals(1.0e-7, model.C, 1e-21);
    assertEquals("0.1000", ((JTextField) model._view.getComponent("CField")).getText());
  }

  @Test
  public void startThenStopAdvancesTheTimeAndResetRestoresTheDefaultsAndPauses() throws Exception {
    enter("RField", "20");
    click("startStopButton");
    // The wait gives the timer time to step the model on the event thread.
    Thread.sleep(300);
    click("startStopButton");
    double t = model.t;
    assertTrue(t > 0);
    // After Stop the time must stay where it was.
    Thread.sleep(100);
    assertEquals(t, model.t, 0);
    click("startStopButton");
    click("resetButton");
    assertFalse(model._simulation.isPlaying());
    // The text follows isPlaying in update, so Reset must also set the button back to Start.
    assertEquals("Start", ((AbstractButton) model._view.getComponent("startStopButton")).getText());
    assertEquals(0, model.t, 0);
    assertEquals(10, model.R, 0);
  }

  /**
   * The timeout ends the polling loops if no dialog appears or the pause never happens.
   */
  @Test(timeout = 30000)
  public void aStepTheSolverCannotMakeShowsOneDialogAndCancelPauses() throws Exception {
    enter("RField", "1e9");
    click("switchCheckBox");
    // invokeLater is used because the click may open a modal dialog, which would block a waiting
    // call until the dialog closed.
    SwingUtilities.invokeLater(((AbstractButton) model._view.getComponent("startStopButton"))::doClick);
    Supplier<Window[]> dialogs = () -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
        .toArray(Window[]::new);
    while (dialogs.get().length == 0)
      Thread.sleep(100);
    // The extra wait lets a second dialog appear if the timer stepped again while the first was
    // open.
    Thread.sleep(300);
    assertEquals(1, dialogs.get().length);
    JOptionPane pane = (JOptionPane) ((JDialog) dialogs.get()[0]).getContentPane().getComponent(0);
    // Setting Cancel closes the pane, and the test expects the simulation to pause; the loop below
    // waits for that.
    SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
    while (model._simulation.isPlaying())
      Thread.sleep(100);
  }

  @Test
  public void theModelsCallsReachItsPagesSolverAndHtmlPages() throws Exception {
    // With the solver page disabled, a step must leave the time at 0.
    model._setPageEnabled("ODE Solver method", false);
    click("stepButton");
    assertEquals(0, model.t, 0);
    model._setPageEnabled("ODE Solver method", true);
    ODEInterpolatorEventSolver solver = model._getEventSolver("ODE Solver method");
    assertSame(solver, model._getODE("ODE Solver method").getEventSolver());
    model._setSolverClass("ODE Solver method", CashKarp45.class);
    // Changing the solver class replaces the event solver object.
    assertTrue(solver != model._getEventSolver("ODE Solver method"));
    click("stepButton");
    assertEquals(model.dt, model.t, 0);
    // The registration is static, so it is shared across models. A locale with no page of its own,
    // fr here, falls back to the "_default_" entry.
    RlcCircuitWithBattery._addHtmlPageInfo("Page", "_default_", "Default", "default.html");
    RlcCircuitWithBattery._addHtmlPageInfo("Page", "es", "Spanish", "es.html");
    assertEquals("Spanish", model._getHtmlPageInfo("Page", LocaleItem.getLocaleItem("es")).title);
    assertEquals("Default", model._getHtmlPageInfo("Page", LocaleItem.getLocaleItem("fr")).title);
    assertNull(RlcCircuitWithBattery._getHtmlPageClassInfo("No page", LocaleItem.getLocaleItem("es")));
  }

  @Test
  public void mainOpensTheWindowInTheLookAndFeelAsked() throws Exception {
    // "-_lookAndFeel Nimbus" selects Nimbus, and "-_doNotDecorateWindows" turns off decorated
    // frames.
    RlcCircuitWithBattery.main(new String[] {"-_lookAndFeel", "Nimbus", "-_doNotDecorateWindows"});
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    assertFalse(JFrame.isDefaultLookAndFeelDecorated());
    Frame window = Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).findFirst().get();
    assertEquals("RLC Circuit with Battery", window.getTitle());
    window.dispose();
    // The look and feel is global, so it is restored for the other tests.
    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
  }

  @Test
  public void theModelPaneAndTheAppletHoldTheWindowsContentAndOpenNoWindow() throws Exception {
    JFrame frame = new JFrame();
    assertTrue(RlcCircuitWithBattery.getModelPane(null, frame).getComponent(0) instanceof ChartPanel);
    RlcCircuitWithBatteryApplet applet = new RlcCircuitWithBatteryApplet();
    frame.add(applet);
    // The stub is set before init, as in the example's main.
    applet.setStub(new RlcCircuitWithBatteryAppletExample());
    applet.init();
    RlcCircuitWithBattery appletModel = (RlcCircuitWithBattery) applet._model;
    // The view's content panel itself becomes the applet's content pane.
    assertSame(appletModel._getView().getComponent("mainFrame"), applet.getContentPane());
    assertFalse(Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing));
    appletModel.R = 20;
    applet._reset();
    assertEquals(10, appletModel.R, 0);
  }

}
