/* Stand-in for the EJS library's ExternalAppsHandler: external applications are not rebuilt, so none is connected. */
package org.colos.ejs.library.external;

import org.colos.ejs.library.Model;

public class ExternalAppsHandler {

  public ExternalAppsHandler(Model model) {
  }

  /** Resets the initial conditions of the connected applications: there are none. */
  public void resetIC() {
  }
}
