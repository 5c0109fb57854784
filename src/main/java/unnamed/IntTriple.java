package unnamed;

/**
 * An object storing a triple of three integers.
 */
public class IntTriple {
    /** The first entry of the triple. */
    private int first;

    /** The second entry of the triple. */
    private int second;

    /** The third entry of the triple. */
    private int third;

    /**
     * Create a new triple with all entries set to zero.
     */
    public IntTriple() {

    }

    /**
     * Create a new triple with the given entries.
     */
    public IntTriple(int first, int second, int third) {
        // A mutable holder with no equals or hashCode override, so two triples are equal only if
        // they are the same object.
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * @param first
     *            the first to set
     */
    public final void setFirst(int first) {
        this.first = first;
    }

    /**
     * @return the first
     */
    public final int getFirst() {
        return first;
    }

    /**
     * @param second
     *            the second to set
     */
    public final void setSecond(int second) {
        this.second = second;
    }

    /**
     * @return the second
     */
    public final int getSecond() {
        return second;
    }

    /**
     * @param third
     *            the third to set
     */
    public final void setThird(int third) {
        this.third = third;
    }

    /**
     * @return the third
     */
    public final int getThird() {
        return third;
    }
}
