// Stand-in for the obfuscated PDF library class a.b.a.j, handing on to OpenPDF (class com.lowagie.text.Document).
package a.b.a;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;

public class j extends Document {
	public j(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
	}

	public void a() {
		open();
	}

	public void b() {
		close();
	}

	/** Starts a new page. */
	public boolean c() {
		return newPage();
	}

	/** OpenPDF's DocumentException is unchecked, so callers declaring only k compile as they are. */
	public boolean a(Element element) throws DocumentException {
		return add(element);
	}

	public boolean a(String title) {
		return addTitle(title);
	}

	public boolean b(String subject) {
		return addSubject(subject);
	}

	public boolean c(String keywords) {
		return addKeywords(keywords);
	}

	public boolean d(String author) {
		return addAuthor(author);
	}

	public boolean e(String creator) {
		return addCreator(creator);
	}

	public float n() {
		return top();
	}
}
