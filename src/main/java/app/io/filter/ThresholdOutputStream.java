package app.io.filter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that provides notification and independent processing when
 * its output exceeds a specified limit.
 */
public abstract class ThresholdOutputStream
    extends OutputStream
{
    private final int limit;
    private long bytesWritten;
    private boolean limitReached;

    /**
     * Constructs a threshold output stream with a given byte limit.
     */
    public ThresholdOutputStream(int limit)
    {
        this.limit = limit;
    }

    /**
     * {@inheritDoc}
     */
    public void write(int b)
        throws IOException
    {
        checkLimit(1);
        activeStream().write(b);
        bytesWritten++;
    }

    /**
     * {@inheritDoc}
     */
    public void write(byte[] b)
        throws IOException
    {
        checkLimit(b.length);
        activeStream().write(b);
        bytesWritten += b.length;
    }

    /**
     * {@inheritDoc}
     */
    public void write(byte[] b, int off, int len)
        throws IOException
    {
        checkLimit(len);
        activeStream().write(b, off, len);
        bytesWritten += len;
    }

    /**
     * {@inheritDoc}
     */
    public void flush()
        throws IOException
    {
        activeStream().flush();
    }

    /**
     * {@inheritDoc}
     */
    public void close()
        throws IOException
    {
        try
        {
            flush();
        }
        finally
        {
            activeStream().close();
        }
    }

    /**
     * @return The limit on output.
     * @see #isLimitExceeded()
     */
    public int getLimit() { return limit; }

    /**
     * @return The total number of bytes written to the stream.
     */
    public long getBytesWritten() { return bytesWritten; }

    /**
     * @return true if the byte limit has been exceeded.
     */
    public boolean isLimitExceeded() { return bytesWritten > limit; }

    /**
     * Invoked when the byte limit is reached.  This allows for custom
     * processing on exceeding a certain size.
     */
    protected abstract void onLimitReached() throws IOException;

    /**
     * @return the active output stream for writing.
     */
    protected abstract OutputStream activeStream();

    protected void checkLimit(int value)
        throws IOException
    {
        if (!limitReached && bytesWritten + value > limit)
        {
            limitReached = true;
            onLimitReached();
        }
    }

    protected void reset()
    {
        limitReached = false;
        bytesWritten = 0L;
    }
}
