/*
 * Upload request that sends the given bytes under the OTHERS key to the SetProfile endpoint, with
 * user name, format version, OS name and client IP in its query string.
 */
package unnamed;

public class SetProfileCommand extends UploadRequest
{
    private static final String baseUrl = Constants.fileDir+"SetProfile."+"obc";

    private String userName;

    public SetProfileCommand(AppContext context, String userName, String decodedPassword, byte[] byteArray)
    {
        super(userName, decodedPassword, context);

        this.userName = userName;
        putBytes("OTHERS", byteArray);
    }

    public final String getRemotePath()
    {
        StringBuffer URL = new StringBuffer();

        // User name and OS name are URL-encoded, while the version and IP are appended as they
        // are.
        URL.append(baseUrl).append("?u=").append(UrlCodec.encode(userName));
        URL.append("&ver=").append(Constants.formatVersion);
        URL.append("&os=").append(UrlCodec.encode(Constants.osNameCopy));
        URL.append("&ip=").append(getIpAddress());

        return URL.toString();
    }
}
