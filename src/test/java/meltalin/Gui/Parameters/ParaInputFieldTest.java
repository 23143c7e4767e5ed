/*
 * Checks that a parameter field whose register tag has one decimal place turns text with a decimal
 * comma into the integer register value.
 */
package meltalin.Gui.Parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import meltalin.Para.MotorPara;

class ParaInputFieldTest {

	@Test
	void decimalInputIsRoundedToRegisterValue() throws Exception {
		// eine Nachkommastelle: Faktor 0,1
		ParaInputField field = new ParaInputField(null, new MotorPara("/* <2;word;1> */ #define RAMPE 0x0030", true), 0, 0);
		field.setText("2,3");
		// The typed text 2,3 must come out as the register value 23.
		assertEquals(23, field.getValueWithFactor());
	}
}
