package lorvonor.johnnie.expenseit.report;

import a.b.a.p;
import a.b.a.r;

/** Shared font definitions. */
public class FontStyles {
	/**
	 * Tag text shared by the report classes in this package.
	 */
	protected static final String headerFooterTag = "HeaderFooterBox";
	/**
	 * Entries with the same family and size differ only in the third argument, so each of these
	 * pairs can be told apart only by that value.
	 */
	protected static final p largeTitleFont = new p(r.HELVETICA, 18f, 3);
	protected static final p titleFont = new p(r.HELVETICA, 18f, 2);
	protected static final p subtitleFont = new p(r.HELVETICA, 16f, 2);
	protected static final p sectionFont = new p(r.HELVETICA, 12f, 2);
	protected static final p largeFont = new p(r.HELVETICA, 16f, 0);
	protected static final p mediumFont = new p(r.HELVETICA, 14f, 0);
	protected static final p bodyFont = new p(r.HELVETICA, 10f, 0);
	protected static final p smallFont = new p(r.HELVETICA, 9f, 0);
    protected static final p smallBoldFont = new p(r.HELVETICA, 9f, 2);
	protected static final p footerFont = new p(r.HELVETICA, 10f, 1);
	protected static final p symbolFont = new p(r.ZAPFDINGBATS, 12f, 1);
	protected static final p pageFooterFont = new p(r.HELVETICA, 8f, 0);
}
