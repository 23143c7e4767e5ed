package meltalin.Gui.DBPara.DBUser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Das ActionListener-Objekt für das Button Lizenz erzeugen.
 */
class JBLicenceCreateActionListener implements ActionListener {
   private LizenzPanel adaptee;
   /**
    * Konstruktor.
    * @param adaptee adaptee
    */
   JBLicenceCreateActionListener(LizenzPanel adaptee) {
       this.adaptee = adaptee;
   }
   /**
    * ActionPerformed-Event
    * @param e Event
    */
   public void actionPerformed(ActionEvent e) {
  	    adaptee.do_jBCreate_actionPerformed(e);
   }
}
