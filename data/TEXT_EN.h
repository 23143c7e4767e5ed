/* TEXT_EN.h - English texts of the register names (firmware header, for MeltaLin's text import)
 * #define TXT_<name> text; <name>_<n> is the text of bit n-1 of a status word.
 */
#define TXT_SOFTWARE_VERSION Software version
#define TXT_SERIAL_NR Serial number
#define TXT_KUNDE_NR Customer number
#define TXT_DEVICE_TYP Device type
#define TXT_PLATINE_TYP Board type
#define TXT_MOTOR_TYP Motor type
#define TXT_MOTOR_MODEL Motor model
#define TXT_ADDRESS Modbus address
#define TXT_CTRL_MODUS Control mode
#define TXT_KP_DREHZAHL Speed controller gain
#define TXT_STROM_GRENZE Current limit
#define TXT_RAMPE_AUF Acceleration ramp
#define TXT_RAMPE_AB Deceleration ramp
#define TXT_WARTUNG_0 Maintenance interval
#define TXT_SPEED_MIN Minimum speed
#define TXT_SPEED_MAX Maximum speed
#define TXT_STATUS_WORD Status word
#define TXT_STATUS_WORD_1 Motor running
#define TXT_STATUS_WORD_2 Turning left
#define TXT_SPEED_IST Actual speed
#define TXT_STROM_IST Motor current
#define TXT_TEMPERATUR Temperature
#define TXT_MOTOR_STATUS Control command
#define TXT_SPEED_ROTOR_SOLL Set speed
