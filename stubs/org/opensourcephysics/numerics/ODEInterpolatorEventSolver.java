/*
 * Replacement for the Open Source Physics ODEInterpolatorEventSolver, written from this project's callers: it
 * takes the solver's adaptive internal steps up to the end of each step. No events are ever added, so it handles
 * none; best interpolation, first-step estimate and exceptions are options that it takes and leaves off.
 */
package org.opensourcephysics.numerics;

public class ODEInterpolatorEventSolver {
  private static final int MAX_INTERNAL_STEPS = 10000;
  private final ODESolverInterpolator solver;
  private double stepSize, maximumInternalStepSize = Double.POSITIVE_INFINITY;
  private double absoluteTolerance, relativeTolerance;
  private int errorCode;
  private String errorMessage;

  public ODEInterpolatorEventSolver(ODESolverInterpolator solver) {
    this.solver = solver;
  }

  public ODESolverInterpolator getSolver() {
    return solver;
  }

  public double getIndependentVariableValue() {
    double[] state = solver.getODE().getState();
    return state[state.length - 1];
  }

  public void initialize(double stepSize) {
    this.stepSize = stepSize;
    solver.setInternalStepSize(stepSize);
    reinitialize();
  }

  /** Takes the state as it is now. */
  public void reinitialize() {
    errorCode = 0;
  }

  public void removeAllEvents() {
  }

  public void setBestInterpolation(boolean best) {
  }

  public void setEstimateFirstStep(boolean estimate) {
  }

  public void setEnableExceptions(boolean enable) {
  }

  public void setStepSize(double stepSize) {
    this.stepSize = stepSize;
  }

  public void setInternalStepSize(double size) {
    solver.setInternalStepSize(size);
  }

  public void setMaximumInternalStepSize(double size) {
    maximumInternalStepSize = size;
  }

  public void setTolerances(double absoluteTolerance, double relativeTolerance) {
    this.absoluteTolerance = absoluteTolerance;
    this.relativeTolerance = relativeTolerance;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /** Steps the state to its time plus the step size exactly; returns the new time. */
  public double step() {
    double[] state = solver.getODE().getState();
    int time = state.length - 1;
    double end = state[time] + stepSize;
    errorCode = 0;
    for (int steps = 0; end - state[time] > 1.0e-9 * stepSize; steps++)
      if (!internalStep(steps < MAX_INTERNAL_STEPS ? end - state[time] : 0))
        return state[time];
    state[time] = end;
    return end;
  }

  /** Takes one internal step; returns the new time. */
  public double maxStep() {
    errorCode = 0;
    internalStep(Double.POSITIVE_INFINITY);
    return getIndependentVariableValue();
  }

  private boolean internalStep(double maxSize) {
    double size = Math.min(maximumInternalStepSize, maxSize);
    if (solver.internalStep(size, absoluteTolerance, relativeTolerance) > 0)
      return true;
    errorCode = 1;
    errorMessage = "The ODE solver could not meet the tolerances with a usable step within " + MAX_INTERNAL_STEPS
        + " internal steps, at t = " + getIndependentVariableValue();
    return false;
  }
}
