package lorvonor.johnnie.expenseit.report;

import a.b.a.al;
import a.b.a.am;
import a.b.a.ao;
import a.b.a.e.hr;
import a.b.a.j;
import a.b.a.k;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Call writeReport, then setHeaders and addElement, and finish last: the metadata title is taken
 * from title and clientName when the document finishes.
 */
public class PdfReport {
	
	String title;
	String clientName;
	String footnote;
	String subtitle;
	private j document;

	/**
	 * Creates the report file and opens the document for writing.
	 * 
	 * @param filename path of the PDF file
	 * @param sub subtitle printed in the page header
	 * @throws k 
	 * @throws FileNotFoundException 
	 */
	public void writeReport(String filename, String sub ) throws k, FileNotFoundException {
		
		subtitle = sub;
				
		// create document and metadata; open document
		File savePath = new File(filename);
		createDocument(savePath);
	}
	
	public void finish (){
		setMetadata();
		document.b();
	}
	
	public void abort (){
		document.c();
	}

	public void addElement(am e) throws k {
		document.a(e);
	}
	
	public void setHeaders(String t, String n, String f){
		title = t;
		clientName = n;
		footnote = f;
	}
	
	/**
	 * Opens the document for page formatting and data insertion
	 * @throws k 
	 * @throws FileNotFoundException 
	 */
	private void createDocument(File savePath) throws k, FileNotFoundException  {
		// open document for data entry
		document = new j(al.a_3, 50, 50, 75, 75);
		hr writer = hr.a(document, new FileOutputStream(savePath));
		// setup header/footer
		writer.a("HeaderFooterBox",
				new ao(36, 54, 559, 788));
		
		HeaderFooterHandler events = new HeaderFooterHandler(this);
		writer.a(events);

		
		document.a();
	}

	private void setMetadata() {
		// The two values are joined with no separator, and a null field becomes the text "null".
		document.a(title + clientName);
		document.b("Expense IT reporting output.");
		document.c("Expense IT, PDF");
		document.d("Example Software");
		document.e("Example Software");
	}
	
}
