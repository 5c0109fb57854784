/*
 * Adds nothing to FileListComparer; its constructor passes the provider and logger straight to it.
 */
package unnamed;

public class BackupSetup extends FileListComparer {

  public BackupSetup(BackupSource provider, Logger logger) throws FileTableException {

    super(provider, logger);
  }
}
