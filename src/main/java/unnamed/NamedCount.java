/*
 * Pairs a name with an int count, each read through a getter.
 */
package unnamed;

public interface NamedCount
{

    String getName();

    int getCount();
}
