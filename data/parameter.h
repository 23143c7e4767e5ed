/* parameter.h - command codes and key bits of a write to REGISTER_HOLD (firmware header, read by MeltaLin)
 * A write holds: command, [serial number, 2 words], sum of the key bits, then one value per key bit
 * in the order of the bits (lowest first). NEW_<name> is the key bit of register <name>.
 */

/* Kommandos */
#define CMD_CTRL          0x0010
#define CMD_SET_1         0x0021
#define CMD_SET_2         0x0022
#define CMD_SET_3         0x0023
#define CMD_MCU_RESET     0x0030
#define CMD_FLASH_0       0x0040

/* Schluesselbits der Parameter */
#define NEW_KP_DREHZAHL   0x0001
#define NEW_STROM_GRENZE  0x0002
#define NEW_RAMPE_AUF     0x0004
#define NEW_RAMPE_AB      0x0008
#define NEW_WARTUNG_0     0x0010
#define NEW_WARTUNG_1     0x0020
#define NEW_SPEED_MIN     0x0040
#define NEW_SPEED_MAX     0x0080

/* Schluesselbits der Steuerung (CMD_CTRL) */
#define NEW_CTRL_CMD      0x0100
#define NEW_CTRL_N_SOLL   0x0200
#define NEW_CTRL_MODUS    0x0400

/* Schluesselbits von CMD_FLASH_0 (nur mit Seriennummer) */
#define NEW_ADDRESS       0x0800
#define REGISTER_FLASH    0x1000
#define RESTORE_DEFAULT   0x2000
