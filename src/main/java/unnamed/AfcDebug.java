package unnamed;

/**
 * Debugging settings of the delta engine, read from the Java system properties.
 */
public class AfcDebug
{
    /** The file of recorded full-block pairs that FullPairsReader reads (-DfullPairsFile=PATH). */
    public static String fullPairsFile = System.getProperty("fullPairsFile", "fullpairs.dat");
}
