/*
 * Encrypts and decrypts strings with AES and exchanges the cipher text as Base64 text using the
 * CRLF flag. The raw key is the constructor string's bytes. encode and decode each build a new key
 * through getSalt and a new Cipher on every call, so an instance keeps only the key bytes.
 */
package in.caltetor.yajan.security;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PHPEncruption {

    private String ALGORITHM = "AES";

    private byte[] SALT = "thisistest".getBytes();

    private String simpleName = PHPEncruption.class.getSimpleName();

    /**
     * Replaces the default bytes; AES accepts only 16, 24 or 32-byte keys, so other lengths make
     * Cipher.init throw.
     */
    public PHPEncruption(String key){
        SALT=key.getBytes();
    }

    public String encode(String data) {
        // A null input passes through as null.
        if (data == null) return null;
        Key Salt = getSalt();
        try {
            Cipher mCipher = Cipher.getInstance(ALGORITHM);
            mCipher.init(Cipher.ENCRYPT_MODE, Salt);
            byte[] envl = mCipher.doFinal(data.getBytes());
            byte[] encVal = Base64.encode(envl,Base64.CRLF);
            return new String(encVal);
        } catch (Exception e) {
            e.printStackTrace();
            // Any key, cipher or encoding error reaches the caller as IllegalArgumentException,
            // whereas decode returns null instead.
            throw new IllegalArgumentException("Failed to encrypt data");
        }
    }


    public String decode(String encodedData) {

        if (encodedData == null) return null;


        Key Salt = getSalt();

        String decryptedValue = null;
        byte[] decordedValue;
        try {

            Cipher mCipher = Cipher.getInstance(ALGORITHM);
            mCipher.init(Cipher.DECRYPT_MODE, Salt);
            decordedValue = Base64.decode(encodedData,Base64.CRLF);

            byte[] decValue = mCipher.doFinal(decordedValue);

            decryptedValue = new String(decValue);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when decryption or Base64 decoding fails, for example with a different key.
        return decryptedValue;
    }

    public Key getSalt() {
        return new SecretKeySpec(SALT, ALGORITHM);
    }

}
