// Stand-in for the app's shop server: small generated PNGs (a solid placeholder per catalogue picture, the picture
// code's digits), written without java.awt so it runs headless with no fonts.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    /** Placeholder colours, picked by the picture's name. */
    private static final int[] COLOURS = {0x4A90D9, 0xE07B39, 0x3DAA6D, 0xC94C64, 0x8E6CC8, 0xD9B23A, 0x3AA6B9, 0x7D8A99};
    /** Digits 0-9 in a 3x5 grid, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static byte[] placeholder(String name) {
        int[] px = new int[160 * 120];
        Arrays.fill(px, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
        return encode(160, 120, px);
    }

    /** The digits dark blue on light blue, each cell of the font drawn as a square of six pixels. */
    static byte[] code(String digits) {
        int s = 6, w = digits.length() * 4 * s + s, h = 7 * s;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xE8F0FF);
        for (int i = 0; i < digits.length(); i++) {
            String glyph = DIGITS[digits.charAt(i) - '0'];
            for (int k = 0; k < 15; k++) {
                if (glyph.charAt(k) == '1') {
                    for (int y = 0; y < s; y++) {
                        for (int x = 0; x < s; x++) {
                            px[(s + k / 3 * s + y) * w + s + i * 4 * s + k % 3 * s + x] = 0x1A3D8F;
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    private static byte[] encode(int w, int h, int[] px) {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            rows.write(0);
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                rows.write(c >> 16 & 255);
                rows.write(c >> 8 & 255);
                rows.write(c & 255);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(packed)) {
            rows.writeTo(deflate);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
