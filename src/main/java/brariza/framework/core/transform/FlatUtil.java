package brariza.framework.core.transform;

import brariza.framework.core.util.ByteArrayWrap;

/**
 * Helpers for flat messages.
 */
public class FlatUtil {

    /**
     * A hex dump of the wrapped bytes under a title: offset, 16 bytes in hex, and them as text.
     */
    public static String printBytesDataToHex(ByteArrayWrap data, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append(title).append(" (").append(data.getLength()).append(" bytes)");
        for (int line = 0; line < data.getLength(); line += 16) {
            StringBuilder text = new StringBuilder();
            sb.append(String.format("%n%08X ", line));
            for (int i = line; i < line + 16; i++) {
                if (i < data.getLength()) {
                    int b = data.getByteArray()[data.getOffset() + i] & 0xFF;
                    sb.append(String.format(" %02X", b));
                    text.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
                } else {
                    sb.append("   ");
                }
            }
            sb.append("  ").append(text);
        }
        return sb.toString();
    }
}
