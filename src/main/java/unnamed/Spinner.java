/*
 * While bounding stays true, this thread repaints the console line every 20 ms as prompt,
 * asterisks, then prompt again, which hides typed characters. Interrupts are swallowed, so only
 * setting bounding to false stops it.
 */
package unnamed;

class Spinner extends Thread
{
	private final PasswordReader indicator;
	volatile boolean bounding;
	
	
	Spinner( final PasswordReader k )
	{
		indicator = k;
		bounding = true;
	}
	
	
	public final void run()
	{
		while( bounding )
		{
			System.out.print( ("\r" + indicator.getPrompt() + "*******************" + "\r") + indicator.getPrompt() );
			System.out.flush();
			
			try
			{				
				Thread.sleep( 20 );
			}
			catch( InterruptedException e )
			{
			}
		}
	}
}
