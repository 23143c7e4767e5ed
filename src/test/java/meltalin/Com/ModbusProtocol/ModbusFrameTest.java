/*
 * Checks the Modbus-RTU frames that the motor protocol classes build against fixed expected bytes,
 * and how MotorInputReg evaluates a good answer, a corrupted CRC and exception answers. It also
 * checks the reflected CRC routine against a known check value, and how GetParameter splits one
 * answer into an unsigned word, a signed short and a signed long. The helper hex lets every frame
 * be written as spaced hex text, as in a protocol listing.
 */
package meltalin.Com.ModbusProtocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import meltalin.Com.CRCCalculator;
import meltalin.Com.ModbusProtocol.Modbus.ModbusReadHoldingRegister;
import meltalin.Function.GetParameter;
import meltalin.Para.MotorPara;

/**
 * Telegramme nach der Modbus-Spezifikation (Beispiele mit Slave 0x11), Auswertung der Antworten
 */
class ModbusFrameTest {

	/**
	 * Spaces are removed first, so "0008 0001" and "00 08 00 01" give the same four bytes. Each
	 * following pair of hex digits becomes one byte, and the cast keeps values above 0x7F (F8 is
	 * stored as -8). With an odd digit count the last digit is dropped, because length / 2 rounds
	 * down, and a non-hex pair throws NumberFormatException.
	 */
	static byte[] hex(String s) {
		s = s.replace(" ", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	@Test
	void requestFrames() {
		// Each request is address, function, two-byte start register, two-byte quantity and two
		// CRC bytes, so start register 8 is written as 00 08.
		assertArrayEquals(hex("11 04 0008 0001 B298"), new MotorInputReg(0x11, 8, 1).getData());
		assertArrayEquals(hex("11 03 006B 0003 7687"), new ModbusReadHoldingRegister(0x11, 0x6B, 3).getData());
		// Function 0x10 puts a byte count before the values: two registers of two bytes each give
		// 04, as ModbusWriteMultipleRegisters.getData writes values.length.
		assertArrayEquals(hex("11 10 0001 0002 04 000A 0102 C6F0"),
				new MotorWriteMultipleReg(0x11, 1, 2, hex("000A 0102")).getData());
	}

	@Test
	void inputRegisterAnswers() {
		MotorInputReg reg = new MotorInputReg(0x11, 8, 1);
		// The answer is address, function 04, byte count 02, one register value 000A and the CRC,
		// and getBytes is expected to return only the data between the three header bytes and the
		// CRC.
		reg.setResult(hex("11 04 02 000A F8F4"));
		assertEquals(0, reg.getErrorCode());
		assertArrayEquals(hex("000A"), reg.getBytes());

		// Only the last CRC byte differs from the good answer above, so the check has to fail with
		// CRC_ERROR.
		reg.setResult(hex("11 04 02 000A F8F5"));
		assertEquals(MotorInputReg.CRC_ERROR, reg.getErrorCode());

		// Ausnahme 2: unzulaessige Datenadresse
		reg.setResult(hex("11 84 02 C304"));
		// Function byte 0x84 has bit 0x80 set, so the third byte is read as the exception code and
		// not as a byte count.
		assertEquals(2, reg.getErrorCode());

		// Ausnahme 1 nach einer guten Antwort: unzulaessige Funktion
		reg.setResult(hex("11 04 02 000A F8F4"));
		// A good answer comes first so the test shows that an exception answer after it still sets
		// its own error code.
		reg.setResult(hex("11 84 01 8305"));
		assertEquals(1, reg.getErrorCode());
	}

	@Test
	void reflectedCRC() {
		// CRC-16 mit 0xA001 reflektiert, Startwert 0: Pruefwert von "123456789" ist 0xBB3D
		byte[] text = "123456789".getBytes();
		// The third argument is the index of the last byte that is included, as with getCRC in the
		// Modbus classes, so text.length - 1 = 8 covers all nine characters, and the result is
		// expected high byte first.
		assertArrayEquals(hex("BB3D"), CRCCalculator.getCRCA(text, 0, text.length - 1));
	}

	@Test
	void signedAndUnsignedValues() {
		ArrayList<MotorPara> list = new ArrayList<MotorPara>();
		// The three parameters sit at registers 4, 5 and 6. The answer's byte count 08 means four
		// registers, so the long takes registers 6 and 7.
		list.add(new MotorPara("/* <1;word> */ #define W 0x0004", true));
		list.add(new MotorPara("/* <1;short> */ #define S 0x0005", true));
		list.add(new MotorPara("/* <1;long> */ #define L 0x0006", true));
		GetParameter get = new GetParameter(1, list);
		MotorInputReg reg = new MotorInputReg(1, get.getStartAddress(), get.getQuantity());
		// Trace: FFFB read as word gives 65531, the same bytes read as short give -5, and FFFF
		// FFFE as a 32-bit value give -2.
		reg.setResult(hex("01 04 08 FFFB FFFB FFFF FFFE 1049"));
		assertEquals(0, reg.getErrorCode());
		get.getDataFromProtocol(reg);
		assertEquals(65531, list.get(0).getAktValue());
		assertEquals(-5, list.get(1).getAktValue());
		assertEquals(-2, list.get(2).getAktValue());
	}
}
