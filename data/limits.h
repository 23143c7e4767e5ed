/* limits.h - input limits of parameters (firmware header, read by MeltaLin)
 * #define MAX_<name> 0x<raw value> and #define MIN_<name> 0x<raw value>, raw = before the factor.
 */
#define MAX_STROM_GRENZE  0x0064
#define MIN_STROM_GRENZE  0x0005
#define MAX_RAMPE_AUF     0x0064
#define MIN_RAMPE_AUF     0x0001
#define MAX_RAMPE_AB      0x0064
#define MIN_RAMPE_AB      0x0001
#define MAX_WARTUNG_0     0x000186A0
#define MIN_WARTUNG_0     0x00000000
#define MAX_SPEED_MIN     0x0BB8
#define MIN_SPEED_MIN     0x0000
#define MAX_SPEED_MAX     0x0FA0
#define MIN_SPEED_MAX     0x01F4
#define MAX_SPEED_ROTOR_SOLL 0x0FA0
#define MIN_SPEED_ROTOR_SOLL 0x0000
