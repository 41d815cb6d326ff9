/* Replacement for the Open Source Physics ODE, written from this project's callers. The last state component is the time. */
package org.opensourcephysics.numerics;

public interface ODE {
  double[] getState();

  void getRate(double[] state, double[] rate);
}
