package unnamed;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import java.security.NoSuchAlgorithmException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A backup set's encryption: the algorithm (empty for none), the mode (ECB or CBC), the key and
 * the transform id that the uploaded chunks carry (empty means the plain id, 8193, or for an
 * encrypted set its algorithm and mode).
 */
public class EncryptionSettings
{
	private final String algorithm;
	private final String mode;
	private final String key;
	private final String transformId;

	public EncryptionSettings(String algorithm, String mode, String key, String transformId)
	{
		this.algorithm = algorithm;
		this.mode = mode;
		this.key = key;
		this.transformId = transformId;
	}

	public final String getAlgorithm()
	{
		return algorithm;
	}

	public final String getMode()
	{
		return mode;
	}

	public final String getKey()
	{
		return key;
	}

	/**
	 * For an encrypted set without its own id, "ALGORITHM/MODE": the decrypt tools read the
	 * cipher of the stored data from it.
	 */
	public final String getTransformId()
	{
		if (!"".equals(transformId)) return transformId;
		return isEncrypted() ? algorithm + "/" + mode : "8193";
	}

	public final boolean isEncrypted()
	{
		return !"".equals(algorithm) && !"".equals(key);
	}

	/**
	 * Every path of a set is encrypted with the set's key, so this is the stream cipher.
	 */
	public final Cipher getFileCipher(String relativePath)
		throws NoSuchPaddingException, NoSuchAlgorithmException
	{
		return getStreamCipher();
	}

	/**
	 * A new encrypting cipher, or null for a set without encryption.
	 */
	public final Cipher getStreamCipher()
		throws NoSuchPaddingException, NoSuchAlgorithmException
	{
		return getCipher(Cipher.ENCRYPT_MODE);
	}

	/**
	 * A new cipher for opmode (Cipher.ENCRYPT_MODE or DECRYPT_MODE), or null for a set without
	 * encryption.
	 */
	public final Cipher getCipher(int opmode)
		throws NoSuchPaddingException, NoSuchAlgorithmException
	{
		if (!isEncrypted()) return null;
		Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/PKCS5Padding");
		try
		{
			byte[] raw = java.security.MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			SecretKeySpec spec = new SecretKeySpec(raw, 0, "DESede".equals(algorithm) ? 24 : 16, algorithm);
			if ("CBC".equals(mode))
				cipher.init(opmode, spec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
			else
				cipher.init(opmode, spec);
		}
		catch (Exception e)
		{
			throw new NoSuchAlgorithmException(e.getMessage());
		}
		return cipher;
	}
}
