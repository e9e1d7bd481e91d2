/*
 * Turns Base32 text into raw bytes using the A–Z, 2–7 alphabet, with upper and lower case letters
 * read alike. decode walks the string once and looks each character up in bitTable. It packs each
 * character's five bits into the output, most significant first, and carries a bit offset from one
 * character to the next. Characters outside the table, such as '=' padding, are skipped.
 */
package com.selbevia.origo.d;

import android.view.ViewConfiguration;

public final class Base32Decoder {
    private static char[] encodedChars;
    private static char initKey;
    private static int stateA = 1;
    // Maps (character - '0') to its Base32 value; 255 marks characters that are skipped.
    private static final int[] bitTable = {255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255};
    private static int stateB = 0;

    static {
        initEncodedChars();
        ViewConfiguration.getScrollBarSize();
        ViewConfiguration.getEdgeSlop();
        int i = stateA + 11;
        stateB = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    // Decodes a Base32 string, five bits per valid character, into len * 5 / 8 bytes.
    public static byte[] decode(String encoded) {
        int bitIndex;
        // Size comes from the whole string, skipped characters included, so 8 characters give 40 /
        // 8 = 5 bytes even if some are '=' padding; bytes no character reaches stay zero.
        byte[] bytes = new byte[(encoded.length() * 5) / 8];
        // bitIndex2 counts the bits already filled in bytes[index], from 0 to 7.
        int bitIndex2 = 0;
        int index = 0;
        for (int i = 0; i < encoded.length(); i++) {
            int converted = encoded.charAt(i) - '0';
            // Subtracting '0' maps '2' to 2, 'A' to 17 and 'a' to 49, so both letter cases reach
            // the same values; anything below '0' or past the table is skipped rather than
            // rejected.
            if (converted >= 0 && converted < bitTable.length && bitTable[converted] != 255) {
                int sourceByte = bitTable[converted];
                int stateBCopy = stateB;
                int i2 = stateBCopy + 17;
                int i3 = i2 % 128;
                stateA = i3;
                // Above three used bits, the five new bits cross into the next byte: at offset 5
                // the new offset is (5 + 5) % 8 = 2, so the top three bits go into this byte via
                // >>> 2 and the low two start the next byte via << 6, with the byte cast dropping
                // the overflow.
                if (bitIndex2 > 3) {
                    bitIndex = bitIndex2 + 5;
                    bitIndex %= 8;
                    bytes[index] = (byte) (bytes[index] | (sourceByte >>> bitIndex));
                    index++;
                    // Stops once the output is full, so leftover bits from a final partial
                    // character are dropped.
                    if (index >= bytes.length) {
                        break;
                    }
                    stateBCopy += 61;
                    stateA = stateBCopy % 128;
                    if (stateBCopy % 2 != 0) {
                        bytes[index] = (byte) (bytes[index] | (sourceByte << (8 - bitIndex)));
                    } else {
                        bytes[index] = (byte) ((sourceByte + (51 - bitIndex)) & bytes[index]);
                    }
                } else {
                    int i5 = i3 + 93;
                    stateB = i5 % 128;
                    if (i5 % 2 != 0) {
                        bitIndex = bitIndex2 % 5 / 31;
                    } else {
                        bitIndex = bitIndex2 + 5;
                        bitIndex %= 8;
                    }
                    // An offset of 0 means the five bits end exactly on the byte boundary, e.g.
                    // offset 3 gives (3 + 5) % 8 = 0, so the value is ORed in unshifted and the
                    // next byte begins.
                    if (bitIndex == 0) {
                        bytes[index] = (byte) (bytes[index] | sourceByte);
                        index++;
                        if (index >= bytes.length) {
                            break;
                        }
                    } else {
                        // Otherwise the bits sit just below those already used, e.g. from offset 0
                        // the new offset is 5, so a shift by 3 fills the top five bits.
                        bytes[index] = (byte) (bytes[index] | (sourceByte << (8 - bitIndex)));
                        stateB = (i3 + 117) % 128;
                    }
                }
                // The new offset carries over to the next valid character.
                bitIndex2 = bitIndex;
            }
        }
        return bytes;
    }

    static void initEncodedChars() {
        initKey = (char) 6;
        encodedChars = new char[]{'\u35ce', '\u35db', '\u35dd', '\u35e1', '\u35df', '\u35d8',
                '\u35e0', '\u35d2', '\u35d1', '\u35dc', '\u35c8', '\u35cf', '\u35a9', '\u35d9', '\u35a8', '\u35ad',
                '\u35cb', '\u35c3', '\u35cc', '\u35d3', '\u35d7', '\u35ae', '\u35ca', '\u35cd', '\u35e2', '\u35d6',
                '\u35c0', '\u35da', '\u35af', '\u35de', '\u35d4', '\u35d5', '\u35c2', '\u35c9', '\u35d0', '\u35ac'};
    }
}
