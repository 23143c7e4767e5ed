/*
 * Static entry point that caches the default PortControl and the port list on first use; later
 * calls return the same cached objects, so ports that appear afterwards are not picked up.
 */
package meltalin.Com.Serial;

import java.util.ArrayList;

import meltalin.Debug;

/***********************************************************************************************
 * Klasse Serial regelt alle Zugriffe auf den seriellen Port
 *
 */

public class Serial {
	  
	static PortControl portControl = null;
	public static int PARITY_NONE = 0;
	public static int PARITY_ODD = 1;
	public static int PARITY_EVEN = 2;
	static ArrayList<PortControl> list = null; 
	
	public static PortControl getDefault(){
		if(portControl == null) {
			portControl = PortControl.getDefault();
		}
		return portControl;
	}
	public static synchronized ArrayList<PortControl> list(){
		if(list == null){
			list = PortControl.list();
		}
		return list;
	 }
	 

	  /**
	   * Prints the names from the cached list 100 times at 5-second intervals, so every pass shows
	   * the same ports.
	   */
	  public static void main(String[] args) 
	  {
		  try {
			  getDefault();
			  for(int x = 0; x< 100;x++){
				  for(PortControl control : list()){
					  Debug.println("control:"+control.getName());
				  }
				  Thread.sleep(5000);
			  }
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
}
