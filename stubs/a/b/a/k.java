// Stand-in for the obfuscated PDF library class a.b.a.k, handing on to OpenPDF (class com.lowagie.text.DocumentException).
package a.b.a;

import com.lowagie.text.DocumentException;

public class k extends DocumentException {
}
