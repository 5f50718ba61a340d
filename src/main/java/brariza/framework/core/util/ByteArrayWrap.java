/*
 * Marks a slice of a byte array by offset and length without copying it; readers index
 * byteArray[offset + i] for i below length.
 */
package brariza.framework.core.util;

/**
 * A window (offset, length) on a byte array.
 */
public class ByteArrayWrap {

    /**
     * The constructor keeps the array reference, so every wrap over the same array sees writes
     * made to it.
     */
    private final byte[] byteArray;
    private final int offset;
    private final int length;

    public ByteArrayWrap(byte[] byteArray, int offset, int length) {
        this.byteArray = byteArray;
        this.offset = offset;
        this.length = length;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
