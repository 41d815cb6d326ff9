/* Replacement for the EJS library's LocaleItem, written from this project's callers: one item a locale name. */
package org.colos.ejs.library.utils;

import java.util.HashMap;
import java.util.Map;

public class LocaleItem {
  private static final Map<String, LocaleItem> items = new HashMap<>();
  private final String name;

  private LocaleItem(String name) {
    this.name = name;
  }

  /** The item of a locale name such as "es" or "_default_", the same one for each call. */
  public static LocaleItem getLocaleItem(String name) {
    return items.computeIfAbsent(name, LocaleItem::new);
  }

  public boolean isDefaultItem() {
    return name.equals("_default_");
  }
}
