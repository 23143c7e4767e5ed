package meltalin.Com;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import meltalin.Com.ModbusProtocol.ModbusEndFinder;
import meltalin.Com.ModbusProtocol.MotorInputReg;

/**
 * TCP-Port gegen einen ServerSocket auf 127.0.0.1
 */
class TCPPortTest {

	@Test
	void openTakesTheGivenHost() throws Exception {
		// Port 0 lets the system choose a free port, and the socket listens only on 127.0.0.1.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			int nr = server.getLocalPort();
			TCPPort port = new TCPPort("127.0.0.2:" + nr);
			assertEquals(10, port.open(port, "127.0.0.1:" + nr));
			port.close(port);

			// openRasDialHTTP verbindet nicht selbst, merkt sich aber den Server
			TCPPort dial = new TCPPort("127.0.0.2:" + nr);
			dial.openRasDialHTTP("127.0.0.1:" + nr);
			assertTrue(dial.canConnect());
		}
	}

	@Test
	void answerAfterTheMaxTimeIsDelivered() throws Exception {
		// socket is the client side handed to the writer, and board is the accepted server side
		// that plays the device.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
				Socket socket = new Socket("127.0.0.1", server.getLocalPort());
				Socket board = server.accept()) {
			MotorInputReg reg = new MotorInputReg(0x11, 8, 1) {
				{
					// The instance initializer replaces the protected endFinder after
					// MotorInputReg's constructor has run. Per the test's comment, its maximum
					// time is 200 ms.
					endFinder = new ModbusEndFinder(false, 1000, 1000, 200);
				}
			};
			// der Anfang der Antwort kommt erst nach der maximalen Zeit von 200 ms
			new Thread(() -> {
				try {
					// 300 ms is past the 200 ms maximum, so the first bytes surely arrive late.
					Thread.sleep(300);
					board.getOutputStream().write(new byte[] { 0x11, 0x04 });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			TCPPortWriter writer = new TCPPortWriter(null, socket, reg);
			// run is called on the test thread itself, not through start, so the assertions run
			// only after reading has ended.
			writer.run();
			// Only the two header bytes were sent, so the result is expected to hold exactly these
			// and no complete frame.
			assertArrayEquals(new byte[] { 0x11, 0x04 }, reg.getResult());
			assertTrue(writer.isMaxTimeOut());
		}
	}
}
