/*
 * Holds one string and returns it from both getValue and toString, null included.
 */
package unnamed;

public class TextValue {
    private String value;

    public TextValue(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final String toString() {
        return value;
    }
}
