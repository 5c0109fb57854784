/*
 * An upload request that adds timezone, alias, email and language fields and targets
 * Constants.baseDir followed by NewTrial.obc. Its query string carries the user name, format
 * version, encoded OS name and IP address.
 */
package unnamed;

public class NewTrialRequest extends UploadRequest
{
  private static final String requestUrl = new StringBuffer().append(Constants.baseDir).append("NewTrial.").append("obc").toString();
  private String userName;

  public NewTrialRequest(AppContext owner, String userName, String password, String timeZone, String alias, String email, String language)
  {
    super(userName, password, owner);
    super.putString("TIMEZONE", timeZone);
    super.putString("ALIAS", alias);
    super.putString("EMAIL", email);
    super.putString("LANGUAGE", language);
    this.userName = userName;
  }

  public final String getRemotePath()
  {
    // Only the OS name passes through UrlCodec.encode; userName and the IP address are appended as
    // they are.
    return new StringBuffer()
              .append(requestUrl).append("?u=").append(userName).append("&ver=").append(Constants.formatVersion)
              .append("&os=").append(UrlCodec.encode(Constants.osNameCopy)).append("&ip=")
              .append(getIpAddress())
              .toString();
  }
}
