/* Replacement for the Open Source Physics EJSODE, written from this project's callers: an ODE of an EJS model. */
package org.opensourcephysics.numerics;

public interface EJSODE extends ODE {
  void initializeSolver();

  ODEInterpolatorEventSolver getEventSolver();

  void setSolverClass(Class<?> solverClass);
}
