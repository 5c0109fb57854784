/*
 * Request whose remote path is a fixed file path under Constants.fileDir followed by the query
 * text that buildQuery produces.
 */
package unnamed;

public class MovedFileEntry2 extends ChunkedUploadRequest
{
   private static final String movedFilePath = Constants.fileDir + "MovedFile."+ "obc" ;

   public MovedFileEntry2(String key, String revision, String fromPath, String toPath, int chunk, AppContext context )
   {    
      super(key, revision, fromPath, toPath, chunk, context);
   }
   
   public String getRemotePath()
   {
      return movedFilePath + buildQuery() ;
   }
}
