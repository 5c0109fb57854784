package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps a backup selection as two lists. An entry in selectedPaths turns a subtree on and an entry
 * in excludedPaths turns it off, and the longest entry covering a path decides. When archiveDir is
 * non-empty, every entry carries a trailing suffix that stripSuffix removes before any comparison.
 */
public class BackupSelection {
    
    private String name;
    private String label;
    private String timestamp;
    private BackupSource currentRecord;
    
    private ArrayList selectedPaths;
    private ArrayList excludedPaths;

    private ArrayList ignoredFiles;
    private ArrayList copiedFiles;
    private ArrayList movedFiles;
    private ArrayList deletedFiles;
    private ArrayList rootFolders;
    private ArrayList renamedFiles;
    private ArrayList skippedFiles;
    
    private AppContext owner;

    private ProgressListener callback = null;

    /**
     * When empty, entries and paths are compared as given. Any other value sends every comparison
     * through stripSuffix first.
     */
    public String archiveDir = "";
    
    private String prefix = "";
    private String suffix = "";
    private String separator = "";
    
    /**
     * These are 7 and 19, the lengths stripSuffix cuts after dropping one trailing character.
     */
    private static final int currentSuffixLength = "Current".length();
    private static final int dateSuffixLength = "yyyy-MM-dd-HH-mm-ss".length();
    
    
    public final String getLabel () {
        return label;
    }

    public final void setLabel (String s) {
        label = s;
    }

    public final String getArchiveDir () {
        return archiveDir;
    }

    public final void setArchiveDir (String s) {
        archiveDir = s;
    }

    /**
     * The version that the entries carry and the listings are made for: "Current" or a job.
     */
    public final String getServer () {
        return archiveDir;
    }

    public final boolean isSelected (String path) {
        return isSelectedPath(path);
    }

    public final boolean isPartial (String path) {
        return containsPath(path);
    }



    public BackupSelection (AppContext owner) {
        this.owner = owner;
        // Creation time in milliseconds, as a decimal string.
        timestamp = Long.toString(System.currentTimeMillis());
        // toString returns this, so it is "" until a name is assigned.
        name = "";
        selectedPaths = new ArrayList();
        excludedPaths = new ArrayList();
        ignoredFiles = new ArrayList();
        copiedFiles = new ArrayList();
        movedFiles = new ArrayList();
        deletedFiles = new ArrayList();
        rootFolders = new ArrayList();
        renamedFiles = new ArrayList();
        skippedFiles = new ArrayList();
    }

    
    /**
     * Returns the live list, so changes made through it change the selection directly.
     */
    public final ArrayList getPaths () {
        return selectedPaths;
    }
    
    public final ArrayList getExcludedPaths () {
        return excludedPaths;
    }

    /**
     * Equality holds only against a BackupSource whose name matches this name.
     */
    public final boolean equals (Object obj) {
        if (!(obj instanceof BackupSource)) {
            return false;
        }
        BackupSource backup = (BackupSource) obj;
        return name.equals(backup.getName());
    }

    /**
     * Works on stripped paths whatever archiveDir holds, so every entry must carry a suffix here.
     */
    public final ArrayList getTopLevelPaths () {
        ArrayList topLevelPaths = new ArrayList(10);
        String tempPath = null;
        String path = null;
        // Seeds the list with the first entry and each of its ancestors up to the root. An empty
        // selection yields an empty list.
        for (tempPath = (selectedPaths.isEmpty() ? null : stripSuffix((String) selectedPaths.get(0))); 
                (tempPath != null); tempPath = FileUtil.getParentDirectory(tempPath)) {
            topLevelPaths.add(tempPath);
        }
        for (int idx = 1; idx < selectedPaths.size(); idx++) {
            tempPath = stripSuffix((String) selectedPaths.get(idx));
            for (int idx2 = 0; idx2 < topLevelPaths.size(); idx2++) {
                path = (String) topLevelPaths.get(idx2);
                // Once an entry falls outside the deepest remaining candidate, it is appended and
                // the list is returned at once, without looking at later entries.
                if (!tempPath.startsWith((String) topLevelPaths.get(topLevelPaths.size() - 1))) {
                    topLevelPaths.add(tempPath);
                    return topLevelPaths;
                }
                // Drops candidate ancestors that this entry does not lie under.
                if (!tempPath.startsWith(path)) {
                    topLevelPaths.remove(idx2);
                    idx2--;
                }
            }
        }
        for (int idx = 0; idx < topLevelPaths.size(); idx++) {
            path = (String) topLevelPaths.get(idx);
            for (int idx2 = 1; idx2 < topLevelPaths.size(); idx2++) {
                tempPath = (String) topLevelPaths.get(idx2);
                if (path.length() > tempPath.length()) {
                    topLevelPaths.remove(idx2);
                    idx2--;
                }
                else {
                    topLevelPaths.remove(idx);
                    idx2--;
                }
            }
        }
        return topLevelPaths;
    }

    
    public final boolean containsFile (File newPath) {
        return containsPath(newPath.getPath());
    }

    /**
     * True when some selected or excluded entry lies strictly below path. An entry equal to path
     * does not count.
     */
    public final boolean containsPath (String path) {
        File auxPath = null;
        String oldPath = null;
        if ("".equals(this.archiveDir)) {
            path = path;
        }
        else {
            path = stripSuffix(path);
        }
        File newPath = new File(path);
        for (int idx = 0; idx < selectedPaths.size(); idx++) {
            if ("".equals(this.archiveDir)) {
                oldPath = (String) selectedPaths.get(idx);
            }
            else {
                oldPath = stripSuffix((String) selectedPaths.get(idx));
            }
            // The string prefix test only filters. Walking the entry's parents confirms a real
            // directory boundary, so "/a/b" matches "/a/b/c" but not "/a/bc".
            if ((startsWithPath(oldPath, path)) && (oldPath.length() > path.length())) {
                auxPath = new File(oldPath);
                do {
                    if (auxPath.equals(newPath)) {
                        return true;
                    }
                    auxPath = auxPath.getParentFile();
                } while (auxPath != null);
            }
        }
        for (int idx = 0; idx < excludedPaths.size(); idx++) {
            if ("".equals(this.archiveDir)) {
                oldPath = (String) excludedPaths.get(idx);
            }
            else {
                oldPath = stripSuffix((String) excludedPaths.get(idx));
            }
            if ((startsWithPath(oldPath, path)) && (oldPath.length() > path.length())) {
                auxPath = new File(oldPath);
                do {
                    if (auxPath.equals(newPath)) {
                        return true;
                    }
                    auxPath = auxPath.getParentFile();
                } while (auxPath != null);
            }
        }
        return false;
    }

    public final boolean isSelectedFile (File newPath) {
        return isSelectedPath(newPath.getPath());
    }

    public final boolean isSelectedPath (String path) {
        String oldPath = null;
        String longestMatchPath = "";
        boolean isSelected = false;
        if ("".equals(this.archiveDir)) {
            path = path;
        }
        else {
            path = stripSuffix(path);
        }
        File newPath = new File(path);
        // The root-folder check overrides both lists: 0 forces selected, 1 forces unselected, and
        // any other result falls through to the lists.
        int isRootFolder = AccessChecker.checkRootFolders(rootFolders, newPath);
        if (isRootFolder == 0) {
            return true;
        }
        else if (isRootFolder == 1) {
            return false;
        }
        // the longest matching entry decides whether the path is selected
        for (int idx = 0; idx < selectedPaths.size(); idx++) {
            if ("".equals(this.archiveDir)) {
                oldPath = (String) selectedPaths.get(idx);
            }
            else {
                oldPath = stripSuffix((String) selectedPaths.get(idx));
            }
            if (startsWithPath(path, oldPath)) {
                if (path.length() >= oldPath.length()) {
                    if (longestMatchPath.length() < oldPath.length()) {
                        File auxPath = new File(oldPath);
                        File parent = newPath;
                        while (parent != null) {
                            if (parent.equals(auxPath)) {
                                longestMatchPath = oldPath;
                                isSelected = true;
                                break;
                            }
                            parent = parent.getParentFile();
                        }
                    }
                }
            }
        }

        // An exclusion wins only when it is strictly longer than the best selected match, so on
        // equal length the selection stands. Example: with "/a" selected and "/a/b" excluded,
        // "/a/b/c" matches both; the 4-character exclusion beats the 2-character selection, so the
        // path is unselected.
        for (int idx = 0; idx < excludedPaths.size(); idx++) {
            if ("".equals(this.archiveDir)) {
                oldPath = (String) excludedPaths.get(idx);
            }
            else {
                oldPath = stripSuffix((String) excludedPaths.get(idx));
            }
            if (startsWithPath(path, oldPath)) {
                if (path.length() >= oldPath.length()) {
                    if (longestMatchPath.length() < oldPath.length()) {
                        File auxPath = new File(oldPath);
                        File parent = newPath;
                        while (parent != null) {
                            if (parent.equals(auxPath)) {
                                longestMatchPath = oldPath;
                                isSelected = false;
                                break;
                            }
                            parent = parent.getParentFile();
                        }
                    }
                }
            }
        }
        return isSelected;
    }

    /**
     * Brings path to the selected state by repeating togglePath. Both states are read once before
     * any toggle, because each toggle changes them.
     */
    public final void selectPath (String path) throws IOException, ConfigException, ArchiveException {
        boolean isSelectedPath;
        boolean pathListed;
        isSelectedPath = isSelectedPath(path);
        pathListed = containsPath(path);

        // The path is already selected through an ancestor and nothing is listed below it, so
        // there is nothing to do.
        if (!pathListed && isSelectedPath) {
            return;
        }
        
        // the number of toggles depends on whether the path is listed and currently selected
        if (!pathListed && !isSelectedPath) {
            togglePath(path);
        }
        else if (pathListed && !isSelectedPath) {
            togglePath(path);
            togglePath(path);
        }
        else if (pathListed && isSelectedPath) {
            togglePath(path);
            togglePath(path);
            togglePath(path);
        }
    }
    
    /**
     * Uses the same scheme as selectPath but ends in the unselected state.
     */
    public final void deselectPath (String path) throws IOException, ConfigException, ArchiveException {
        boolean isSelectedPath;
        boolean pathListed;
        
        isSelectedPath = isSelectedPath(path);
        pathListed = containsPath(path);

        if (!pathListed && !isSelectedPath) {
            return;
        }

        // the number of toggles depends on whether the path is listed and currently selected
        if (!pathListed && isSelectedPath) {
            togglePath(path);
        }
        else if (pathListed && !isSelectedPath) {
            togglePath(path);
        }
        else if (pathListed && isSelectedPath) {
            togglePath(path);
            togglePath(path);
        }
    }

    /**
     * Each variant re-reads the state through isSelectedFile and containsFile, so every call acts
     * on the result of the one before.
     */
    public final void togglePath (String path) throws IOException, ConfigException, ArchiveException {
        if ("".equals(this.archiveDir)) {
            toggleWithoutPrefix(path);
        }
        else {
            toggleWithPrefix(path);
        }
    }

    /**
     * filePath keeps the stripped form for loadEntries. stringPath is then replaced by the raw
     * path, lowercased when caseInsensitive, and compared with raw entries. stripSuffix still runs
     * here, so path must meet its length rule.
     */
    private final void toggleWithoutPrefix(String path) throws IOException, ConfigException, ArchiveException {
        String auxPath = null;
        String stringPath = stripSuffix(path);
        File filePath = new File(stringPath);
        File auxFile = new File(path);
        if (AppContext.caseInsensitive) {
            stringPath = path.toLowerCase();
        } 
        else {
            stringPath = path;
        }
        boolean isSelectedPath = isSelectedFile(auxFile);
        boolean pathListed = containsFile(auxFile);
        // The path is unselected with nothing listed below it. Removing a matching exclusion
        // restores selection from an ancestor; otherwise the path is added as its own entry.
        if (!pathListed && !isSelectedPath) {
            for (int idx = 0; idx < excludedPaths.size(); idx++) {
                auxPath = (String) excludedPaths.get(idx);
                if (AppContext.caseInsensitive) {
                    auxPath = auxPath.toLowerCase();
                } 
                if (stringPath.equals(auxPath)) {
                    excludedPaths.remove(idx);
                    return;
                }
            }
            selectedPaths.add(path);
        }
        else if (!pathListed && isSelectedPath) {
            int pathIndex = selectedPaths.indexOf(path);
            if (pathIndex != -1) {
                selectedPaths.remove(pathIndex);
            }
            else {
                excludedPaths.add(path);
            }
        }
        else if (pathListed && !isSelectedPath) {
            for (int idx = 0; idx < selectedPaths.size(); idx++) {
                auxPath = (String) selectedPaths.get(idx);
                if (startsWithPath(auxPath, stringPath)) {
                    if (auxPath.length() >= stringPath.length()) {
                        File auxFile2 = new File(auxPath);
                        if (!auxFile.equals(auxFile2) && auxFile.getParentFile() != null && auxFile2.getParentFile() != null && auxFile.getParentFile().equals(auxFile2.getParentFile() )) {
                            // siblings of the toggled path are kept
                        }    
                        else {
                            selectedPaths.remove(idx);
                            idx--;
                        }
                    }
                }
            }
            for (int idx = 0; idx < excludedPaths.size(); idx++) {
                auxPath = (String) excludedPaths.get(idx);
                if (startsWithPath(auxPath, stringPath)) {
                    if (auxPath.length() >= stringPath.length()) {
                        File auxFile2 = new File(auxPath);
                        if (!auxFile.equals(auxFile2) && auxFile.getParentFile() != null && auxFile2.getParentFile() != null && auxFile.getParentFile().equals(auxFile2.getParentFile())) {
                            // siblings of the toggled path are kept
                        }
                        else {
                            excludedPaths.remove(idx);
                            idx--;
                        }
                    }
                }
            }
            if (isSelectedFile(auxFile)) {
                excludedPaths.add(path);
            }
            return;
        }
        else if (pathListed && isSelectedPath) {
            for (BackupSetEntry selectedEntry : (Collection<BackupSetEntry>) loadEntries(filePath)) {
                String job = selectedEntry.getJob();
                String table = selectedEntry.getName();
                String jobType = selectedEntry.getState();
                if ((excludedPaths.indexOf(new StringBuffer().append(job).append(table).append(jobType).toString())) != -1) {
                    excludedPaths.remove(excludedPaths.indexOf(new StringBuffer().append(job).append(table).append(jobType).toString()));
                } 
                else {
                    selectedPaths.add(new StringBuffer().append(job).append(table).append(jobType).toString());
                }
            }
            // A covering entry as long as path is the path's own entry and is simply removed. A
            // shorter cover is an ancestor, so the path gets excluded instead.
            String coveringPath = findCoveringPath(auxFile);
            if ((coveringPath.length()) == (path.length())) {
                selectedPaths.remove(path);
                return;
            }
            excludedPaths.add(path);
            return;
        }
    }



    /**
     * Handles the same four cases as toggleWithoutPrefix, but the path and every entry are
     * compared after stripSuffix, and sibling checks use the stripped filePath.
     */
    private final void toggleWithPrefix(String path) throws IOException, ConfigException, ArchiveException {
        int index = 0;
        String auxPath = null;
        String stringPath = stripSuffix(path);
        File filePath = new File(stringPath);
        File auxFile = new File(path);
        if (AppContext.caseInsensitive) {
            stringPath = stringPath.toLowerCase();
        } 
        else {
            stringPath = stringPath;
        }
        boolean isSelectedPath = isSelectedFile(auxFile);
        boolean pathListed = containsFile(auxFile);
        if (!pathListed && !isSelectedPath) {
            for (int idx = 0; idx < excludedPaths.size(); idx++) {
                auxPath = stripSuffix((String) excludedPaths.get(idx));
                if (AppContext.caseInsensitive) {
                    auxPath = auxPath.toLowerCase();
                } 
                if (stringPath.equals(auxPath)) {
                    excludedPaths.remove(idx);
                    return;
                }
            }
            selectedPaths.add(path);
        }
        else if (!pathListed && isSelectedPath) {
            index = selectedPaths.indexOf(path);
            if (index != -1) {
                selectedPaths.remove(index);
            }
            else {
                excludedPaths.add(path);
            }
        }
        else if (pathListed && !isSelectedPath) {
            for (int idx = 0; idx < selectedPaths.size(); idx++) {
                auxPath = stripSuffix((String) selectedPaths.get(idx));
                if (startsWithPath(auxPath, stringPath)) {
                    if (auxPath.length() >= stringPath.length()) {
                        File auxFile2 = new File(auxPath);
                        if (!filePath.equals(auxFile2) && filePath.getParentFile() != null && auxFile2.getParentFile() != null && filePath.getParentFile().equals(auxFile2.getParentFile() )) {
                            // siblings of the toggled path are kept
                        }    
                        else {
                            selectedPaths.remove(idx);
                            idx--;
                        }
                    }
                }
            }
            for (int idx = 0; idx < excludedPaths.size(); idx++) {
                auxPath = stripSuffix((String) excludedPaths.get(idx));
                if (startsWithPath(auxPath, stringPath)) {
                    if (auxPath.length() >= stringPath.length()) {
                        File auxFile2 = new File(auxPath);
                        if (!filePath.equals(auxFile2) && filePath.getParentFile() != null && auxFile2.getParentFile() != null && filePath.getParentFile().equals(auxFile2.getParentFile())) {
                            // siblings of the toggled path are kept
                        }
                        else {
                            excludedPaths.remove(idx);
                            idx--;
                        }
                    }
                }
            }
            if (isSelectedFile(auxFile)) {
                excludedPaths.add(path);
            }
            return;
        }
        else if (pathListed && isSelectedPath) {
            for (BackupSetEntry selectedEntry : (Collection<BackupSetEntry>) loadEntries(filePath)) {
                String job = selectedEntry.getJob();
                String table = selectedEntry.getName();
                String jobType = selectedEntry.getState();
                if ((index = excludedPaths.indexOf(new StringBuffer().append(job).append(table).append(jobType).toString())) != -1) {
                    excludedPaths.remove(excludedPaths.indexOf(new StringBuffer().append(job).append(table).append(jobType).toString()));
                } 
                else {
                    selectedPaths.add(new StringBuffer().append(job).append(table).append(jobType).toString());
                }
            }
            String coveringPath = findCoveringEntry(auxFile);
            // The comparison uses the stripped path because findCoveringEntry returns a stripped
            // entry.
            if ((coveringPath.length()) == (stripSuffix(path).length())) {
                selectedPaths.remove(path);
                return;
            }
            excludedPaths.add(path);
            return;
        }
    }

    /**
     * A path that does not end in "Current" after the drop needs at least 20 characters. "" always
     * makes substring throw StringIndexOutOfBoundsException.
     */
    final String stripSuffix(String path) {
        // drop the trailing character, then the "Current" or date suffix
        path = path.substring(0, path.length() - 1);
        if (path.endsWith("Current")) {
            path = path.substring(0, path.length() - currentSuffixLength).trim();
        }
        else {
            path = path.substring(0, path.length() - dateSuffixLength).trim();
        }
        return path;
    }

    /**
     * Returns the longest stripped selected entry the path lies at or under, skipping entries that
     * only share a name prefix under the same parent. Returns "" when the path is not selected.
     * Example: with "/a" and "/a/b" selected, "/a/b/c" gives "/a/b".
     */
    private final String findCoveringEntry(File filePath) {
        String strippedPath = stripSuffix(filePath.getPath());
        File file = new File(strippedPath);
        if (!isSelectedFile(filePath)) {
            return "";
        }
        String coveringPath = "";
        for (int idx = 0; idx < selectedPaths.size(); idx++) {
            String auxPath = stripSuffix((String) selectedPaths.get(idx));
            if (startsWithPath(strippedPath, auxPath) && strippedPath.length() >= auxPath.length()
                    && coveringPath.length() < auxPath.length()) {
                File file2 = new File(auxPath);
                if (file.equals(file2) || file.getParentFile() == null || file2.getParentFile() == null
                        || !file.getParentFile().equals(file2.getParentFile())) {
                    coveringPath = auxPath;
                }
            }
        }
        return coveringPath;
    }

    /**
     * Same as findCoveringEntry, but on raw, unstripped paths.
     */
    private final String findCoveringPath(File filePath) {
        String path = filePath.getPath();
        if (!isSelectedFile(filePath)) {
            return "";
        }
        String coveringPath = "";
        for (int idx = 0; idx < selectedPaths.size(); idx++) {
            String auxPath = (String) selectedPaths.get(idx);
            if (startsWithPath(path, auxPath) && path.length() >= auxPath.length()
                    && coveringPath.length() < auxPath.length()) {
                File file2 = new File(auxPath);
                if (filePath.equals(file2) || filePath.getParentFile() == null || file2.getParentFile() == null
                        || !filePath.getParentFile().equals(file2.getParentFile())) {
                    coveringPath = auxPath;
                }
            }
        }
        return coveringPath;
    }
    
    
    public final String toString () {
        return name;
    }
    
    
    /**
     * This is a plain string prefix test with no separator check. Callers that need a directory
     * boundary check parents through File.
     */
    private final boolean startsWithPath (String path1, String path2) {
        if (AppContext.caseInsensitive) {
            return (path1.toLowerCase().startsWith(path2.toLowerCase()));
        }
        else {
            return (path1.startsWith(path2));
        }
    }



    /**
     * Also refreshes currentRecord from the source named by label, then lists the entries below
     * the absolute path within archiveDir.
     */
    protected Collection loadEntries(File filePath) throws IOException, ConfigException, ArchiveException {
        currentRecord = owner.getSources().findSource(label);
        return new ListProvider(owner, this, new RestoreProgress()).listEntries(filePath.getAbsolutePath(), archiveDir);
    }

}
