/* Replacement for the Open Source Physics ODESolverInterpolator, written from this project's callers: an adaptive solver. */
package org.opensourcephysics.numerics;

public interface ODESolverInterpolator {
  ODE getODE();

  /** The size that the next internal step tries first. */
  double getInternalStepSize();

  void setInternalStepSize(double size);

  /**
   * Takes one internal step of at most maxSize, made smaller until its error estimate meets the tolerances.
   * Returns the size taken, or 0 when no step that changes the time, or no finite one, meets them.
   */
  double internalStep(double maxSize, double absoluteTolerance, double relativeTolerance);
}
