/*
 * Exercises the app.io.filter streams and writers against in-memory sinks and the commons-io
 * broken stream and writer, which throw the given IOException on every call. Each test builds its
 * own objects, writes through the filter, then checks what reached the sinks or which errors
 * surfaced.
 */
package app.io.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.commons.io.output.BrokenOutputStream;
import org.apache.commons.io.output.BrokenWriter;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/** The stream library app.io.filter. */
public class StreamFiltersTest {

	@Test
	public void teeWritesEverythingToBothStreams() throws IOException {
		ByteArrayOutputStream main = new ByteArrayOutputStream();
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		try (TeeOutputStream tee = new TeeOutputStream(main, copy)) {
			tee.write('a');
			tee.write("bcd".getBytes(StandardCharsets.US_ASCII));
			// Offset 1 and length 2 of "xefx" write only "ef", so both sinks end as "abcdef".
			tee.write("xefx".getBytes(StandardCharsets.US_ASCII), 1, 2);
		}
		assertEquals("abcdef", main.toString("US-ASCII"));
		assertEquals("abcdef", copy.toString("US-ASCII"));
	}

	@Test
	public void trackedStreamTagsItsErrorsAndRethrowsOnlyItsOwn() {
		IOException broken = new IOException("card removed");
		TrackedStream first = new TrackedStream(new BrokenOutputStream(broken));
		TrackedStream second = new TrackedStream(new BrokenOutputStream(new IOException("other")));
		Exception caught = null;
		try {
			first.write(1);
			fail();
		} catch (IOException e) {
			caught = e;
		}
		assertTrue(first.ownsException(caught));
		assertFalse(second.ownsException(caught));
		try {
			// second does not own the error and must return quietly; first must throw, and what it
			// throws is the original exception from its broken sink.
			second.rethrowOwned(caught);
			first.rethrowOwned(caught);
			fail();
		} catch (IOException e) {
			assertSame(broken, e);
		}
	}

	@Test
	public void thresholdStreamCallsItsSubclassWhenAWriteWouldPassTheLimit() throws IOException {
		ByteArrayOutputStream memory = new ByteArrayOutputStream();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		int[] calls = {0};
		ThresholdOutputStream out = new ThresholdOutputStream(4) {
			OutputStream active = memory;

			protected void onLimitReached() {
				calls[0]++;
				active = file;
			}

			protected OutputStream activeStream() {
				return active;
			}
		};
		out.write(new byte[] {1, 2, 3, 4});
		// Four bytes reach the limit of 4 without passing it, so the hook has not run yet.
		assertEquals(0, calls[0]);
		assertFalse(out.isLimitExceeded());
		// The fifth byte passes the limit; the hook switches to the file sink before this byte
		// goes out, which is why 5 lands there.
		out.write(5);
		out.write(new byte[] {9, 6, 7}, 1, 2);
		out.close();
		// Offset 1 and length 2 add 6 and 7 with no second call, for 4 + 1 + 2 = 7 bytes.
		assertEquals(1, calls[0]);
		assertTrue(out.isLimitExceeded());
		assertEquals(7, out.getBytesWritten());
		assertArrayEquals(new byte[] {1, 2, 3, 4}, memory.toByteArray());
		assertArrayEquals(new byte[] {5, 6, 7}, file.toByteArray());
	}

	@Test
	public void decodingStreamTurnsBytesIntoTheWritersChars() throws IOException {
		StringWriter chars = new StringWriter();
		// The text mixes one-byte characters with ß (two UTF-8 bytes) and € and ✓ (three each).
		byte[] text = "Straße €5 ✓".getBytes(StandardCharsets.UTF_8);
		// A small buffer and single bytes split every character across writes and fills.
		try (DecodingOutputStream out = new DecodingOutputStream(chars, StandardCharsets.UTF_8, 2, false)) {
			for (byte b : text) {
				out.write(b);
			}
			// 0xC3 starts a two-byte UTF-8 sequence that never completes; the expected text shows
			// it as ? once the stream closes.
			out.write(new byte[] {'!', (byte) 0xC3});
		}
		assertEquals("Straße €5 ✓!?", chars.toString());
	}

	@Test
	public void xmlWriterEncodesWithTheEncodingOfTheProlog() throws IOException {
		ByteArrayOutputStream latin = new ByteArrayOutputStream();
		XmlEncodingWriter writer = new XmlEncodingWriter(latin);
		String xml = "<?xml version=\"1.0\" encoding='iso-8859-1'?><job>Café</job>";
		// Single chars make the writer gather the prolog across many writes before it picks an
		// encoding.
		for (char c : xml.toCharArray()) {
			writer.write(c);
		}
		writer.close();
		// The lower-case name from the single-quoted prolog is reported upper case, and é goes out
		// as its single ISO-8859-1 byte.
		assertEquals("ISO-8859-1", writer.getDetectedEncoding());
		assertArrayEquals(xml.getBytes(StandardCharsets.ISO_8859_1), latin.toByteArray());

		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		// With no prolog, the encoding given to the constructor is used.
		writer = new XmlEncodingWriter(plain, "UTF-16BE");
		writer.write("<job>é</job>");
		writer.close();
		assertEquals("UTF-16BE", writer.getDetectedEncoding());
		assertEquals("<job>é</job>", plain.toString("UTF-16BE"));

		ByteArrayOutputStream unknown = new ByteArrayOutputStream();
		writer = new XmlEncodingWriter(unknown);
		String odd = "<?xml version=\"1.0\" encoding=\"x-no-such-set\"?><job>Café</job>";
		try {
			writer.write(odd);
			// A prolog naming a charset the runtime lacks makes write throw, yet close still
			// writes the text, which reads back intact as UTF-8.
			fail("an encoding the runtime lacks is refused");
		} catch (UnsupportedEncodingException expected) {
		}
		writer.close();
		assertEquals(odd, unknown.toString("UTF-8"));
	}

	@Test
	public void guardedWriterHandsErrorsToItsHook() throws IOException {
		IOException broken = new IOException("full");
		StringBuilder seen = new StringBuilder();
		GuardedWriter guarded = new GuardedWriter(new BrokenWriter(broken)) {
			protected void handleError(IOException ex) {
				seen.append(ex.getMessage()).append(';');
			}
		};
		guarded.write("job");
		guarded.append('x');
		guarded.flush();
		// Each of the three calls fails in the broken writer and reaches the hook instead of being
		// thrown.
		assertEquals("full;full;full;", seen.toString());

		StringWriter text = new StringWriter();
		new GuardedWriter(text).append("trip", 1, 3).write("s!", 0, 1);
		// append takes chars 1 to 2 of "trip" ("ri") and returns the writer, so write then adds
		// the "s" of "s!".
		assertEquals("ris", text.toString());
		try {
			// Without an overriding hook the failure leaves write as the very same IOException.
			new GuardedWriter(new BrokenWriter(broken)).write('a');
			fail();
		} catch (IOException e) {
			assertSame(broken, e);
		}
	}
}
