/*
 * Shared constants for a binary format where each element starts with a 32-bit word holding a type
 * tag in the top byte and a length, count or small value in the low 24 bits.
 */
package com.sap.vmc.util.diag;

interface DiagBufProtocol {

  int LENGTH_MASK = 0x00ffffff;
  int TYPE_MASK   = 0xff000000;
  int TYPE_SHIFT = 24;

  int CURRENT_VERSION = 2;
  /**
   * Combined with CURRENT_VERSION by OR into the header word, giving 0x76000002.
   */
  int VERSION     = 0x76 << TYPE_SHIFT; // 'v'ERSION

  int NODE        = 0x4e << TYPE_SHIFT; // 'N'ODE
  int STRING      = 0x53 << TYPE_SHIFT; // 'S'TRING
  int LONG        = 0x6c << TYPE_SHIFT; // 'l'ONG
  int DOUBLE      = 0x64 << TYPE_SHIFT; // 'd'OUBLE
  int INT         = 0x69 << TYPE_SHIFT; // 'i'NT
  int FLOAT       = 0x66 << TYPE_SHIFT; // 'f'LOAT
  int SHORT       = 0x73 << TYPE_SHIFT; // 's'HORT
  int BOOLEAN     = 0x62 << TYPE_SHIFT; // 'b'OOLEAN
  int BYTEARRAY   = 0x42 << TYPE_SHIFT; // 'B'YTEARRAY

  byte NUL = (byte)0x00;
  byte PAD = (byte)0xba;
}
