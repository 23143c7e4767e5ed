/*
 * Builds a fixed-position Swing panel with two labelled buttons, two sunken grey boxes that repeat
 * the same words as centred labels, and an image label. All work happens in the constructor, and
 * every child is placed by absolute pixel bounds.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class VersionPanel extends JPanel {

	
	public VersionPanel(){
		// With no layout manager, the setBounds calls below decide position and size; a layout
		// manager would override them.
		setLayout(null);
		
		JButton btnNewButton = new JButton("heiß");
		btnNewButton.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnNewButton.setBounds(180, 5, 120, 140);
		add(btnNewButton);
		
		JButton btnKalt = new JButton("kalt");
		btnKalt.setBackground(Color.LIGHT_GRAY);
		btnKalt.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnKalt.setBounds(302, 5, 120, 140);
		add(btnKalt);
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.LIGHT_GRAY);
		panel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY));
		panel.setBounds(52, 174, 120, 140);
		add(panel);
		// Needs a null layout too so the inner label keeps its bounds; coordinates there are
		// relative to this box.
		panel.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("heiß");
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 20));
		// In a 120-pixel box, 26 + 69 + 26 leaves equal side margins.
		lblNewLabel.setBounds(26, 58, 69, 33);
		panel.add(lblNewLabel);
		
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(null);
		panel_1.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY));
		panel_1.setBackground(Color.LIGHT_GRAY);
		panel_1.setBounds(190, 149, 120, 140);
		add(panel_1);
		
		JLabel lblKalt = new JLabel("kalt");
		lblKalt.setHorizontalAlignment(SwingConstants.CENTER);
		lblKalt.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblKalt.setBounds(26, 58, 69, 33);
		panel_1.add(lblKalt);
		
		JLabel lblNewLabel_1 = new JLabel("New label");
		lblNewLabel_1.setIcon(new ImageIcon("C:\\Daten\\Kunden\\Musterkunde\\Logo320.bmp"));
		lblNewLabel_1.setBounds(10, 0, 327, 241);
		// Added last, so Swing paints it beneath the earlier children it overlaps.
		add(lblNewLabel_1);

	}

	public static void main(String[] args) {
		VersionPanel v = new VersionPanel();
		v.setVisible(true);
		
	}

}
