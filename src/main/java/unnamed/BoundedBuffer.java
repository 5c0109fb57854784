/*
 * A LinkedLruMap with a default size of 200 whose shouldEvict answers false to every call.
 */
package unnamed;

public class BoundedBuffer extends LinkedLruMap
{
  public BoundedBuffer()
  {
    this(200);
  }

  public BoundedBuffer(int maxsize)
  {
    super(maxsize);
  }

  public final synchronized boolean shouldEvict()
  {
    return false;
  }
}
