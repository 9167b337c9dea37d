package app.io.filter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * An output stream that uses a particular character encoding to decode raw
 * output bytes into characters.  The class provides a similar pattern to
 * <em>InputStreamReader</em> to create an output stream filter.
 */
public class DecodingOutputStream
    extends OutputStream
{
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    private final Writer writer;
    private final CharsetDecoder decoder;
    private final boolean autoFlush;
	private final CharBuffer charBuffer;
    private final ByteBuffer byteBuffer = ByteBuffer.allocate(128);

    /**
     * Constructs the stream.
     * @param out the base writer to send decoded characters to.
     * @param charset the character set to use for decoding.
     * @param bufferSize size of the internal character buffer.
     * @param autoFlush true if flush should be called after every write.
     */
    public DecodingOutputStream(Writer out, Charset charset, int bufferSize, boolean autoFlush)
    {
        writer = out;
        decoder = charset.newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        decoder.replaceWith("?");
        this.autoFlush = autoFlush;
        charBuffer = CharBuffer.allocate(bufferSize);
    }

    /**
     * Constructs the stream.
     * @param out the base writer to send decoded characters to.
     * @param charset the character set to use for decoding.
     */
    public DecodingOutputStream(Writer out, Charset charset)
    {
        this(out, charset, DEFAULT_BUFFER_SIZE, false);
    }

    /**
     * Constructs the stream.
     * @param out the base writer to send decoded characters to.
     * @param charsetName name of the character set to use for decoding.
     * @param bufferSize size of the internal character buffer.
     * @param autoFlush true if flush should be called after every write.
     */
    public DecodingOutputStream(Writer out, String charsetName, int bufferSize, boolean autoFlush)
    {
        this(out, Charset.forName(charsetName), bufferSize, autoFlush);
    }

    /**
     * Constructs the stream.
     * @param out the base writer to send decoded characters to.
     * @param charsetName name of the character set to use for decoding.
     */
    public DecodingOutputStream(Writer out, String charsetName)
    {
        this(out, charsetName, DEFAULT_BUFFER_SIZE, false);
    }

    /**
     * Constructs the stream.
     * @param out the base writer to send decoded characters to.
     */
    public DecodingOutputStream(Writer out)
    {
        this(out, Charset.defaultCharset(), DEFAULT_BUFFER_SIZE, false);
    }

    /**
     * {@inheritDoc}
     */
    public void write(byte[] b, int off, int len) throws IOException
    {
        int remaining = len;
        int source = off;

        while (remaining > 0)
        {
            int fill = Math.min(remaining, byteBuffer.remaining());
            byteBuffer.put(b, source, fill);
            decodeBytes(false);
            remaining -= fill;
            source += fill;
        }

        if (autoFlush)
            flush();
    }

    /**
     * {@inheritDoc}
     */
    public void write(byte[] b) throws IOException
    {
        write(b, 0, b.length);
    }

    /**
     * {@inheritDoc}
     */
    public void write(int b) throws IOException
    {
        byte[] bytes = {(byte) b};
        write(bytes, 0, 1);
    }

    public void flush()
        throws IOException
    {
        flushChars();
        writer.flush();
    }

	public void close()
		throws IOException
	{
        decodeBytes(true);
        flushChars();
        writer.close();
	}

    private void decodeBytes(boolean endOfInput)
        throws IOException
    {
        // Decode the buffered bytes into the character buffer.
        ((Buffer) byteBuffer).flip();
        CoderResult res;
        for (;;)
        {
            res = decoder.decode(byteBuffer, charBuffer, endOfInput);
			if (res.isOverflow())
            {
                flushChars();
            }
            else
                break;
        }

        if (res.isUnderflow())
        {
            // Keep the bytes that aren't consumed yet.
            byteBuffer.compact();
        }
        else
        {
            throw new IOException("Unexpected coder result");
        }
    }

    /**
     * Sends characters to the destination writer.
     */
    private void flushChars()
        throws IOException
    {
		if (charBuffer.position() > 0)
		{
			writer.write(charBuffer.array(), 0, charBuffer.position());
			((Buffer) charBuffer).rewind();
		}
	}
}
