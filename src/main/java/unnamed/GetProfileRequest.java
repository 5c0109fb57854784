package unnamed;

/**
 * The logon request: the server checks the login and password and answers the account's quota,
 * last backup, modules and stored profile (ServerProtocol).
 */
public class GetProfileRequest extends UploadRequest
{
	private static final String baseUrl = Constants.fileDir + ServerProtocol.LOGON_VERB + "." + "obc";

	private String userName;

	public GetProfileRequest(AppContext context, String userName, String password)
	{
		super(userName, password, context);
		this.userName = userName;
	}

	public final String getRemotePath()
	{
		return new StringBuffer(baseUrl).append("?u=").append(UrlCodec.encode(userName))
				.append("&ver=").append(Constants.formatVersion)
				.append("&os=").append(UrlCodec.encode(Constants.osNameCopy))
				.append("&ip=").append(getIpAddress()).toString();
	}
}
