/*
 * Swing combo box listing the machine's serial ports, sorted by name ignoring case. init
 * enumerates every port identifier from the comm API and keeps only serial ones. It adds each name
 * as an item and stores its identifier in list at the same position, so combo indexes and list
 * indexes match. The select methods search list to set the selection, and getSelected maps the
 * chosen name to a PortControl.
 */
package meltalin.Gui.Common;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JComboBox;

import meltalin.Com.Serial.Port;
import meltalin.Com.Serial.PortControl;

public class SelectPort extends JComboBox {
	private static final long serialVersionUID = 945095033341357004L;
	
	/**
	 * Parallel to the combo items: entry i is the identifier shown at item index i.
	 */
	ArrayList<CommPortIdentifier> list = new ArrayList<CommPortIdentifier>();
	
	public SelectPort() {
		init();
		
	}
	
	/**
	 * Leaves the box empty; init must be called to fill it.
	 */
	public SelectPort(boolean b) {
		
	}
	
	public void init() {
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		ArrayList<CommPortIdentifier> tempList = new ArrayList<CommPortIdentifier>();
		CommPortIdentifier portId = null;
		while (portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			tempList.add(portId);
		}
		
		sortByName(tempList);
		
		for(CommPortIdentifier pId : tempList){
			if (pId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (pId.isCurrentlyOwned()) {
					addItem(pId.getName());
				}
				else {
					addItem(pId.getName());
				}
				
				// Added only for serial ports, matching the addItem above, which keeps both
				// indexes aligned.
				list.add(pId);
				
			}
		}	
	}

	public static synchronized void sortByName(ArrayList<CommPortIdentifier> list){

		Comparator<CommPortIdentifier> myComparator = new Comparator<CommPortIdentifier>(){

			public int compare(CommPortIdentifier o1,CommPortIdentifier o2){
				int result = 0;
				result = o1.getName().compareToIgnoreCase(o2.getName());
				return result;
			}
		};
		
		Collections.sort(list,myComparator);
	}
	
	
	public void select(Port port) {
		if (getItemCount() > 0) {
			int i = 0;
			if( port != null) {
				for (CommPortIdentifier v : list) {
					// Case-insensitive match; a null port leaves the selection unchanged.
					if (v.getName().equalsIgnoreCase(port.getName())) {
						setSelectedIndex(i);
						break;
					}
					i++;
				}
			}
		}
	}
	
	public boolean select(String port) {
		boolean found = false;
		if (getItemCount() > 0) {
			int i = 0;
			for (CommPortIdentifier v : list) {
				// Case-sensitive here, unlike select(Port); returns false when no name matches.
				if (v.getName().equals(port)) {
					setSelectedIndex(i);
					found = true;
					break;
				}
				i++;
			}
		}
		return found;
	}
	
	public PortControl getSelected() {
		PortControl ret = null;
		if (getItemCount() > 0) {
			// With nothing selected, the first port becomes selected as a side effect.
			if (getSelectedIndex() < 0) {
				setSelectedIndex(0);
			}
			ret = PortControl.findPortControl(list.get(getSelectedIndex()).getName());
		}
		return ret;
	}

}
