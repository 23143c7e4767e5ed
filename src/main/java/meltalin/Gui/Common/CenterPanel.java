/*
 * Paints one fixed image centred in the panel on every repaint, on top of the normal background
 * painting.
 */
package meltalin.Gui.Common;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel, das ein Bild zentriert anzeigt (Hilfebild der Parameter)
 */
public class CenterPanel extends JPanel {
	private static final long serialVersionUID = -2170402781954311625L;

	Image image;

	public CenterPanel(Image image) {
		this.image = image;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Negative when the image is wider than the panel, so it is cut equally on both sides:
		// width 100 with image 140 gives x = -20.
		int x = (getWidth() - image.getWidth(this)) / 2;
		int y = (getHeight() - image.getHeight(this)) / 2;
		g.drawImage(image, x, y, this);
	}
}
