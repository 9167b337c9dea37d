// Stand-in for the obfuscated PDF library class a.b.a.am, handing on to OpenPDF (class com.lowagie.text.Paragraph).
package a.b.a;

import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;

public class am extends Paragraph {
	public am() {
		super();
	}

	public am(String text) {
		super(text);
	}

	public am(String text, p font) {
		super(text, font);
	}

	public boolean a(Element element) {
		return add(element);
	}

	public void a(float fixedLeading, float multipliedLeading) {
		setLeading(fixedLeading, multipliedLeading);
	}
}
