/*
 * Passes each action event unchanged to jBOK_actionPerformed on the LoginDialog given to the
 * constructor; that dialog is the only state it keeps.
 */
package meltalin.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialog_jBOK_actionAdapter implements ActionListener{
              private LoginDialog adaptee;
              LoginDialog_jBOK_actionAdapter(LoginDialog adaptee) {
                this.adaptee = adaptee;
              }
              public void actionPerformed(ActionEvent e) {
                adaptee.jBOK_actionPerformed(e);
              }
            }
