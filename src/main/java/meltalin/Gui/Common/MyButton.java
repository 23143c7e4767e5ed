/*
 * JButton that carries an integer type and a flag for showing text. Both default to 0 and false.
 */
package meltalin.Gui.Common;

import javax.swing.JButton;

class MyButton extends JButton{
	private static final long serialVersionUID = 1L;
	int type = 0;
	boolean withText = false;

	public MyButton() {
	}

	public MyButton(int type, boolean withText) {
		this.type = type;
		this.withText = withText;
	}
	
	public int getType() {
		return type;
	}

	public boolean withText() {
		return withText;
	}
}
