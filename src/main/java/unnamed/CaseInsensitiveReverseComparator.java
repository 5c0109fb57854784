/*
 * Orders objects by their toString text, ignoring case, in descending order; a null on either side
 * counts as equal.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveReverseComparator implements Comparator {
    private final BackupFileListBuilder owner;

    CaseInsensitiveReverseComparator(BackupFileListBuilder owner) {
        this.owner = owner;
    }

    /**
     * Comparing the second object against the first reverses the order, so "b" sorts before "A".
     */
    public final int compare(Object obj1, Object obj2) {
        if (obj1 == null || obj2 == null) {
            return 0;
        }
        String row = obj1.toString();
        String otherRow = obj2.toString();
        return otherRow.compareToIgnoreCase(row);
    }
}
