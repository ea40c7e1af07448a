package app.codec;

import java.util.Arrays;

/**
 * Base class for codecs that process data in blocks of bytes.
 */
public abstract class AbstractBlockCodec {
    /**
     * Line length, rounded down to a multiple of 4; 0 when no positive line length and unit size are given.
     */
    public final int lineLength;

    /**
     * Unit size of this processor.
     */
    public final int unitSize;

    /** Padding byte */
    public final byte padByte;

    /**
     * Creates a new instance of this
     *
     * @param lineLength  Number of bytes that make up a line.
     * @param unitSize Unit size of this processor.
     */
    public AbstractBlockCodec(int lineLength, int unitSize) {
        // Rounds down to a multiple of 4, e.g. 76 stays 76 and 78 becomes 76; a non-positive line
        // length or unit size gives 0.
        this.lineLength = lineLength > 0 && unitSize > 0 ? (lineLength /4)*4 : 0;
        this.unitSize = unitSize;
        this.padByte = '=';
    }

    /** Context for encoding and decoding. */
    public static final class CodecContext {
        /** Position where the next processed byte is written */
        public int pos;
        /** Position where the next byte is read out */
        public int readPos;
        /** Counts at which position within a line are we */
        public int linePosition;
        /** bits saved */
        public int workArea;
        /** If the eof of input data has been reached */
        public boolean eof;
        /** modulus used while processing */
        public int modulus;
        /** Hold the encoded/decoded bytes. */
        public byte[] buffer;

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, "
                            + "modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(this.buffer),
                    this.linePosition, this.eof, this.workArea, 0L, this.modulus, this.pos, this.readPos);
        }
    }

    /**
     * Adjusts the byte[] buffer of this context to ensure it can hold at least the number of bytes specified.
     *
     * @param minCapacity the minimum number of bytes required
     * @param context     the context to be used
     * @return the buffer.
     */
    public static byte[] ensureBuffer(int minCapacity, CodecContext context) {
        byte[] b = context.buffer;
        // Grows only when fewer than minCapacity bytes remain after pos.
        if (b == null || b.length < context.pos + minCapacity) {
            // The first buffer is 8192 bytes and both positions reset; later growth doubles the
            // length once, e.g. 8192 to 16384, and copies the whole old buffer so pos and readPos
            // stay valid.
            b = context.buffer == null ? new byte[8192] : new byte[context.buffer.length *2];
            if (context.buffer == null) {
                context.pos = 0;
                context.readPos = 0;
            } else {
                System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            }
            context.buffer = b;
        }

        return context.buffer;
    }

    /**
     * Reads at most <code>len</code> bytes from the supplied context if the context buffer is non-null.
     * If fewer bytes are available, only those are read.
     * Releases <code>context.buffer</code> once it has been totally read.
     *
     * @param b   The byte array where data is to be copied
     * @param len The number of bytes to be copied
     * @param c   the context to be used
     */
    public static void readOut(byte[] b, int len, CodecContext c) {
        if (c.buffer != null) {
            // Copies only what lies between readPos and pos, e.g. pos 10, readPos 4 and len 8 copy
            // 6 bytes.
            int available = c.pos - c.readPos;
            int used = Math.min(available, len);
            System.arraycopy(c.buffer, c.readPos, b, 0, used);
            c.readPos += used;
            // Once drained the buffer is dropped, so the next ensureBuffer starts again at 8192
            // with both positions reset.
            if (c.readPos >= c.pos) {
                //read up all of the buffer, gc.
                c.buffer = null;
            }
        }
    }

    /** Process input bytes; called with a length of -1 after all input has been passed */
    public abstract void processBlock(byte[] input, int bytesRead, CodecContext context);

    /** Encode bytes in one go */
    public byte[] encodeBytes(byte[] bytes) {
        // Null and empty input come back as the same array, not a copy.
        if (bytes != null && bytes.length != 0) {
            int len = bytes.length;
            if (bytes.length == 0) {
                return bytes;
            } else {
                CodecContext context = new CodecContext();
                processBlock(bytes, len, context); // Prime, pass to data
                processBlock(bytes, -1, context); // Flush, prepare for consume
                // Only the unread part between readPos and pos forms the result, which is sized to
                // fit exactly.
                int bytesLen = context.pos - context.readPos;
                byte[] ret = new byte[bytesLen];
                readOut(ret, bytesLen, context);
                return ret;
            }
        } else {
            return bytes;
        }
    }
}
