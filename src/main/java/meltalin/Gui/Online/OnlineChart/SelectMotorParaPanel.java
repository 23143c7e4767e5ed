/*
 * Lists the long names of a MotorPara list and reports a clicked entry to every registered
 * listener through channelSelected. The selected row index is used directly as an index into
 * paraList. This works because initList adds the names in the list's own order. The no-argument
 * constructor leaves paraList null and the list empty.
 */
package meltalin.Gui.Online.OnlineChart;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import meltalin.Para.MotorPara;

public class SelectMotorParaPanel extends JPanel  {

	/**
	 * Each listener is registered only once; addListener uses contains, which compares with
	 * equals.
	 */
	ArrayList<ISelectMotorParaPanel> listenerList = new ArrayList<ISelectMotorParaPanel>();
	ArrayList<MotorPara> paraList = null;
	DefaultListModel model = null;
	private JList list;

	private static final long serialVersionUID = -3723216872486866235L;


	/**
	 * Create the panel
	 */
	public SelectMotorParaPanel() {
		super();
		this.setLayout(new BorderLayout());
		initialize();
	}

	public SelectMotorParaPanel(ArrayList<MotorPara> paraList) {
		super();
		this.paraList = paraList;
		this.setLayout(new BorderLayout());
		 initialize();

		    try {
			    // Any failure is only printed, for example a null paraList throwing on iterator(),
			    // and the panel then stays empty.
			    initList();
		    } catch(Exception e) {
			    e.printStackTrace();
		    }
		}

	public void addListener(ISelectMotorParaPanel listener) {
		if(!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}

    public void initList () throws Exception {
		// Builds a new model on every call, so calling it again replaces the entries instead of
		// appending to them.
		model = new DefaultListModel();
		
		Iterator<MotorPara> iterator = paraList.iterator();

		while (iterator.hasNext()) {
			MotorPara current = iterator.next();
			model.addElement(current.getLongBez());
		}
		list.setModel(model);
    }

    public void listChanged () {
    	MotorPara para = null;
    	// getSelectedIndex returns -1 when nothing is selected, and then no listener is called.
    	if(list.getSelectedIndex() >= 0) {
    		para = paraList.get(list.getSelectedIndex());
    	} else {
    		return;
    	}
    	Iterator<ISelectMotorParaPanel> it = listenerList.iterator();
    	ISelectMotorParaPanel l =null;
 	   while(it.hasNext()) {
 		   l = it.next();
 		   l.channelSelected(para);
 	   }
    }


	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setSize(300, 200);
		list = new JList<java.lang.String>();
		list.addMouseListener(new ListMouseListener());
		add(list, BorderLayout.CENTER);
	}

	private class ListMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			do_list_mouseClicked(e);
		}
	}
	/**
	 * Works the same way as listChanged: with row 2 selected, paraList.get(2) is passed to each
	 * listener in the order they were registered.
	 */
	protected void do_list_mouseClicked(MouseEvent e) {
	   	MotorPara para = null;
    	if(list.getSelectedIndex() >= 0) {
    		para = paraList.get(list.getSelectedIndex());
    	} else {
    		return;
    	}
    	Iterator<ISelectMotorParaPanel> it = listenerList.iterator();
    	ISelectMotorParaPanel l =null;
    	while(it.hasNext()) {
    		l = it.next();
    		l.channelSelected(para);
    	}
	}


}
