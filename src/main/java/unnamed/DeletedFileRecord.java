package unnamed;

public class DeletedFileRecord extends DeleteFilesRequest {

	private static final String deletedFilePrefix = Constants.exchangeDir + "DeletedFile." + "obc";

	public DeletedFileRecord(String fileName, String filePath, String backupSetName, String deletionDate, int recoveryType, AppContext owner) {
		super(fileName, filePath, backupSetName, deletionDate, recoveryType, owner);
	}

	/**
	 * Builds the name from the fixed exchange-directory prefix followed by this item's name
	 * suffix.
	 */
	public final String getRemotePath() {
		return deletedFilePrefix + buildQuery();
	}

}
