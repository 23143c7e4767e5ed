/* register.h - register map of the board (firmware header, read by MeltaLin from its working directory)
 * Parameter line: leading comment with <type;cast[;decimals]> and a description, then #define NAME 0xADDRESS.
 * type: 0 identification, 1 expert, 2 customer, 3 status, 4 online value, 5 slave address (the program
 * skips it), 6 modus, 8 control, 10 default (the program also makes every address of the DB range
 * DEFAULT_START..DEFAULT_END a default register). cast: word, short, bit16 (2 bytes), dword (4 bytes).
 * The number after "=" in the comment at the end of a line is the value the stand-in board
 * stubs/BoardStub.java holds at start (the program ignores that comment).
 * A 4-byte register NAME_0 takes two addresses; its second word has the key NEW_NAME_1 (parameter.h).
 * REGISTER_HOLD: the address every Modbus write (function 0x10) goes to.
 */

/* Identifikation */
/* <0;word> Softwareversion */            #define SOFTWARE_VERSION 0x0000 /* = 21 */
/* <0;dword> Seriennummer */              #define SERIAL_NR        0x0001 /* = 1234567 */
/* <0;word> Kundennummer */               #define KUNDE_NR         0x0003 /* = 4711 */
/* <0;word> Baureihe */                   #define DEVICE_TYP       0x0004 /* = 3 */
/* <0;word> Platinentyp */                #define PLATINE_TYP      0x0005 /* = 1 */
/* <0;word> Motortyp */                   #define MOTOR_TYP        0x0006 /* = 836 */
/* <0;word> Motormodell */                #define MOTOR_MODEL      0x0007 /* = 1 */
/* <5;word> Modbus-Adresse */             #define ADDRESS          0x0008 /* = 16 */
/* <6;word> Steuermodus 0 Protokoll, 7 manuell */ #define CTRL_MODUS 0x0009 /* = 0 */

/* Expertenparameter */
/* <1;word> Drehzahlregler P-Anteil */    #define KP_DREHZAHL      0x0010 /* = 120 */
/* <1;word;1> Stromgrenze [A] */          #define STROM_GRENZE     0x0011 /* = 25 */

/* Defaultparameter */
/* <10;word> Hochlauframpe [s] */         #define RAMPE_AUF        0x0020 /* = 20 */
/* <10;word> Auslauframpe [s] */          #define RAMPE_AB         0x0021 /* = 15 */
/* <10;dword> Wartungsintervall [h] */    #define WARTUNG_0        0x0022 /* = 70000 */

/* Kundenparameter */
/* <2;word> Minimale Drehzahl [1/min] */  #define SPEED_MIN        0x0030 /* = 300 */
/* <2;word> Maximale Drehzahl [1/min] */  #define SPEED_MAX        0x0031 /* = 3000 */

/* Status und Onlinewerte */
/* <3;bit16> Statuswort */                #define STATUS_WORD      0x0050 /* = 0 */
/* <4;word> Istdrehzahl [1/min] */        #define SPEED_IST        0x0051 /* = 0 */
/* <4;word> Motorstrom [A] */             #define STROM_IST        0x0052 /* = 0 */
/* <4;short> Temperatur [Grad C] */       #define TEMPERATUR       0x0053 /* = 235 */

/* Steuerung: MOTOR_STATUS 0 Stop, 3 links, 5 rechts */
/* <8;word> Steuerkommando */             #define MOTOR_STATUS     0x005E /* = 0 */
/* <8;word> Solldrehzahl [1/min] */       #define SPEED_ROTOR_SOLL 0x005F /* = 1500 */

#define REGISTER_HOLD 0x0070 /* start address of every write */
