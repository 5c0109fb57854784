/*
 * A CompressedBlock whose getType reports 2; its constructor arguments pass straight to the
 * superclass.
 */
package unnamed;

public class FixedVersionNode extends CompressedBlock {
  public FixedVersionNode(int i, int j, byte value) { super(i, j, value); }
  public final int getType() { return 2; }
}
