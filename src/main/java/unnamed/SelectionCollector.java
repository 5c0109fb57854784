/*
 * Collects included and excluded paths, and also keeps both together in one combined list in the
 * order they were added. Duplicates are kept.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

public class SelectionCollector {
    private int level;
    private Collection includedItems = new Vector(128);
    private Collection excludedItems = new Vector(128);
    private Collection allItems = new Vector(128);

    public final void setLevel(int levelConstant) {
        this.level = levelConstant;
    }

    public final void addIncluded(String path) {
        this.includedItems.add(path);
        this.allItems.add(path);
    }

    public final void addExcluded(String path) {
        this.excludedItems.add(path);
        this.allItems.add(path);
    }

    /**
     * Returns the live internal collection, not a copy.
     */
    public final Collection getAllItems() {
        return this.allItems;
    }
}
