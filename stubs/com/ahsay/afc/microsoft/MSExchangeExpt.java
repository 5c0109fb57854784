/*
 * Stand-in for the errors of the Exchange backup API, which cannot be had here.
 */
package com.ahsay.afc.microsoft;

public class MSExchangeExpt extends Exception
{
	public MSExchangeExpt(String message)
	{
		super(message);
	}

	/** No Exchange server on this machine (the stand-in's folder cannot be made). */
	public static class ExchangeNotInstalled extends MSExchangeExpt
	{
		public ExchangeNotInstalled(String message)
		{
			super(message);
		}
	}

	/** The backup library cannot be loaded. */
	public static class UnableToLoadLibrary extends MSExchangeExpt
	{
		public UnableToLoadLibrary(String message)
		{
			super(message);
		}
	}
}
