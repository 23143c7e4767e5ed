/*
 * Static helpers that wrap JOptionPane dialogs for questions, error text, range violations and
 * allowed-value lists. Each call blocks until the user closes the dialog.
 */
package meltalin.Gui.Common;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MyMessageBox extends JOptionPane
{
	public static int ShowQuestion(Component parentComponent,
			String text,
			String title)
	{
		// A question mark is appended to the text. The result is the JOptionPane option code for
		// OK, Cancel or a closed window.
		return showConfirmDialog(parentComponent,
				text+"?",
				title,
				OK_CANCEL_OPTION,
				QUESTION_MESSAGE);
	}
	
	public static void ShowErrorMessage(Component parentComponent,
			String strTitle,
			String strError)
	{
		// strTitle is passed in the message position and strError in the title position, so
		// strTitle appears in the dialog body.
		showMessageDialog(parentComponent, strTitle, strError, ERROR_MESSAGE);
	}
	
	public static void ShowErrorMessageMinMax (Component parentComponent, 
			Double min, Double max)
	{
		// Min and max are shown on two lines under a fixed German title. A null bound is printed
		// as "null".
		showMessageDialog(parentComponent, "Min: "+min+"\n"+
                "Max"+": "+max,"Grenzwertueberschreitung",ERROR_MESSAGE);
	}
	
	public static void ShowErrorMessageMinMax (Component parentComponent, 
			Integer min, Integer max)
	{
		showMessageDialog(parentComponent, "Min: "+min+"\n"+
                "Max"+": "+max,"Grenzwertueberschreitung",ERROR_MESSAGE);
	}
	
	public static void ShowErrorMessageValues (Component parentComponent,
			Integer[] values)
	{
		// Each value is followed by " / ", so {1, 2} shows "Erwartet: 1 / 2 / ". An empty array
		// shows only "Erwartet: ".
		String txt = "Erwartet: ";
		for (int i = 0; i < values.length; i++)
		{
			txt += values[i].toString() + " / ";
		}
		showMessageDialog(parentComponent, txt, "Falscher Wert", 
                ERROR_MESSAGE);
	}
	
	public static int ShowConfirmDialog(Component parentComponent,
			String strTitle,
			String strError)
	{
		// Like ShowErrorMessage, strTitle becomes the message body and strError the title bar. The
		// dialog offers OK and Cancel.
		return showConfirmDialog(parentComponent, strTitle,
				strError, OK_CANCEL_OPTION, QUESTION_MESSAGE);
	}
}
