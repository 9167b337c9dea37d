// Stand-in for the obfuscated PDF library class a.b.a.x, handing on to OpenPDF (class com.lowagie.text.Image).
package a.b.a;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.IOException;

public class x {
	/** The wrapped OpenPDF image; read by a.b.a.e.fo. */
	public final Image image;

	private x(Image image) {
		this.image = image;
	}

	public static x a(String filename) throws BadElementException, IOException {
		return new x(Image.getInstance(filename));
	}
}
