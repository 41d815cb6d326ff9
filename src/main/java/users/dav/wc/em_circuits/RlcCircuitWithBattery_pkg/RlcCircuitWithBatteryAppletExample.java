/*
 * Runs the applet outside a browser. main puts the applet in a JFrame, makes this class its stub,
 * and then calls init, pack, setVisible and start in that order. Closing the window stops the
 * applet before the frame exits. As the stub, this class reports itself always active, gives the
 * working directory as both code base and document base, and offers no parameters, no context and
 * no resizing.
 */
package users.dav.wc.em_circuits.RlcCircuitWithBattery_pkg;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.JFrame;

/** An example host for the applet: a frame holds it, and this stub gives it the project folder as its code base. */
public class RlcCircuitWithBatteryAppletExample implements AppletStub {

  public static void main(String[] args) {
    RlcCircuitWithBatteryApplet applet = new RlcCircuitWithBatteryApplet();
    JFrame frame = new JFrame("RLC Circuit with Battery (applet)");
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        applet.stop();
      }
    });
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // The stub must be set before init, because the applet hands its code base and parameter
    // lookups to the stub.
    applet.setStub(new RlcCircuitWithBatteryAppletExample());
    applet.init();
    // pack follows init so the frame takes its size from the content that init put in place.
    frame.pack();
    frame.setVisible(true);
    applet.start();
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return getCodeBase();
  }

  public URL getCodeBase() {
    try {
      // The working directory is a directory, so its URI ends with a slash and relative paths
      // resolve inside it.
      return Path.of("").toAbsolutePath().toUri().toURL();
    } catch (MalformedURLException exc) {
      throw new IllegalStateException(exc);
    }
  }

  public String getParameter(String name) {
    // Returns null for every name, so the applet sees no parameters.
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }

}
