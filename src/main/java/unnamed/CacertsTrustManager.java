package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the server certificates that the JDK's cacerts trust store vouches for.
 */
public class CacertsTrustManager implements X509TrustManager
{
	private X509TrustManager cacerts;

	public CacertsTrustManager() throws Exception
	{
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore)null);
		TrustManager[] managers = factory.getTrustManagers();
		for (int i = 0; i < managers.length; i++)
		{
			if (managers[i] instanceof X509TrustManager) cacerts = (X509TrustManager)managers[i];
		}
	}

	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		cacerts.checkClientTrusted(chain, authType);
	}

	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		cacerts.checkServerTrusted(chain, authType);
	}

	public final X509Certificate[] getAcceptedIssuers()
	{
		return cacerts.getAcceptedIssuers();
	}
}
