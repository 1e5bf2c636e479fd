/*
 * Encrypts and decrypts strings with a caller-named javax.crypto transformation and a raw key
 * derived from a string. Ciphertext travels as hex text, converted by the two hex helpers.
 */
package norsaria.driver.mobileapp.tsutility;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Emits two lowercase digits per byte, padding values below 16: byte 0x0A becomes "0a".
     */
    private static String toHexString(byte[] buf) {
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            if((buf[i]&0xff) < 16) result.append("0");
            result.append(Long.toString(buf[i]&0xff, 16));
        }
        return result.toString();
    }

    private static int hexDigitValue(char x) {
        if('0' <= x && x <= '9') return x - '0';
        else if('A' <= x && x <= 'F') return x - 'A' + 10;
        else if('a' <= x && x <= 'f') return x - 'a' + 10;
        else throw new IllegalArgumentException("invalid hex digit '"+x+"'");
    }

    /**
     * With an odd length the first digit forms a byte on its own: "abc" gives {0x0a, 0xbc}. Any
     * non-hex character throws IllegalArgumentException.
     */
    private static byte[] fromHexString(String hex) {
        int length = hex.length();
        byte[] buf = new byte[(length+1)/2];
        int start = 0;
        int pos = 0;

        if((length % 2) == 1) {
            buf[pos++] = (byte)hexDigitValue(hex.charAt(start++));
        }

        while(start < length) {
            buf[pos++] =
                    (byte)((hexDigitValue(hex.charAt(start)) << 4) |
                            hexDigitValue(hex.charAt(start+1)));
            start += 2;
        }
        return buf;
    }

    public static String decrypt(String algorithm, String cipherText, String key)
            throws Exception {
        // An empty input returns "" without building a cipher.
        if ("".equals(cipherText)) return "";

        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        // The UTF-8 bytes of key are used directly as the AES key, so cipher.init throws unless
        // they are 16, 24 or 32 bytes long.
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        byte[] original = cipher.doFinal(fromHexString(cipherText));

        // Decodes with the platform default charset, matching encrypt's text.getBytes() only when
        // both sides share that default.
        return new String(original);
    }

    public static String encrypt(String algorithm, String text, String key)
            throws Exception {
        // An empty input returns "" without building a cipher.
        if ("".equals(text)) return "";

        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] encrypted = cipher.doFinal(text.getBytes());

        return toHexString(encrypted);
    }

}
