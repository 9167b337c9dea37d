package app.io.filter;

import org.apache.commons.io.TaggedIOException;
import org.apache.commons.io.output.ProxyOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Wraps a standard stream with metadata indicating the origin of a particular
 * I/O error.
 */
public class TrackedStream extends ProxyOutputStream
{
    private final Serializable sessionId;

    /**
     * Creates a tracked stream.
     * @param out the base stream.
     */
    public TrackedStream(OutputStream out)
    {
        super(out);
        sessionId = UUID.randomUUID();
    }

    /**
     * Indicates whether this stream created a TaggedIOException with the
     * associated session id.
     * @param t a possible created exception.
     */
    public boolean ownsException(Exception t)
    {
        return TaggedIOException.isTaggedWith(t, sessionId);
    }

    /**
     * Process a possible error for this object.
     * @param t the exception to process. If they originated at this object,
     * it will be re-thrown.
     */
    public void rethrowOwned(Exception t) throws IOException
    {
        TaggedIOException.throwCauseIfTaggedWith(t, sessionId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleIOException(IOException ex) throws TaggedIOException
    {
        throw new TaggedIOException(ex, sessionId);
    }
}
