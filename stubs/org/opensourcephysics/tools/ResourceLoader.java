/* Stand-in for the Open Source Physics ResourceLoader: the program loads no resources, so it only takes the paths. */
package org.opensourcephysics.tools;

public class ResourceLoader {

  public static void addSearchPath(String path) {
  }

  public static void addAppletSearchPath(String path) {
  }
}
