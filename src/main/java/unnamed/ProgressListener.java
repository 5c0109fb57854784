package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * The key and algorithm ("ALGORITHM" or "ALGORITHM/MODE") that stored data is decrypted with.
 */
public class ProgressListener
{
    private String encryptionKey = "";
    private String algorithm = "";

    public final void setEncryptionKey(String encryptionKey)
    {
        this.encryptionKey = (encryptionKey == null) ? "" : encryptionKey;
    }

    public final void setAlgorithm(String algorithm)
    {
        this.algorithm = (algorithm == null) ? "" : algorithm;
    }

    /** A decrypting cipher, or null when there is no key or algorithm. */
    public final Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException
    {
        int slash = algorithm.indexOf('/');
        String name = (slash < 0) ? algorithm : algorithm.substring(0, slash);
        String mode = (slash < 0) ? "ECB" : algorithm.substring(slash + 1);
        return new EncryptionSettings(name, mode, encryptionKey, "").getCipher(Cipher.DECRYPT_MODE);
    }
}
