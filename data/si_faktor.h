/* si_faktor.h - factors to SI units (firmware header, read by MeltaLin)
 * #define SI_<name> factor;decimals  (shown value = raw value * factor)
 */
#define SI_RAMPE_AUF   0,1;1
#define SI_RAMPE_AB    0,1;1
#define SI_STROM_IST   0,01;2
#define SI_TEMPERATUR  0,1;1
