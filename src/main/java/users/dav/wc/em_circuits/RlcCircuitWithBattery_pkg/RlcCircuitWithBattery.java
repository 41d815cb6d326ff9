package users.dav.wc.em_circuits.RlcCircuitWithBattery_pkg;

import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.external.ExternalApp;
import org.colos.ejs.library.external.ExternalAppsHandler;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorUtil;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.numerics.EJSODE;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEInterpolatorEventSolver;
import org.opensourcephysics.numerics.ODESolverInterpolator;
import org.opensourcephysics.numerics.rk.CashKarp45;
import org.opensourcephysics.tools.ResourceLoader;

public class RlcCircuitWithBattery extends Model {

  // _______________________ variable definitions __________________________

  public boolean switchOn;
  public double posV = 10.0;
  public double negV = 0.0;
  public double L = 0.002;
  /**
   * Inductance shown in millihenries for the input field: 0.002 H becomes 2.0; the L field action
   * converts it back.
   */
  public double scaledL = this.L * 1000.0;
  public double R = 10.0;
  public double C = 3.0E-6;
  /**
   * Capacitance shown in microfarads: 3.0E-6 F becomes 3.0; the C field action converts it back.
   */
  public double scaledC = this.C * 1.0E6;
  public double tol = 1.0E-6;
  /**
   * Kept within 50..5000 by the n field action.
   */
  public int n = 500;
  public double VR = 0.0;
  public double VC = 0.0;
  public double VL = 0.0;
  public double VS = 0.0;
  /**
   * Its negative is the lower Y limit of the voltage plot.
   */
  public double V0 = 10.0;
  public double Q = 0.0;
  public double I = 0.0;
  public double t = 0.0;
  /**
   * Serves as both the reporting step and the initial internal step of the solver; the dt field
   * keeps it within 1e-8..1.
   */
  public double dt = 5.0E-6;

  // _______________________ constructors __________________________

  public RlcCircuitWithBattery() {
    this(null, null, null, null, null, false);
  }

  public RlcCircuitWithBattery(String[] args) {
    this(null, null, null, null, args, true);
  }

  public RlcCircuitWithBattery(String _name, Frame _frame, URL _codebase, LauncherApplet _applet,
      String[] _args, boolean embedded) {

    __theArguments = _args;
    __theApplet = _applet;

    // Sets '.' as the decimal separator
    NumberFormat fmt = NumberFormat.getInstance();
    if (fmt instanceof DecimalFormat) {
      DecimalFormatSymbols symb = ((DecimalFormat) fmt).getDecimalFormatSymbols();
      symb.setDecimalSeparator('.');
    }

    // The simulation needs this model to build the view, so arguments are processed only after
    // both exist.
    _simulation = new RlcCircuitWithBatterySimulation(this, _name, _frame, _codebase, embedded);
    _view = (RlcCircuitWithBatteryView) _simulation.getView();
    _simulation.processArguments(_args);
  }

  public RlcCircuitWithBatterySimulation _simulation = null;
  public RlcCircuitWithBatteryView _view = null;
  public RlcCircuitWithBattery _model = this;

  // _______________________ Static info __________________________

  private static Map<String, Set<HtmlPageInfo>> __htmlPagesMap = new HashMap<>();

  static {
    __translatorUtil = new TranslatorUtil();
  }

  /**
   * Pages are grouped per class name; a locale string that LocaleItem cannot resolve is silently
   * dropped.
   */
  public static void _addHtmlPageInfo(String className, String locale, String title, String referenceFileName) {
    Set<HtmlPageInfo> htmlPages = __htmlPagesMap.get(className);
    if (htmlPages == null) {
      htmlPages = new HashSet<HtmlPageInfo>();
      __htmlPagesMap.put(className, htmlPages);
    }
    LocaleItem loc = LocaleItem.getLocaleItem(locale);
    if (loc != null)
      htmlPages.add(new HtmlPageInfo(loc, title, referenceFileName));
  }

  /**
   * Returns the page whose locale matches exactly as soon as it is found; otherwise the
   * default-locale page if one was seen, else null, which is also the result for an unregistered
   * class.
   */
  public static HtmlPageInfo _getHtmlPageClassInfo(String className, LocaleItem locale) {
    Set<HtmlPageInfo> htmlPages = __htmlPagesMap.get(className);
    if (htmlPages == null)
      return null;
    HtmlPageInfo defaultPage = null;
    for (HtmlPageInfo hpi : htmlPages) {
      if (hpi.getLocaleItem().isDefaultItem())
        defaultPage = hpi;
      if (hpi.getLocaleItem().equals(locale))
        return hpi;
    }
    return defaultPage;
  }

  @Override
  public HtmlPageInfo _getHtmlPageInfo(String className, LocaleItem locale) {
    return _getHtmlPageClassInfo(className, locale);
  }

  public static String _getEjsModel() {
    return "/users/dav/wc/em_circuits/RlcCircuitWithBattery.xml";
  }

  public static String _getModelDirectory() {
    return "users/dav/wc/em_circuits/";
  }

  public static Dimension _getEjsAppletDimension() {
    return new Dimension(664, 448);
  }

  public static Set<String> _getEjsResources() {
    Set<String> resources = new HashSet<>();
    // This page is added twice, so the set ends up with four entries.
    resources.add("/users/dav/wc/em_circuits/RlcCircuitWithBattery/RlcCircuitWithBattery.html");
    resources.add("/users/dav/wc/em_circuits/RlcCircuitWithBattery/ejsPage.css");
    resources.add("/users/dav/wc/em_circuits/RlcCircuitWithBattery/rlc.jpg");
    resources.add("/users/dav/wc/em_circuits/RlcCircuitWithBattery/RlcCircuitWithBattery.html");
    resources.add("/users/dav/wc/em_circuits/RlcCircuitWithBattery/rlc_ode_eqn.gif");
    return resources;
  }

  /**
   * Arguments are scanned in order, so the last decoration flag wins, and "-_lookAndFeel" consumes
   * the argument after it as the look-and-feel name. The method returns true on every path.
   */
  public static boolean _common_initialization(String[] _args) {
    String theLF = null;
    boolean doWindowDecorations = true;
    if (_args != null) {
      for (int i = 0; i < _args.length; i++) {
        if (_args[i].equals("-_lookAndFeel"))
          theLF = _args[++i];
        else if (_args[i].equals("-_decorateWindows"))
          doWindowDecorations = true;
        else if (_args[i].equals("-_doNotDecorateWindows"))
          doWindowDecorations = false;
      }
    }
    if (theLF != null)
      OSPRuntime.setLookAndFeel(doWindowDecorations, theLF);
    ResourceLoader.addSearchPath("users/dav/wc/em_circuits/");
    boolean inJar = false;
    boolean useAppSettings = false;
    try {
      if (System.getProperty("osp_ejs") != null) {
        useAppSettings = true;
        Simulation.setPathToLibrary("C:/Users/ejsuser/ejs/EJS_4.3.2/bin/config/");
        inJar = true;
      }
    } catch (Exception _exc) {
      inJar = false;
    }
    // A missing or non-numeric "screen" property makes parseInt throw, which is swallowed, leaving
    // the default screen.
    try {
      EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
    } catch (Exception e) {
    }
    if (!inJar) {
      Simulation.setPathToLibrary("C:/Users/ejsuser/ejs/EJS_4.3.2/bin/config/");
    }
    _addHtmlPageInfo("RLC Circuit with Battery", "_default_", "RLC Circuit with Battery",
        "/users/dav/wc/em_circuits/RlcCircuitWithBattery/RlcCircuitWithBattery.html");
    return true;
  }

  public static void main(String[] _args) {
    if (!_common_initialization(_args)) {
      if (OSPRuntime.isLauncherMode())
        return;
      System.exit(-1);
    }
    new RlcCircuitWithBattery(_args);
  }

  /**
   * Builds the model embedded in the caller's frame and returns its component named "mainFrame",
   * or null if initialization fails.
   */
  public static JComponent getModelPane(String[] _args, JFrame _frame) {
    if (!_common_initialization(_args))
      return null;
    RlcCircuitWithBattery control = new RlcCircuitWithBattery("mainFrame", _frame, null, null, _args, true);
    return (JComponent) control._getView().getComponent("mainFrame");
  }

  public Set<String> _getClassEjsResources() {
    return _getEjsResources();
  }

  public String _getClassEjsModel() {
    return _getEjsModel();
  }

  public String _getClassModelDirectory() {
    return _getModelDirectory();
  }

  public View _getView() {
    return _view;
  }

  public Simulation _getSimulation() {
    return _simulation;
  }

  public int _getPreferredStepsPerDisplay() {
    return 2;
  }

  // _______________________ variables __________________________

  private boolean _isEnabled_evolution1 = true;
  private boolean _isEnabled_evolution2 = true;
  private _ODE_evolution1 _ODEi_evolution1;

  /**
   * "ODE Solver method" also flags the solver for reinitialization so it restarts from the current
   * state; any unrecognised name only prints a warning.
   */
  public void _setPageEnabled(String pageName, boolean enabled) {
    boolean found = false;
    if ("ODE Solver method".equals(pageName)) {
      found = true;
      _isEnabled_evolution1 = enabled;
      _resetSolvers();
    }
    if ("Compute Voltage".equals(pageName)) {
      found = true;
      _isEnabled_evolution2 = enabled;
    }
    if (!found)
      System.out.println("_setPageEnabled() warning. Page not found: " + pageName);
  }

  public void _resetModel() {
    _isEnabled_evolution1 = true;
    _isEnabled_evolution2 = true;
    posV = 10.0;
    negV = 0.0;
    L = 0.002;
    scaledL = this.L*1000.0;
    R = 10.0;
    C = 3.0E-6;
    scaledC = this.C*1.0E6;
    tol = 1.0E-6;
    n = 500;
    VR = 0.0;
    VC = 0.0;
    VL = 0.0;
    VS = 0.0;
    V0 = 10.0;
    Q = 0.0;
    I = 0.0;
    t = 0.0;
    dt = 5.0E-6;

    _ODEi_evolution1 = new _ODE_evolution1();
  }

  public void _initializeSolvers() {
    for (EJSODE theOde : _privateOdesList.values())
      theOde.initializeSolver();
  }

  public void _initializeModel() {
    _initializeSolvers();
  }

  /**
   * Only raises the reinitialize flag, so the solver restarts from the current fields on the next
   * step; it requires _resetModel to have created the ODE object first.
   */
  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();
    _external.resetIC(); // Resets all external applications
  }

  public void _stepModel() {

    if (_isEnabled_evolution1)
      _ODEi_evolution1.step();
    if (_isEnabled_evolution2) {
      RlcCircuitWithBattery.this._evolution2();
    }
  }

  public void _updateModel() {
  }

  public void _freeMemory() {
    _ODEi_evolution1 = null;
    System.gc();
  }

  // _______________________ private __________________________

  protected Hashtable<String, EJSODE> _privateOdesList = new Hashtable<String, EJSODE>();

  /**
   * A null name makes Hashtable.get throw, which is caught and turned into null.
   */
  public EJSODE _getODE(String _name) {
    try {
      return _privateOdesList.get(_name);
    }
    catch (Exception _exc) {
      return null;
    }
  }

  /**
   * An unknown name gives a null entry whose call throws; the exception is caught and null is
   * returned.
   */
  public ODEInterpolatorEventSolver _getEventSolver(String _name) {
    try {
      return _privateOdesList.get(_name).getEventSolver();
    }
    catch (Exception _exc) {
      return null;
    }
  }

  public void _setSolverClass(String _name, Class<?> _toSet) {
    try {
      _privateOdesList.get(_name).setSolverClass(_toSet);
    }
    catch (Exception _exc) {
      System.err.println("There is no ODE with this name " + _name);
    }
  }

  public String _externalInitCommand(String _name) {
    return null;
  }

  private ExternalAppsHandler _external = new ExternalAppsHandler(this);

  public void _externalSetValues(boolean _reset, ExternalApp _theExternal) {
  }

  public void _externalGetValues(boolean _reset, ExternalApp _theExternal) {
  }

  // _______________________ methods __________________________

  private class _ODE_evolution1 implements EJSODE {
    private ODESolverInterpolator __solver = null;
    private ODEInterpolatorEventSolver __eventSolver = null;
    private Class<?> __solverClass = null;
    /**
     * Layout is [Q, I, t]; t is integrated as the last component with rate 1.
     */
    private double[] __state = null;
    private double __currentTime;
    private boolean __ignoreErrors = false;
    /**
     * __mustInitialize triggers the full setup in initializeSolver; __mustReinitialize only
     * restarts the solver from the pushed state.
     */
    private boolean __mustInitialize = true;
    private boolean __isEnabled = true;
    private boolean __mustReinitialize = true;

    /**
     * Registers under the same name as the page handled by _setPageEnabled.
     */
    _ODE_evolution1() {
      __solverClass = CashKarp45.class;
      __instantiateSolver();
      _privateOdesList.put("ODE Solver method", this);
    }

    public ODEInterpolatorEventSolver getEventSolver() {
      return __eventSolver;
    }

    public void setSolverClass(Class<?> _theClass) {
      __solverClass = _theClass;
      __instantiateSolver();
    }

    private void __instantiateSolver() {
      __state = new double[3];
      __pushState();
      try {
        Class<?>[] parameterTypes = {ODE.class};
        Object[] initargs = {this};
        __solver = (ODESolverInterpolator) __solverClass.getDeclaredConstructor(parameterTypes).newInstance(initargs);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      __eventSolver = new ODEInterpolatorEventSolver(__solver);
      __mustInitialize = true;
    }

    public void setEnabled(boolean _enabled) {
      __isEnabled = _enabled;
    }

    public double getIndependentVariableValue() {
      return __eventSolver.getIndependentVariableValue();
    }

    public double getInternalStepSize() {
      return __eventSolver.getSolver().getInternalStepSize();
    }

    public boolean isAccelerationIndependentOfVelocity() {
      return false;
    }

    /**
     * The maximum internal step 2*sqrt(L*C) follows the circuit's time scale. With L=0.002 and
     * C=3e-6, LC=6e-9 and the cap is about 1.55e-4 s, near a third of the undamped period of
     * 2*pi*sqrt(LC), about 4.87e-4 s.
     */
    public void initializeSolver() {
      __pushState(); // Makes sure the initial state is up to date

      // ode initialization command code
      __eventSolver.removeAllEvents();
      // solver initialization command code
      __eventSolver.initialize(RlcCircuitWithBattery.this.dt);
      __eventSolver.setBestInterpolation(false);
      __eventSolver.setMaximumInternalStepSize((2.0 * Math.sqrt(RlcCircuitWithBattery.this.L * RlcCircuitWithBattery.this.C)));
      __eventSolver.setEstimateFirstStep(false);
      __eventSolver.setEnableExceptions(false);
      __eventSolver.setTolerances(RlcCircuitWithBattery.this.tol, RlcCircuitWithBattery.this.tol);

      __mustReinitialize = true;
      __mustInitialize = false;
    }

    private void __pushState() {
      int k = 0;
      if (__state[k] != RlcCircuitWithBattery.this.Q)
        __mustReinitialize = true; // The state has changed
      __state[k++] = RlcCircuitWithBattery.this.Q;
      if (__state[k] != RlcCircuitWithBattery.this.I)
        __mustReinitialize = true; // The state has changed
      __state[k++] = RlcCircuitWithBattery.this.I;
      if (__state[k] != RlcCircuitWithBattery.this.t)
        __mustReinitialize = true; // The state has changed
      __state[k++] = RlcCircuitWithBattery.this.t;
    }

    public void resetSolver() {
      __mustReinitialize = true;
    }

    /**
     * Yes suppresses later dialogs, Cancel pauses the simulation and No just continues. In every
     * case the solver restarts from the state it has.
     */
    private void __errorAction() {
      if (__ignoreErrors)
        return;
      System.err.println(__eventSolver.getErrorMessage());
      int result = JOptionPane.showConfirmDialog(_view.getComponent(_simulation.getMainWindow()),
          Simulation.getEjsString("ODEError.Continue"), Simulation.getEjsString("Error"), JOptionPane.YES_NO_CANCEL_OPTION);
      if (result == JOptionPane.YES_OPTION)
        __ignoreErrors = true;
      else if (result == JOptionPane.CANCEL_OPTION)
        RlcCircuitWithBattery.this._pause();
      __mustReinitialize = true;
    }

    public double step() {
      return __privateStep(false);
    }

    public double solverStep() {
      return __privateStep(true);
    }

    /**
     * dt, the L*C step cap and the tolerances are reapplied on every call, so edits made in the
     * view take effect without a full initialization. The order is push, restart if flagged, step,
     * copy back.
     */
    private double __privateStep(boolean _solverStep) {
      if (!__isEnabled)
        return 0.0;
      if (__mustInitialize)
        initializeSolver();

      double theTime;
      // ode step command code
      __eventSolver.setStepSize(RlcCircuitWithBattery.this.dt);
      __eventSolver.setInternalStepSize(RlcCircuitWithBattery.this.dt);
      __eventSolver.setMaximumInternalStepSize((2.0 * Math.sqrt(RlcCircuitWithBattery.this.L * RlcCircuitWithBattery.this.C)));
      __eventSolver.setTolerances(RlcCircuitWithBattery.this.tol, RlcCircuitWithBattery.this.tol);

      __pushState();
      if (__mustReinitialize) {
        __eventSolver.reinitialize();
        __mustReinitialize = false;
        if (__eventSolver.getErrorCode() != 0)
          __errorAction();
      }
      if (_solverStep)
        theTime = __eventSolver.maxStep();
      else
        theTime = __eventSolver.step();
      // Reads the result back from __state, the array getState hands to the solver.
      int k = 0;
      RlcCircuitWithBattery.this.Q = __state[k++];
      RlcCircuitWithBattery.this.I = __state[k++];
      RlcCircuitWithBattery.this.t = __state[k++];
      if (__eventSolver.getErrorCode() != 0)
        __errorAction();

      return theTime;
    }

    public double[] getState() {
      return __state;
    }

    // Equation iterator
    public void getRate(double[] _state, double[] _rate) {
      // For the three-element state this slot is index 2, which the last assignment below sets to
      // 1.
      _rate[_rate.length - 1] = 0.0; // the independent variable rate
      int k = -1;
      double theQ = _state[++k];
      double theI = _state[++k];
      __currentTime = _state[++k];
      k = -1;
      
      // Q_dot = I
      // dI/dt = -R*I/L - Q/(L*C) + Vs/L;

      _rate[++k] = theI;
      _rate[++k] = ((-RlcCircuitWithBattery.this.R * theI) / RlcCircuitWithBattery.this.L) - (theQ / RlcCircuitWithBattery.this.L / RlcCircuitWithBattery.this.C)
          + RlcCircuitWithBattery.this.voltageSource() / RlcCircuitWithBattery.this.L;
      _rate[++k] = 1.0;
    }

  }

  /**
   * By Kirchhoff's voltage law the inductor takes whatever the source leaves. With R=10 and I=0.1,
   * VR=1; with Q=15e-6 and C=3e-6, VC=5; with VS=10, VL=4.
   */
  public void _evolution2() {
    VR = I*R;
    VC = Q/C;
    VS = voltageSource();
    VL = VS - VR - VC;
  }

  public void resetTime() {
    
    // Restarts the time and the circuit state
    t = 0;
    Q = 0;
    I = 0;
    VR = I*R;
    VC = Q/C;
    VS = voltageSource();
    VL = VS - VR - VC;
    _view.clearData();
    
  }

  public double voltageSource() {
    // The switch selects between the two source levels; the source is constant between toggles.
    return switchOn ? posV : negV;
  }

  public double _method_for_voltagePlottingPanel_maximumX() {
    // The plot spans 200 steps: with dt=5e-6 that is 1e-3 s.
    return 200 * dt;
  }

  public double _method_for_voltagePlottingPanel_minimumY() {
    return -V0;
  }

  public void _method_for_startStopButton_actionOn() {
    _play();
  }

  public void _method_for_startStopButton_actionOff() {
    _pause();
  }

  public void _method_for_stepButton_action() {
    _step();
  }

  public void _method_for_resetTimeButton_action() {
    resetTime();
  }

  public void _method_for_resetButton_action() {
    _reset();
  }

  /**
   * Restarts from t=0 so the plotted data match the new step.
   */
  public void _method_for_dtField_action() {
    dt = Math.max(1.0e-8, dt);
    dt = Math.min(1, dt);
    resetTime();
  }

  public void _method_for_nField_action() {
    n = Math.max(50, n);
    n = Math.min(5000, n);
    resetTime();
  }

  /**
   * The 0.1 mH floor (L >= 1e-4 H) keeps getRate from dividing by zero and keeps the sqrt(L*C)
   * step cap positive.
   */
  public void _method_for_LField_action() {
    scaledL = Math.max(scaledL, 0.1);
    L = (scaledL * 0.001);
  }

  public void _method_for_RField_action() {
    // Zero is allowed and gives an undamped circuit.
    R = Math.max(0, R);
  }

  public void _method_for_CField_action() {
    // The 0.1 uF floor keeps C >= 1e-7 F, so Q/C stays finite.
    scaledC = Math.max(scaledC, 0.1);
    C = (scaledC * 0.000001);
  }

  public double _method_for_QField_variable() {
    // Shown in microcoulombs.
    return Q * 1.0e6;
  }

  public double _method_for_IField_variable() {
    // Shown in milliamperes.
    return I * 1000.0;
  }

}
