/*
 * Passes each action event straight to jBCancel_actionPerformed on the LoginDialog given to the
 * constructor.
 */
package meltalin.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialog_jBCancel_actionAdapter implements ActionListener {
   private LoginDialog adaptee;
   LoginDialog_jBCancel_actionAdapter(LoginDialog adaptee) {
     this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
     adaptee.jBCancel_actionPerformed(e);
   }
 }
