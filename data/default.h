/* default.h - identification registers that MeltaLin reads first to recognise a board ("Erkennung")
 * Same line format as register.h; the values the board holds are given in register.h.
 */
/* <0;word> Softwareversion */            #define SOFTWARE_VERSION 0x0000
/* <0;dword> Seriennummer */              #define SERIAL_NR        0x0001
/* <0;word> Kundennummer */               #define KUNDE_NR         0x0003
/* <0;word> Baureihe */                   #define DEVICE_TYP       0x0004
/* <0;word> Platinentyp */                #define PLATINE_TYP      0x0005
/* <0;word> Motortyp */                   #define MOTOR_TYP        0x0006
/* <0;word> Motormodell */                #define MOTOR_MODEL      0x0007
/* <6;word> Steuermodus */                #define CTRL_MODUS       0x0009
