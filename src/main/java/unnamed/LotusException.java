package unnamed;

import com.ahsay.afc.lotus.LotusRes;

/**
 * Exception for handling errors for Lotus.
 */
public class LotusException extends Exception
{
	/**
	 * Lookup for the LotusBackup properties
	 */
	private static final LotusRes res = new LotusRes();
		
	/**
	 * Constructor.
	 */
	public LotusException()
	{
		super("Unspecified Lotus exception");
	}
    
    /**
     * Constructor.
     */
	public LotusException(String str)
	{
		super(str);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param infoString
	 * @param ex
	 */
	public LotusException(String infoString, Throwable ex)
	{
		// Only the cause's message is kept, appended after a space. The cause is not chained, and
		// a null ex throws NullPointerException.
		super(infoString + " " + ex.getMessage());
	}
	
	/**
	 * Getter.
	 */
	static final LotusRes getRes() { return res; }
}
