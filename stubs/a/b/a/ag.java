// Stand-in for the obfuscated PDF library class a.b.a.ag, handing on to OpenPDF (class com.lowagie.text.List).
package a.b.a;

import com.lowagie.text.List;

public class ag extends List {
	public ag(boolean numbered, float symbolIndent) {
		super(numbered, symbolIndent);
	}

	public void a(g symbol) {
		setListSymbol(symbol);
	}

	public boolean a(ah item) {
		return add(item);
	}
}
