/*
 * A CompressedBlock built from the three superclass values, whose getType always reports 5.
 */
package unnamed;

public class DefaultSetting extends CompressedBlock {

  public DefaultSetting(int ver, int token, byte mid) {

    super(ver, token, mid);
  }

  public final int getType() {

    return 5;
  }
}
