/*
 * Shows an image in a dialog that is disposed on close, drawing it through a CenterPanel on a 300
 * by 300 content pane with absolute positioning; setup errors are printed and the dialog is still
 * built.
 */
package meltalin.Gui.Parameters;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JDialog;

import meltalin.Gui.Common.CenterPanel;

public class ImageDialog extends JDialog {

	private static final long serialVersionUID = 8074527078246220102L;

	Image image;

	public ImageDialog(Frame owner, String title, boolean modal, Image image) {
		super(owner, title, modal);
		this.image = image;
		getContentPane().setPreferredSize(new Dimension(300, 300));
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(null);
		CenterPanel p = new CenterPanel(image);
		// Caps the panel height at the 300-pixel content pane while its width always spans the
		// full 300.
		int h = Math.min(image.getHeight(null), 300);
		p.setBounds(0, 0, 300, h);
		getContentPane().add(p);
	}
}
