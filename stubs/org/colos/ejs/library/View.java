/* Replacement for the EJS library's View, written from this project's callers: the model's window. */
package org.colos.ejs.library;

import java.awt.Component;

public interface View {
  /** Shows the model's values. */
  void update();

  void clearData();

  Component getComponent(String name);
}
