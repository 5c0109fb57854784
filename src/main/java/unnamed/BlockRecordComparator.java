/*
 * Orders BlockRecord objects by the int that RbdStats.pairBucket returns for each, lowest first.
 * If anything throws, such as the cast of an object that is not a BlockRecord, the two objects
 * compare as equal.
 */
package unnamed;

import java.util.Comparator;

final class BlockRecordComparator
        implements Comparator {

    public final int compare(Object o, Object o1) {
        try {
            int type1, type2;

            type1 = RbdStats.pairBucket((BlockRecord) o);
            type2 = RbdStats.pairBucket((BlockRecord) o1);
            if (type1 < type2) {
                return -1;
            } else if (type1 > type2) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

}
