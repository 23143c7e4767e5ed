/*
 * BoardStub - a stand-in for the motor-controller board, for trying MeltaLin without hardware.
 *
 * It sits on one end of a pseudo-terminal pair (socat) and talks Modbus RTU like the board:
 *   java stubs/BoardStub.java <device> <data-dir> [slave-address]
 * It reads the board's firmware headers from <data-dir>: register.h and default.h (registers, the
 * value after "=" in the comment at the end of a register line, REGISTER_HOLD) and parameter.h
 * (commands and key bits). Its slave address is the value of the type-5 register (ADDRESS), else
 * the optional argument, else 16.
 *
 * Function 0x04 (read input registers) is answered from the values it holds. Function 0x10 (write
 * multiple registers) is accepted only at REGISTER_HOLD, with the payload MeltaLin's SetParameter
 * builds: command, [serial number, 2 words], sum of the key bits, then one value per key bit in
 * the order of the bits (lowest first).
 *   CMD_SET_1..3, CMD_CTRL  store each value in the register its key NEW_<name> names
 *                           (NEW_<name>_1 is the second word of the 4-byte register <name>_0)
 *   CMD_FLASH_0             needs the board's serial number; NEW_ADDRESS takes a new slave address
 *                           (answer holds "SNR:<serial>"), REGISTER_FLASH keeps the current values,
 *                           RESTORE_DEFAULT goes back to the files' values (not the address)
 *   CMD_MCU_RESET           goes back to the kept values
 * It renames CMD_CTRL, NEW_CTRL_CMD and NEW_CTRL_N_SOLL as the program does (CMD_DRIVE,
 * NEW_MOTOR_STATUS, NEW_SPEED_ROTOR_SOLL). MOTOR_STATUS 0 stops the motor, 3 runs it left, 5 (or any
 * other value) right; bit 0 of the status word says it runs (bit 1: left). While it runs, SPEED_IST
 * follows SPEED_ROTOR_SOLL and STROM_IST is a made-up load of SPEED_ROTOR_SOLL / 10; when it stands
 * both are 0.
 * Frames for another slave address get no answer, nor do broadcasts (address 0) except a write
 * that carries this board's serial number. An address beyond its registers gets exception 2; an address
 * between them (the register array has no holes) reads 0.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class BoardStub {

    static final String RUN_CMD = "MOTOR_STATUS", SET_SPEED = "SPEED_ROTOR_SOLL";
    // names that the program renames when it reads parameter.h (ProtokollPara)
    static final Map<String, String> RENAMED = Map.of("CMD_CTRL", "CMD_DRIVE",
            "NEW_CTRL_CMD", "NEW_MOTOR_STATUS", "NEW_CTRL_N_SOLL", "NEW_SPEED_ROTOR_SOLL");
    static final String ACT_SPEED = "SPEED_IST", ACT_CURRENT = "STROM_IST";

    // one register of the map: name, type, first address, 1 or 2 words
    record Reg(String name, int type, int adr, int words, long value) {}

    final Map<String, Reg> regs = new LinkedHashMap<>();
    final Map<String, Integer> adrOf = new HashMap<>();            // register (or second word) name -> address
    final Map<Integer, Integer> current = new TreeMap<>();         // address -> 16-bit word
    final Map<Integer, Integer> kept = new TreeMap<>();            // values after the last flash
    final Map<Integer, Integer> fromFiles = new TreeMap<>();       // values of the files
    final Map<String, Integer> defines = new LinkedHashMap<>();    // parameter.h: name -> code
    int hold = -1, slave = 16, addressAdr = -1, serialAdr = -1, statusAdr = -1;

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/BoardStub.java <device> <data-dir> [slave-address]");
            System.exit(1);
        }
        BoardStub b = new BoardStub();
        b.load(Paths.get(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 16);
        b.serve(args[0]);
    }

    // ---------------------------------------------------------------- reading the files

    static List<String> lines(Path p) throws IOException {
        List<String> l = new ArrayList<>();
        if (!Files.exists(p)) return l;
        for (String s : Files.readAllLines(p, StandardCharsets.ISO_8859_1))
            l.add(s.replace("\t", ""));                             // as the program: TABs deleted
        return l;
    }

    static String noComments(String s) {
        return s.replaceAll("/\\*.*?(\\*/|$)", " ");
    }

    static int hex(String s) {                                      // leading hex digits
        Matcher m = Pattern.compile("^\\s*([0-9A-Fa-f]+)").matcher(s);
        if (!m.find()) throw new NumberFormatException("no hex number: " + s);
        return (int) Long.parseLong(m.group(1), 16);
    }

    void load(Path dir, int argAddress) throws IOException {
        Pattern valuePat = Pattern.compile("=\\s*(-?\\d+)");
        for (String file : new String[] { "default.h", "register.h" }) {
            for (String s : lines(dir.resolve(file))) {
                if (s.startsWith("/*") && s.contains("<") && s.contains("#define") && s.contains("0x")) {
                    String[] tag = s.substring(s.indexOf('<') + 1, s.indexOf('>')).split(";");
                    int type = Integer.parseInt(tag[0].trim());
                    String cast = tag.length > 1 ? tag[1].trim().toLowerCase() : "word";
                    String name = s.substring(s.indexOf("#define") + 7, s.indexOf("0x")).trim();
                    String rest = s.substring(s.indexOf("0x") + 2);
                    int c = rest.indexOf("/*");
                    int adr = hex(c < 0 ? rest : rest.substring(0, c));
                    long value = 0;
                    Matcher m = valuePat.matcher(c < 0 ? "" : rest.substring(c));
                    if (m.find()) value = Long.parseLong(m.group(1));
                    else if (regs.containsKey(name)) value = regs.get(name).value();
                    int words = cast.equals("dword") || cast.equals("long") ? 2 : 1;
                    regs.put(name, new Reg(name, type, adr, words, value));
                } else if (s.startsWith("#define") && s.contains("REGISTER_HOLD")) {
                    String t = noComments(s);
                    hold = hex(t.substring(t.indexOf("0x") + 2));
                }
            }
        }
        for (Reg r : regs.values()) {
            adrOf.put(r.name(), r.adr());
            if (r.words() == 2) {
                adrOf.put(r.name().replace('0', '1'), r.adr() + 1);  // NAME_0 -> second word NAME_1
                fromFiles.put(r.adr(), (int) (r.value() >>> 16) & 0xFFFF);
                fromFiles.put(r.adr() + 1, (int) r.value() & 0xFFFF);
            } else {
                fromFiles.put(r.adr(), (int) r.value() & 0xFFFF);
            }
            if (r.type() == 5 && addressAdr < 0) addressAdr = r.adr();
            if (r.type() == 3 && statusAdr < 0) statusAdr = r.adr();
            if (r.name().toUpperCase().contains("SERIAL") && serialAdr < 0) serialAdr = r.adr();
        }
        // the board's register array has no holes: an address between the registers reads 0
        for (int a = 0; !fromFiles.isEmpty() && a < ((TreeMap<Integer, Integer>) fromFiles).lastKey(); a++)
            fromFiles.putIfAbsent(a, 0);
        for (String s : lines(dir.resolve("parameter.h"))) {
            String t = noComments(s);
            if (t.contains("#define") && t.contains("0x")) {
                String name = t.substring(t.indexOf("#define") + 7, t.indexOf("0x")).trim();
                defines.put(RENAMED.getOrDefault(name, name), hex(t.substring(t.indexOf("0x") + 2)));
            }
        }
        current.putAll(fromFiles);
        kept.putAll(fromFiles);
        if (addressAdr >= 0) slave = current.get(addressAdr);
        else slave = argAddress;
        if (hold < 0) System.out.println("warning: no REGISTER_HOLD in register.h, writes get exception 2");
        System.out.printf("board: %d registers, %d commands/keys, REGISTER_HOLD 0x%04X, slave address %d, serial %d%n",
                regs.size(), defines.size(), hold, slave, serial());
    }

    long serial() {
        if (serialAdr < 0) return 0;
        Reg r = regs.values().stream().filter(x -> x.adr() == serialAdr).findFirst().get();
        return r.words() == 2 ? ((long) current.get(serialAdr) << 16) | current.get(serialAdr + 1) : current.get(serialAdr);
    }

    int code(String name) {
        Integer v = defines.get(name);
        return v == null ? -1 : v;
    }

    // ---------------------------------------------------------------- serial line

    void serve(String device) throws Exception {
        try (InputStream in = new FileInputStream(device); OutputStream out = new FileOutputStream(device)) {
            System.out.println("listening on " + device);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            long last = System.currentTimeMillis();
            byte[] chunk = new byte[512];
            while (true) {
                int n = in.available() > 0 ? in.read(chunk) : 0;
                long now = System.currentTimeMillis();
                if (n > 0) {
                    buf.write(chunk, 0, n);
                    last = now;
                }
                byte[] b = buf.toByteArray();
                int need = expectedLength(b);
                if (need > 0 && b.length >= need) {                 // a whole frame by its length
                    buf.reset();
                    buf.write(b, need, b.length - need);
                    handle(Arrays.copyOf(b, need), out);
                    continue;
                }
                if (b.length > 0 && now - last > 20) {              // silence ends the frame (RTU gap)
                    buf.reset();
                    handle(b, out);
                }
                if (n <= 0) Thread.sleep(1);
            }
        }
    }

    static int expectedLength(byte[] b) {
        if (b.length < 2) return -1;
        int f = b[1] & 0xFF;
        if (f >= 1 && f <= 6) return 8;
        if (f == 0x10) return b.length >= 7 ? 9 + (b[6] & 0xFF) : -1;
        return -1;
    }

    static int crc(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }

    static String hexText(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X ", x & 0xFF));
        return sb.toString().trim();
    }

    void handle(byte[] f, OutputStream out) throws IOException {
        System.out.println("<- " + hexText(f));
        if (f.length < 4 || crc(f, f.length - 2) != ((f[f.length - 2] & 0xFF) | (f[f.length - 1] & 0xFF) << 8)) {
            System.out.println("   CRC error or short frame, ignored");
            return;
        }
        int adr = f[0] & 0xFF, func = f[1] & 0xFF;
        boolean broadcast = adr == 0;
        if (adr != slave && !broadcast) {
            System.out.println("   for slave " + adr + ", not for me (" + slave + ")");
            return;
        }
        byte[] answer;
        if (func == 0x04 && !broadcast) answer = readInput(f);
        else if (func == 0x10) answer = write(f, broadcast);
        else answer = broadcast ? null : exception(func, 1);
        if (answer == null) {
            System.out.println("   no answer");
            return;
        }
        byte[] frame = Arrays.copyOf(answer, answer.length + 3);
        System.arraycopy(answer, 0, frame, 1, answer.length);
        frame[0] = (byte) adr;
        int c = crc(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) c;                         // CRC low byte first
        frame[frame.length - 1] = (byte) (c >> 8);
        System.out.println("-> " + hexText(frame));
        out.write(frame);                                           // one write: the program reads it whole
        out.flush();
    }

    // answers without address and CRC
    static byte[] exception(int func, int code) {
        System.out.println("   exception " + code);
        return new byte[] { (byte) (func | 0x80), (byte) code };
    }

    static int word(byte[] f, int i) {
        return (f[i] & 0xFF) << 8 | (f[i + 1] & 0xFF);
    }

    // ---------------------------------------------------------------- 0x04 read input registers

    byte[] readInput(byte[] f) {
        int start = word(f, 2), qty = word(f, 4);
        if (qty < 1 || qty > 125) return exception(0x04, 3);
        for (int a = start; a < start + qty; a++)
            if (!current.containsKey(a)) return exception(0x04, 2);
        followSetSpeed();
        byte[] r = new byte[2 + 2 * qty];
        r[0] = 0x04;
        r[1] = (byte) (2 * qty);
        for (int i = 0; i < qty; i++) {
            int v = current.get(start + i);
            r[2 + 2 * i] = (byte) (v >> 8);
            r[3 + 2 * i] = (byte) v;
        }
        return r;
    }

    void followSetSpeed() {
        Integer st = statusAdr < 0 ? null : current.get(statusAdr);
        Integer n = adrOf.get(SET_SPEED), speed = adrOf.get(ACT_SPEED), amps = adrOf.get(ACT_CURRENT);
        boolean runs = st != null && (st & 1) != 0;
        int set = runs && n != null ? current.get(n) : 0;
        if (speed != null) current.put(speed, set);
        if (amps != null) current.put(amps, set / 10);
    }

    // ---------------------------------------------------------------- 0x10 write at REGISTER_HOLD

    byte[] write(byte[] f, boolean broadcast) {
        int start = word(f, 2), qty = word(f, 4), count = f[6] & 0xFF;
        if (start != hold) return broadcast ? null : exception(0x10, 2);
        if (qty < 1 || qty > 123 || count != 2 * qty || f.length != 9 + count)
            return broadcast ? null : exception(0x10, 3);
        int[] w = new int[qty];
        for (int i = 0; i < qty; i++) w[i] = word(f, 7 + 2 * i);

        // with or without serial number: the key bits must match the number of values
        int cmd = w[0];
        long serial = -1;
        int keys = 0, first = qty;
        boolean serialForm = qty >= 4 && valueCount(cmd, w[3]) == qty - 4;
        long given = serialForm ? ((long) w[1] << 16) | w[2] : -1;
        if (serialForm && given == serial()) {
            serial = given; keys = w[3]; first = 4;
        } else if (qty >= 2 && valueCount(cmd, w[1]) == qty - 2) {
            keys = w[1]; first = 2;
        } else if (serialForm) {
            serial = given; keys = w[3]; first = 4;
        } else if (qty > 1 && cmd != code("CMD_MCU_RESET")) {
            return broadcast ? null : exception(0x10, 3);
        }
        boolean mine = serial == serial();
        if (broadcast && !mine) return null;                        // broadcasts: only with my serial number

        byte[] ok = { 0x10, f[2], f[3], f[4], f[5] };
        if (cmd == code("CMD_MCU_RESET")) {
            current.putAll(kept);
            if (addressAdr >= 0) slave = current.get(addressAdr);
            System.out.println("   MCU reset: kept values back");
            return ok;
        }
        // key bits in ascending order, each with its value
        List<Integer> bits = new ArrayList<>();
        for (int bit = 0; bit < 16; bit++)
            if ((keys >> bit & 1) != 0) bits.add(1 << bit);

        if (cmd == code("CMD_FLASH_0")) {
            if (!mine) {
                System.out.println("   CMD_FLASH_0 without this board's serial number " + serial());
                return exception(0x10, 3);
            }
            int newAddress = -1;
            boolean flash = false, restore = false;
            for (int bit : bits) {
                if (bit == code("NEW_ADDRESS")) newAddress = w[first];  // the only key with a value
                else if (bit == code("REGISTER_FLASH")) flash = true;
                else if (bit == code("RESTORE_DEFAULT")) restore = true;
                else return exception(0x10, 3);
            }
            if (newAddress == 0 || newAddress > 247) return exception(0x10, 3);
            if (restore) {
                Integer a = addressAdr < 0 ? null : current.get(addressAdr);
                current.putAll(fromFiles);
                if (a != null) current.put(addressAdr, a);
                kept.putAll(current);
                System.out.println("   restore default: values of the files");
            }
            if (flash) {
                kept.putAll(current);
                System.out.println("   register flash: current values kept");
            }
            if (newAddress > 0) {
                slave = newAddress;
                if (addressAdr >= 0) {
                    current.put(addressAdr, newAddress);
                    kept.put(addressAdr, newAddress);
                }
                System.out.println("   new slave address " + slave);
                byte[] text = ("SNR:" + serial()).getBytes(StandardCharsets.US_ASCII);
                byte[] r = new byte[2 + text.length];
                r[0] = 0x10;
                r[1] = (byte) text.length;
                System.arraycopy(text, 0, r, 2, text.length);
                return r;
            }
            return ok;
        }

        boolean set = cmd == code("CMD_SET_1") || cmd == code("CMD_SET_2") || cmd == code("CMD_SET_3");
        boolean ctrl = cmd == code("CMD_DRIVE");
        if (!set && !ctrl) return exception(0x10, 3);
        // first check every key, then store
        int[] target = new int[bits.size()];
        for (int i = 0; i < bits.size(); i++) {
            String reg = keyName(bits.get(i));
            if (reg == null) return exception(0x10, 3);
            target[i] = adrOf.get(reg);
        }
        for (int i = 0; i < bits.size(); i++) {
            current.put(target[i], w[first + i]);
            System.out.printf("   0x%04X := %d%n", target[i], w[first + i]);
            if (adrOf.get(RUN_CMD) != null && target[i] == adrOf.get(RUN_CMD)) runCommand(w[first + i]);
        }
        return ok;
    }

    // values that follow the key sum: one per key bit; of the CMD_FLASH_0 keys only NEW_ADDRESS has one
    int valueCount(int cmd, int keys) {
        if (cmd != code("CMD_FLASH_0")) return Integer.bitCount(keys);
        return code("NEW_ADDRESS") > 0 && (keys & code("NEW_ADDRESS")) != 0 ? 1 : 0;
    }

    // the register a key bit names: NEW_<register>; the flash keys name none
    String keyName(int bit) {
        for (Map.Entry<String, Integer> e : defines.entrySet()) {
            String k = e.getKey();
            if (e.getValue() == bit && k.startsWith("NEW_") && !k.equals("NEW_ADDRESS")
                    && adrOf.containsKey(k.substring(4)))
                return k.substring(4);
        }
        return null;
    }

    void runCommand(int c) {
        if (statusAdr < 0) return;
        int st = current.get(statusAdr) & ~3;
        if (c != 0) st |= 1;                                        // runs
        if (c == 3) st |= 2;                                        // left
        current.put(statusAdr, st);
        System.out.println("   motor " + (c == 0 ? "stops" : c == 3 ? "runs left" : "runs right"));
    }
}
