/*
 * Supplies one shared OutputStream that discards every byte written to it.
 */
package meltalin.Derby;

import java.io.OutputStream;

public class DerbyUtil
{
  public static final OutputStream DEV_NULL = new OutputStream()
  {
    @Override
    public void write(int b)
    {
    } // eat everything :-)
  };

}
