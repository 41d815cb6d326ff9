/* Replacement for the Open Source Physics CashKarp45, written from this project's callers: adaptive Runge-Kutta 4(5). */
package org.opensourcephysics.numerics.rk;

import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODESolverInterpolator;

public class CashKarp45 implements ODESolverInterpolator {
  // Cash-Karp tableau: each stage's weights of the stages before it, then the fifth and the fourth order weights.
  // The time is a state component, so the stages need no nodes of their own.
  private static final double[][] STAGES = {{}, {1 / 5.0}, {3 / 40.0, 9 / 40.0}, {3 / 10.0, -9 / 10.0, 6 / 5.0},
      {-11 / 54.0, 5 / 2.0, -70 / 27.0, 35 / 27.0},
      {1631 / 55296.0, 175 / 512.0, 575 / 13824.0, 44275 / 110592.0, 253 / 4096.0}};
  private static final double[] FIFTH = {37 / 378.0, 0, 250 / 621.0, 125 / 594.0, 0, 512 / 1771.0};
  private static final double[] FOURTH = {2825 / 27648.0, 0, 18575 / 48384.0, 13525 / 55296.0, 277 / 14336.0, 1 / 4.0};
  private final ODE ode;
  private double internalStepSize;

  public CashKarp45(ODE ode) {
    this.ode = ode;
  }

  public ODE getODE() {
    return ode;
  }

  public double getInternalStepSize() {
    return internalStepSize;
  }

  public void setInternalStepSize(double size) {
    internalStepSize = size;
  }

  public double internalStep(double maxSize, double absoluteTolerance, double relativeTolerance) {
    double[] state = ode.getState();
    int n = state.length;
    double[][] rates = new double[6][n];
    double[] stage = new double[n], fifth = new double[n];
    for (double h = Math.min(internalStepSize, maxSize); h > 4 * Math.ulp(state[n - 1]);) {
      for (int s = 0; s < 6; s++) {
        for (int i = 0; i < n; i++) {
          stage[i] = state[i];
          for (int j = 0; j < s; j++)
            stage[i] += h * STAGES[s][j] * rates[j][i];
        }
        ode.getRate(stage, rates[s]);
      }
      double error = 0;
      for (int i = 0; i < n; i++) {
        fifth[i] = state[i];
        double fourth = state[i];
        for (int s = 0; s < 6; s++) {
          fifth[i] += h * FIFTH[s] * rates[s][i];
          fourth += h * FOURTH[s] * rates[s][i];
        }
        error = Math.max(error, Math.abs(fifth[i] - fourth) / (absoluteTolerance + relativeTolerance * Math.abs(state[i])));
      }
      if (error <= 1) { // NaN, from a state that is not finite, is not
        System.arraycopy(fifth, 0, state, 0, n);
        internalStepSize = h * Math.min(5, 0.9 * Math.pow(error, -0.2));
        return h;
      }
      h *= Math.max(0.1, 0.9 * Math.pow(error, -0.25)); // NaN ends the loop
    }
    return 0;
  }
}
