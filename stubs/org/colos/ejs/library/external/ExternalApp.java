/* Stand-in for the EJS library's ExternalApp: external applications such as Matlab are not rebuilt. */
package org.colos.ejs.library.external;

public interface ExternalApp {
}
