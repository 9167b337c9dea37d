// Stand-in for the obfuscated PDF library class a.b.a.g, handing on to OpenPDF (class com.lowagie.text.Chunk).
package a.b.a;

import com.lowagie.text.Chunk;

public class g extends Chunk {
	public g(String content, p font) {
		super(content, font);
	}

	public g(char c) {
		super(c);
	}
}
