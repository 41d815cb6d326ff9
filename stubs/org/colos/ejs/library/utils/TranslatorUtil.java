/* Stand-in for the EJS library's TranslatorUtil: the model is not translated. */
package org.colos.ejs.library.utils;

public class TranslatorUtil {
}
