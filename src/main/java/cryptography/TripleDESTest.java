/*
 * Decrypts .eimg bytes in one static call with no shared state, rebuilding the key and the cipher
 * each time.
 */
package cryptography;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES for the .eimg files. Whatever writes them must match this format:
 * DESede/CBC/PKCS5Padding with an IV of 8 zero bytes, keyed by the first 24 bytes
 * of the SHA-256 of the password's UTF-8 bytes.
 */
public class TripleDESTest
{
    /** Returns the plain bytes; a wrong password makes it throw. */
    public static byte[] decryptByte(byte[] data, String password) throws Exception
    {
        // SHA-256 gives 32 bytes; copyOf keeps the first 24, the length of a three-key DESede key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8")), 24);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
        // doFinal removes the PKCS5 padding; a wrong key nearly always leaves bad padding, so it
        // throws BadPaddingException.
        return cipher.doFinal(data);
    }
}
