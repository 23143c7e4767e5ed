/*
 * Callback interface that receives a text together with the object that produced it.
 */
package meltalin.Com;

public interface WriteListener
{
    public void write(Object source, String text);
}
