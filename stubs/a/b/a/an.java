// Stand-in for the obfuscated PDF library class a.b.a.an, handing on to OpenPDF (class com.lowagie.text.Phrase).
package a.b.a;

import com.lowagie.text.Element;
import com.lowagie.text.Phrase;

public class an extends Phrase {
	public an(String text) {
		super(text);
	}

	public an(String text, p font) {
		super(text, font);
	}

	public boolean a(Element element) {
		return add(element);
	}
}
