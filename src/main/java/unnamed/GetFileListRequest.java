/*
 * A file-list request whose remote path is Constants.mysqlDir followed by GetFileList.obc and the
 * query from buildQuery; the constructor arguments go unchanged to BaseFileListCommand.
 */
package unnamed;

public class GetFileListRequest extends BaseFileListCommand
{
  private static final String requestUrl = new StringBuffer().append(Constants.mysqlDir).append("GetFileList.").append("obc").toString();

  public GetFileListRequest(String userName, String userHome, String stamp, String codingPage, int bufferSize, AppContext owner)
  {
    super(userName, userHome, stamp, codingPage, bufferSize, owner);
  }

  public final String getRemotePath()
  {
    return new StringBuffer().append(requestUrl).append(buildQuery()).toString();
  }
}
