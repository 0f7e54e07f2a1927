package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTrace;
import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceHandler;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The base implementation for <code>ExtendedStackTraceHandler</code>.
 */
public class ExtendedStackTraceHandlerBase extends ExtendedStackTraceHandler {
    
    /**
     * The base class for delegates of the <code>ExtendedStackTraceHandler</code>.
     */
    protected abstract static class ExtendedStackTraceHandlerBaseDelegateImpl 
    implements ExtendedStackTraceHandler.ExtendedStackTraceHandlerDelegate {
        
        /**
         * Returns a raw stack trace.
         * @param throwable the associated <code>Throwable</code>
         * @param nrOfResolvedStackElements the maximum number of stack elements
         * @param maxNrOfStoredComponents the maximum number of stored array components
         * @param maxNrOfInspectedObjects the maximum number of inspected objects
         * @return <code>byte[]</code> stack trace
         */
        protected abstract byte[] getRawStackTrace(final Throwable throwable,
                                                           final int nrOfResolvedStackElements,
                                                           final int maxNrOfStoredComponents,
                                                           final int maxNrOfInspectedObjects);
        
        
        
        /* (non-Javadoc)
         * @see com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceHandler.ExtendedStackTraceHandlerDelegate#getExtendedStackTrace(java.lang.Throwable, int, int, int)
         */
        public ExtendedStackTrace getExtendedStackTrace(final Throwable throwable,
                                                        final int nrOfResolvedStackElements,
                                                        final int maxNrOfStoredComponents,
                                                        final int maxNrOfInspectedObjects) {
            // Bytes produced in this process are expected to match the reader, so a parse failure
            // becomes an unchecked exception.
            try {
                final byte[] data = getRawStackTrace(throwable, 
                                                     nrOfResolvedStackElements, 
                                                     maxNrOfStoredComponents, 
                                                     maxNrOfInspectedObjects);
                final DiagBufReader dis = new DiagBufReader(data);
                return ExtendedStackTraceHelper.getStackTraceFromReader(dis);
            } catch (final IOException e) {
                // The original IOException is not kept as the cause, so only this message is
                // reported.
                throw new RuntimeException("Format mismatch");
            }
        }

        /* (non-Javadoc)
         * @see com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceHandler.ExtendedStackTraceHandlerDelegate#readExtendedStackTrace(java.io.InputStream)
         */
        public ExtendedStackTrace readExtendedStackTrace(final InputStream in) throws IOException {
            final DataInputStream dis = new DataInputStream(in);
            // This 4-byte length prefix is the same one that writeExtendedStackTrace writes.
            final int nrOfBytes = dis.readInt();
            // A negative length cannot be valid and is rejected before any buffer is sized from
            // it.
            if (nrOfBytes < 0) {
                throw new IOException("Invalid length " + nrOfBytes);
            }
            
            // Reads from the raw stream, since DataInputStream wraps it without buffering anything
            // past the length.
            final byte[] data = readChunked(in, nrOfBytes);
            final DiagBufReader dbr = new DiagBufReader(data);
            return ExtendedStackTraceHelper.getStackTraceFromReader(dbr);
        }

        /**
         * Reads <code>nrOfBytes</code> bytes from the stream, growing the
         * buffer only as data actually arrives.
         * @param in the input stream
         * @param nrOfBytes the number of bytes to read
         * @return the bytes read
         * @throws IOException if reading fails
         */
        private static byte[] readChunked(final InputStream in, final int nrOfBytes)
                throws IOException {
            // Reading in chunks means a large declared length only costs memory as bytes actually
            // arrive, not all at once up front.
            final int chunkSize = 8192;
            final ByteArrayOutputStream buffer =
                new ByteArrayOutputStream(Math.min(nrOfBytes, chunkSize));
            // For nrOfBytes of 0 this is an empty array, and the loop below never runs.
            byte[] chunk = new byte[Math.min(nrOfBytes, chunkSize)];
            int remaining = nrOfBytes;
            while (remaining > 0) {
                // The last chunk is shrunk to the remainder so no bytes beyond the record are
                // consumed; 20000 bytes read as 8192, 8192 and 3616.
                if (remaining < chunk.length) {
                    chunk = new byte[remaining];
                }
                // Expected to fill the whole chunk or throw, since the loop counts the full chunk
                // as read.
                ExtendedStackTraceHelper.readBytes(in, chunk);
                buffer.write(chunk, 0, chunk.length);
                remaining -= chunk.length;
            }
            return buffer.toByteArray();
        }

        /* (non-Javadoc)
         * @see com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceHandler.ExtendedStackTraceHandlerDelegate#writeExtendedStackTrace(java.io.OutputStream, java.lang.Throwable, int, int, int)
         */
        public void writeExtendedStackTrace(final OutputStream out, 
                                            final Throwable throwable,
                                            final int nrOfResolvedStackElements,
                                            final int maxNrOfStoredComponents, 
                                            final int maxNrOfInspectedObjects) 
                throws IOException {
            final byte[] data = getRawStackTrace(throwable, 
                                                 nrOfResolvedStackElements, 
                                                 maxNrOfStoredComponents, 
                                                 maxNrOfInspectedObjects);

            final DataOutputStream dos = new DataOutputStream(out);
            // The length prefix lets readExtendedStackTrace know exactly how many bytes belong to
            // this record.
            dos.writeInt(data.length);
            // Written to the raw stream after the prefix; this relies on DataOutputStream not
            // buffering the prefix.
            out.write(data);
        }
    }       
}
