/*
 * Lays out a table and an optional button column: the table sits inside a scroll pane in the
 * center, and Save, New and Delete buttons sit on the east side. initButtons must run before
 * jbInit because setAllButtons adds the buttons it created. Clicks reach the empty handler methods
 * through adapter classes, so a subclass acts on them by overriding those handlers. setTable may
 * be called after construction and places the given table in the scroll pane.
 */
package meltalin.Gui.Common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MyTablePanel extends JPanel
{
    private static final long serialVersionUID = 7057376004456939366L;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    JPanel jPTable = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    public JPanel jPButtons = new JPanel();
    /**
     * These initial buttons are replaced by the factory buttons in initButtons.
     */
    public JButton jBNew = new JButton();
    public JButton jBDelete = new JButton();
    public JButton jBSave = new JButton();
    SaveableJTable table = null;
    boolean withButtons = true;

    public MyTablePanel()
    {
        this.initButtons();
        this.jbInit();
    }

    public MyTablePanel(boolean withButtons)
    {
        this.withButtons = withButtons;
        this.initButtons();
        this.jbInit();
    }

    private void jbInit()
    {
        this.setLayout(new BorderLayout());
        this.add(jPTable, BorderLayout.CENTER);
        if(this.withButtons)
        {
            this.setAllButtons();
            // In the east region only the width of 100 matters; BorderLayout stretches the height
            // to fit the panel.
            jPButtons.setPreferredSize(new Dimension(100, 10));
            this.add(jPButtons, BorderLayout.EAST);
        }
    }

    public void setTable(SaveableJTable table)
    {
        this.table = table;
        jScrollPane1.setViewportView(table);
        // Calling setTable again only swaps the viewport view, since re-adding the same scroll
        // pane moves it rather than duplicating it.
        jPTable.add(jScrollPane1);
    }

    //*****************************Buttons
    public void initButtons()
    {
        jBNew = ButtonFactory.getDefault().getButton(ButtonFactory.NEW);
        jBDelete = ButtonFactory.getDefault().getButton(ButtonFactory.DELETE);
        jBSave = ButtonFactory.getDefault().getButton(ButtonFactory.SAVE);
        
        jBSave.addActionListener(new MyTablePanel_jBSave_actionAdapter(this));
        jBDelete.addActionListener(new MyTablePanel_jBDelete_actionAdapter(this));
        jBNew.addActionListener(new MyTablePanel_jBNew_actionAdapter(this));
    }

    public void setAllButtons()
    {
        // The buttons follow JPanel's default FlowLayout in this order and wrap within the
        // 100-pixel-wide column.
        jPButtons.add(jBSave);
        jPButtons.add(jBNew);
        jPButtons.add(jBDelete);
    }

    /**
     * Empty on purpose; subclasses override these three handlers, which the adapters invoke.
     */
    public void jBSave_actionPerformed(ActionEvent e) {}

    public void jBNew_actionPerformed(ActionEvent e) {}

    public void jBDelete_actionPerformed(ActionEvent e) {}

    //*****************************Buttons
}
