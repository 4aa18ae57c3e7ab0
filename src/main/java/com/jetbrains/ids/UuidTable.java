/*
 * Builds fourteen public UUID constants once, when the class loads: a static initializer derives a
 * 64-bit key, decrypts length-prefixed DES-CBC chunks into strings, and parses selected strings
 * with UUID.fromString. The state field, written by setState and read by getState, is shared with
 * getCode, which the initializer consults before any decryption. Any failure during initialization
 * propagates unchanged through rethrow.
 */
package com.jetbrains.ids;

import app.table.KeyNode;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UuidTable {
    public static UUID uuid0;
    public static UUID uuid1;
    public static UUID uuid2;
    public static UUID uuid3;
    public static UUID uuid4;
    public static UUID uuid5;
    public static UUID uuid6;
    public static UUID uuid7;
    public static UUID uuid8;
    public static UUID uuid9;
    public static UUID uuid10;
    public static UUID uuid11;
    public static UUID uuid12;
    public static UUID uuid13;
    private static int state;

    static {
        try {
            long key = KeyNode.join(8480844214145058650L, 5221486186767311800L, null).advance(199761927573229L) ^ 0x1d537b6b27baL;
            // With state at its default of 0, getCode returns 66, so state becomes 112; once state
            // is nonzero, getCode returns 0 and state is left as it is.
            if (getCode() != 0) {
                setState(112);
            }
            String[] xs = new String[14];
            int i = 0;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            // Splits key into eight bytes, most significant first: key << 8 >>> 56 isolates the
            // second-highest byte, and so on down to the lowest.
            DESKeySpec spec = new DESKeySpec(new byte[]{(byte) (key >>> 56), (byte) (key << 8 >>> 56), (byte) (key << 16 >>> 56), (byte) (key << 24 >>> 56), (byte) (key << 32 >>> 56), (byte) (key << 40 >>> 56), (byte) (key << 48 >>> 56), (byte) (key << 56 >>> 56)});
            SecretKey secretKey = keyFactory.generateSecret(spec);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // Each chunk is preceded by its length; the first chunk has length 40.
            String str = "";
            int l = str.length();
            int k = -1;
            int c = 40;
            // k sits on a chunk's length char; ++k steps past it, substring takes the next c
            // chars, and k += c lands on the next length char or past the end. Each chunk is
            // decrypted on its own by doFinal.
            while (true) {
                xs[i++] = decodeModifiedUtf8(cipher.doFinal(str.substring(++k, k +
                        c).getBytes("ISO-8859-1"))).intern();
                if ((k += c) >= l) {
                    break;
                }
                c = str.charAt(k);
            }
            str = "";
            l = str.length();
            k = -1;
            c = 40;
            // This pass keeps filling xs from where i stopped, so the two passes together must
            // yield at most 14 strings or the array index overflows.
            while (true) {
                xs[i++] = decodeModifiedUtf8(cipher.doFinal(str.substring(++k, k +
                        c).getBytes("ISO-8859-1"))).intern();
                if ((k += c) >= l) {
                    break;
                }
                c = str.charAt(k);
            }
            // Each field reads a fixed, non-sequential slot of xs, so reordering the decrypted
            // strings changes which UUID each field holds.
            uuid0 = UUID.fromString(xs[8]);
            uuid1 = UUID.fromString(xs[12]);
            uuid2 = UUID.fromString(xs[11]);
            uuid3 = UUID.fromString(xs[13]);
            uuid4 = UUID.fromString(xs[7]);
            uuid5 = UUID.fromString(xs[5]);
            uuid6 = UUID.fromString(xs[3]);
            uuid7 = UUID.fromString(xs[6]);
            uuid8 = UUID.fromString(xs[0]);
            uuid9 = UUID.fromString(xs[9]);
            uuid10 = UUID.fromString(xs[4]);
            uuid11 = UUID.fromString(xs[10]);
            uuid12 = UUID.fromString(xs[2]);
            uuid13 = UUID.fromString(xs[1]);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void setState(int i) {
        state = i;
    }

    public static int getState() {
        return state;
    }

    public static int getCode() {
        int i = getState();
        if (i != 0) {
            return 0;
        }
        return 66;
    }

    /**
     * Decodes one-, two- and three-byte sequences into chars. buffer can be sized to the byte
     * count because each char consumes at least one byte, and j gives the final length. Example:
     * bytes C3 A9 give (0x03 << 6) | 0x29 = 0xE9.
     */
    private static String decodeModifiedUtf8(byte[] arr) {
        char[] buffer = new char[arr.length];
        int i = 0, j = 0;
        while (i < arr.length) {
            int c = arr[i] & 0xff;
            if (c < 0xC0)
                buffer[j++] = (char) c;
            else if (c < 0xE0) {
                buffer[j++] = (char) (((c & 0x1F) << 6) |
                        (arr[++i] & 0x3F));
            } else if (i < arr.length - 2) {
                // A three-byte lead is decoded only when two more bytes follow; otherwise it is
                // skipped with no output.
                buffer[j++] = (char) (((c & 0xF) << 12) |
                        ((arr[++i] & 0x3F) << 6) |
                        (arr[++i] & 0x3F));
            }
            i++;
        }
        return new String(buffer, 0, j);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is, while callers
        // can write throw rethrow(t) to end the block with a throw statement.
        throw (T) thrown;
    }
}
