/*
 * Holds one backup set's settings and its selection state: its id, its type-specific connection
 * values, its limits, and the lists of paths the user included or excluded. The selection methods
 * read state through isSelected and hasSelectedChild, and toggleSelection hands each change to a
 * handler chosen by backupType; that handler edits includedPaths and excludedPaths. getMergedRoots
 * folds those entries and the filters' top folders into a short list of scan roots. The
 * stream-opening methods fetch cipher settings from the context's metadata store on first use and
 * cache them. The list getters return the live lists, so callers share and can change this state
 * directly.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import com.ahsay.afc.lotus.LotusBackupManager;
import com.ahsay.afc.lotus.NotesDbEntry;
import com.ahsay.afc.microsoft.MSExchangeBackupEvent;
import com.ahsay.afc.microsoft.MSExchangeBackupManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every entry in includedPaths and excludedPaths is a path string. isPathPrefix gives a quick
 * string screen, and a walk up the File parents confirms real ancestry before anything is merged
 * or matched.
 */
public class BackupSource implements BackupItemProvider {
	/**
	 * Gives access to the metadata store, which cipher settings are looked up from, and to the
	 * working directory that getIpcDirectory builds on.
	 */
	private AppContext context;

	private String backupSetId;
	private String name;
	private long blockSize;
	
	/**
	 * Only the exact string "Y" makes isEnabled return true.
	 */
	private String enabledFlag = "Y";
	
	/**
	 * Entries the user selected explicitly. Children of a selected entry count as selected through
	 * it.
	 */
	private ArrayList includedPaths;
	/**
	 * Entries deselected explicitly. In isSelected they override an inclusion only when they are
	 * longer, and so deeper, than the best matching inclusion.
	 */
	private ArrayList excludedPaths;
	private ArrayList selectedPaths;
	private ArrayList pendingPaths;
	private ArrayList scanResults;
	private ArrayList skippedPaths;

	/**
	 * Filled on first use by getCipherSettings or any open*Stream method. It then stays cached for
	 * the life of the object, even if backupSetId changes later.
	 */
	private EncryptionSettings cipherSettings = null;
	
	/**
	 * Holds PathFilter objects. isSelected consults them before the include and exclude lists, so
	 * a definite filter verdict overrides both lists.
	 */
	private ArrayList filters;
	
	private BackupEngine engine;
	private MetadataStore store;

	private ArrayList rootPaths;
	private ArrayList extraPaths;
	private ArrayList linkedPaths;

	private StatusTracker statusTracker;
	private ThrottleControl throttle;
	
	private ArrayList queuedPaths;

	private LocalCopyOptions archiveOptions;
	
	/**
	 * Chooses the selection handler in toggleSelection. Any value that is not one of the named
	 * server types, the empty default included, gets file-system handling.
	 */
	private String backupType = "";
	
	private String host = "";

	private String loginName = "";
	/**
	 * An empty value is replaced on first read by the IPC directory's parent. See getParentDir.
	 */
	private String parentDir = "";
	private String dataDir = "";
	private String dataAlias = "";
	
	private String instanceName = "";
	private int timeoutSeconds = 60;

	private String extraOptions = "";
	private boolean compressed = false;
	private String storageKey = "";
	private String scheme = "";
	private String auxiliaryValue = "";

	private boolean includeSubfolders = true;

	private long maxFileSize = 104857600; // 100MB
	private int sizeLimit = -1;
	private int batchSize = 100;
	
	private int threadCount = 25;

	public BackupSource(AppContext context) {
		this.context = context;
		// The id comes from the clock in milliseconds, so two sources built within the same
		// millisecond get the same id. They would then also share an IPC directory and temp files.
		this.backupSetId = Long.toString(System.currentTimeMillis());
		this.name = "";
		// 256 × 1024 = 262144 bytes.
		this.blockSize = 256 * 1024;
		this.includedPaths = new ArrayList();
		this.excludedPaths = new ArrayList();
		this.selectedPaths = new ArrayList();
		this.pendingPaths = new ArrayList();
		this.scanResults = new ArrayList();
		this.skippedPaths = new ArrayList();
		this.filters = new ArrayList();
		this.engine = new BackupEngine();
		this.store = new MetadataStore();
		this.rootPaths = new ArrayList();
		this.extraPaths = new ArrayList();
		this.linkedPaths = new ArrayList();
		this.statusTracker = new StatusTracker();
		this.throttle = new ThrottleControl();
		this.queuedPaths = new ArrayList();
		this.archiveOptions = new LocalCopyOptions();
		this.extraOptions = "";
	}
	
	/**
	 * Every argument is stored by reference, so the caller's lists become this source's live state
	 * and later changes on either side are shared. cipherSettings is not a parameter and stays
	 * null until first use.
	 */
	public BackupSource(AppContext context,
	                    String backupSetId,
	                    String name,
	                    long blockSize,
	                    String enabledFlag,
	                    ArrayList includedPaths,
	                    ArrayList excludedPaths,
	                    ArrayList selectedPaths,
	                    ArrayList pendingPaths,
	                    ArrayList scanResults,
	                    ArrayList skippedPaths,
	                    ArrayList filters,
	                    BackupEngine engine,
	                    MetadataStore store,
	                    ArrayList rootPaths,
	                    ArrayList extraPaths,
	                    ArrayList linkedPaths,
	                    StatusTracker statusTracker,
	                    ThrottleControl throttle,
	                    ArrayList queuedPaths,
	                    String backupType,
	                    String host,
	                    String loginName,
	                    String parentDir,
	                    String dataDir,
	                    String dataAlias,
	                    String instanceName,
	                    int timeoutSeconds,
	                    LocalCopyOptions archiveOptions,
	                    String extraOptions,
	                    boolean compressed,
	                    String storageKey,
	                    String scheme,
	                    String auxiliaryValue,
	                    boolean includeSubfolders,
	                    long maxFileSize,
	                    int sizeLimit,
	                    int batchSize,
	                    int threadCount) {
		this.context = context;
		this.backupSetId = backupSetId;
		this.name = name;
		this.blockSize = blockSize;
		this.enabledFlag = enabledFlag;
		this.includedPaths = includedPaths;
		this.excludedPaths = excludedPaths;
		this.selectedPaths = selectedPaths;
		this.pendingPaths = pendingPaths;
		this.scanResults = scanResults;
		this.skippedPaths = skippedPaths;
		this.filters = filters;
		this.engine = engine;
		this.store = store;
		this.rootPaths = rootPaths;
		this.extraPaths = extraPaths;
		this.linkedPaths = linkedPaths;
		this.statusTracker = statusTracker;
		this.throttle = throttle;
		this.queuedPaths = queuedPaths;
		
		this.backupType = backupType;
		this.host = host;
		this.loginName = loginName;
		this.parentDir = parentDir;
		this.dataDir = dataDir;
		this.dataAlias = dataAlias;
		this.instanceName = instanceName;
		this.timeoutSeconds = timeoutSeconds;
		this.archiveOptions = archiveOptions;
		
		this.extraOptions = extraOptions;
		this.compressed = compressed;
		this.storageKey = storageKey;
		this.scheme = scheme;
		this.auxiliaryValue = auxiliaryValue;
		this.includeSubfolders = includeSubfolders;
		this.maxFileSize = maxFileSize;
		this.sizeLimit = sizeLimit;
		this.batchSize = batchSize;
		this.threadCount = threadCount;
	}

	public final void setBackupSetId(String backupSetId) {
		this.backupSetId = backupSetId;
	}

	public final String getBackupSetId() {
		return this.backupSetId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}
	

	/**
	 * Looks the settings up by backupSetId only once. If the store has none, a placeholder built
	 * from four empty strings is cached instead, so later calls skip the lookup too.
	 */
	public final EncryptionSettings getCipherSettings() {
		if (cipherSettings == null) {
			cipherSettings = context.getMetadataStore().findEncryptionSettings(backupSetId);
			if (cipherSettings == null) {
				cipherSettings = new EncryptionSettings("", "", "", "");
			} 
		}
		return cipherSettings;
	}

	public final void setBlockSize(long blockSize) {
		this.blockSize = blockSize;
	}

	public final long getBlockSize() {
		return this.blockSize;
	}

	public final void setEnabledFlag(String enabledFlag) {
		this.enabledFlag = enabledFlag;
	}

	public final String getEnabledFlag() {
		return this.enabledFlag;
	}

	public final boolean isEnabled() {
		return "Y".equals(enabledFlag);
	}

	public final ArrayList getIncludedPaths() {
		return includedPaths;
	}

	public final ArrayList getExcludedPaths() {
		return excludedPaths;
	}

	public final ArrayList getFilters() {
		return filters;
	}

	public final void setEngine(BackupEngine engine) {
		this.engine = engine;
	}

	public final BackupEngine getEngine() {
		return engine;
	}

	public final MetadataStore getStore() {
		return store;
	}	

	public final ArrayList getRootPaths() {
		return rootPaths;
	}
	
	public final StatusTracker getStatusTracker() {
		return statusTracker;
	}

	public final ArrayList getSelectedPaths() {
		return selectedPaths;
	}

	public final ArrayList getPendingPaths() {
		return pendingPaths;
	}

	public final ArrayList getScanResults() {
		return scanResults;
	}

	public final ArrayList getSkippedPaths() {
		return skippedPaths;
	}

	public final ArrayList getQueuedPaths() {
		return queuedPaths;
	}
	
	public final LocalCopyOptions getArchiveOptions() {
		return archiveOptions;
	}

	public final ThrottleControl getThrottle() {
		return throttle;
	}

	
	public final void setStorageKey(String storageKey){
		this.storageKey = storageKey;
	}
	
	public final String getStorageKey(){
		return this.storageKey;
	}
	
	public final void setScheme(String scheme){
		this.scheme = scheme;
	}
	
	public final String getScheme(){
		return this.scheme;
	}
	
	public final void setAuxiliaryValue(String auxiliaryValue){
		this.auxiliaryValue = auxiliaryValue;
	}
	
	public final String getAuxiliaryValue(){
		return this.auxiliaryValue;
	}
	
	public final void setBackupType(String backupType){
		this.backupType = backupType;
	}
	
	public final String getBackupType(){
		return this.backupType;
	}
	
	public final void setHost(String host){
		this.host = host;
	}
	
	public final String getHost(){
		return this.host;
	}
	
	public final void setLoginName(String loginName){
		this.loginName = loginName;
	}
	
	public final String getLoginName(){
		return this.loginName;
	}
	
	public final void setParentDir(String parentDir){
		this.parentDir = parentDir;
	}
	
	/**
	 * Reading an empty value sets it, once, to the parent of getIpcDirectory, which is
	 * <working>/ipc/BackupSet. The MySQL and Oracle handlers then append backupSetId to it, which
	 * in this default case gives the IPC directory itself.
	 */
	public final String getParentDir(){
		if("".equals(parentDir))
			parentDir = getIpcDirectory().getParent();
		return this.parentDir;
	}
	
	public final void setDataDir(String dataDir){
		this.dataDir = dataDir;
	}
	
	public final String getDataDir(){
		return this.dataDir;
	}
	
	public final void setDataAlias(String dataAlias){
		this.dataAlias = dataAlias;
	}
	
	public final String getDataAlias(){
		return this.dataAlias;
	}
	
	public final void setInstanceName(String instanceName){
		this.instanceName = instanceName;
	}
	
	public final String getInstanceName(){
		return this.instanceName;
	}
	
	public final void setTimeoutSeconds(int timeoutSeconds){
		this.timeoutSeconds = timeoutSeconds;
	}
	
	public final int getTimeoutSeconds(){
		return this.timeoutSeconds;
	}
	
	public final void setExtraOptions(String extraOptions){
		this.extraOptions = extraOptions;
	}
	
	public final String getExtraOptions(){
		return this.extraOptions;
	}

	public final String getOptionsText(){
		return getExtraOptions();
	}

	public final String getDataAliasText(){
		return getDataAlias();
	}
	
	public final void setCompressed(boolean compressed){
		this.compressed = compressed;
	}
	
	public final boolean isCompressed(){
		return this.compressed;
	}	

	public final void setMaxFileSize(long maxFileSize){
		this.maxFileSize = maxFileSize;
	}
	
	public final long getMaxFileSize(){
		return this.maxFileSize;
	}
	
	public final void setIncludeSubfolders(boolean includeSubfolders){
		this.includeSubfolders = includeSubfolders;
	}
	
	/**
	 * For any type other than "FILE" this returns false whatever the stored flag says.
	 */
	public final boolean isIncludeSubfolders(){
		if (!"FILE".equals(this.backupType))
			return false;
		return this.includeSubfolders;
	}
	
	public final void setSizeLimit(int sizeLimit){
		this.sizeLimit = sizeLimit;
	}
	
	public final int getSizeLimit(){
		return this.sizeLimit;
	}	
	
	public final void setBatchSize(int batchSize){
		this.batchSize = batchSize;
	}
	
	public final int getBatchSize(){
		return this.batchSize;
	}

	public final void setThreadCount(int threadCount){
		this.threadCount = threadCount;
	}
	
	public final int getThreadCount(){
		return this.threadCount;
	}

	/**
	 * Identity rests on the name alone, so two sources with different ids or paths compare equal
	 * when their names match. A null name throws NullPointerException here.
	 */
	public final boolean equals(Object o){
		if (!(o instanceof BackupSource))
			return false;
		
		BackupSource other = (BackupSource)o;
		
		if (name.equals(other.getName()))
			return true;
		else
			return false;
	}	
	
	public final ArrayList getExtraPaths() {
		return extraPaths;
	}

	public final ArrayList getLinkedPaths() {
		return linkedPaths;
	}

	/**
	 * Picks the cipher per file from relativePath. A null cipher yields a PlainStream over the
	 * path, and any other cipher a CipherStream. expectedInitNonce is passed to either one
	 * unchanged.
	 */
	public final BackupStream openFileStream(String path, String relativePath, long expectedInitNonce)
	throws NoSuchPaddingException,
	FileNotFoundException,
	NoSuchAlgorithmException,
	BackupException {
		// This is the same lazy lookup as in getCipherSettings, so whichever method runs first
		// fills the shared cache.
		if (cipherSettings == null) {
			cipherSettings = context.getMetadataStore().findEncryptionSettings(backupSetId);
			if (cipherSettings == null) {
				cipherSettings = new EncryptionSettings("", "", "", "");
			}
		}

		Cipher cipher = cipherSettings.getFileCipher(relativePath);
		if (cipher == null)
			return new PlainStream(path, expectedInitNonce);
		else
			return new CipherStream(path, cipher, expectedInitNonce);
	}

	/**
	 * Uses the single stream cipher of the set rather than a per-file one. Otherwise it matches
	 * openFileStream.
	 */
	public final BackupStream openStream(String path, long expectedInitNonce)
	throws NoSuchPaddingException,
	FileNotFoundException,
	NoSuchAlgorithmException,
	BackupException {
		if (cipherSettings == null) {
			cipherSettings = context.getMetadataStore().findEncryptionSettings(backupSetId);
			if (cipherSettings == null) {
				cipherSettings = new EncryptionSettings("", "", "", "");
			}
		}

		Cipher cipher = cipherSettings.getStreamCipher();
		if (cipher == null)
			return new PlainStream(path, expectedInitNonce);
		else
			return new CipherStream(path, cipher, expectedInitNonce);
	}

	/**
	 * Uses the same cipher choice as openStream, but the reads go through a
	 * BlockHashingInputStream that also receives dataOutput and bufferSize. The plain or cipher
	 * stream then wraps that input instead of the path.
	 */
	public final BackupStream openStreamWithOutput(
		String path,
		long expectedInitNonce,
		DataOutputStream dataOutput,
		int bufferSize)
	throws NoSuchPaddingException,
	FileNotFoundException,
	NoSuchAlgorithmException,
	BackupException {
		if (cipherSettings == null) {
			cipherSettings = context.getMetadataStore().findEncryptionSettings(backupSetId);
			if (cipherSettings == null) {
				cipherSettings = new EncryptionSettings("", "", "", "");
			}
		}

		Cipher cipher = cipherSettings.getStreamCipher();
		NamedSource source = new NamedSource(path);
		BlockHashingInputStream out = new BlockHashingInputStream(source, dataOutput, bufferSize);

		if (cipher == null)
			return new PlainStream(out, expectedInitNonce);
		else
			return new CipherStream(out, cipher, expectedInitNonce);
	}

	// PATH UTILITY FUNCTIONS

	public final Vector getMergedRoots() {
		// Reduces the include entries to roots that do not nest. A file entry is replaced by its
		// parent folder. For example, includes "C:\data\a" then "C:\data" first store "C:\data\a";
		// the second entry removes it as a descendant and stores "C:\data". A Vector(5, 5) starts
		// with room for five entries and grows by five.
		Vector sensibleRoots = new Vector(5, 5);
		for (int i = 0; i < includedPaths.size(); i++) {
			String parent = (String) includedPaths.get(i);

			File parentFile = new File(parent);
			// isFile asks the file system, so an entry that does not exist or is a folder is kept
			// as given.
			if (parentFile.isFile()) {
				parent = parentFile.getParent();
			}

			int slot;
			for (slot = 0; slot < sensibleRoots.size(); slot++) {
				String potentialChild = (String) sensibleRoots.get(slot);

				// The stored root starts with the new path, so it goes, as does every other root
				// that the new path covers, and the new path is added below. The merge is skipped
				// unless one is a real ancestor of the other, which keeps C:\data and
				// C:\data2\sub apart.
				if (isPathPrefix(potentialChild, parent)) {
					File childFile = new File(potentialChild);
					File parentFile2 = new File(parent);
					if (isAncestorFile(parentFile2, childFile)) {
						// The post-decrement makes the loop's slot++ revisit this index, which now
						// holds the element that shifted down. Equal paths also land here, since a
						// path is its own ancestor in isAncestorFile, so duplicates collapse to
						// one.
						sensibleRoots.removeElementAt(slot--);
					}
				} else if (isPathPrefix(parent, potentialChild)) {
					File childFile = new File(potentialChild);
					File parentFile2 = new File(parent);
					if (isAncestorFile(childFile, parentFile2)) {
						break;
					}
				}
			}

			// The slot reaches the size only when no stored root covered the new path, because
			// that case breaks out early.
			if (slot == sensibleRoots.size()) {
				sensibleRoots.addElement(parent);
			}
		}
		// The filters' top folders are merged next, so a filter rooted outside every include entry
		// still gets scanned.
		for (int i = 0; i < filters.size(); i++) {
			PathFilter filter = (PathFilter) filters.get(i);
			String filterPath = filter.getPattern();
			File filterFile = new File(filterPath);
			if (filterFile.getParentFile() != null && filterPath.endsWith(File.separator)) {
				// root paths such as "C:\" or "/" keep their trailing separator
				filterPath = filterPath.substring(0, filterPath.length() - 1);
			}
			int slot;
			for (slot = 0; slot < sensibleRoots.size(); slot++) {
				String potentialChild = (String) sensibleRoots.get(slot);
				// A filter's top folder merges with a root only when one is the other or an
				// ancestor of it, as for the include entries above.
				if (isPathPrefix(potentialChild, filterPath)
				    && isAncestorFile(new File(filterPath), new File(potentialChild))) {
					// A filter folder that covers a stored root takes that root's slot. Only the
					// first such root is replaced before the loop breaks.
					sensibleRoots.setElementAt(filterPath, slot);
					break;
				} else if (isPathPrefix(filterPath, potentialChild)
				    && isAncestorFile(new File(potentialChild), new File(filterPath)))
					break;
			}
			// The path is appended only when it neither covers nor sits under any stored root.
			if (slot == sensibleRoots.size())
				sensibleRoots.addElement(filterPath);
		}
		return sensibleRoots;
	}

	/**
	 * Returns true at the first filter with a definite verdict, whether that verdict is include
	 * (0) or exclude (1). Code -1 and any other code move on to the next filter. The result tells
	 * whether filters decide for this file, not whether it is selected.
	 */
	public final boolean matchesFilter(File f) {
		for (int i = 0; i < filters.size(); i++) {
			int filterCode = ((PathFilter)filters.get(i)).match(f);

			// NOT_SPECIFIED
			if (filterCode == -1) {
				//ignore
				// INCLUDED
			} else if (filterCode == 0) {
				return true;
				// EXCLUDED
			} else if (filterCode == 1) {
				return true;
			}
		}

		return false;
	}

	/** test if a path contains included or excluded items below it
	 * @param f File to test
	 * @return true if it contains a listed File or Folder, else false
	 */
	public final boolean isIncludedFile(File f) {
		return hasSelectedChild(f.getPath());
	}

	/**
	 * Returns true when some include or exclude entry lies strictly below path. The string test
	 * keeps entries that start with path and are longer, and the parent walk then confirms real
	 * descent. For example, with path "C:\data", entry "C:\data2\x" passes the string test, but
	 * none of its parents equals C:\data, so it is rejected.
	 */
	public final boolean hasSelectedChild(String path) {
		File pathFile = new File(path);

		for (int i = 0; i < includedPaths.size(); i++) {
			String p = (String)includedPaths.get(i);
			if (isPathPrefix(p, path) && p.length() > path.length()) {
				File q = new File(p);
				while (q != null) {
					if (q.equals(pathFile))
						return true;
					q = q.getParentFile();
				}
			}
		}

		// Exclusions count too, because a path with a deselected descendant still has listed
		// entries beneath it.
		for (int j = 0; j < excludedPaths.size(); j++) {
			String q = (String)excludedPaths.get(j);
			if (isPathPrefix(q, path) && q.length() > path.length()) {
				File q2 = new File(q);
				while (q2 != null) {
					if (q2.equals(pathFile))
						return true;
					q2 = q2.getParentFile();
				}
			}
		}

		return false;
	}

	public final boolean isSelectedFile(File f) {
		return isSelected(f.getPath());
	}

	/**
	 * Filters decide first. Without a filter verdict, the longest matching list entry, the path
	 * itself or one of its ancestors, decides. For example, with include "C:\data" and exclude
	 * "C:\data\tmp", the path "C:\data\tmp\a.txt" first matches the inclusion (7 characters). The
	 * 11-character exclusion then overrides it, so the result is false.
	 */
	public final boolean isSelected(String path) {
		File pathFile = new File(path);

		// Code 0 means included and 1 means excluded. Any other code falls through to the list
		// checks.
		int firstMatchCode = PathFilter.firstMatch(filters, pathFile);

		// INCLUDED
		if (firstMatchCode == 0) {
			return true;
			// EXCLUDED
		} else if (firstMatchCode == 1) {
			return false;
		}

		// NOT SPECIFIED, test if path matches the inclusion/exclusion lists
		String longestMatchedInclusion = "";
		boolean included = false;

		// Keeps the longest include entry that is the path itself or a real ancestor of it. A
		// string prefix that is not an ancestor, such as "C:\da", is rejected by the File walk.
		for (int i = 0; i < includedPaths.size(); i++) {
			String testPath = (String)includedPaths.get(i);

			if (isPathPrefix(path, testPath) &&
			    path.length() >= testPath.length()) {
				if (longestMatchedInclusion.length() < testPath.length()) {
					File q = pathFile;

					while (q != null) {
						if (q.equals(new File(testPath))) {
							included = true;
							longestMatchedInclusion = testPath;
							break;
						}
						q = q.getParentFile();
					}
				}
			}
		}

		for (int i = 0; i < excludedPaths.size(); i++) {
			String testPath = (String) excludedPaths.get(i);
			if (isPathPrefix(path, testPath) &&
			    path.length() >= testPath.length()) {
				// An exclusion wins only when it is strictly longer than the best entry so far. If
				// the same path is both included and excluded, the inclusion therefore wins.
				if (longestMatchedInclusion.length() < testPath.length()) {
					File q = pathFile;
					while (q != null) {
						if (q.equals(new File(testPath))) {
							longestMatchedInclusion = testPath;
							included = false;
							break;
						}
						q = q.getParentFile();
					}
				}
			}
		}

		return included;
	}


	/**
	 * Uses the toggle cycle to reach "selected with nothing listed beneath". A path with entries
	 * below that is not selected takes two toggles: the first clears those entries and leaves it
	 * unselected, and the second selects it. A path that is selected with entries below takes
	 * three.
	 */
	public final void reselect(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && s)
			return;
		else if (!c && !s)
			toggleSelection(path);
		else if (c && !s) {
			toggleSelection(path);
			toggleSelection(path);
		} else if (c && s) {
			toggleSelection(path);
			toggleSelection(path);
			toggleSelection(path);
		}
	}

	/**
	 * Mirrors reselect and aims for "unselected with nothing listed beneath". A selected path with
	 * entries below first gets expanded into its children, and the second toggle then clears them.
	 */
	public final void deselect(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s)
			return;
		else if (!c && s)
			toggleSelection(path);
		else if (c && !s)
			toggleSelection(path);
		else if (c && s) {
			toggleSelection(path);
			toggleSelection(path);
		}
	}

	/**
	 * Matches the type names exactly. Any other value, "FILE" and the empty default among them,
	 * goes to applyFileSelection.
	 */
	public final void toggleSelection(String path) {
		if ("Microsoft SQL Server".equals(backupType)) {
			applySqlServerSelection(path);
		} else if ("Microsoft Exchange Server".equals(backupType)) {
			applyExchangeSelection(path);
		} else if ("Oracle Database Server".equals(backupType)) {
			applyOracleSelection(path);
		} else if ("Lotus Domino".equals(backupType)) {
			applyLotusDominoSelection(path);
		} else if ("Lotus Notes".equals(backupType)) {
			applyLotusNotesSelection(path);
		} else if ("MySQL".equals(backupType)) {
			applyMySqlSelection(path);
		} else {
			applyFileSelection(path);
		}
	}

	/**
	 * Acts on the current (has-children, selected) state. Unselected with none below: it drops a
	 * matching exclusion or adds an inclusion. Selected with none below: it drops the inclusion or
	 * adds an exclusion. Unselected with some below: it clears entries. Selected with some below:
	 * it expands path into its servers or databases.
	 */
	private final void applySqlServerSelection(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s) {
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String) excludedPaths.get(i);
				if (path.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} 
		else if(!c && s)
		{
			// indexOf matches exact strings only. A path selected through an ancestor is absent
			// from the list, so it gets an explicit exclusion instead.
			int index = includedPaths.indexOf(path);
			if(index!=-1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		}
		else if(c && !s)
		{
			for(int i=0;i<includedPaths.size();i++){
				String p = (String)includedPaths.get(i);
				if (isPathPrefix(p, path) && p.length()>=path.length()) {
					// Removes path itself and the entries below it, and no others. With path
					// "Microsoft SQL Server\srv1", the entries "...\srv1" and "...\srv1\db" go,
					// because the next character is a separator. "...\srv10" stays, because its
					// next character is '0'.
					if(p.length()<=path.length() || p.charAt(path.length())==File.separatorChar){
						includedPaths.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < excludedPaths.size(); i++) {
				String q = (String) excludedPaths.get(i);
				if (isPathPrefix(q, path) && q.length()>=path.length()) {
					if(q.length()<=path.length() || q.charAt(path.length())==File.separatorChar){
						excludedPaths.remove(i);
						i--;
					}
				}
			}
			// If an ancestor still selects path after the clean-up, an explicit exclusion is added
			// so path ends up unselected.
			if(isSelected(path))
				excludedPaths.add(path);
		}
		else if (c && s) {
			try {
				SqlServerTool sqlHelper = new SqlServerTool();
				// A path with no separator is taken as the root node, so servers are listed.
				// Otherwise the part after the root name is the server whose databases are listed.
				if (path.indexOf(File.separator)==-1) {//root
					ArrayList list = sqlHelper.listServers(getHost(), getLoginName());
					Iterator itr = list.iterator();
					while (itr.hasNext()) {
						String server = (String)itr.next();
						String newServer = "Microsoft SQL Server" + File.separator + server;
						int index = excludedPaths.indexOf(newServer);
						if (index != -1)
							excludedPaths.remove(index);
						else
							includedPaths.add(newServer);
					}
				}
				else {//server
					String server = StringUtil.trimPrefix(path, "Microsoft SQL Server"+File.separator);
					server = StringUtil.trimSuffix(server, File.separator);
					ArrayList list = sqlHelper.listDatabases(getHost(), getLoginName(), server);
					Iterator itr = list.iterator();
					while (itr.hasNext()) {
						String db = (String)itr.next();
						if("tempdb".equals(db)) // the tempdb system database is skipped
							continue;
						String newDb = "Microsoft SQL Server" + File.separator + server + File.separator + db;
						int index = excludedPaths.indexOf(newDb);
						if (index != -1)
							excludedPaths.remove(index);
						else
							includedPaths.add(newDb);
					}
				}
				// The children now carry the selection, so path's own inclusion is dropped. Any
				// exception above is swallowed, and entries already changed before it stay
				// changed.
				includedPaths.remove(path);
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Uses the same four-state scheme as the SQL Server handler. Only the expansion of a selected
	 * node with children differs: it lists the node's children through the Exchange backup
	 * manager.
	 */
	private final void applyExchangeSelection(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s) {
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String) excludedPaths.get(i);
				if (path.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} 
		else if(!c && s)
		{
			int index = includedPaths.indexOf(path);
			if(index!=-1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		}
		else if(c && !s)
		{
			for(int i=0;i<includedPaths.size();i++){
				String p = (String)includedPaths.get(i);
				if (isPathPrefix(p, path) && p.length()>=path.length()) {
					if(p.length()<=path.length() || p.charAt(path.length())==File.separatorChar){
						includedPaths.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < excludedPaths.size(); i++) {
				String q = (String) excludedPaths.get(i);
				if (isPathPrefix(q, path) && q.length()>=path.length()) {
					if(q.length()<=path.length() || q.charAt(path.length())==File.separatorChar){
						excludedPaths.remove(i);
						i--;
					}
				}
			}
			if(isSelected(path))
				excludedPaths.add(path);
		}
		else if (c && s) {
			try {
				MSExchangeBackupManager exchangemgr = MSExchangeBackupManager.getInstance(new MSExchangeBackupEvent());
				String nodeName = StringUtil.trimPrefix(path, "Microsoft Exchange Server");
				nodeName = StringUtil.trimPrefix(nodeName, File.separator);
				Collection nodes = exchangemgr.list(nodeName);
				Iterator itr = nodes.iterator();
				while (itr.hasNext()) {
					MSExchangeBackupManager.Node node = (MSExchangeBackupManager.Node)itr.next();
					String newNode = "Microsoft Exchange Server" + File.separator + nodeName + File.separator + node.getName();
					int index = excludedPaths.indexOf(newNode);
					if (index != -1)
						excludedPaths.remove(index);
					else
						includedPaths.add(newNode);
				}
				
				// If path is itself the inclusion that selects it, that entry is removed. If the
				// selection comes from an ancestor, path is excluded explicitly, and each child
				// keeps its own inclusion.
				String tempNode2 = findSelectedAncestor(path);
				if(tempNode2.length()==path.length())
					includedPaths.remove(path);
				else
					excludedPaths.add(path);
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Uses the same four-state scheme. Expansion lists database entries under the Domino data
	 * path, and a null array adds no children.
	 */
	private final void applyLotusDominoSelection(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s) {
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String) excludedPaths.get(i);
				if (path.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} 
		else if(!c && s)
		{
			int index = includedPaths.indexOf(path);
			if(index!=-1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		}
		else if(c && !s)
		{
			for(int i=0;i<includedPaths.size();i++){
				String p = (String)includedPaths.get(i);
				if (isPathPrefix(p, path) && p.length()>=path.length()) {
					if(p.length()<=path.length() || p.charAt(path.length())==File.separatorChar){
						includedPaths.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < excludedPaths.size(); i++) {
				String q = (String) excludedPaths.get(i);
				if (isPathPrefix(q, path) && q.length()>=path.length()) {
					if(q.length()<=path.length() || q.charAt(path.length())==File.separatorChar){
						excludedPaths.remove(i);
						i--;
					}
				}
			}
			if(isSelected(path))
				excludedPaths.add(path);
		}
		else if (c && s) {
			try {
				// Strips the data-path root and a leading separator to get the name passed to
				// listEntries. New child nodes are built from the root and the entry name only.
				String dbName = StringUtil.trimPrefix(path, DominoProductNames.dataPath);
				dbName = StringUtil.trimPrefix(dbName, File.separator);
				LotusBackupManager lbm = LotusBackupManager.getDominoManager();
				NotesDbEntry[] entries = lbm.listEntries(dbName);
				for (int i = 0; entries!=null && i < entries.length; i++) {
					String newNode = DominoProductNames.dataPath + File.separator + entries[i].getName();
					int index = excludedPaths.indexOf(newNode);
					if (index != -1)
						excludedPaths.remove(index);
					else
						includedPaths.add(newNode);
				}
				
				String tempNode3 = findSelectedAncestor(path);
				if(tempNode3.length()==path.length())
					includedPaths.remove(path);
				else
					excludedPaths.add(path);
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Identical in shape to the Domino handler, but it uses the Notes manager and the
	 * NOTES_DATA_PATH root.
	 */
	private final void applyLotusNotesSelection(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s) {
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String) excludedPaths.get(i);
				if (path.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} 
		else if(!c && s)
		{
			int index = includedPaths.indexOf(path);
			if(index!=-1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		}
		else if(c && !s)
		{
			for(int i=0;i<includedPaths.size();i++){
				String p = (String)includedPaths.get(i);
				if (isPathPrefix(p, path) && p.length()>=path.length()) {
					if(p.length()<=path.length() || p.charAt(path.length())==File.separatorChar){
						includedPaths.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < excludedPaths.size(); i++) {
				String q = (String) excludedPaths.get(i);
				if (isPathPrefix(q, path) && q.length()>=path.length()) {
					if(q.length()<=path.length() || q.charAt(path.length())==File.separatorChar){
						excludedPaths.remove(i);
						i--;
					}
				}
			}
			if(isSelected(path))
				excludedPaths.add(path);
		}
		else if (c && s) {
			try {
				String dbName = StringUtil.trimPrefix(path, LotusNotesBackup.NOTES_DATA_PATH);
				dbName = StringUtil.trimPrefix(dbName, File.separator);
				LotusBackupManager lbm = LotusBackupManager.getNotesManager();
				NotesDbEntry[] entries = lbm.listEntries(dbName);
				for (int i = 0; entries!=null && i < entries.length; i++) {
					String newNode = LotusNotesBackup.NOTES_DATA_PATH + File.separator + entries[i].getName();
					int index = excludedPaths.indexOf(newNode);
					if (index != -1)
						excludedPaths.remove(index);
					else
						includedPaths.add(newNode);
				}
				
				String tempNode4 = findSelectedAncestor(path);
				if(tempNode4.length()==path.length())
					includedPaths.remove(path);
				else
					excludedPaths.add(path);
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Uses the same scheme as the SQL Server handler. Expansion lists databases through
	 * MySqlBackup, and each child becomes "MySQL" + separator + name.
	 */
	private final void applyMySqlSelection(String path) {
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s) {
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String) excludedPaths.get(i);
				if (path.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} 
		else if(!c && s)
		{
			int index = includedPaths.indexOf(path);
			if(index!=-1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		}
		else if(c && !s)
		{			
			for(int i=0;i<includedPaths.size();i++){
				String p = (String)includedPaths.get(i);
				if (isPathPrefix(p, path) && p.length()>=path.length()) {
					if(p.length()<=path.length() || p.charAt(path.length())==File.separatorChar){
						includedPaths.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < excludedPaths.size(); i++) {
				String q = (String) excludedPaths.get(i);
				if (isPathPrefix(q, path) && q.length()>=path.length()) {
					if(q.length()<=path.length() || q.charAt(path.length())==File.separatorChar){
						excludedPaths.remove(i);
						i--;
					}
				}
			}
			if(isSelected(path))
				excludedPaths.add(path);
		}
		else if (c && s) {
			String host = getHost();
			String loginName = getLoginName();
			String dataAlias = getDataAliasText();
			// Resolves to <parentDir>/<backupSetId>. With the default parentDir this is the IPC
			// directory of this set.
			String parentDir = new File(new File(getParentDir()), getBackupSetId()).getAbsolutePath();

			try {
				MySqlBackup lister = new MySqlBackup(dataAlias, host, loginName,
						parentDir, 0L, this, new Logger());
				List list = lister.listDatabases();
				Iterator itr = list.iterator();
				while (itr.hasNext()) {
					String dbName = (String)itr.next();
					String newNode = "MySQL" + File.separator + dbName;
					int index = excludedPaths.indexOf(newNode);
					if (index != -1)
						excludedPaths.remove(index);
					else
						includedPaths.add(newNode);
				}
				includedPaths.remove(path);
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Differs from the other handlers in one case: when path has entries below and is unselected,
	 * both lists are emptied entirely rather than only the entries under path.
	 */
	private final void applyOracleSelection(String path) {
		//selected tables: includedPaths
		//unselected tables: excludedPaths
		boolean s = isSelected(path);
		boolean c = hasSelectedChild(path);
		if (!c && !s) {//try to make it selected: remove from excludedPaths, else add to includedPaths
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String) excludedPaths.get(i);
				if (path.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} 
		else if(!c && s) //unselect it: remove from includedPaths, else add to excludedPaths
		{
			int index = includedPaths.indexOf(path);
			if(index!=-1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		}
		else if(c && !s) //select again: clear up
		{
			// This clears every entry in the set, not just those under path.
			includedPaths.clear();
			excludedPaths.clear();
		}
		else if (c && s) { //initial selection: fetch table lists, add to includedPaths, remove path 
			String host = getHost();
			String loginName = getLoginName();
			String instanceName = getInstanceName();
			String dataAlias = getDataAlias();
			String dataDir = getDataDir();
			getTimeoutSeconds();
			String parentDir = new File(new File(getParentDir()), getBackupSetId()).getAbsolutePath();

			try {
				OracleBackup lister = new OracleBackup(instanceName, dataAlias, dataDir, host,
						loginName, parentDir);
				List list = lister.listTableSpaces();
				Iterator itr = list.iterator();
				while (itr.hasNext()) {
					String dbName = (String)itr.next();
					String newNode = "Oracle Database Server" + File.separator + dbName;
					int index = excludedPaths.indexOf(newNode);
					if (index != -1)
						excludedPaths.remove(index);
					else
						includedPaths.add(newNode);
				}
				includedPaths.remove(path);
			}
			catch(Exception e) {
			}
		}
	}
	
	
	/**
	 * The same four-state scheme for file-system paths. Under AppContext.caseInsensitive, only the
	 * exclusion lookup in the first case lowercases both sides; the other branches use exact
	 * strings or the prefix and File checks.
	 */
	private final void applyFileSelection(String path) {	
		File pathFile = new File(path);
		String cmpPath;

		// preprocess the given path
		if (AppContext.caseInsensitive)
			cmpPath = path.toLowerCase();
		else
			cmpPath = path;
		
		// isIncludedFile passes straight to hasSelectedChild, so c is true when entries are listed
		// below path.
		boolean s = isSelectedFile(pathFile);
		boolean c = isIncludedFile(pathFile);
		if (!c && !s) {
			for (int i = 0; i < excludedPaths.size(); i++) {
				String r = (String)excludedPaths.get(i);

				// preprocess each entry in the array
				if (AppContext.caseInsensitive)
					r = r.toLowerCase();

				if (cmpPath.equals(r)) {
					excludedPaths.remove(i);
					return;
				}
			}
			includedPaths.add(path);
		} else if (!c && s) {
			// An exact, case-sensitive lookup. A path selected only through an ancestor gets an
			// explicit exclusion instead.
			int index = includedPaths.indexOf(path);
			if (index != -1)
				includedPaths.remove(index);
			else
				excludedPaths.add(path);
		} else if (c && !s) {
			for (int i = 0; i < includedPaths.size(); i++) {
				String r = (String)includedPaths.get(i);
				// Entries at or below path are removed. The File ancestry check keeps "C:\data2"
				// when the path is "C:\data".
				if (isPathPrefix(r, cmpPath) && r.length() >= cmpPath.length()) {
					File p = new File(r);
					if (isAncestorFile(pathFile, p)) {
						includedPaths.remove(i);
						i--;
					}
				}
			}
			for (int i = 0; i < excludedPaths.size(); i++) {
				String q = (String)excludedPaths.get(i);
				if (isPathPrefix(q, cmpPath) && q.length() >= cmpPath.length()) {
					File qFile = new File(q);
					if (isAncestorFile(pathFile, qFile)) {
						excludedPaths.remove(i);
						i--;
					}
				}
			}
			// If an ancestor still selects path after the clean-up, an exclusion makes it
			// unselected.
			if (isSelectedFile(pathFile))
				excludedPaths.add(path);
		} else if (c && s) {

			// listFiles returns null for a non-directory or on an I/O error, and then no children
			// are added. The child paths are the parent's path plus the name, so they can match
			// the stored exclusions exactly.
			File[] temp = pathFile.listFiles();

			for (int i = 0; temp != null && i < temp.length; i++) {
				String newRoot = temp[i].getPath();

				// Note that we do not do any preprocessing to the path
				int index = excludedPaths.indexOf(newRoot);

				if (index != -1) {
					// matched in excludedPaths
					excludedPaths.remove(index);
				} else {
					// no match to any excluded, put it in.
					includedPaths.add(newRoot);
				}
			}

			// If the longest selecting inclusion is path itself, it is removed and the children
			// carry the selection. Otherwise path is excluded, because an ancestor still covers
			// it.
			String tempNode = findSelectedAncestorFile(pathFile);
			if (tempNode.length() == path.length())
				includedPaths.remove(path);
			else
				excludedPaths.add(path);
		}
	}

	/**
	 * Returns "" when path is not selected. An exact inclusion returns at once. Otherwise the
	 * longest inclusion wins that is a string prefix ending just before a separator in path. For
	 * example, "A\B" matches "A\B\C", but "A\B" does not match "A\BC".
	 */
	private final String findSelectedAncestor(String path) {
		if (!isSelected(path))
			return "";

		String match = "";
		for (int i = 0; i < includedPaths.size(); i++) {
			String loopPath = (String)includedPaths.get(i);

			if (path.equals(loopPath)) {
				match = loopPath;
				break;
			}

			if (isPathPrefix(path, loopPath) &&
			    path.length() >= loopPath.length() &&
			    match.length() < loopPath.length()) {
				// Requiring a separator right after the prefix stops "A\B" from matching the
				// sibling "A\BC".
				if (path.charAt(loopPath.length()) == File.separatorChar) {
					match = loopPath;
				}
			}
		}
		return match;
	}

	/**
	 * Variant for files: a prefix entry counts unless it is a sibling under the same parent. It has
	 * no early exit, so the longest match wins.
	 */
	private final String findSelectedAncestorFile(File pathFile) {
		String path = pathFile.getPath();

		if (!isSelectedFile(pathFile))
			return "";

		String match = "";
		for (int i = 0; i < includedPaths.size(); i++) {
			String loopPath = (String)includedPaths.get(i);

			if (isPathPrefix(path, loopPath) &&
			    path.length() >= loopPath.length() &&
			    match.length() < loopPath.length()) {
				File loopPathFile = new File(loopPath);
				// With entry "C:\data\a" and path "C:\data\ab", both have the parent C:\data, so
				// the entry is rejected. Root entries with no parent are always accepted.
				if (pathFile.equals(loopPathFile) ||
				    pathFile.getParentFile() == null ||
				    loopPathFile.getParentFile() == null ||
				    !pathFile.getParentFile().equals(loopPathFile.getParentFile())) {
					match = loopPath;
				}
			}
		}
		return match;
	}

	/**
	 * Walks from f up through its parents. Because f counts as its own ancestor, equal paths
	 * return true. Equality is File.equals, which depends on how the platform compares path names.
	 */
	private final boolean isAncestorFile(File ancestor, File f) {
		for (File q = f; q != null; q = q.getParentFile()) {
			if (q.equals(ancestor))
				return true;
		}
		return false;
	}

	/**
	 * Only builds the path inside the IPC directory; nothing is created here.
	 */
	public final File getRunningFlagFile() {
		return new File(
				getIpcDirectory(),
				"running");
	}

	public final File getStopFlagFile() {
		return new File(
				getIpcDirectory(),
				"stop");
	}

	/**
	 * Resolves to <working>/ipc/BackupSet/<backupSetId>, so changing the id moves the running and
	 * stop flag files and the default parentDir.
	 */
	public final File getIpcDirectory() {
		File wd = context.getWorkingDirectory();
		File ipc = new File(wd, "ipc");
		File bs = new File(ipc, "BackupSet");
		return new File(bs, backupSetId);
	}

	public final String toString() {
		return name;
	}

	/**
	 * A UNC path (\\server\share\...), which needs the set's network login.
	 */
	public final boolean isNetworkPath(String path) {
		// The length check rejects a bare double backslash that has no server name after it.
		return path != null && path.startsWith("\\\\") && path.length() > 2;
	}

	/**
	 * Despite the parameter names, this returns true when candidateSon is a leading part of
	 * candidateParent. For example, ("C:\data\x", "C:\data") gives true. Equal strings and an
	 * empty candidateSon also give true, and a null on either side gives false.
	 */
	private final boolean isPathPrefix(String candidateParent, String candidateSon) {
		if (candidateParent == null || candidateSon == null)
			return false;
		else {
			int lenParent = candidateParent.length();
			int lenSon = candidateSon.length();

			// A son longer than the parent can never be its leading part.
			if (lenSon > lenParent)
				return false;
			else {
				for (int i = 0; (i < lenParent) && (i < lenSon); i++) {
					char p = candidateParent.charAt(i);
					char s = candidateSon.charAt(i);

					// With AppContext.caseInsensitive set, only the ASCII letters A-Z and a-z
					// compare equal across case, since their codes differ by 32 ('A' is 65, 'a' is
					// 97). Every other character must match exactly.
					if ((p != s) &&
					    // with caseInsensitive, ASCII letters compare without regard to case
					    !(AppContext.caseInsensitive &&
					      (('A' <= p) && (p <= 'Z') && ('a' <= s) && (s <= 'z') && (p+32 == s) ||
					       ('A' <= s) && (s <= 'Z') && ('a' <= p) && (p <= 'z') && (s+32 == p)))) {
						return false;
					}

				}
				return true;
			}
		}
	}

	/**
	 * fullPath plays no part in the result, so every call for one set returns the same
	 * <parentDir>/<backupSetId>/obm-chksum.tmp.
	 */
	public final File getChecksumTempFile(String fullPath) {
		File parent = new File(getParentDir());
		File tempChild = new File(this.backupSetId + File.separator + "obm-chksum.tmp");
		return new File(parent, tempChild.getPath());
	}

	/**
	 * Like getChecksumTempFile, this ignores fullPath and returns the set's single obm-delta.tmp
	 * under <parentDir>/<backupSetId>.
	 */
	public final File getDeltaTempFile(String fullPath) {
		File parent = new File(getParentDir());
		File tempChild = new File(this.backupSetId + File.separator + "obm-delta.tmp");
		return new File(parent, tempChild.getPath());
	}
}
