package meltalin.Gui.DBPara.DBUser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Das ActionListener-Objekt für das Button Lizenz-Pfad.
 */
class JBLicencePathActionListener implements ActionListener {
   private LizenzPanel adaptee;
   /**
    * Konstruktor.
    * @param adaptee adaptee
    */
   JBLicencePathActionListener(LizenzPanel adaptee) {
       this.adaptee = adaptee;
   }
   /**
    * ActionPerformed-Event
    * @param e Event
    */
   public void actionPerformed(ActionEvent e) {
  	    adaptee.do_jBPath_actionPerformed(e);
   }
}
