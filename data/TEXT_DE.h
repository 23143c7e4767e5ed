/* TEXT_DE.h - German texts of the register names (firmware header, for MeltaLin's text import)
 * #define TXT_<name> text; <name>_<n> is the text of bit n-1 of a status word.
 */
#define TXT_SOFTWARE_VERSION Softwareversion
#define TXT_SERIAL_NR Seriennummer
#define TXT_KUNDE_NR Kundennummer
#define TXT_DEVICE_TYP Baureihe
#define TXT_PLATINE_TYP Platinentyp
#define TXT_MOTOR_TYP Motortyp
#define TXT_MOTOR_MODEL Motormodell
#define TXT_ADDRESS Modbus-Adresse
#define TXT_CTRL_MODUS Steuermodus
#define TXT_KP_DREHZAHL Drehzahlregler P-Anteil
#define TXT_STROM_GRENZE Stromgrenze
#define TXT_RAMPE_AUF Hochlauframpe
#define TXT_RAMPE_AB Auslauframpe
#define TXT_WARTUNG_0 Wartungsintervall
#define TXT_SPEED_MIN Minimale Drehzahl
#define TXT_SPEED_MAX Maximale Drehzahl
#define TXT_STATUS_WORD Statuswort
#define TXT_STATUS_WORD_1 Motor in Betrieb
#define TXT_STATUS_WORD_2 Linkslauf
#define TXT_SPEED_IST Istdrehzahl
#define TXT_STROM_IST Motorstrom
#define TXT_TEMPERATUR Temperatur
#define TXT_MOTOR_STATUS Steuerkommando
#define TXT_SPEED_ROTOR_SOLL Solldrehzahl
