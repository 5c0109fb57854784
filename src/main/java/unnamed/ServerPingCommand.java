package unnamed;

/**
 * Asks the server whether it is up; it answers OK.
 */
public class ServerPingCommand extends UploadRequest
{
	private static final String pingUrl = Constants.baseDir + ServerProtocol.PING_VERB + "." + "obc";

	private String userName;

	public ServerPingCommand(AppContext context)
	{
		super(context.getProfile().getLoginName(), context.getProfile().getPassword(), context);
		this.userName = context.getProfile().getLoginName();
	}

	public final String getRemotePath()
	{
		return pingUrl + "?u=" + UrlCodec.encode(userName) + "&ver=" + Constants.formatVersion;
	}
}
