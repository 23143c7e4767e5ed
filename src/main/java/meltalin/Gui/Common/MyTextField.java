/*
 * Text field that can validate its content when it loses focus, either against a numeric min/max
 * range or a list of allowed integers. The focus adapter records the text on focus gain. On focus
 * loss, check() decides whether the text is invalid. If it is, the field pulls focus back and
 * shows a modal error dialog. A static flag shared by all instances suppresses validation while
 * any such dialog is open.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;

public class MyTextField extends JTextField
{
    private static final long serialVersionUID = 1L;
    public ResourceBundle res= ResourceBundle.getBundle("res.Res");
    /**
     * Cleared while the field refocuses itself and shows the error, so that no nested check runs
     * during that time.
     */
    boolean focus = true;
    Double dMin;
    Double dMax;
    Integer[] values;
    /**
     * Validation mode: 0 means none, 1 means dMin/dMax range, 2 means membership in values.
     */
    Integer checkWhenFocusLost=0;
    String oldValue;
    MyTextField_textField_focusAdapter adapter = null;
    
    /**
     * Static, so an open error dialog suppresses focus-loss checks in every MyTextField, not only
     * the one that raised it.
     */
    public static boolean errrorMessageActive = false;
    
    public MyTextField ()
    {
    	init();
    }

    public MyTextField (Integer min, Integer max)
    {
        // Integer and Long bounds are widened to Double so that mode 1 always compares doubles.
        dMin = new Double (min.intValue ());
        dMax = new Double (max.intValue ());
        this.checkWhenFocusLost = 1;

        init();
    }
    
    public MyTextField (Long min, Long max)
    {
        dMin = new Double (min.longValue ());
        dMax = new Double (max.longValue ());
        this.checkWhenFocusLost = 1;

        init();
    }

    public MyTextField (Double min, Double max)
    {
        dMin = min;
        dMax = max;
        this.checkWhenFocusLost = 1;

        init();
    }

    public MyTextField (Integer[] values)
    {
        this.values=new Integer[values.length];
        // The field keeps the caller's array itself, so the array allocated on the line above is
        // discarded.
        this.values=values;
        this.checkWhenFocusLost = 2; //Integer[]

        init();
    }
    
    private void init()
    {
        adapter = new MyTextField_textField_focusAdapter(this);
        // The adapter is attached only in modes 1 and 2, so oldValue is set only for validating
        // fields.
        if (this.checkWhenFocusLost>0)
            this.addFocusListener (adapter);
    }
    
    
    public void setArt (String artKenn){}
    public void setInOrOut (String inOrOut){}
    public void setTyp (String typ){}

    public Integer getIntValue()
    {
        return new Integer(this.getText());
    }
    
    public Double getDoubleValue()
    {
        return new Double(this.getText().replace(',','.'));
    }
    
    public boolean check ()
    {
        // Only check when the text has changed since focus was gained
        if (oldValue.compareTo(this.getText().replace(',','.'))!=0)
        {
            try
            {
                if (checkWhenFocusLost==1)
                {
                    Double val = null;
                    // A comma is accepted as the decimal separator. For example, "2,5" becomes
                    // 2.5, which with min 0 and max 2 returns true (invalid). Bounds are
                    // inclusive.
                    val = new Double (this.getText().replace(',','.'));
                    if (val < this.dMin || val > this.dMax)
                        return true;
                }
                else if (checkWhenFocusLost==2)
                {
                    Integer val = null;
                    // Only whole numbers parse. "2,0" throws and is reported as invalid.
                    val =  new Integer (this.getText());
                    for (int i = 0; i < this.values.length; i++)
                    {
                        if (val.compareTo(values[i])==0)
                        {
                            return false;
                        }
                    }
                    return true;
                }
                else
                    return false;
            }
            catch (NumberFormatException ex)
            {
                // Text that does not parse, including empty text, counts as invalid.
                return true;
            }
        }
        return false;
    }

    public void textField_focusLost(FocusEvent e)
    {
    	if (errrorMessageActive)
    		return;
        
        if (focus && this.checkWhenFocusLost != 0)
        {
            if (this.check())
            {
                focus = false;
                // Focus is requested back before the modal dialog opens. errorMessage sets the
                // static flag, so the focus loss caused by the dialog itself returns early.
                this.requestFocusInWindow();
                this.errorMessage();
                focus = true;
            }
        }
    }
    
    public void textField_focusGained(FocusEvent e)
    {
        // Snapshot used by check() to skip validation when the user left the text unchanged.
        oldValue=this.getText();
    }
    
    public void errorMessage()
    {
    	// Set before the modal call and cleared after it returns, so it covers the whole time the
    	// dialog is shown.
    	errrorMessageActive = true;
        if (this.checkWhenFocusLost==1)
            MyMessageBox.ShowErrorMessageMinMax(this, this.dMin, this.dMax);
        else if (this.checkWhenFocusLost==2)
            MyMessageBox.ShowErrorMessageValues(this, this.values);
        errrorMessageActive = false;
    }
    
    public static boolean isErrrorMessageActive()
    {
    	return errrorMessageActive;
    }
}
