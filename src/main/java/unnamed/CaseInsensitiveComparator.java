/*
 * Orders objects by their toString text ignoring case; null arguments throw NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator
    implements Comparator
{
    public final int compare(Object s1, Object s2)
    {
        return s1.toString().compareToIgnoreCase(s2.toString());
    }
}
