/*
 * Turns pairs of long arguments into slots of two shared 634-entry tables and resolves each slot
 * lazily into a Class, Field or Method. initTables stores decoded text, plus five primitive or
 * void Class constants, in those tables. getField and getMethod unmask a slot's text into a
 * descriptor, load the classes it names through loadClass, search superclasses and interfaces for
 * an exact match and write the hit back over the text. A second decoder with its own 65536-entry
 * tables produces the strings that initTables stores, and the pack helpers box call arguments into
 * Object arrays.
 */
package app.lookup;

import com.intellij.ide.B.D.cm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Fills the shared tables with decoded strings and with the primitive and void class constants.
public class ReflectCache {
  /**
   * Holds a mix of element types. Most slots get the String returned by decodeString, but slots 2,
   * 4, 5, 9 and 13 get Class objects instead (boolean, long, int, char and void). Code that reads
   * this array must check the element type or know the index. This method writes slots 0 through
   * 633, so the array needs at least 634 elements; a shorter one throws
   * ArrayIndexOutOfBoundsException partway through the fill.
   *
   * A slot holds a String until first resolved, then the resolved Class, Field or Method. The
   * instanceof String test is what tells the two states apart.
   */
  private static final Object[] encodedStrings = new Object[634];
  /**
   * Written here only at indices 2, 4, 5, 9 and 13, the same slots where encodedStrings holds a
   * primitive or void Class. For those indices the name string sits here and the Class sits in the
   * other array. The array needs at least 14 elements for these writes.
   *
   * Descriptor text for each slot, read only while the matching encodedStrings entry is still a
   * String.
   */
  private static final String[] decodedStrings = new String[634];

    // Decodes the XOR-masked string whose index and key bytes are packed into the two arguments,
    // caching the result and returning its index.
    private static int decodeString(long key, long data) {
        // data << 48 | data is data with its low 16 bits also ORed into bits 48 to 63. loadClass
        // passes 0, so there h is simply the id; with data 1, h is the key with bits 0 and 48
        // flipped.
        long h = key ^ (data << 48 | data & -1);

        // The top 18 bits of h pick the slot, so both arrays must hold every index that can come
        // from the callers' arguments.
        int index = (int) (h >>> 46);
        // A filled slot is returned at once, so each string is decoded at most once.
        if (decodedStrings[index] != null) return index;

        // The cache is keyed by index alone, so a later call that reaches the same index with
        // different lower bits of h still gets the text decoded with the first caller's keys.
        Object encoded = encodedStrings[index];

        // Non-String entries are never decoded; their slot stays null and later calls check it
        // again.
        if (encoded instanceof String) {
            // Bits 42 to 47 of h form the selector, 0 to 63. Bits 46 and 47 are also the low two
            // bits of index, so the slot and the shift are not independent.
            int k0 = (int) (h >>> 42 & 0x3F);

            int shift;
            // This maps each 6-bit selector value to a distinct shift from 0 to 63. The one
            // unlisted value falls to the default of 43.
            switch (k0) {
                // Only a selector of 63 reaches the default, since every value from 0 to 62 has a
                // case of its own.
                case 52: shift = 0; break;
                case 46: shift = 1; break;
                case 30: shift = 2; break;
                case 41: shift = 3; break;
                case 13: shift = 4; break;
                case 26: shift = 5; break;
                case 36: shift = 6; break;
                case 17: shift = 7; break;
                case 20: shift = 8; break;
                case 11: shift = 9; break;
                case 44: shift = 10; break;
                case 42: shift = 11; break;
                case 4: shift = 12; break;
                case 0: shift = 13; break;
                case 38: shift = 14; break;
                case 61: shift = 15; break;
                case 43: shift = 16; break;
                case 37: shift = 17; break;
                case 33: shift = 18; break;
                case 47: shift = 19; break;
                case 59: shift = 20; break;
                case 23: shift = 21; break;
                case 40: shift = 22; break;
                case 45: shift = 23; break;
                case 21: shift = 24; break;
                case 55: shift = 25; break;
                case 31: shift = 26; break;
                case 5: shift = 27; break;
                case 9: shift = 28; break;
                case 32: shift = 29; break;
                case 27: shift = 30; break;
                case 51: shift = 31; break;
                case 22: shift = 32; break;
                case 15: shift = 33; break;
                case 12: shift = 34; break;
                case 50: shift = 35; break;
                case 53: shift = 36; break;
                case 24: shift = 37; break;
                case 57: shift = 38; break;
                case 10: shift = 39; break;
                case 29: shift = 40; break;
                case 25: shift = 41; break;
                case 56: shift = 42; break;
                case 7: shift = 44; break;
                case 34: shift = 45; break;
                case 62: shift = 46; break;
                case 18: shift = 47; break;
                case 39: shift = 48; break;
                case 6: shift = 49; break;
                case 2: shift = 50; break;
                case 1: shift = 51; break;
                case 58: shift = 52; break;
                case 8: shift = 53; break;
                case 14: shift = 54; break;
                case 54: shift = 55; break;
                case 49: shift = 56; break;
                case 48: shift = 57; break;
                case 3: shift = 58; break;
                case 60: shift = 59; break;
                case 28: shift = 60; break;
                case 19: shift = 61; break;
                case 35: shift = 62; break;
                case 16: shift = 63; break;
                default: shift = 43; break;
            }

            // Six 7-bit keys use bits 0 to 41 of h, and the selector uses bits 42 to 47, so the
            // masking draws on bits 0 to 47 while index comes from bits 46 to 63.
            int[] keys = new int[6];
            for (int k = 0; k < 6; k++) {
                // Six 7-bit fields of h, from bits 35–41 down to bits 0–6, minus the shift and
                // wrapped into 0..127. Example: field 5 with shift 10 gives -5, then 123.
                int key0 = (int) (h >>> 7 * (5 - k) & 0x7F) - shift;
                // One correction is enough: the field is at least 0 and the shift at most 63, so
                // the difference is never below -63, and adding 128 brings any negative value into
                // 65 to 127.
                if (key0 < 0) key0 += 0x80;
                keys[k] = key0;
            }

            // toCharArray returns a copy, so the String kept in encodedStrings stays masked and
            // the result goes only to decodedStrings.
            char[] chars = ((String) encoded).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                // Keys repeat every six characters: character 6 uses keys[0] again and character 7
                // uses keys[1].
                int key0 = keys[k % keys.length];
                // A zero key ends masking, so that character and all later ones keep their stored
                // value.
                if (key0 == 0) break;
                // A key that reaches this line is 1 to 127, so the XOR changes only the low 7 bits
                // of a character and leaves its higher bits as stored.
                chars[k] ^= key0;
            }

            // This text is the descriptor that getField and getMethod split at '\b', and the class
            // name that loadClass hands to Class.forName.
            decodedStrings[index] = new String(chars);
        }

        // The index is returned even when nothing was decoded, so callers read
        // encodedStrings[index] again to see whether it already holds a resolved object.
        return index;
    }
  
  /**
   * Fills both tables in one pass. Every decodeString call takes the same third argument, derived
   * once from runtimeSeed, so a different runtimeSeed changes every decoded entry together. Only
   * the low 32 bits of the derived seed reach decodeString. The upper 32 bits of runtimeSeed
   * therefore never affect any entry.
   */
  private static void initTables(long runtimeSeed) {
    // Has to run before any table write, because every call below reads secondarySeed. The value
    // from the chained call is XORed with runtimeSeed. The (int) casts below then keep only the
    // low 32 bits of the result.
    long secondarySeed=cm.a(4336856926811482848L, 723369582525741074L, null).a(38560667825185L)^runtimeSeed;
    // The first argument follows the rule 1651528704 + (i ^ 40), where i is the slot index. For
    // slot 0 that is (char) -18792 = 65536 - 18792 = 46744, and 1651482000 + 46744 = 1651528744.
    // For slot 1 the result is 1651528745. A new entry must follow the same rule to stay
    // consistent with its neighbours.
    encodedStrings[0]=decodeString(1651482000 + (char) -18792, 1651482000 + (char) -9581, (int)secondarySeed);
    // The second argument takes four forms, and all of them fit in int without wrapping. A (char)
    // cast of a negative literal gives 65536 plus that literal, which is at most 65535, so a
    // positive sum lies between 1651482000 and 1651547535. Here (char) -25360 = 40176, which gives
    // -1651482000 - 40176 = -1651522176.
    encodedStrings[1]=decodeString(1651482000 + (char) -18791, -1651482000 + -(char) -25360, (int)secondarySeed);
    // The Class object goes into encodedStrings and its name goes into decodedStrings at the same
    // index. Keeping the two writes paired by index is what lets a reader find the name for a
    // Class slot.
    encodedStrings[2]=boolean.class;
    // Paired with slot 2 above. The decoded string is stored in decodedStrings, not
    // encodedStrings, so slot 2 of encodedStrings keeps the Class object.
    decodedStrings[2]=decodeString(1651482000 + (char) -18790, -1651482000 + -(char) -8024, (int)secondarySeed);
    // Three int arguments select the three-int decodeString, which returns the String itself, not
    // the index that the two-long overload returns. Slot 3: 3 ^ 40 = 43 and 46704 + 43 = 46747 =
    // (char) -18789. Nothing is written to decodedStrings[3] here, so it stays null until the long
    // decodeString first reaches index 3.
    encodedStrings[3]=decodeString(1651482000 + (char) -18789, 1651482000 + (char) -21193, (int)secondarySeed);
    // Same pairing as slot 2: long.class in encodedStrings, its decoded name in decodedStrings[4].
    encodedStrings[4]=long.class;
    // Once this line runs, decodedStrings[4] is non-null, so the long decodeString returns index 4
    // at its first check, and loadClass, finding a Class there for an id that maps to 4, returns
    // long.class without calling Class.forName.
    decodedStrings[4]=decodeString(1651482000 + (char) -18788, -1651482000 + -(char) -10824, (int)secondarySeed);
    // Same pairing for int.class at slot 5. Slots 4 and 5 are adjacent, so the rule for the first
    // argument still gives consecutive values: (char) -18788 = 46748 and (char) -18787 = 46749.
    encodedStrings[5]=int.class;
    // Here the second argument has the plain cast form: (char) -23241 = 65536 - 23241 = 42295, so
    // the sum is 1651482000 + 42295 = 1651524295.
    decodedStrings[5]=decodeString(1651482000 + (char) -18787, 1651482000 + (char) -23241, (int)secondarySeed);
    // All 634 first arguments lie within 640 consecutive values, so their low 16 bits all differ.
    // XOR with the one keyB and 0x547f keeps them apart, so no two slots of this method read the
    // same entry of the 65536-entry tables.
    encodedStrings[6]=decodeString(1651482000 + (char) -18786, 1651482000 + (char) -31878, (int)secondarySeed);
    // Slot 7 closes the first block of eight: 7 ^ 40 = 47 is the highest of the offsets 40 to 47
    // taken by slots 0 to 7, giving 46751 = (char) -18785.
    encodedStrings[7]=decodeString(1651482000 + (char) -18785, -1651482000 + -(char) -8647, (int)secondarySeed);
    // XOR with 40 flips bits 3 and 5 of the index, so slot 8, which sets bit 3, gets 8 ^ 40 = 32:
    // 46704 + 32 = 46736 = (char) -18800, fifteen below slot 7.
    encodedStrings[8]=decodeString(1651482000 + (char) -18800, -1651482000 + -(char) -13168, (int)secondarySeed);
    // Same pairing for char.class at slot 9. Slot 9 falls in the second block of eight, where the
    // first argument starts lower: 9 ^ 40 = 33, so the char value is 46704 + 33 = 46737 = (char)
    // -18799.
    encodedStrings[9]=char.class;
    decodedStrings[9]=decodeString(1651482000 + (char) -18799, -1651482000 + -(char) -21984, (int)secondarySeed);
    // A literal added without a (char) cast is used as it stands: 1651482000 + 31559 = 1651513559.
    // It still lies between 1651482000 and 1651547535, the same range as the cast form.
    encodedStrings[10]=decodeString(1651482000 + (char) -18798, 1651482000 + 31559, (int)secondarySeed);
    // Only the low 16 bits of this second argument reach the decoder, because both keys there are
    // taken from (keyA ^ keyB) & 0xffff. Here (char) -18305 = 47231, so the sum is 1651529231.
    encodedStrings[11]=decodeString(1651482000 + (char) -18797, 1651482000 + (char) -18305, (int)secondarySeed);
    // Plain literal form again: 1651482000 + 25671 = 1651507671.
    encodedStrings[12]=decodeString(1651482000 + (char) -18796, 1651482000 + 25671, (int)secondarySeed);
    // void.class is stored like the primitive classes, so slot 13 of encodedStrings holds a Class
    // and decodedStrings[13] holds its decoded name.
    encodedStrings[13]=void.class;
    // This is the last write to decodedStrings in this method. Every later slot gets a decoded
    // string only in encodedStrings.
    decodedStrings[13]=decodeString(1651482000 + (char) -18795, -1651482000 + -(char) -17250, (int)secondarySeed);
    // Slot 14: 14 ^ 40 = 38 gives 46742 = (char) -18794. decodedStrings[14] stays null until the
    // long decodeString fills it on first use.
    encodedStrings[14]=decodeString(1651482000 + (char) -18794, -1651482000 + -(char) -27079, (int)secondarySeed);
    encodedStrings[15]=decodeString(1651482000 + (char) -18793, -1651482000 + -(char) -30515, (int)secondarySeed);
    // A subtracted plain literal gives a negative argument in the same range as the negated-cast
    // form: -1651482000 - 29145 = -1651511145.
    encodedStrings[16]=decodeString(1651482000 + (char) -18776, -1651482000 - 29145, (int)secondarySeed);
    // Slots 16 to 23 take offsets 56 to 63, because 16 sets bit 4, which the XOR leaves alone
    // while flipping bits 3 and 5. Here 17 ^ 40 = 57 gives 46761 = (char) -18775.
    encodedStrings[17]=decodeString(1651482000 + (char) -18775, 1651482000 + (char) -17783, (int)secondarySeed);
    // A subtracted literal: -1651482000 - 30925 = -1651512925, a negative int with no wrap.
    encodedStrings[18]=decodeString(1651482000 + (char) -18774, -1651482000 - 30925, (int)secondarySeed);
    encodedStrings[19]=decodeString(1651482000 + (char) -18773, 1651482000 + (char) -19293, (int)secondarySeed);
    encodedStrings[20]=decodeString(1651482000 + (char) -18772, -1651482000 - 26384, (int)secondarySeed);
    encodedStrings[21]=decodeString(1651482000 + (char) -18771, 1651482000 + 30009, (int)secondarySeed);
    encodedStrings[22]=decodeString(1651482000 + (char) -18770, -1651482000 + -(char) -26918, (int)secondarySeed);
    encodedStrings[23]=decodeString(1651482000 + (char) -18769, 1651482000 + (char) -8184, (int)secondarySeed);
    // Slot 24 sets bits 3 and 4, so 24 ^ 40 = 48: the fourth block of eight takes offsets 48 to
    // 55, giving 46752 = (char) -18784.
    encodedStrings[24]=decodeString(1651482000 + (char) -18784, 1651482000 + 32595, (int)secondarySeed);
    encodedStrings[25]=decodeString(1651482000 + (char) -18783, -1651482000 + -(char) -10033, (int)secondarySeed);
    encodedStrings[26]=decodeString(1651482000 + (char) -18782, -1651482000 - 26700, (int)secondarySeed);
    encodedStrings[27]=decodeString(1651482000 + (char) -18781, 1651482000 + (char) -25134, (int)secondarySeed);
    encodedStrings[28]=decodeString(1651482000 + (char) -18780, -1651482000 + -(char) -11997, (int)secondarySeed);
    encodedStrings[29]=decodeString(1651482000 + (char) -18779, -1651482000 + -(char) -17581, (int)secondarySeed);
    encodedStrings[30]=decodeString(1651482000 + (char) -18778, 1651482000 + (char) -13292, (int)secondarySeed);
    encodedStrings[31]=decodeString(1651482000 + (char) -18777, -1651482000 + -(char) -30808, (int)secondarySeed);
    // Slot 32 sets bit 5, which the XOR clears, so 32 ^ 40 = 8 and slots 32 to 39 take the low
    // offsets 8 to 15: 46712 = (char) -18824.
    encodedStrings[32]=decodeString(1651482000 + (char) -18824, 1651482000 + (char) -18769, (int)secondarySeed);
    encodedStrings[33]=decodeString(1651482000 + (char) -18823, -1651482000 - 27741, (int)secondarySeed);
    encodedStrings[34]=decodeString(1651482000 + (char) -18822, -1651482000 - 25288, (int)secondarySeed);
    encodedStrings[35]=decodeString(1651482000 + (char) -18821, -1651482000 + -(char) -27253, (int)secondarySeed);
    encodedStrings[36]=decodeString(1651482000 + (char) -18820, -1651482000 + -(char) -17854, (int)secondarySeed);
    encodedStrings[37]=decodeString(1651482000 + (char) -18819, -1651482000 + -(char) -25163, (int)secondarySeed);
    encodedStrings[38]=decodeString(1651482000 + (char) -18818, 1651482000 + (char) -17993, (int)secondarySeed);
    encodedStrings[39]=decodeString(1651482000 + (char) -18817, -1651482000 - 29141, (int)secondarySeed);
    // Slot 40 is where i ^ 40 is 0, so its first argument is the base itself: 1651482000 + 46704 =
    // 1651528704, the lowest value in the first run.
    encodedStrings[40]=decodeString(1651482000 + (char) -18832, -1651482000 + -(char) -21279, (int)secondarySeed);
    encodedStrings[41]=decodeString(1651482000 + (char) -18831, 1651482000 + 25395, (int)secondarySeed);
    encodedStrings[42]=decodeString(1651482000 + (char) -18830, -1651482000 - 27739, (int)secondarySeed);
    encodedStrings[43]=decodeString(1651482000 + (char) -18829, -1651482000 - 31701, (int)secondarySeed);
    encodedStrings[44]=decodeString(1651482000 + (char) -18828, -1651482000 - 29808, (int)secondarySeed);
    encodedStrings[45]=decodeString(1651482000 + (char) -18827, 1651482000 + (char) -21935, (int)secondarySeed);
    encodedStrings[46]=decodeString(1651482000 + (char) -18826, 1651482000 + 29345, (int)secondarySeed);
    encodedStrings[47]=decodeString(1651482000 + (char) -18825, -1651482000 - 26290, (int)secondarySeed);
    // Slot 48: 48 ^ 40 = 24 gives 46728 = (char) -18808. Within a run of 64, the blocks of eight
    // therefore take offsets from 40, 32, 56, 48, 8, 0, 24 and 16 in that order.
    encodedStrings[48]=decodeString(1651482000 + (char) -18808, 1651482000 + (char) -15789, (int)secondarySeed);
    encodedStrings[49]=decodeString(1651482000 + (char) -18807, -1651482000 + -(char) -22298, (int)secondarySeed);
    encodedStrings[50]=decodeString(1651482000 + (char) -18806, 1651482000 + (char) -20130, (int)secondarySeed);
    encodedStrings[51]=decodeString(1651482000 + (char) -18805, -1651482000 + -(char) -25803, (int)secondarySeed);
    encodedStrings[52]=decodeString(1651482000 + (char) -18804, -1651482000 + -(char) -10967, (int)secondarySeed);
    encodedStrings[53]=decodeString(1651482000 + (char) -18803, 1651482000 + (char) -29191, (int)secondarySeed);
    encodedStrings[54]=decodeString(1651482000 + (char) -18802, 1651482000 + 31646, (int)secondarySeed);
    encodedStrings[55]=decodeString(1651482000 + (char) -18801, -1651482000 + -(char) -10436, (int)secondarySeed);
    // Slot 56 opens the last block of the run: 56 ^ 40 = 16 gives 46720 = (char) -18816.
    encodedStrings[56]=decodeString(1651482000 + (char) -18816, -1651482000 + -(char) -17871, (int)secondarySeed);
    encodedStrings[57]=decodeString(1651482000 + (char) -18815, 1651482000 + (char) -24683, (int)secondarySeed);
    encodedStrings[58]=decodeString(1651482000 + (char) -18814, 1651482000 + (char) -19746, (int)secondarySeed);
    encodedStrings[59]=decodeString(1651482000 + (char) -18813, 1651482000 + (char) -12290, (int)secondarySeed);
    encodedStrings[60]=decodeString(1651482000 + (char) -18812, -1651482000 + -(char) -23905, (int)secondarySeed);
    encodedStrings[61]=decodeString(1651482000 + (char) -18811, -1651482000 + -(char) -32361, (int)secondarySeed);
    encodedStrings[62]=decodeString(1651482000 + (char) -18810, -1651482000 + -(char) -16882, (int)secondarySeed);
    // Slot 63 ends the first run: 63 ^ 40 = 23 gives 46727 = (char) -18809, the last of the
    // offsets 16 to 23.
    encodedStrings[63]=decodeString(1651482000 + (char) -18809, 1651482000 + (char) -22786, (int)secondarySeed);
    // Slot 64 starts a new run of 64 entries. Each run's first arguments fill 64 consecutive
    // values, and each run sits 64 above the one before. Slots 0 to 63 use (char) values 46704 to
    // 46767, and slots 64 to 127 use 46768 to 46831. Here 64 ^ 40 = 104, and 46704 + 104 = 46808 =
    // (char) -18728. Because the runs do not overlap, no two slots share a first argument.
    encodedStrings[64]=decodeString(1651482000 + (char) -18728, -1651482000 - 27255, (int)secondarySeed);
    // Slot 65: 65 ^ 40 = 105 gives 46809 = (char) -18727, one above slot 64, because bit 6 of the
    // index passes through the XOR unchanged.
    encodedStrings[65]=decodeString(1651482000 + (char) -18727, 1651482000 + (char) -12391, (int)secondarySeed);
    encodedStrings[66]=decodeString(1651482000 + (char) -18726, -1651482000 - 32576, (int)secondarySeed);
    encodedStrings[67]=decodeString(1651482000 + (char) -18725, -1651482000 - 27154, (int)secondarySeed);
    encodedStrings[68]=decodeString(1651482000 + (char) -18724, -1651482000 - 30512, (int)secondarySeed);
    encodedStrings[69]=decodeString(1651482000 + (char) -18723, -1651482000 + -(char) -12164, (int)secondarySeed);
    encodedStrings[70]=decodeString(1651482000 + (char) -18722, 1651482000 + (char) -14661, (int)secondarySeed);
    encodedStrings[71]=decodeString(1651482000 + (char) -18721, 1651482000 + (char) -18315, (int)secondarySeed);
    // Slot 72 opens the second block of this run: 72 ^ 40 = 96 gives 46800 = (char) -18736.
    encodedStrings[72]=decodeString(1651482000 + (char) -18736, 1651482000 + (char) -29358, (int)secondarySeed);
    encodedStrings[73]=decodeString(1651482000 + (char) -18735, -1651482000 + -(char) -13269, (int)secondarySeed);
    encodedStrings[74]=decodeString(1651482000 + (char) -18734, 1651482000 + (char) -13762, (int)secondarySeed);
    encodedStrings[75]=decodeString(1651482000 + (char) -18733, -1651482000 + -(char) -28599, (int)secondarySeed);
    encodedStrings[76]=decodeString(1651482000 + (char) -18732, 1651482000 + (char) -23162, (int)secondarySeed);
    encodedStrings[77]=decodeString(1651482000 + (char) -18731, 1651482000 + (char) -16943, (int)secondarySeed);
    encodedStrings[78]=decodeString(1651482000 + (char) -18730, 1651482000 + (char) -21287, (int)secondarySeed);
    encodedStrings[79]=decodeString(1651482000 + (char) -18729, -1651482000 + -(char) -30322, (int)secondarySeed);
    encodedStrings[80]=decodeString(1651482000 + (char) -18712, -1651482000 + -(char) -9382, (int)secondarySeed);
    encodedStrings[81]=decodeString(1651482000 + (char) -18711, -1651482000 + -(char) -8932, (int)secondarySeed);
    encodedStrings[82]=decodeString(1651482000 + (char) -18710, -1651482000 + -(char) -16995, (int)secondarySeed);
    encodedStrings[83]=decodeString(1651482000 + (char) -18709, 1651482000 + (char) -27991, (int)secondarySeed);
    encodedStrings[84]=decodeString(1651482000 + (char) -18708, -1651482000 - 29397, (int)secondarySeed);
    encodedStrings[85]=decodeString(1651482000 + (char) -18707, -1651482000 + -(char) -7910, (int)secondarySeed);
    encodedStrings[86]=decodeString(1651482000 + (char) -18706, -1651482000 + -(char) -11706, (int)secondarySeed);
    encodedStrings[87]=decodeString(1651482000 + (char) -18705, -1651482000 + -(char) -11929, (int)secondarySeed);
    encodedStrings[88]=decodeString(1651482000 + (char) -18720, 1651482000 + (char) -29228, (int)secondarySeed);
    encodedStrings[89]=decodeString(1651482000 + (char) -18719, -1651482000 + -(char) -16047, (int)secondarySeed);
    encodedStrings[90]=decodeString(1651482000 + (char) -18718, 1651482000 + 27218, (int)secondarySeed);
    encodedStrings[91]=decodeString(1651482000 + (char) -18717, -1651482000 - 30475, (int)secondarySeed);
    encodedStrings[92]=decodeString(1651482000 + (char) -18716, -1651482000 + -(char) -15613, (int)secondarySeed);
    encodedStrings[93]=decodeString(1651482000 + (char) -18715, 1651482000 + (char) -22555, (int)secondarySeed);
    encodedStrings[94]=decodeString(1651482000 + (char) -18714, 1651482000 + 32645, (int)secondarySeed);
    encodedStrings[95]=decodeString(1651482000 + (char) -18713, -1651482000 + -(char) -14090, (int)secondarySeed);
    // Slot 96: 96 ^ 40 = 72 gives 46776 = (char) -18760, the low block of this run, as slot 32 was
    // in the first.
    encodedStrings[96]=decodeString(1651482000 + (char) -18760, 1651482000 + (char) -10470, (int)secondarySeed);
    encodedStrings[97]=decodeString(1651482000 + (char) -18759, -1651482000 + -(char) -22727, (int)secondarySeed);
    encodedStrings[98]=decodeString(1651482000 + (char) -18758, 1651482000 + (char) -24434, (int)secondarySeed);
    encodedStrings[99]=decodeString(1651482000 + (char) -18757, 1651482000 + 28083, (int)secondarySeed);
    encodedStrings[100]=decodeString(1651482000 + (char) -18756, -1651482000 - 29860, (int)secondarySeed);
    encodedStrings[101]=decodeString(1651482000 + (char) -18755, 1651482000 + (char) -10128, (int)secondarySeed);
    encodedStrings[102]=decodeString(1651482000 + (char) -18754, -1651482000 + -(char) -9286, (int)secondarySeed);
    encodedStrings[103]=decodeString(1651482000 + (char) -18753, -1651482000 + -(char) -26732, (int)secondarySeed);
    // Slot 104 is this run's base: 104 ^ 40 = 64 gives 46768 = (char) -18768, exactly 64 above
    // slot 40's value.
    encodedStrings[104]=decodeString(1651482000 + (char) -18768, 1651482000 + (char) -9376, (int)secondarySeed);
    encodedStrings[105]=decodeString(1651482000 + (char) -18767, 1651482000 + 27535, (int)secondarySeed);
    encodedStrings[106]=decodeString(1651482000 + (char) -18766, -1651482000 + -(char) -20432, (int)secondarySeed);
    encodedStrings[107]=decodeString(1651482000 + (char) -18765, -1651482000 + -(char) -31796, (int)secondarySeed);
    encodedStrings[108]=decodeString(1651482000 + (char) -18764, -1651482000 + -(char) -15650, (int)secondarySeed);
    encodedStrings[109]=decodeString(1651482000 + (char) -18763, 1651482000 + (char) -21018, (int)secondarySeed);
    encodedStrings[110]=decodeString(1651482000 + (char) -18762, -1651482000 + -(char) -11135, (int)secondarySeed);
    encodedStrings[111]=decodeString(1651482000 + (char) -18761, 1651482000 + (char) -25522, (int)secondarySeed);
    encodedStrings[112]=decodeString(1651482000 + (char) -18744, -1651482000 + -(char) -20009, (int)secondarySeed);
    encodedStrings[113]=decodeString(1651482000 + (char) -18743, -1651482000 + -(char) -7737, (int)secondarySeed);
    encodedStrings[114]=decodeString(1651482000 + (char) -18742, 1651482000 + (char) -25639, (int)secondarySeed);
    encodedStrings[115]=decodeString(1651482000 + (char) -18741, 1651482000 + (char) -18152, (int)secondarySeed);
    encodedStrings[116]=decodeString(1651482000 + (char) -18740, -1651482000 + -(char) -31099, (int)secondarySeed);
    encodedStrings[117]=decodeString(1651482000 + (char) -18739, -1651482000 + -(char) -9291, (int)secondarySeed);
    encodedStrings[118]=decodeString(1651482000 + (char) -18738, 1651482000 + (char) -30531, (int)secondarySeed);
    encodedStrings[119]=decodeString(1651482000 + (char) -18737, 1651482000 + 31785, (int)secondarySeed);
    encodedStrings[120]=decodeString(1651482000 + (char) -18752, -1651482000 + -(char) -16247, (int)secondarySeed);
    encodedStrings[121]=decodeString(1651482000 + (char) -18751, 1651482000 + 32142, (int)secondarySeed);
    encodedStrings[122]=decodeString(1651482000 + (char) -18750, -1651482000 - 27034, (int)secondarySeed);
    encodedStrings[123]=decodeString(1651482000 + (char) -18749, -1651482000 + -(char) -24352, (int)secondarySeed);
    encodedStrings[124]=decodeString(1651482000 + (char) -18748, 1651482000 + 30897, (int)secondarySeed);
    encodedStrings[125]=decodeString(1651482000 + (char) -18747, -1651482000 + -(char) -28470, (int)secondarySeed);
    encodedStrings[126]=decodeString(1651482000 + (char) -18746, -1651482000 - 29482, (int)secondarySeed);
    // Slot 127 ends the second run: 127 ^ 40 = 87 gives 46791 = (char) -18745.
    encodedStrings[127]=decodeString(1651482000 + (char) -18745, -1651482000 + -(char) -31973, (int)secondarySeed);
    // Slot 128 starts the third run of 64. 128 ^ 40 = 168, and 46704 + 168 = 46872 = (char)
    // -18664, which matches the rule.
    encodedStrings[128]=decodeString(1651482000 + (char) -18664, 1651482000 + (char) -30503, (int)secondarySeed);
    // Slot 129: 129 ^ 40 = 169 gives 46873 = (char) -18663, one above slot 128.
    encodedStrings[129]=decodeString(1651482000 + (char) -18663, 1651482000 + 27281, (int)secondarySeed);
    encodedStrings[130]=decodeString(1651482000 + (char) -18662, 1651482000 + (char) -27350, (int)secondarySeed);
    encodedStrings[131]=decodeString(1651482000 + (char) -18661, 1651482000 + (char) -11004, (int)secondarySeed);
    encodedStrings[132]=decodeString(1651482000 + (char) -18660, 1651482000 + (char) -18020, (int)secondarySeed);
    encodedStrings[133]=decodeString(1651482000 + (char) -18659, 1651482000 + (char) -28835, (int)secondarySeed);
    encodedStrings[134]=decodeString(1651482000 + (char) -18658, 1651482000 + 27668, (int)secondarySeed);
    encodedStrings[135]=decodeString(1651482000 + (char) -18657, -1651482000 + -(char) -24147, (int)secondarySeed);
    encodedStrings[136]=decodeString(1651482000 + (char) -18672, -1651482000 + -(char) -18762, (int)secondarySeed);
    encodedStrings[137]=decodeString(1651482000 + (char) -18671, 1651482000 + 27199, (int)secondarySeed);
    encodedStrings[138]=decodeString(1651482000 + (char) -18670, 1651482000 + (char) -32397, (int)secondarySeed);
    encodedStrings[139]=decodeString(1651482000 + (char) -18669, -1651482000 + -(char) -26962, (int)secondarySeed);
    encodedStrings[140]=decodeString(1651482000 + (char) -18668, -1651482000 + -(char) -27343, (int)secondarySeed);
    encodedStrings[141]=decodeString(1651482000 + (char) -18667, 1651482000 + (char) -11308, (int)secondarySeed);
    encodedStrings[142]=decodeString(1651482000 + (char) -18666, 1651482000 + (char) -30865, (int)secondarySeed);
    encodedStrings[143]=decodeString(1651482000 + (char) -18665, 1651482000 + 28665, (int)secondarySeed);
    encodedStrings[144]=decodeString(1651482000 + (char) -18648, -1651482000 + -(char) -20762, (int)secondarySeed);
    encodedStrings[145]=decodeString(1651482000 + (char) -18647, 1651482000 + (char) -12584, (int)secondarySeed);
    encodedStrings[146]=decodeString(1651482000 + (char) -18646, -1651482000 - 32609, (int)secondarySeed);
    encodedStrings[147]=decodeString(1651482000 + (char) -18645, -1651482000 + -(char) -11453, (int)secondarySeed);
    encodedStrings[148]=decodeString(1651482000 + (char) -18644, 1651482000 + (char) -22927, (int)secondarySeed);
    encodedStrings[149]=decodeString(1651482000 + (char) -18643, -1651482000 + -(char) -11838, (int)secondarySeed);
    encodedStrings[150]=decodeString(1651482000 + (char) -18642, -1651482000 + -(char) -23417, (int)secondarySeed);
    encodedStrings[151]=decodeString(1651482000 + (char) -18641, -1651482000 - 30659, (int)secondarySeed);
    encodedStrings[152]=decodeString(1651482000 + (char) -18656, -1651482000 + -(char) -29215, (int)secondarySeed);
    encodedStrings[153]=decodeString(1651482000 + (char) -18655, -1651482000 + -(char) -15592, (int)secondarySeed);
    encodedStrings[154]=decodeString(1651482000 + (char) -18654, 1651482000 + 32751, (int)secondarySeed);
    encodedStrings[155]=decodeString(1651482000 + (char) -18653, -1651482000 + -(char) -16951, (int)secondarySeed);
    encodedStrings[156]=decodeString(1651482000 + (char) -18652, -1651482000 + -(char) -27221, (int)secondarySeed);
    encodedStrings[157]=decodeString(1651482000 + (char) -18651, 1651482000 + (char) -11448, (int)secondarySeed);
    encodedStrings[158]=decodeString(1651482000 + (char) -18650, 1651482000 + (char) -29242, (int)secondarySeed);
    encodedStrings[159]=decodeString(1651482000 + (char) -18649, 1651482000 + (char) -16457, (int)secondarySeed);
    // Slot 160: 160 ^ 40 = 136 gives 46840 = (char) -18696, this run's low block.
    encodedStrings[160]=decodeString(1651482000 + (char) -18696, 1651482000 + (char) -11512, (int)secondarySeed);
    encodedStrings[161]=decodeString(1651482000 + (char) -18695, 1651482000 + (char) -24516, (int)secondarySeed);
    encodedStrings[162]=decodeString(1651482000 + (char) -18694, -1651482000 + -(char) -18757, (int)secondarySeed);
    encodedStrings[163]=decodeString(1651482000 + (char) -18693, 1651482000 + 32028, (int)secondarySeed);
    encodedStrings[164]=decodeString(1651482000 + (char) -18692, 1651482000 + (char) -20784, (int)secondarySeed);
    encodedStrings[165]=decodeString(1651482000 + (char) -18691, -1651482000 - 28432, (int)secondarySeed);
    encodedStrings[166]=decodeString(1651482000 + (char) -18690, -1651482000 + -(char) -12159, (int)secondarySeed);
    encodedStrings[167]=decodeString(1651482000 + (char) -18689, -1651482000 + -(char) -24913, (int)secondarySeed);
    encodedStrings[168]=decodeString(1651482000 + (char) -18704, 1651482000 + (char) -8545, (int)secondarySeed);
    encodedStrings[169]=decodeString(1651482000 + (char) -18703, 1651482000 + (char) -32340, (int)secondarySeed);
    encodedStrings[170]=decodeString(1651482000 + (char) -18702, 1651482000 + 28196, (int)secondarySeed);
    encodedStrings[171]=decodeString(1651482000 + (char) -18701, -1651482000 + -(char) -11550, (int)secondarySeed);
    encodedStrings[172]=decodeString(1651482000 + (char) -18700, -1651482000 + -(char) -8059, (int)secondarySeed);
    encodedStrings[173]=decodeString(1651482000 + (char) -18699, -1651482000 + -(char) -14173, (int)secondarySeed);
    encodedStrings[174]=decodeString(1651482000 + (char) -18698, -1651482000 + -(char) -22868, (int)secondarySeed);
    encodedStrings[175]=decodeString(1651482000 + (char) -18697, -1651482000 + -(char) -13175, (int)secondarySeed);
    encodedStrings[176]=decodeString(1651482000 + (char) -18680, -1651482000 + -(char) -23679, (int)secondarySeed);
    encodedStrings[177]=decodeString(1651482000 + (char) -18679, 1651482000 + (char) -16029, (int)secondarySeed);
    encodedStrings[178]=decodeString(1651482000 + (char) -18678, 1651482000 + (char) -7602, (int)secondarySeed);
    encodedStrings[179]=decodeString(1651482000 + (char) -18677, -1651482000 + -(char) -19337, (int)secondarySeed);
    encodedStrings[180]=decodeString(1651482000 + (char) -18676, -1651482000 + -(char) -19419, (int)secondarySeed);
    encodedStrings[181]=decodeString(1651482000 + (char) -18675, -1651482000 + -(char) -11530, (int)secondarySeed);
    encodedStrings[182]=decodeString(1651482000 + (char) -18674, 1651482000 + (char) -10306, (int)secondarySeed);
    encodedStrings[183]=decodeString(1651482000 + (char) -18673, 1651482000 + (char) -26039, (int)secondarySeed);
    encodedStrings[184]=decodeString(1651482000 + (char) -18688, -1651482000 - 31351, (int)secondarySeed);
    encodedStrings[185]=decodeString(1651482000 + (char) -18687, 1651482000 + 28059, (int)secondarySeed);
    encodedStrings[186]=decodeString(1651482000 + (char) -18686, -1651482000 - 26646, (int)secondarySeed);
    encodedStrings[187]=decodeString(1651482000 + (char) -18685, 1651482000 + (char) -31567, (int)secondarySeed);
    encodedStrings[188]=decodeString(1651482000 + (char) -18684, -1651482000 + -(char) -19925, (int)secondarySeed);
    encodedStrings[189]=decodeString(1651482000 + (char) -18683, -1651482000 + -(char) -20851, (int)secondarySeed);
    encodedStrings[190]=decodeString(1651482000 + (char) -18682, -1651482000 + -(char) -24083, (int)secondarySeed);
    encodedStrings[191]=decodeString(1651482000 + (char) -18681, 1651482000 + 27557, (int)secondarySeed);
    // Slot 192 starts the fourth run: 192 ^ 40 = 232 gives 46936 = (char) -18600.
    encodedStrings[192]=decodeString(1651482000 + (char) -18600, 1651482000 + (char) -11708, (int)secondarySeed);
    encodedStrings[193]=decodeString(1651482000 + (char) -18599, -1651482000 - 26199, (int)secondarySeed);
    encodedStrings[194]=decodeString(1651482000 + (char) -18598, 1651482000 + (char) -27066, (int)secondarySeed);
    encodedStrings[195]=decodeString(1651482000 + (char) -18597, 1651482000 + (char) -13579, (int)secondarySeed);
    encodedStrings[196]=decodeString(1651482000 + (char) -18596, -1651482000 + -(char) -31773, (int)secondarySeed);
    encodedStrings[197]=decodeString(1651482000 + (char) -18595, -1651482000 + -(char) -28666, (int)secondarySeed);
    encodedStrings[198]=decodeString(1651482000 + (char) -18594, -1651482000 + -(char) -12799, (int)secondarySeed);
    encodedStrings[199]=decodeString(1651482000 + (char) -18593, 1651482000 + (char) -12704, (int)secondarySeed);
    encodedStrings[200]=decodeString(1651482000 + (char) -18608, 1651482000 + (char) -18363, (int)secondarySeed);
    encodedStrings[201]=decodeString(1651482000 + (char) -18607, -1651482000 + -(char) -28222, (int)secondarySeed);
    encodedStrings[202]=decodeString(1651482000 + (char) -18606, 1651482000 + (char) -15095, (int)secondarySeed);
    encodedStrings[203]=decodeString(1651482000 + (char) -18605, -1651482000 - 30074, (int)secondarySeed);
    encodedStrings[204]=decodeString(1651482000 + (char) -18604, -1651482000 + -(char) -28626, (int)secondarySeed);
    encodedStrings[205]=decodeString(1651482000 + (char) -18603, 1651482000 + (char) -10641, (int)secondarySeed);
    encodedStrings[206]=decodeString(1651482000 + (char) -18602, -1651482000 + -(char) -21134, (int)secondarySeed);
    encodedStrings[207]=decodeString(1651482000 + (char) -18601, -1651482000 - 30220, (int)secondarySeed);
    encodedStrings[208]=decodeString(1651482000 + (char) -18584, 1651482000 + (char) -14214, (int)secondarySeed);
    encodedStrings[209]=decodeString(1651482000 + (char) -18583, 1651482000 + (char) -31224, (int)secondarySeed);
    encodedStrings[210]=decodeString(1651482000 + (char) -18582, 1651482000 + (char) -7789, (int)secondarySeed);
    encodedStrings[211]=decodeString(1651482000 + (char) -18581, -1651482000 - 27562, (int)secondarySeed);
    encodedStrings[212]=decodeString(1651482000 + (char) -18580, -1651482000 + -(char) -29819, (int)secondarySeed);
    encodedStrings[213]=decodeString(1651482000 + (char) -18579, -1651482000 + -(char) -13460, (int)secondarySeed);
    encodedStrings[214]=decodeString(1651482000 + (char) -18578, 1651482000 + 26251, (int)secondarySeed);
    encodedStrings[215]=decodeString(1651482000 + (char) -18577, 1651482000 + (char) -31233, (int)secondarySeed);
    encodedStrings[216]=decodeString(1651482000 + (char) -18592, 1651482000 + (char) -32277, (int)secondarySeed);
    encodedStrings[217]=decodeString(1651482000 + (char) -18591, -1651482000 + -(char) -18123, (int)secondarySeed);
    encodedStrings[218]=decodeString(1651482000 + (char) -18590, 1651482000 + (char) -31578, (int)secondarySeed);
    encodedStrings[219]=decodeString(1651482000 + (char) -18589, -1651482000 - 29619, (int)secondarySeed);
    encodedStrings[220]=decodeString(1651482000 + (char) -18588, 1651482000 + 27984, (int)secondarySeed);
    encodedStrings[221]=decodeString(1651482000 + (char) -18587, -1651482000 + -(char) -31964, (int)secondarySeed);
    encodedStrings[222]=decodeString(1651482000 + (char) -18586, 1651482000 + (char) -32347, (int)secondarySeed);
    encodedStrings[223]=decodeString(1651482000 + (char) -18585, -1651482000 - 26933, (int)secondarySeed);
    encodedStrings[224]=decodeString(1651482000 + (char) -18632, 1651482000 + (char) -21895, (int)secondarySeed);
    encodedStrings[225]=decodeString(1651482000 + (char) -18631, 1651482000 + 29798, (int)secondarySeed);
    encodedStrings[226]=decodeString(1651482000 + (char) -18630, 1651482000 + 31245, (int)secondarySeed);
    encodedStrings[227]=decodeString(1651482000 + (char) -18629, -1651482000 - 26781, (int)secondarySeed);
    encodedStrings[228]=decodeString(1651482000 + (char) -18628, -1651482000 + -(char) -18783, (int)secondarySeed);
    encodedStrings[229]=decodeString(1651482000 + (char) -18627, -1651482000 + -(char) -8693, (int)secondarySeed);
    encodedStrings[230]=decodeString(1651482000 + (char) -18626, -1651482000 - 31258, (int)secondarySeed);
    encodedStrings[231]=decodeString(1651482000 + (char) -18625, -1651482000 + -(char) -27620, (int)secondarySeed);
    encodedStrings[232]=decodeString(1651482000 + (char) -18640, -1651482000 + -(char) -13929, (int)secondarySeed);
    encodedStrings[233]=decodeString(1651482000 + (char) -18639, -1651482000 - 25913, (int)secondarySeed);
    encodedStrings[234]=decodeString(1651482000 + (char) -18638, -1651482000 + -(char) -29987, (int)secondarySeed);
    encodedStrings[235]=decodeString(1651482000 + (char) -18637, -1651482000 - 28155, (int)secondarySeed);
    encodedStrings[236]=decodeString(1651482000 + (char) -18636, -1651482000 + -(char) -19631, (int)secondarySeed);
    encodedStrings[237]=decodeString(1651482000 + (char) -18635, -1651482000 + -(char) -17657, (int)secondarySeed);
    encodedStrings[238]=decodeString(1651482000 + (char) -18634, -1651482000 + -(char) -13693, (int)secondarySeed);
    encodedStrings[239]=decodeString(1651482000 + (char) -18633, 1651482000 + (char) -24134, (int)secondarySeed);
    encodedStrings[240]=decodeString(1651482000 + (char) -18616, -1651482000 + -(char) -10652, (int)secondarySeed);
    encodedStrings[241]=decodeString(1651482000 + (char) -18615, 1651482000 + (char) -10368, (int)secondarySeed);
    encodedStrings[242]=decodeString(1651482000 + (char) -18614, -1651482000 + -(char) -17019, (int)secondarySeed);
    encodedStrings[243]=decodeString(1651482000 + (char) -18613, -1651482000 - 31196, (int)secondarySeed);
    encodedStrings[244]=decodeString(1651482000 + (char) -18612, 1651482000 + (char) -13959, (int)secondarySeed);
    encodedStrings[245]=decodeString(1651482000 + (char) -18611, -1651482000 + -(char) -32362, (int)secondarySeed);
    encodedStrings[246]=decodeString(1651482000 + (char) -18610, 1651482000 + (char) -22389, (int)secondarySeed);
    encodedStrings[247]=decodeString(1651482000 + (char) -18609, 1651482000 + 30723, (int)secondarySeed);
    encodedStrings[248]=decodeString(1651482000 + (char) -18624, 1651482000 + (char) -15327, (int)secondarySeed);
    encodedStrings[249]=decodeString(1651482000 + (char) -18623, 1651482000 + (char) -8216, (int)secondarySeed);
    encodedStrings[250]=decodeString(1651482000 + (char) -18622, -1651482000 + -(char) -9543, (int)secondarySeed);
    encodedStrings[251]=decodeString(1651482000 + (char) -18621, -1651482000 + -(char) -28870, (int)secondarySeed);
    encodedStrings[252]=decodeString(1651482000 + (char) -18620, -1651482000 + -(char) -28601, (int)secondarySeed);
    encodedStrings[253]=decodeString(1651482000 + (char) -18619, -1651482000 + -(char) -23769, (int)secondarySeed);
    encodedStrings[254]=decodeString(1651482000 + (char) -18618, -1651482000 - 25424, (int)secondarySeed);
    // Slot 255 ends the fourth run: 255 ^ 40 = 215 gives 46919 = (char) -18617.
    encodedStrings[255]=decodeString(1651482000 + (char) -18617, 1651482000 + (char) -21173, (int)secondarySeed);
    // Slot 256 follows the same rule: 256 ^ 40 = 296, and 46704 + 296 = 47000 = (char) -18536.
    encodedStrings[256]=decodeString(1651482000 + (char) -18536, -1651482000 + -(char) -25168, (int)secondarySeed);
    // Slot 257: 257 ^ 40 = 297 gives 47001 = (char) -18535.
    encodedStrings[257]=decodeString(1651482000 + (char) -18535, 1651482000 + (char) -10182, (int)secondarySeed);
    encodedStrings[258]=decodeString(1651482000 + (char) -18534, 1651482000 + (char) -26836, (int)secondarySeed);
    encodedStrings[259]=decodeString(1651482000 + (char) -18533, -1651482000 + -(char) -8541, (int)secondarySeed);
    encodedStrings[260]=decodeString(1651482000 + (char) -18532, 1651482000 + (char) -24353, (int)secondarySeed);
    encodedStrings[261]=decodeString(1651482000 + (char) -18531, 1651482000 + (char) -7628, (int)secondarySeed);
    encodedStrings[262]=decodeString(1651482000 + (char) -18530, 1651482000 + 29710, (int)secondarySeed);
    encodedStrings[263]=decodeString(1651482000 + (char) -18529, 1651482000 + (char) -23464, (int)secondarySeed);
    encodedStrings[264]=decodeString(1651482000 + (char) -18544, -1651482000 + -(char) -9293, (int)secondarySeed);
    encodedStrings[265]=decodeString(1651482000 + (char) -18543, 1651482000 + (char) -23196, (int)secondarySeed);
    encodedStrings[266]=decodeString(1651482000 + (char) -18542, -1651482000 + -(char) -10112, (int)secondarySeed);
    encodedStrings[267]=decodeString(1651482000 + (char) -18541, 1651482000 + (char) -30385, (int)secondarySeed);
    encodedStrings[268]=decodeString(1651482000 + (char) -18540, 1651482000 + (char) -8114, (int)secondarySeed);
    encodedStrings[269]=decodeString(1651482000 + (char) -18539, -1651482000 + -(char) -15430, (int)secondarySeed);
    encodedStrings[270]=decodeString(1651482000 + (char) -18538, -1651482000 + -(char) -12444, (int)secondarySeed);
    encodedStrings[271]=decodeString(1651482000 + (char) -18537, -1651482000 + -(char) -30228, (int)secondarySeed);
    encodedStrings[272]=decodeString(1651482000 + (char) -18520, 1651482000 + 28784, (int)secondarySeed);
    encodedStrings[273]=decodeString(1651482000 + (char) -18519, 1651482000 + (char) -20652, (int)secondarySeed);
    encodedStrings[274]=decodeString(1651482000 + (char) -18518, 1651482000 + 30164, (int)secondarySeed);
    encodedStrings[275]=decodeString(1651482000 + (char) -18517, 1651482000 + (char) -9395, (int)secondarySeed);
    encodedStrings[276]=decodeString(1651482000 + (char) -18516, -1651482000 + -(char) -23835, (int)secondarySeed);
    encodedStrings[277]=decodeString(1651482000 + (char) -18515, 1651482000 + 28133, (int)secondarySeed);
    encodedStrings[278]=decodeString(1651482000 + (char) -18514, 1651482000 + (char) -9707, (int)secondarySeed);
    encodedStrings[279]=decodeString(1651482000 + (char) -18513, 1651482000 + (char) -31233, (int)secondarySeed);
    encodedStrings[280]=decodeString(1651482000 + (char) -18528, 1651482000 + (char) -27693, (int)secondarySeed);
    encodedStrings[281]=decodeString(1651482000 + (char) -18527, 1651482000 + (char) -20986, (int)secondarySeed);
    encodedStrings[282]=decodeString(1651482000 + (char) -18526, 1651482000 + (char) -9094, (int)secondarySeed);
    encodedStrings[283]=decodeString(1651482000 + (char) -18525, 1651482000 + (char) -26666, (int)secondarySeed);
    encodedStrings[284]=decodeString(1651482000 + (char) -18524, -1651482000 - 26705, (int)secondarySeed);
    encodedStrings[285]=decodeString(1651482000 + (char) -18523, -1651482000 - 25831, (int)secondarySeed);
    encodedStrings[286]=decodeString(1651482000 + (char) -18522, 1651482000 + (char) -11238, (int)secondarySeed);
    encodedStrings[287]=decodeString(1651482000 + (char) -18521, -1651482000 + -(char) -25505, (int)secondarySeed);
    encodedStrings[288]=decodeString(1651482000 + (char) -18568, 1651482000 + (char) -19692, (int)secondarySeed);
    encodedStrings[289]=decodeString(1651482000 + (char) -18567, 1651482000 + 32324, (int)secondarySeed);
    encodedStrings[290]=decodeString(1651482000 + (char) -18566, -1651482000 + -(char) -11875, (int)secondarySeed);
    encodedStrings[291]=decodeString(1651482000 + (char) -18565, 1651482000 + 28797, (int)secondarySeed);
    encodedStrings[292]=decodeString(1651482000 + (char) -18564, -1651482000 + -(char) -17293, (int)secondarySeed);
    encodedStrings[293]=decodeString(1651482000 + (char) -18563, -1651482000 - 31413, (int)secondarySeed);
    encodedStrings[294]=decodeString(1651482000 + (char) -18562, 1651482000 + (char) -24999, (int)secondarySeed);
    encodedStrings[295]=decodeString(1651482000 + (char) -18561, -1651482000 + -(char) -27369, (int)secondarySeed);
    encodedStrings[296]=decodeString(1651482000 + (char) -18576, 1651482000 + (char) -28793, (int)secondarySeed);
    encodedStrings[297]=decodeString(1651482000 + (char) -18575, 1651482000 + 26015, (int)secondarySeed);
    encodedStrings[298]=decodeString(1651482000 + (char) -18574, 1651482000 + (char) -21773, (int)secondarySeed);
    encodedStrings[299]=decodeString(1651482000 + (char) -18573, 1651482000 + (char) -19087, (int)secondarySeed);
    encodedStrings[300]=decodeString(1651482000 + (char) -18572, 1651482000 + (char) -11086, (int)secondarySeed);
    encodedStrings[301]=decodeString(1651482000 + (char) -18571, 1651482000 + (char) -23206, (int)secondarySeed);
    encodedStrings[302]=decodeString(1651482000 + (char) -18570, 1651482000 + 29380, (int)secondarySeed);
    encodedStrings[303]=decodeString(1651482000 + (char) -18569, -1651482000 - 25915, (int)secondarySeed);
    encodedStrings[304]=decodeString(1651482000 + (char) -18552, 1651482000 + (char) -17852, (int)secondarySeed);
    encodedStrings[305]=decodeString(1651482000 + (char) -18551, -1651482000 - 27582, (int)secondarySeed);
    encodedStrings[306]=decodeString(1651482000 + (char) -18550, 1651482000 + (char) -20301, (int)secondarySeed);
    encodedStrings[307]=decodeString(1651482000 + (char) -18549, 1651482000 + (char) -22950, (int)secondarySeed);
    encodedStrings[308]=decodeString(1651482000 + (char) -18548, -1651482000 - 29545, (int)secondarySeed);
    encodedStrings[309]=decodeString(1651482000 + (char) -18547, 1651482000 + (char) -18209, (int)secondarySeed);
    encodedStrings[310]=decodeString(1651482000 + (char) -18546, -1651482000 - 32657, (int)secondarySeed);
    encodedStrings[311]=decodeString(1651482000 + (char) -18545, 1651482000 + (char) -26821, (int)secondarySeed);
    encodedStrings[312]=decodeString(1651482000 + (char) -18560, 1651482000 + 28015, (int)secondarySeed);
    encodedStrings[313]=decodeString(1651482000 + (char) -18559, -1651482000 + -(char) -10563, (int)secondarySeed);
    encodedStrings[314]=decodeString(1651482000 + (char) -18558, 1651482000 + 27803, (int)secondarySeed);
    encodedStrings[315]=decodeString(1651482000 + (char) -18557, 1651482000 + (char) -20539, (int)secondarySeed);
    encodedStrings[316]=decodeString(1651482000 + (char) -18556, 1651482000 + (char) -15810, (int)secondarySeed);
    encodedStrings[317]=decodeString(1651482000 + (char) -18555, -1651482000 + -(char) -27515, (int)secondarySeed);
    encodedStrings[318]=decodeString(1651482000 + (char) -18554, 1651482000 + (char) -31604, (int)secondarySeed);
    encodedStrings[319]=decodeString(1651482000 + (char) -18553, 1651482000 + (char) -9829, (int)secondarySeed);
    // Slot 320 starts the sixth run: 320 ^ 40 = 360 gives 47064 = (char) -18472.
    encodedStrings[320]=decodeString(1651482000 + (char) -18472, -1651482000 + -(char) -27629, (int)secondarySeed);
    encodedStrings[321]=decodeString(1651482000 + (char) -18471, -1651482000 - 26375, (int)secondarySeed);
    encodedStrings[322]=decodeString(1651482000 + (char) -18470, 1651482000 + (char) -11111, (int)secondarySeed);
    encodedStrings[323]=decodeString(1651482000 + (char) -18469, -1651482000 + -(char) -15223, (int)secondarySeed);
    encodedStrings[324]=decodeString(1651482000 + (char) -18468, 1651482000 + (char) -27638, (int)secondarySeed);
    encodedStrings[325]=decodeString(1651482000 + (char) -18467, 1651482000 + (char) -32621, (int)secondarySeed);
    encodedStrings[326]=decodeString(1651482000 + (char) -18466, -1651482000 + -(char) -12040, (int)secondarySeed);
    encodedStrings[327]=decodeString(1651482000 + (char) -18465, 1651482000 + 31413, (int)secondarySeed);
    encodedStrings[328]=decodeString(1651482000 + (char) -18480, -1651482000 - 31455, (int)secondarySeed);
    encodedStrings[329]=decodeString(1651482000 + (char) -18479, -1651482000 + -(char) -22031, (int)secondarySeed);
    encodedStrings[330]=decodeString(1651482000 + (char) -18478, -1651482000 + -(char) -12525, (int)secondarySeed);
    encodedStrings[331]=decodeString(1651482000 + (char) -18477, -1651482000 + -(char) -14362, (int)secondarySeed);
    encodedStrings[332]=decodeString(1651482000 + (char) -18476, 1651482000 + 30767, (int)secondarySeed);
    encodedStrings[333]=decodeString(1651482000 + (char) -18475, -1651482000 + -(char) -21286, (int)secondarySeed);
    encodedStrings[334]=decodeString(1651482000 + (char) -18474, -1651482000 + -(char) -29229, (int)secondarySeed);
    encodedStrings[335]=decodeString(1651482000 + (char) -18473, 1651482000 + (char) -28677, (int)secondarySeed);
    encodedStrings[336]=decodeString(1651482000 + (char) -18456, 1651482000 + (char) -15308, (int)secondarySeed);
    encodedStrings[337]=decodeString(1651482000 + (char) -18455, 1651482000 + (char) -27912, (int)secondarySeed);
    encodedStrings[338]=decodeString(1651482000 + (char) -18454, -1651482000 + -(char) -21877, (int)secondarySeed);
    encodedStrings[339]=decodeString(1651482000 + (char) -18453, -1651482000 + -(char) -15184, (int)secondarySeed);
    encodedStrings[340]=decodeString(1651482000 + (char) -18452, 1651482000 + (char) -16686, (int)secondarySeed);
    encodedStrings[341]=decodeString(1651482000 + (char) -18451, 1651482000 + (char) -15650, (int)secondarySeed);
    encodedStrings[342]=decodeString(1651482000 + (char) -18450, -1651482000 - 27557, (int)secondarySeed);
    encodedStrings[343]=decodeString(1651482000 + (char) -18449, 1651482000 + (char) -8126, (int)secondarySeed);
    encodedStrings[344]=decodeString(1651482000 + (char) -18464, -1651482000 + -(char) -28800, (int)secondarySeed);
    encodedStrings[345]=decodeString(1651482000 + (char) -18463, 1651482000 + (char) -27717, (int)secondarySeed);
    encodedStrings[346]=decodeString(1651482000 + (char) -18462, -1651482000 - 29477, (int)secondarySeed);
    encodedStrings[347]=decodeString(1651482000 + (char) -18461, 1651482000 + 28529, (int)secondarySeed);
    encodedStrings[348]=decodeString(1651482000 + (char) -18460, -1651482000 + -(char) -20728, (int)secondarySeed);
    encodedStrings[349]=decodeString(1651482000 + (char) -18459, -1651482000 + -(char) -19791, (int)secondarySeed);
    encodedStrings[350]=decodeString(1651482000 + (char) -18458, -1651482000 + -(char) -14179, (int)secondarySeed);
    encodedStrings[351]=decodeString(1651482000 + (char) -18457, 1651482000 + (char) -20653, (int)secondarySeed);
    encodedStrings[352]=decodeString(1651482000 + (char) -18504, 1651482000 + (char) -11194, (int)secondarySeed);
    encodedStrings[353]=decodeString(1651482000 + (char) -18503, 1651482000 + (char) -17178, (int)secondarySeed);
    encodedStrings[354]=decodeString(1651482000 + (char) -18502, -1651482000 + -(char) -31988, (int)secondarySeed);
    encodedStrings[355]=decodeString(1651482000 + (char) -18501, 1651482000 + (char) -11921, (int)secondarySeed);
    encodedStrings[356]=decodeString(1651482000 + (char) -18500, -1651482000 + -(char) -30492, (int)secondarySeed);
    encodedStrings[357]=decodeString(1651482000 + (char) -18499, -1651482000 + -(char) -11340, (int)secondarySeed);
    encodedStrings[358]=decodeString(1651482000 + (char) -18498, -1651482000 + -(char) -11507, (int)secondarySeed);
    encodedStrings[359]=decodeString(1651482000 + (char) -18497, -1651482000 + -(char) -29392, (int)secondarySeed);
    encodedStrings[360]=decodeString(1651482000 + (char) -18512, -1651482000 + -(char) -32157, (int)secondarySeed);
    encodedStrings[361]=decodeString(1651482000 + (char) -18511, 1651482000 + (char) -27086, (int)secondarySeed);
    encodedStrings[362]=decodeString(1651482000 + (char) -18510, -1651482000 + -(char) -24404, (int)secondarySeed);
    encodedStrings[363]=decodeString(1651482000 + (char) -18509, -1651482000 - 31759, (int)secondarySeed);
    encodedStrings[364]=decodeString(1651482000 + (char) -18508, 1651482000 + (char) -29926, (int)secondarySeed);
    encodedStrings[365]=decodeString(1651482000 + (char) -18507, -1651482000 - 27721, (int)secondarySeed);
    encodedStrings[366]=decodeString(1651482000 + (char) -18506, -1651482000 + -(char) -9146, (int)secondarySeed);
    encodedStrings[367]=decodeString(1651482000 + (char) -18505, 1651482000 + (char) -12026, (int)secondarySeed);
    encodedStrings[368]=decodeString(1651482000 + (char) -18488, 1651482000 + 27681, (int)secondarySeed);
    encodedStrings[369]=decodeString(1651482000 + (char) -18487, -1651482000 + -(char) -32436, (int)secondarySeed);
    encodedStrings[370]=decodeString(1651482000 + (char) -18486, -1651482000 + -(char) -11389, (int)secondarySeed);
    encodedStrings[371]=decodeString(1651482000 + (char) -18485, 1651482000 + (char) -16174, (int)secondarySeed);
    encodedStrings[372]=decodeString(1651482000 + (char) -18484, 1651482000 + (char) -10655, (int)secondarySeed);
    encodedStrings[373]=decodeString(1651482000 + (char) -18483, -1651482000 + -(char) -28979, (int)secondarySeed);
    encodedStrings[374]=decodeString(1651482000 + (char) -18482, -1651482000 - 26239, (int)secondarySeed);
    encodedStrings[375]=decodeString(1651482000 + (char) -18481, 1651482000 + (char) -10617, (int)secondarySeed);
    encodedStrings[376]=decodeString(1651482000 + (char) -18496, -1651482000 + -(char) -19392, (int)secondarySeed);
    encodedStrings[377]=decodeString(1651482000 + (char) -18495, 1651482000 + (char) -32380, (int)secondarySeed);
    encodedStrings[378]=decodeString(1651482000 + (char) -18494, 1651482000 + (char) -23242, (int)secondarySeed);
    encodedStrings[379]=decodeString(1651482000 + (char) -18493, -1651482000 + -(char) -23822, (int)secondarySeed);
    encodedStrings[380]=decodeString(1651482000 + (char) -18492, 1651482000 + 26479, (int)secondarySeed);
    encodedStrings[381]=decodeString(1651482000 + (char) -18491, 1651482000 + (char) -24303, (int)secondarySeed);
    encodedStrings[382]=decodeString(1651482000 + (char) -18490, -1651482000 + -(char) -13538, (int)secondarySeed);
    encodedStrings[383]=decodeString(1651482000 + (char) -18489, 1651482000 + (char) -8009, (int)secondarySeed);
    // Slot 384 starts the seventh run: 384 ^ 40 = 424 gives 47128 = (char) -18408.
    encodedStrings[384]=decodeString(1651482000 + (char) -18408, -1651482000 + -(char) -27070, (int)secondarySeed);
    encodedStrings[385]=decodeString(1651482000 + (char) -18407, -1651482000 + -(char) -8932, (int)secondarySeed);
    encodedStrings[386]=decodeString(1651482000 + (char) -18406, 1651482000 + (char) -19679, (int)secondarySeed);
    encodedStrings[387]=decodeString(1651482000 + (char) -18405, -1651482000 - 25482, (int)secondarySeed);
    encodedStrings[388]=decodeString(1651482000 + (char) -18404, 1651482000 + 32394, (int)secondarySeed);
    encodedStrings[389]=decodeString(1651482000 + (char) -18403, 1651482000 + (char) -29214, (int)secondarySeed);
    encodedStrings[390]=decodeString(1651482000 + (char) -18402, 1651482000 + (char) -22643, (int)secondarySeed);
    encodedStrings[391]=decodeString(1651482000 + (char) -18401, -1651482000 + -(char) -20658, (int)secondarySeed);
    encodedStrings[392]=decodeString(1651482000 + (char) -18416, -1651482000 + -(char) -8285, (int)secondarySeed);
    encodedStrings[393]=decodeString(1651482000 + (char) -18415, 1651482000 + (char) -23484, (int)secondarySeed);
    encodedStrings[394]=decodeString(1651482000 + (char) -18414, 1651482000 + 30084, (int)secondarySeed);
    encodedStrings[395]=decodeString(1651482000 + (char) -18413, 1651482000 + (char) -24129, (int)secondarySeed);
    encodedStrings[396]=decodeString(1651482000 + (char) -18412, 1651482000 + (char) -17455, (int)secondarySeed);
    encodedStrings[397]=decodeString(1651482000 + (char) -18411, 1651482000 + (char) -10758, (int)secondarySeed);
    encodedStrings[398]=decodeString(1651482000 + (char) -18410, 1651482000 + 26441, (int)secondarySeed);
    encodedStrings[399]=decodeString(1651482000 + (char) -18409, -1651482000 - 26324, (int)secondarySeed);
    encodedStrings[400]=decodeString(1651482000 + (char) -18392, 1651482000 + (char) -25796, (int)secondarySeed);
    encodedStrings[401]=decodeString(1651482000 + (char) -18391, 1651482000 + 27372, (int)secondarySeed);
    encodedStrings[402]=decodeString(1651482000 + (char) -18390, -1651482000 + -(char) -12336, (int)secondarySeed);
    encodedStrings[403]=decodeString(1651482000 + (char) -18389, -1651482000 + -(char) -10987, (int)secondarySeed);
    encodedStrings[404]=decodeString(1651482000 + (char) -18388, -1651482000 + -(char) -13354, (int)secondarySeed);
    encodedStrings[405]=decodeString(1651482000 + (char) -18387, -1651482000 + -(char) -18361, (int)secondarySeed);
    encodedStrings[406]=decodeString(1651482000 + (char) -18386, 1651482000 + (char) -25047, (int)secondarySeed);
    encodedStrings[407]=decodeString(1651482000 + (char) -18385, -1651482000 + -(char) -29395, (int)secondarySeed);
    encodedStrings[408]=decodeString(1651482000 + (char) -18400, -1651482000 - 29895, (int)secondarySeed);
    encodedStrings[409]=decodeString(1651482000 + (char) -18399, 1651482000 + (char) -28404, (int)secondarySeed);
    encodedStrings[410]=decodeString(1651482000 + (char) -18398, 1651482000 + (char) -7996, (int)secondarySeed);
    encodedStrings[411]=decodeString(1651482000 + (char) -18397, 1651482000 + (char) -25424, (int)secondarySeed);
    encodedStrings[412]=decodeString(1651482000 + (char) -18396, 1651482000 + (char) -10113, (int)secondarySeed);
    encodedStrings[413]=decodeString(1651482000 + (char) -18395, -1651482000 + -(char) -31694, (int)secondarySeed);
    encodedStrings[414]=decodeString(1651482000 + (char) -18394, 1651482000 + (char) -27831, (int)secondarySeed);
    encodedStrings[415]=decodeString(1651482000 + (char) -18393, -1651482000 - 29777, (int)secondarySeed);
    encodedStrings[416]=decodeString(1651482000 + (char) -18440, -1651482000 + -(char) -30948, (int)secondarySeed);
    encodedStrings[417]=decodeString(1651482000 + (char) -18439, -1651482000 + -(char) -30584, (int)secondarySeed);
    encodedStrings[418]=decodeString(1651482000 + (char) -18438, 1651482000 + (char) -32004, (int)secondarySeed);
    encodedStrings[419]=decodeString(1651482000 + (char) -18437, 1651482000 + (char) -23372, (int)secondarySeed);
    encodedStrings[420]=decodeString(1651482000 + (char) -18436, -1651482000 - 26862, (int)secondarySeed);
    encodedStrings[421]=decodeString(1651482000 + (char) -18435, 1651482000 + (char) -12853, (int)secondarySeed);
    encodedStrings[422]=decodeString(1651482000 + (char) -18434, 1651482000 + (char) -28518, (int)secondarySeed);
    encodedStrings[423]=decodeString(1651482000 + (char) -18433, 1651482000 + (char) -9570, (int)secondarySeed);
    encodedStrings[424]=decodeString(1651482000 + (char) -18448, 1651482000 + (char) -22108, (int)secondarySeed);
    encodedStrings[425]=decodeString(1651482000 + (char) -18447, 1651482000 + 29027, (int)secondarySeed);
    encodedStrings[426]=decodeString(1651482000 + (char) -18446, -1651482000 - 29044, (int)secondarySeed);
    encodedStrings[427]=decodeString(1651482000 + (char) -18445, -1651482000 + -(char) -20470, (int)secondarySeed);
    encodedStrings[428]=decodeString(1651482000 + (char) -18444, 1651482000 + 27050, (int)secondarySeed);
    encodedStrings[429]=decodeString(1651482000 + (char) -18443, -1651482000 + -(char) -24198, (int)secondarySeed);
    encodedStrings[430]=decodeString(1651482000 + (char) -18442, -1651482000 + -(char) -29137, (int)secondarySeed);
    encodedStrings[431]=decodeString(1651482000 + (char) -18441, 1651482000 + (char) -18754, (int)secondarySeed);
    encodedStrings[432]=decodeString(1651482000 + (char) -18424, -1651482000 - 32065, (int)secondarySeed);
    encodedStrings[433]=decodeString(1651482000 + (char) -18423, -1651482000 + -(char) -19932, (int)secondarySeed);
    encodedStrings[434]=decodeString(1651482000 + (char) -18422, 1651482000 + (char) -17388, (int)secondarySeed);
    encodedStrings[435]=decodeString(1651482000 + (char) -18421, 1651482000 + 29325, (int)secondarySeed);
    encodedStrings[436]=decodeString(1651482000 + (char) -18420, 1651482000 + (char) -23729, (int)secondarySeed);
    encodedStrings[437]=decodeString(1651482000 + (char) -18419, -1651482000 + -(char) -26280, (int)secondarySeed);
    encodedStrings[438]=decodeString(1651482000 + (char) -18418, 1651482000 + (char) -21667, (int)secondarySeed);
    encodedStrings[439]=decodeString(1651482000 + (char) -18417, 1651482000 + (char) -8513, (int)secondarySeed);
    encodedStrings[440]=decodeString(1651482000 + (char) -18432, 1651482000 + (char) -21497, (int)secondarySeed);
    encodedStrings[441]=decodeString(1651482000 + (char) -18431, -1651482000 + -(char) -27236, (int)secondarySeed);
    encodedStrings[442]=decodeString(1651482000 + (char) -18430, 1651482000 + (char) -32457, (int)secondarySeed);
    encodedStrings[443]=decodeString(1651482000 + (char) -18429, 1651482000 + (char) -18699, (int)secondarySeed);
    encodedStrings[444]=decodeString(1651482000 + (char) -18428, 1651482000 + (char) -26266, (int)secondarySeed);
    encodedStrings[445]=decodeString(1651482000 + (char) -18427, -1651482000 + -(char) -8201, (int)secondarySeed);
    encodedStrings[446]=decodeString(1651482000 + (char) -18426, 1651482000 + (char) -24067, (int)secondarySeed);
    encodedStrings[447]=decodeString(1651482000 + (char) -18425, -1651482000 + -(char) -21582, (int)secondarySeed);
    // Slot 448: 448 ^ 40 = 488 gives 47192 = (char) -18344.
    encodedStrings[448]=decodeString(1651482000 + (char) -18344, 1651482000 + (char) -22004, (int)secondarySeed);
    encodedStrings[449]=decodeString(1651482000 + (char) -18343, 1651482000 + (char) -15138, (int)secondarySeed);
    encodedStrings[450]=decodeString(1651482000 + (char) -18342, -1651482000 + -(char) -23804, (int)secondarySeed);
    encodedStrings[451]=decodeString(1651482000 + (char) -18341, -1651482000 + -(char) -18441, (int)secondarySeed);
    encodedStrings[452]=decodeString(1651482000 + (char) -18340, 1651482000 + (char) -21757, (int)secondarySeed);
    encodedStrings[453]=decodeString(1651482000 + (char) -18339, -1651482000 - 30576, (int)secondarySeed);
    encodedStrings[454]=decodeString(1651482000 + (char) -18338, -1651482000 + -(char) -23202, (int)secondarySeed);
    encodedStrings[455]=decodeString(1651482000 + (char) -18337, -1651482000 + -(char) -27350, (int)secondarySeed);
    encodedStrings[456]=decodeString(1651482000 + (char) -18352, -1651482000 + -(char) -11250, (int)secondarySeed);
    encodedStrings[457]=decodeString(1651482000 + (char) -18351, 1651482000 + (char) -13491, (int)secondarySeed);
    encodedStrings[458]=decodeString(1651482000 + (char) -18350, 1651482000 + (char) -29584, (int)secondarySeed);
    encodedStrings[459]=decodeString(1651482000 + (char) -18349, 1651482000 + (char) -10993, (int)secondarySeed);
    encodedStrings[460]=decodeString(1651482000 + (char) -18348, 1651482000 + (char) -25750, (int)secondarySeed);
    encodedStrings[461]=decodeString(1651482000 + (char) -18347, 1651482000 + (char) -24309, (int)secondarySeed);
    encodedStrings[462]=decodeString(1651482000 + (char) -18346, 1651482000 + (char) -30294, (int)secondarySeed);
    encodedStrings[463]=decodeString(1651482000 + (char) -18345, 1651482000 + (char) -11709, (int)secondarySeed);
    encodedStrings[464]=decodeString(1651482000 + (char) -18328, 1651482000 + (char) -18230, (int)secondarySeed);
    encodedStrings[465]=decodeString(1651482000 + (char) -18327, 1651482000 + (char) -32563, (int)secondarySeed);
    encodedStrings[466]=decodeString(1651482000 + (char) -18326, -1651482000 + -(char) -16578, (int)secondarySeed);
    encodedStrings[467]=decodeString(1651482000 + (char) -18325, 1651482000 + 29126, (int)secondarySeed);
    encodedStrings[468]=decodeString(1651482000 + (char) -18324, -1651482000 + -(char) -12390, (int)secondarySeed);
    encodedStrings[469]=decodeString(1651482000 + (char) -18323, -1651482000 + -(char) -11470, (int)secondarySeed);
    encodedStrings[470]=decodeString(1651482000 + (char) -18322, -1651482000 + -(char) -28493, (int)secondarySeed);
    encodedStrings[471]=decodeString(1651482000 + (char) -18321, 1651482000 + (char) -17597, (int)secondarySeed);
    encodedStrings[472]=decodeString(1651482000 + (char) -18336, -1651482000 - 31819, (int)secondarySeed);
    encodedStrings[473]=decodeString(1651482000 + (char) -18335, 1651482000 + (char) -15639, (int)secondarySeed);
    encodedStrings[474]=decodeString(1651482000 + (char) -18334, -1651482000 + -(char) -8280, (int)secondarySeed);
    encodedStrings[475]=decodeString(1651482000 + (char) -18333, -1651482000 + -(char) -32262, (int)secondarySeed);
    encodedStrings[476]=decodeString(1651482000 + (char) -18332, 1651482000 + (char) -20093, (int)secondarySeed);
    encodedStrings[477]=decodeString(1651482000 + (char) -18331, -1651482000 + -(char) -30837, (int)secondarySeed);
    encodedStrings[478]=decodeString(1651482000 + (char) -18330, 1651482000 + (char) -16834, (int)secondarySeed);
    encodedStrings[479]=decodeString(1651482000 + (char) -18329, -1651482000 + -(char) -18335, (int)secondarySeed);
    encodedStrings[480]=decodeString(1651482000 + (char) -18376, 1651482000 + 31968, (int)secondarySeed);
    encodedStrings[481]=decodeString(1651482000 + (char) -18375, 1651482000 + (char) -10847, (int)secondarySeed);
    encodedStrings[482]=decodeString(1651482000 + (char) -18374, 1651482000 + (char) -23128, (int)secondarySeed);
    encodedStrings[483]=decodeString(1651482000 + (char) -18373, 1651482000 + 29039, (int)secondarySeed);
    encodedStrings[484]=decodeString(1651482000 + (char) -18372, -1651482000 + -(char) -11551, (int)secondarySeed);
    encodedStrings[485]=decodeString(1651482000 + (char) -18371, -1651482000 + -(char) -19220, (int)secondarySeed);
    encodedStrings[486]=decodeString(1651482000 + (char) -18370, 1651482000 + (char) -18180, (int)secondarySeed);
    encodedStrings[487]=decodeString(1651482000 + (char) -18369, 1651482000 + (char) -9696, (int)secondarySeed);
    encodedStrings[488]=decodeString(1651482000 + (char) -18384, 1651482000 + (char) -18326, (int)secondarySeed);
    encodedStrings[489]=decodeString(1651482000 + (char) -18383, 1651482000 + (char) -25871, (int)secondarySeed);
    encodedStrings[490]=decodeString(1651482000 + (char) -18382, 1651482000 + (char) -14109, (int)secondarySeed);
    encodedStrings[491]=decodeString(1651482000 + (char) -18381, 1651482000 + (char) -18426, (int)secondarySeed);
    encodedStrings[492]=decodeString(1651482000 + (char) -18380, -1651482000 - 30165, (int)secondarySeed);
    encodedStrings[493]=decodeString(1651482000 + (char) -18379, -1651482000 + -(char) -9103, (int)secondarySeed);
    encodedStrings[494]=decodeString(1651482000 + (char) -18378, -1651482000 + -(char) -16236, (int)secondarySeed);
    encodedStrings[495]=decodeString(1651482000 + (char) -18377, 1651482000 + 27590, (int)secondarySeed);
    encodedStrings[496]=decodeString(1651482000 + (char) -18360, 1651482000 + (char) -7910, (int)secondarySeed);
    encodedStrings[497]=decodeString(1651482000 + (char) -18359, 1651482000 + 32615, (int)secondarySeed);
    encodedStrings[498]=decodeString(1651482000 + (char) -18358, -1651482000 + -(char) -21829, (int)secondarySeed);
    encodedStrings[499]=decodeString(1651482000 + (char) -18357, 1651482000 + (char) -32060, (int)secondarySeed);
    encodedStrings[500]=decodeString(1651482000 + (char) -18356, -1651482000 + -(char) -26112, (int)secondarySeed);
    encodedStrings[501]=decodeString(1651482000 + (char) -18355, -1651482000 + -(char) -9577, (int)secondarySeed);
    encodedStrings[502]=decodeString(1651482000 + (char) -18354, 1651482000 + 26065, (int)secondarySeed);
    encodedStrings[503]=decodeString(1651482000 + (char) -18353, -1651482000 + -(char) -13566, (int)secondarySeed);
    encodedStrings[504]=decodeString(1651482000 + (char) -18368, -1651482000 + -(char) -24360, (int)secondarySeed);
    encodedStrings[505]=decodeString(1651482000 + (char) -18367, -1651482000 - 29009, (int)secondarySeed);
    encodedStrings[506]=decodeString(1651482000 + (char) -18366, -1651482000 + -(char) -12258, (int)secondarySeed);
    encodedStrings[507]=decodeString(1651482000 + (char) -18365, -1651482000 + -(char) -26934, (int)secondarySeed);
    encodedStrings[508]=decodeString(1651482000 + (char) -18364, -1651482000 + -(char) -30407, (int)secondarySeed);
    encodedStrings[509]=decodeString(1651482000 + (char) -18363, 1651482000 + (char) -19138, (int)secondarySeed);
    encodedStrings[510]=decodeString(1651482000 + (char) -18362, 1651482000 + (char) -27345, (int)secondarySeed);
    encodedStrings[511]=decodeString(1651482000 + (char) -18361, -1651482000 + -(char) -15635, (int)secondarySeed);
    // Slot 512 follows the same rule: 512 ^ 40 = 552, and 46704 + 552 = 47256 = (char) -18280.
    encodedStrings[512]=decodeString(1651482000 + (char) -18280, -1651482000 + -(char) -11677, (int)secondarySeed);
    // Slot 513: 513 ^ 40 = 553 gives 47257 = (char) -18279.
    encodedStrings[513]=decodeString(1651482000 + (char) -18279, 1651482000 + (char) -24459, (int)secondarySeed);
    encodedStrings[514]=decodeString(1651482000 + (char) -18278, 1651482000 + (char) -25527, (int)secondarySeed);
    encodedStrings[515]=decodeString(1651482000 + (char) -18277, 1651482000 + (char) -27679, (int)secondarySeed);
    encodedStrings[516]=decodeString(1651482000 + (char) -18276, -1651482000 + -(char) -31498, (int)secondarySeed);
    encodedStrings[517]=decodeString(1651482000 + (char) -18275, 1651482000 + (char) -23237, (int)secondarySeed);
    encodedStrings[518]=decodeString(1651482000 + (char) -18274, -1651482000 + -(char) -21065, (int)secondarySeed);
    encodedStrings[519]=decodeString(1651482000 + (char) -18273, 1651482000 + (char) -14207, (int)secondarySeed);
    encodedStrings[520]=decodeString(1651482000 + (char) -18288, 1651482000 + (char) -14632, (int)secondarySeed);
    encodedStrings[521]=decodeString(1651482000 + (char) -18287, 1651482000 + (char) -7694, (int)secondarySeed);
    encodedStrings[522]=decodeString(1651482000 + (char) -18286, -1651482000 + -(char) -29748, (int)secondarySeed);
    encodedStrings[523]=decodeString(1651482000 + (char) -18285, 1651482000 + 28800, (int)secondarySeed);
    encodedStrings[524]=decodeString(1651482000 + (char) -18284, 1651482000 + 29543, (int)secondarySeed);
    encodedStrings[525]=decodeString(1651482000 + (char) -18283, 1651482000 + (char) -30885, (int)secondarySeed);
    encodedStrings[526]=decodeString(1651482000 + (char) -18282, -1651482000 + -(char) -30161, (int)secondarySeed);
    encodedStrings[527]=decodeString(1651482000 + (char) -18281, -1651482000 + -(char) -9857, (int)secondarySeed);
    encodedStrings[528]=decodeString(1651482000 + (char) -18264, 1651482000 + (char) -14376, (int)secondarySeed);
    encodedStrings[529]=decodeString(1651482000 + (char) -18263, 1651482000 + (char) -18081, (int)secondarySeed);
    encodedStrings[530]=decodeString(1651482000 + (char) -18262, -1651482000 + -(char) -30922, (int)secondarySeed);
    // Slot 531: 531 ^ 40 = 571 gives 47275 = (char) -18261; the second argument is the plain
    // literal form, 1651482000 + 32408 = 1651514408.
    encodedStrings[531]=decodeString(1651482000 + (char) -18261, 1651482000 + 32408, (int)secondarySeed);
    encodedStrings[532]=decodeString(1651482000 + (char) -18260, -1651482000 + -(char) -13164, (int)secondarySeed);
    encodedStrings[533]=decodeString(1651482000 + (char) -18259, -1651482000 + -(char) -8014, (int)secondarySeed);
    encodedStrings[534]=decodeString(1651482000 + (char) -18258, 1651482000 + (char) -11744, (int)secondarySeed);
    encodedStrings[535]=decodeString(1651482000 + (char) -18257, 1651482000 + (char) -14043, (int)secondarySeed);
    encodedStrings[536]=decodeString(1651482000 + (char) -18272, -1651482000 + -(char) -14936, (int)secondarySeed);
    encodedStrings[537]=decodeString(1651482000 + (char) -18271, -1651482000 + -(char) -20499, (int)secondarySeed);
    encodedStrings[538]=decodeString(1651482000 + (char) -18270, 1651482000 + (char) -15422, (int)secondarySeed);
    encodedStrings[539]=decodeString(1651482000 + (char) -18269, -1651482000 + -(char) -30416, (int)secondarySeed);
    encodedStrings[540]=decodeString(1651482000 + (char) -18268, 1651482000 + (char) -32136, (int)secondarySeed);
    encodedStrings[541]=decodeString(1651482000 + (char) -18267, -1651482000 - 27460, (int)secondarySeed);
    encodedStrings[542]=decodeString(1651482000 + (char) -18266, -1651482000 + -(char) -25477, (int)secondarySeed);
    encodedStrings[543]=decodeString(1651482000 + (char) -18265, -1651482000 + -(char) -13569, (int)secondarySeed);
    encodedStrings[544]=decodeString(1651482000 + (char) -18312, -1651482000 - 25837, (int)secondarySeed);
    encodedStrings[545]=decodeString(1651482000 + (char) -18311, 1651482000 + (char) -7724, (int)secondarySeed);
    encodedStrings[546]=decodeString(1651482000 + (char) -18310, -1651482000 + -(char) -17113, (int)secondarySeed);
    encodedStrings[547]=decodeString(1651482000 + (char) -18309, -1651482000 + -(char) -24425, (int)secondarySeed);
    encodedStrings[548]=decodeString(1651482000 + (char) -18308, 1651482000 + (char) -20652, (int)secondarySeed);
    encodedStrings[549]=decodeString(1651482000 + (char) -18307, 1651482000 + (char) -26295, (int)secondarySeed);
    encodedStrings[550]=decodeString(1651482000 + (char) -18306, 1651482000 + (char) -13754, (int)secondarySeed);
    encodedStrings[551]=decodeString(1651482000 + (char) -18305, 1651482000 + (char) -17607, (int)secondarySeed);
    encodedStrings[552]=decodeString(1651482000 + (char) -18320, -1651482000 + -(char) -9477, (int)secondarySeed);
    encodedStrings[553]=decodeString(1651482000 + (char) -18319, 1651482000 + (char) -32230, (int)secondarySeed);
    encodedStrings[554]=decodeString(1651482000 + (char) -18318, -1651482000 + -(char) -19153, (int)secondarySeed);
    encodedStrings[555]=decodeString(1651482000 + (char) -18317, -1651482000 - 29720, (int)secondarySeed);
    encodedStrings[556]=decodeString(1651482000 + (char) -18316, -1651482000 - 29840, (int)secondarySeed);
    encodedStrings[557]=decodeString(1651482000 + (char) -18315, -1651482000 + -(char) -26531, (int)secondarySeed);
    encodedStrings[558]=decodeString(1651482000 + (char) -18314, -1651482000 + -(char) -8439, (int)secondarySeed);
    encodedStrings[559]=decodeString(1651482000 + (char) -18313, -1651482000 + -(char) -7827, (int)secondarySeed);
    encodedStrings[560]=decodeString(1651482000 + (char) -18296, -1651482000 + -(char) -17489, (int)secondarySeed);
    encodedStrings[561]=decodeString(1651482000 + (char) -18295, -1651482000 - 31212, (int)secondarySeed);
    encodedStrings[562]=decodeString(1651482000 + (char) -18294, 1651482000 + (char) -14602, (int)secondarySeed);
    encodedStrings[563]=decodeString(1651482000 + (char) -18293, -1651482000 + -(char) -11020, (int)secondarySeed);
    encodedStrings[564]=decodeString(1651482000 + (char) -18292, 1651482000 + (char) -9338, (int)secondarySeed);
    encodedStrings[565]=decodeString(1651482000 + (char) -18291, -1651482000 + -(char) -26143, (int)secondarySeed);
    encodedStrings[566]=decodeString(1651482000 + (char) -18290, 1651482000 + (char) -8771, (int)secondarySeed);
    encodedStrings[567]=decodeString(1651482000 + (char) -18289, -1651482000 + -(char) -13129, (int)secondarySeed);
    encodedStrings[568]=decodeString(1651482000 + (char) -18304, -1651482000 + -(char) -25740, (int)secondarySeed);
    encodedStrings[569]=decodeString(1651482000 + (char) -18303, 1651482000 + (char) -22689, (int)secondarySeed);
    encodedStrings[570]=decodeString(1651482000 + (char) -18302, -1651482000 + -(char) -23222, (int)secondarySeed);
    encodedStrings[571]=decodeString(1651482000 + (char) -18301, -1651482000 - 29590, (int)secondarySeed);
    encodedStrings[572]=decodeString(1651482000 + (char) -18300, 1651482000 + (char) -26227, (int)secondarySeed);
    encodedStrings[573]=decodeString(1651482000 + (char) -18299, 1651482000 + (char) -9875, (int)secondarySeed);
    encodedStrings[574]=decodeString(1651482000 + (char) -18298, 1651482000 + 27573, (int)secondarySeed);
    encodedStrings[575]=decodeString(1651482000 + (char) -18297, 1651482000 + (char) -11746, (int)secondarySeed);
    // Slot 576 starts the tenth run: 576 ^ 40 = 616 gives 47320 = (char) -18216.
    encodedStrings[576]=decodeString(1651482000 + (char) -18216, -1651482000 + -(char) -25692, (int)secondarySeed);
    encodedStrings[577]=decodeString(1651482000 + (char) -18215, -1651482000 + -(char) -27147, (int)secondarySeed);
    encodedStrings[578]=decodeString(1651482000 + (char) -18214, -1651482000 + -(char) -13762, (int)secondarySeed);
    encodedStrings[579]=decodeString(1651482000 + (char) -18213, -1651482000 - 27068, (int)secondarySeed);
    encodedStrings[580]=decodeString(1651482000 + (char) -18212, -1651482000 + -(char) -30163, (int)secondarySeed);
    encodedStrings[581]=decodeString(1651482000 + (char) -18211, 1651482000 + (char) -14508, (int)secondarySeed);
    encodedStrings[582]=decodeString(1651482000 + (char) -18210, 1651482000 + (char) -15009, (int)secondarySeed);
    encodedStrings[583]=decodeString(1651482000 + (char) -18209, -1651482000 + -(char) -12507, (int)secondarySeed);
    encodedStrings[584]=decodeString(1651482000 + (char) -18224, 1651482000 + (char) -25798, (int)secondarySeed);
    encodedStrings[585]=decodeString(1651482000 + (char) -18223, -1651482000 + -(char) -28779, (int)secondarySeed);
    encodedStrings[586]=decodeString(1651482000 + (char) -18222, 1651482000 + (char) -11954, (int)secondarySeed);
    encodedStrings[587]=decodeString(1651482000 + (char) -18221, -1651482000 + -(char) -24438, (int)secondarySeed);
    encodedStrings[588]=decodeString(1651482000 + (char) -18220, -1651482000 + -(char) -15851, (int)secondarySeed);
    encodedStrings[589]=decodeString(1651482000 + (char) -18219, -1651482000 - 28919, (int)secondarySeed);
    encodedStrings[590]=decodeString(1651482000 + (char) -18218, -1651482000 + -(char) -26285, (int)secondarySeed);
    encodedStrings[591]=decodeString(1651482000 + (char) -18217, 1651482000 + (char) -10432, (int)secondarySeed);
    encodedStrings[592]=decodeString(1651482000 + (char) -18200, 1651482000 + (char) -23083, (int)secondarySeed);
    encodedStrings[593]=decodeString(1651482000 + (char) -18199, 1651482000 + (char) -14156, (int)secondarySeed);
    encodedStrings[594]=decodeString(1651482000 + (char) -18198, -1651482000 + -(char) -27974, (int)secondarySeed);
    encodedStrings[595]=decodeString(1651482000 + (char) -18197, -1651482000 - 27228, (int)secondarySeed);
    encodedStrings[596]=decodeString(1651482000 + (char) -18196, -1651482000 + -(char) -23269, (int)secondarySeed);
    encodedStrings[597]=decodeString(1651482000 + (char) -18195, 1651482000 + 27015, (int)secondarySeed);
    encodedStrings[598]=decodeString(1651482000 + (char) -18194, -1651482000 + -(char) -18913, (int)secondarySeed);
    encodedStrings[599]=decodeString(1651482000 + (char) -18193, -1651482000 - 27511, (int)secondarySeed);
    encodedStrings[600]=decodeString(1651482000 + (char) -18208, -1651482000 + -(char) -17728, (int)secondarySeed);
    encodedStrings[601]=decodeString(1651482000 + (char) -18207, 1651482000 + (char) -9097, (int)secondarySeed);
    encodedStrings[602]=decodeString(1651482000 + (char) -18206, 1651482000 + (char) -12816, (int)secondarySeed);
    encodedStrings[603]=decodeString(1651482000 + (char) -18205, 1651482000 + (char) -9286, (int)secondarySeed);
    encodedStrings[604]=decodeString(1651482000 + (char) -18204, -1651482000 - 27877, (int)secondarySeed);
    encodedStrings[605]=decodeString(1651482000 + (char) -18203, -1651482000 + -(char) -28731, (int)secondarySeed);
    encodedStrings[606]=decodeString(1651482000 + (char) -18202, 1651482000 + (char) -13544, (int)secondarySeed);
    encodedStrings[607]=decodeString(1651482000 + (char) -18201, -1651482000 + -(char) -30173, (int)secondarySeed);
    // Slot 608: 608 ^ 40 = 584 gives 47288 = (char) -18248.
    encodedStrings[608]=decodeString(1651482000 + (char) -18248, -1651482000 + -(char) -10376, (int)secondarySeed);
    encodedStrings[609]=decodeString(1651482000 + (char) -18247, -1651482000 + -(char) -8391, (int)secondarySeed);
    encodedStrings[610]=decodeString(1651482000 + (char) -18246, 1651482000 + (char) -23314, (int)secondarySeed);
    encodedStrings[611]=decodeString(1651482000 + (char) -18245, -1651482000 - 32514, (int)secondarySeed);
    encodedStrings[612]=decodeString(1651482000 + (char) -18244, 1651482000 + 30882, (int)secondarySeed);
    encodedStrings[613]=decodeString(1651482000 + (char) -18243, 1651482000 + (char) -21442, (int)secondarySeed);
    encodedStrings[614]=decodeString(1651482000 + (char) -18242, 1651482000 + (char) -20434, (int)secondarySeed);
    encodedStrings[615]=decodeString(1651482000 + (char) -18241, -1651482000 - 26824, (int)secondarySeed);
    encodedStrings[616]=decodeString(1651482000 + (char) -18256, -1651482000 + -(char) -24081, (int)secondarySeed);
    encodedStrings[617]=decodeString(1651482000 + (char) -18255, 1651482000 + (char) -23410, (int)secondarySeed);
    encodedStrings[618]=decodeString(1651482000 + (char) -18254, -1651482000 + -(char) -8730, (int)secondarySeed);
    encodedStrings[619]=decodeString(1651482000 + (char) -18253, 1651482000 + (char) -22715, (int)secondarySeed);
    encodedStrings[620]=decodeString(1651482000 + (char) -18252, -1651482000 + -(char) -29854, (int)secondarySeed);
    encodedStrings[621]=decodeString(1651482000 + (char) -18251, 1651482000 + 30777, (int)secondarySeed);
    encodedStrings[622]=decodeString(1651482000 + (char) -18250, 1651482000 + (char) -26628, (int)secondarySeed);
    encodedStrings[623]=decodeString(1651482000 + (char) -18249, -1651482000 + -(char) -13918, (int)secondarySeed);
    encodedStrings[624]=decodeString(1651482000 + (char) -18232, -1651482000 + -(char) -10771, (int)secondarySeed);
    encodedStrings[625]=decodeString(1651482000 + (char) -18231, -1651482000 + -(char) -18822, (int)secondarySeed);
    encodedStrings[626]=decodeString(1651482000 + (char) -18230, -1651482000 + -(char) -29614, (int)secondarySeed);
    encodedStrings[627]=decodeString(1651482000 + (char) -18229, -1651482000 + -(char) -22896, (int)secondarySeed);
    encodedStrings[628]=decodeString(1651482000 + (char) -18228, -1651482000 - 30250, (int)secondarySeed);
    encodedStrings[629]=decodeString(1651482000 + (char) -18227, -1651482000 + -(char) -22270, (int)secondarySeed);
    encodedStrings[630]=decodeString(1651482000 + (char) -18226, -1651482000 + -(char) -13789, (int)secondarySeed);
    encodedStrings[631]=decodeString(1651482000 + (char) -18225, 1651482000 + (char) -26476, (int)secondarySeed);
    // Slot 632: 632 ^ 40 = 592 gives 47296 = (char) -18240, one below the last slot.
    encodedStrings[632]=decodeString(1651482000 + (char) -18240, -1651482000 + -(char) -21474, (int)secondarySeed);
    // This is the highest slot written. 633 ^ 40 = 593, and 46704 + 593 = 47297 = (char) -18239. A
    // new slot 634 would need an encodedStrings array of at least 635 elements. Its first argument
    // would be 1651528704 + (634 ^ 40) = 1651528704 + 594, which is (char) -18238.
    encodedStrings[633]=decodeString(1651482000 + (char) -18239, -1651482000 + -(char) -18820, (int)secondarySeed);
  }

  /**
   * Set once during class initialization by a chained call of the same shape as the one initTables
   * uses for its seed, with different constants.
   */
  private static final long key = cm.a(-4066488560840963745L, -4886515075682505760L, null).a(236592409752874L);
  /**
   * Indexed by the 16-bit slot of the three-int decodeString, so the 65536 length covers every
   * slot that mask can give. An entry must hold non-empty text before its slot is first decoded.
   */
  private static final String[] encoded = new String[65536];
  /**
   * Parallel cache for the same slots: a non-null entry is the interned decoded text and is
   * returned without touching encoded.
   */
  private static final String[] decoded = new String[65536];

  /**
   * Returns the class for an id. On first use it loads the class by name and stores the Class over
   * the String, so later calls skip Class.forName.
   */
  private static Class loadClass(long namePackLow, long namePackHigh) {
    Class clazz = null;
    // With a second argument of 0, h equals the id, so the index is id >>> 46; for example an id
    // of 3L << 46 maps to index 3.
    int id = decodeString(namePackLow, namePackHigh);

    Object value = encodedStrings[id];
    try {
      if (value instanceof String) {
        // Class.forName(String) loads through this class's defining loader and runs the loaded
        // class's static initializer; the name was placed in decodedStrings by the call above.
        clazz = Class.forName(decodedStrings[id]);
        // Overwriting the slot is what later calls detect with instanceof String, so they skip the
        // load.
        encodedStrings[id] = clazz;
        return clazz;
      }
    } catch (Exception ex) {
      // Any load failure is rethrown unchecked, carrying only the text of the original exception.
      throw new RuntimeException(ex.toString());
    }

    // The cast throws ClassCastException if the slot holds a Field or Method, so a class id must
    // never share an index with a field or method descriptor.
    clazz = (Class) value;
    return clazz;
  }

  /**
   * Only fields declared directly on clazz are checked, private ones included. The type must match
   * exactly, so a subtype or boxed type does not count. Returns null when nothing matches.
   */
  private static Field findField(Class clazz, String fieldName, Class fieldType) {
    // getDeclaredFields covers every access level but no inherited field, which is why getField
    // and findFieldDeep walk the hierarchy themselves.
    Field[] fields = clazz.getDeclaredFields();

    for (Field f : fields) {
      // A class file cannot declare two fields with the same name and type, so the first hit is
      // the only one.
      if (f.getName().equals(fieldName) && f.getType() == fieldType) {
        return f;
      }
    }

    return null;
  }

  /**
   * Searches clazz first, then its superinterfaces in declaration order, covering the whole
   * hierarchy of one interface before the next.
   */
  private static Field findFieldDeep(Class clazz, String fieldName, Class fieldType) {
    Field f = findField(clazz, fieldName, fieldType);
    if (f != null) {
      return f;
    }

    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; ++i) {
        // Depth first: an interface's own superinterfaces are searched before its next sibling,
        // and one reachable by two paths is searched on each.
        f = findFieldDeep(interfaces[i], fieldName, fieldType);
        if (f != null) {
          return f;
        }
      }
    }

    return null;
  }

  /**
   * Resolves a field from its descriptor on the first call and returns the cached Field
   * afterwards.
   */
  public static Field getField(long encOwnerLow, long encFull) {
    // The same index holds the descriptor text and, after resolution, the cached Field.
    int cacheIndex = decodeString(encOwnerLow, encFull);
    Field result = null;

    Object value = encodedStrings[cacheIndex];
    // Any non-String entry is cast to Field, so an index used here must not also be resolved by
    // loadClass or getMethod, whose Class or Method would fail the cast.
    if (!(value instanceof String)) {
      result = (Field) value;
    } else {
      // descriptor: owner id, field name and type id, separated by '\b'; ids are base 36
      String packed = decodedStrings[cacheIndex];

      // Both separators must exist: indexOf gives -1 otherwise, and substring then throws
      // StringIndexOutOfBoundsException.
      int delim1 = packed.indexOf('\b');
      String ownerPart = packed.substring(0, delim1);
      // Ids are base 36 text, so "1z" parses to 1*36 + 35 = 71 before being passed as the id.
      Class owner = loadClass(Long.parseLong(ownerPart, 36), 0);

      // For a descriptor a\bcount\bb, ownerPart is "a" (10 in base 36), name is "count" and
      // typePart is "b" (11).
      int delim2 = packed.indexOf('\b', delim1 + 1);
      String name = packed.substring(delim1 + 1, delim2);

      // Unlike method descriptors, the type id here runs to the end of the string with no trailing
      // separator.
      String typePart = packed.substring(delim2 + 1);
      // Class.forName does not load primitive names, so a primitive field type has to come from a
      // slot that already holds its Class, as the boolean, long, int and char slots of initTables
      // do.
      Class type = loadClass(Long.parseLong(typePart, 36), 0);

      Class current = owner;

      // For each class, its own declared fields are checked before its interfaces, and only then
      // its superclass. The loop ends only on a match or once java.lang.Object has been searched.
      while (true) {
        result = findField(current, name, type);
        if (result != null) {
          // Once the Field is cached, a repeated getField with the same arguments takes the cast
          // branch above.
          encodedStrings[cacheIndex] = result;
          return result;
        }

        // Interfaces of the current class are searched before its superclass, so a match in an
        // interface is found before one of the same name and type in a superclass.
        Class[] interfaces = current.getInterfaces();
        if (interfaces != null) {
          for (int i = 0; i < interfaces.length; ++i) {
            result = findFieldDeep(interfaces[i], name, type);
            if (result != null) {
              encodedStrings[cacheIndex] = result;
              return result;
            }
          }
        }

        // This is reached after Object itself was searched, so no class or interface on the chain
        // has the field.
        if (current.getName().equals("java.lang.Object")) {
          StringBuffer errMsg = new StringBuffer();
          // For owner a.Owner, type int and name count the message reads NoSuchFieldException in
          // a.Owner int count.
          errMsg.append("NoSuchFieldException in ").append(owner.getName()).append(' ').append(type.getName()).append(' ').append(name);
          // A plain RuntimeException is thrown, not the checked NoSuchFieldException named in the
          // text.
          throw new RuntimeException(errMsg.toString());
        }

        // Object's own fields and interfaces have already been searched when the name test above
        // ends the walk, because the step up comes after both checks.
        current = current.getSuperclass();
        // An interface or primitive owner has no superclass, so the walk continues from the class
        // for that fixed id.
        if (current == null) {
          // The loop exits only on a match or at java.lang.Object, so this id has to lead to a
          // class whose chain reaches Object.
          current = loadClass(1787111103766423L, 0);
        }
      }
    }

    // Only the cached branch reaches this return; the search loop leaves by return or throw.
    return result;
  }

  /**
   * Only declared methods are checked, and name, return type and each parameter type must match
   * exactly. Comparing the return type tells a method apart from a bridge method with the same
   * parameters. paramTypes must hold at least paramCount entries.
   */
  private static Method findMethod(Class clazz, String methodName, Class returnType, int paramCount, Class[] paramTypes) {
    // getDeclaredMethods lists methods of every access level, synthetic and bridge ones included,
    // but no constructors and nothing inherited.
    Method[] methods = clazz.getDeclaredMethods();

    for (Method m : methods) {
      // Name and return type are checked first, so getParameterTypes, which returns a new array on
      // each call, runs only for candidates.
      if (m.getName().equals(methodName) && m.getReturnType() == returnType) {
        Class[] mParamTypes = m.getParameterTypes();
        // The count check also keeps the loop below inside mParamTypes; paramTypes may be longer
        // than paramCount.
        if (mParamTypes.length == paramCount) {
          boolean match = true;

          for (int j = 0; j < paramCount; ++j) {
            // Identity comparison: Object does not match String, and int does not match Integer.
            if (mParamTypes[j] != paramTypes[j]) {
              match = false;
              break;
            }
          }

          if (match) {
            // A class file cannot declare two methods with the same name and descriptor, so at
            // most one entry matches and the unspecified order of getDeclaredMethods does not
            // change the result.
            return m;
          }
        }
      }
    }

    return null;
  }

  /**
   * Checks clazz's own declared methods, then each direct superinterface and, recursively, its
   * superinterfaces in declaration order, returning the first match or null.
   */
  private static Method findMethodDeep(Class clazz, String methodName, Class returnType, int paramCount, Class[] paramTypes) {
    Method m = findMethod(clazz, methodName, returnType, paramCount, paramTypes);
    if (m != null) {
      return m;
    }

    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; ++i) {
        // Each interface's whole hierarchy is searched before the next sibling interface.
        m = findMethodDeep(interfaces[i], methodName, returnType, paramCount, paramTypes);
        if (m != null) {
          return m;
        }
      }
    }

    return null;
  }

  /**
   * Resolves a method on the first call and caches the Method in place of its descriptor.
   */
  public static Method getMethod(long encOwnerLow, long encFull) {
    // As in getField, the index holds the descriptor until the first resolution and the cached
    // Method afterwards.
    int cacheIndex = decodeString(encOwnerLow, encFull);
    Method result = null;

    Object value = encodedStrings[cacheIndex];
    if (!(value instanceof String)) {
      // Any non-String entry is cast to Method, so a Class or Field cached at the same index would
      // fail the cast.
      result = (Method) value;
    } else {
      // descriptor: owner id, method name, parameter type ids and the return type id last, separated by '\b'
      String packed = decodedStrings[cacheIndex];

      // The owner id and the name come from the first two separators, exactly as in getField.
      int delim1 = packed.indexOf('\b');
      String ownerPart = packed.substring(0, delim1);
      Class owner = loadClass(Long.parseLong(ownerPart, 36), 0);

      int delim2 = packed.indexOf('\b', delim1 + 1);
      String name = packed.substring(delim1 + 1, delim2);

      // This counts the separators after the name, because each type id, the return type included,
      // is followed by one. With types A, B and R each closed by a separator, count is 3 and
      // paramCount is 2. For no parameters count is 1 and paramCount is 0. A missing trailing
      // separator makes indexOf return -1 and substring throw below.
      int count = -1;
      // Counting starts at the separator after the name: the first ++count turns -1 into 0, and
      // the search begins one past that separator.
      int start = delim2;

      do {
        ++count;
        ++start;
        // Each search begins one past the separator just found, so none is counted twice. For
        // owner\bname\bA\bR\b the searches find the separators after A and R and then -1, leaving
        // count at 2 and paramCount at 1.
        start = packed.indexOf('\b', start);
      } while (start > -1);

      int paramCount = count - 1;
      // If nothing follows the name's separator, count stays 0 and paramCount is -1, so this
      // allocation throws NegativeArraySizeException.
      Class[] paramTypes = new Class[paramCount];

      Class returnType = null;
      start = delim2 + 1;

      // Every parsed id overwrites returnType, so after the loop it holds the last one. Only the
      // first paramCount ids go into paramTypes.
      for (int i = 0; i < count; ++i) {
        // Every id was counted by its closing separator above, so end is never -1 inside this
        // loop.
        int end = packed.indexOf('\b', start);
        String typePart = packed.substring(start, end);
        // Class.forName does not load primitive or void names, so such a parameter or return type
        // has to come from a slot that already holds its Class.
        Class type = loadClass(Long.parseLong(typePart, 36), 0);
        if (i < paramCount) {
          paramTypes[i] = type;
        }

        returnType = type;
        start = end + 1;
      }

      Class current = owner;

      // The first pass checks declared methods of the owner and each superclass, up to and
      // including Object.
      while (true) {
        // The owner and every superclass up to Object are searched for declared methods before any
        // interface, so a method declared in a superclass is found before a method of an
        // interface.
        result = findMethod(current, name, returnType, paramCount, paramTypes);
        if (result != null) {
          encodedStrings[cacheIndex] = result;
          return result;
        }

        if (current.getName().equals("java.lang.Object")) {
          break;
        }

        current = current.getSuperclass();
        // An interface owner has no superclass, so the walk continues from the class for that
        // fixed id.
        if (current == null) {
          // Same fallback as in getField: the first pass ends only after it has searched a class
          // named java.lang.Object.
          current = loadClass(1787111103766423L, 0);
        }
      }

      // The second pass restarts at owner and walks the same chain, fallback step included.
      current = owner;

      // The second pass checks the superinterfaces of every class on the chain, and is reached
      // only when no class declares the method.
      while (true) {
        Class[] interfaces = current.getInterfaces();
        if (interfaces != null) {
          for (int i = 0; i < interfaces.length; ++i) {
            // findMethodDeep covers each interface and its superinterfaces before moving to the
            // next interface.
            result = findMethodDeep(interfaces[i], name, returnType, paramCount, paramTypes);
            if (result != null) {
              encodedStrings[cacheIndex] = result;
              return result;
            }
          }
        }

        if (current.getName().equals("java.lang.Object")) {
          break;
        }

        current = current.getSuperclass();
        if (current == null) {
          current = loadClass(1787111103766423L, 0);
        }
      }

      // No match was found anywhere; the message lists owner, return type, name and parameter
      // types in order.
      StringBuffer errMsg = new StringBuffer();
      // For owner a.B, return type void, name run and parameters int and java.lang.String, the
      // text reads NoSuchMethodException in a.B void run(int, java.lang.String).
      errMsg.append("NoSuchMethodException in ").append(owner.getName()).append(' ').append(returnType.getName()).append(' ').append(name).append('(');

      for (int i = 0; i < paramCount; ++i) {
        errMsg.append(paramTypes[i].getName());
        // The comma goes only between parameter names, never after the last one.
        if (i + 1 < paramCount) {
          errMsg.append(", ");
        }
      }

      errMsg.append(')');
      throw new RuntimeException(errMsg.toString());
    }

    // Only the cached branch reaches this return; both search passes end in a return or the throw
    // above.
    return result;
  }

  /**
   * These helpers box call arguments into a new Object array in parameter order, and each call
   * returns a fresh array.
   */
  public static Object[] packEmpty() {
    // Length 0, for a call that takes no argument.
    return new Object[0];
  }

  public static Object[] packLong(long value) {
    // Boxing through the constructor always creates a distinct wrapper rather than reusing a
    // cached one.
    return new Object[]{new Long(value)};
  }

  public static Object[] packIntObjIntChar(int first, Object second, int third, char fourth) {
    // Positions follow the parameters: Integer at 0, the object as given at 1, Integer at 2 and
    // Character at 3.
    return new Object[]{new Integer(first), second, new Integer(third), new Character(fourth)};
  }

  public static Object[] packTwo(Object first, Object second) {
    // Objects go in as given, null included; the array holds the same references.
    return new Object[]{first, second};
  }

  public static Object[] packOne(Object value) {
    return new Object[]{value};
  }

  public static Object[] packIntIntChar(int first, int second, char third) {
    return new Object[]{new Integer(first), new Integer(second), new Character(third)};
  }

  public static Object[] packBool(boolean value) {
    // new Boolean makes a separate object on each call, so the element equals Boolean.TRUE or
    // Boolean.FALSE but is never the same instance.
    return new Object[]{new Boolean(value)};
  }

  public static Object[] packObjLongObj(Object first, long second, Object third) {
    // The boxed long sits at index 1, between the two objects.
    return new Object[]{first, new Long(second), third};
  }

  public static Object[] packInt(int value) {
    return new Object[]{new Integer(value)};
  }

  public static Object[] packBoolsInt(boolean first, boolean second, boolean third, int fourth) {
    // Three Booleans fill indices 0 to 2 and the Integer takes index 3.
    return new Object[]{new Boolean(first), new Boolean(second), new Boolean(third), new Integer(fourth)};
  }

  public static Object[] packObjInt(Object first, int second) {
    return new Object[]{first, new Integer(second)};
  }

  public static Object[] packObjLongLongObj(Object first, long second, long third, Object fourth) {
    // Both longs are boxed separately; the objects at indices 0 and 3 go in unchanged.
    return new Object[]{first, new Long(second), new Long(third), fourth};
  }

  public static Object[] packIntObj(int first, Object second) {
    return new Object[]{new Integer(first), second};
  }

  public static Object[] packBools(boolean first, boolean second) {
    return new Object[]{new Boolean(first), new Boolean(second)};
  }

  public static Object[] packLongObj(long first, Object second) {
    return new Object[]{new Long(first), second};
  }

  public static Object[] packObjLong(Object first, long second) {
    // The reverse order of packLongObj: the object at index 0, the boxed long at index 1.
    return new Object[]{first, new Long(second)};
  }

  public static Object[] packLongObjObj(long first, Object second, Object third) {
    return new Object[]{new Long(first), second, third};
  }

  public static Object[] packThree(Object first, Object second, Object third) {
    return new Object[]{first, second, third};
  }

  public static Object[] packFour(Object first, Object second, Object third, Object fourth) {
    return new Object[]{first, second, third, fourth};
  }

  public static Object[] packIntInt(int first, int second) {
    return new Object[]{new Integer(first), new Integer(second)};
  }

  public static Object[] packObjIntObj(Object first, int second, Object third) {
    return new Object[]{first, new Integer(second), third};
  }

  public static Object[] packSix(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
    // Six references in parameter order, with no boxing.
    return new Object[]{first, second, third, fourth, fifth, sixth};
  }

  public static Object[] packObjBool(Object first, boolean second) {
    return new Object[]{first, new Boolean(second)};
  }

  // Decodes an entry of the encoded string table once and caches the interned result.
  private static String decodeString(int index, int keyA, int keyB) {
    // Only the low 16 bits are kept, so slot lies in 0..65535 and must be below the table length.
    // Index and keyB choose the slot; keyA only enters the keys below.
    int slot = (index ^ keyB ^ 0x547f) & 0xffff;
    // A null slot means the entry is not yet decoded; after the first call the cached String is
    // returned directly.
    if (decoded[slot] == null) {
      // toCharArray returns a copy, so the XOR below leaves the stored text masked. chars[0] is
      // read unconditionally below, so the entry must be non-empty.
      char[] chars = encoded[slot].toCharArray();
      int offset;
      // The low byte of the still-encoded first char picks the offset, so this must run before the
      // loop below rewrites chars[0].
      switch (chars[0] & 0xff) {
        // Cases 0 to 254 are listed in order, so only a low byte of 255 takes the default offset
        // 71. Only the low byte counts: first chars 0x41 and 0x141 both select case 65, offset 24.
        case 0: offset = 83; break;
        case 1: offset = 82; break;
        case 2: offset = 134; break;
        case 3: offset = 250; break;
        case 4: offset = 181; break;
        case 5: offset = 216; break;
        case 6: offset = 231; break;
        case 7: offset = 227; break;
        case 8: offset = 243; break;
        case 9: offset = 163; break;
        case 10: offset = 48; break;
        case 11: offset = 32; break;
        case 12: offset = 205; break;
        case 13: offset = 229; break;
        case 14: offset = 30; break;
        case 15: offset = 19; break;
        case 16: offset = 155; break;
        case 17: offset = 104; break;
        case 18: offset = 144; break;
        case 19: offset = 240; break;
        case 20: offset = 189; break;
        case 21: offset = 34; break;
        case 22: offset = 209; break;
        case 23: offset = 136; break;
        case 24: offset = 172; break;
        case 25: offset = 157; break;
        case 26: offset = 197; break;
        case 27: offset = 22; break;
        case 28: offset = 36; break;
        case 29: offset = 92; break;
        case 30: offset = 41; break;
        case 31: offset = 53; break;
        case 32: offset = 207; break;
        case 33: offset = 135; break;
        case 34: offset = 17; break;
        case 35: offset = 173; break;
        case 36: offset = 98; break;
        case 37: offset = 162; break;
        case 38: offset = 182; break;
        case 39: offset = 131; break;
        case 40: offset = 51; break;
        case 41: offset = 5; break;
        case 42: offset = 147; break;
        case 43: offset = 45; break;
        case 44: offset = 21; break;
        case 45: offset = 77; break;
        case 46: offset = 4; break;
        case 47: offset = 200; break;
        case 48: offset = 179; break;
        case 49: offset = 124; break;
        case 50: offset = 211; break;
        case 51: offset = 184; break;
        case 52: offset = 233; break;
        case 53: offset = 160; break;
        case 54: offset = 175; break;
        case 55: offset = 251; break;
        case 56: offset = 159; break;
        case 57: offset = 143; break;
        case 58: offset = 230; break;
        case 59: offset = 151; break;
        case 60: offset = 142; break;
        case 61: offset = 201; break;
        case 62: offset = 187; break;
        case 63: offset = 125; break;
        case 64: offset = 56; break;
        case 65: offset = 24; break;
        case 66: offset = 93; break;
        case 67: offset = 146; break;
        case 68: offset = 217; break;
        case 69: offset = 73; break;
        case 70: offset = 110; break;
        case 71: offset = 85; break;
        case 72: offset = 35; break;
        case 73: offset = 228; break;
        case 74: offset = 80; break;
        case 75: offset = 253; break;
        case 76: offset = 116; break;
        case 77: offset = 141; break;
        case 78: offset = 223; break;
        case 79: offset = 123; break;
        case 80: offset = 213; break;
        case 81: offset = 153; break;
        case 82: offset = 188; break;
        case 83: offset = 31; break;
        case 84: offset = 94; break;
        case 85: offset = 180; break;
        case 86: offset = 249; break;
        case 87: offset = 55; break;
        case 88: offset = 72; break;
        case 89: offset = 25; break;
        case 90: offset = 127; break;
        case 91: offset = 62; break;
        case 92: offset = 11; break;
        case 93: offset = 150; break;
        case 94: offset = 50; break;
        case 95: offset = 54; break;
        case 96: offset = 140; break;
        case 97: offset = 234; break;
        case 98: offset = 18; break;
        case 99: offset = 58; break;
        case 100: offset = 120; break;
        case 101: offset = 44; break;
        case 102: offset = 95; break;
        case 103: offset = 244; break;
        case 104: offset = 139; break;
        case 105: offset = 27; break;
        case 106: offset = 91; break;
        case 107: offset = 203; break;
        case 108: offset = 111; break;
        case 109: offset = 105; break;
        case 110: offset = 42; break;
        case 111: offset = 178; break;
        case 112: offset = 130; break;
        case 113: offset = 132; break;
        case 114: offset = 28; break;
        case 115: offset = 99; break;
        case 116: offset = 133; break;
        case 117: offset = 113; break;
        case 118: offset = 23; break;
        case 119: offset = 16; break;
        case 120: offset = 245; break;
        case 121: offset = 154; break;
        case 122: offset = 241; break;
        case 123: offset = 235; break;
        case 124: offset = 226; break;
        case 125: offset = 168; break;
        case 126: offset = 97; break;
        case 127: offset = 9; break;
        case 128: offset = 88; break;
        case 129: offset = 69; break;
        case 130: offset = 7; break;
        case 131: offset = 165; break;
        case 132: offset = 215; break;
        case 133: offset = 238; break;
        case 134: offset = 247; break;
        case 135: offset = 214; break;
        case 136: offset = 101; break;
        case 137: offset = 122; break;
        case 138: offset = 174; break;
        case 139: offset = 193; break;
        case 140: offset = 6; break;
        case 141: offset = 87; break;
        case 142: offset = 118; break;
        case 143: offset = 3; break;
        case 144: offset = 190; break;
        case 145: offset = 74; break;
        case 146: offset = 46; break;
        case 147: offset = 67; break;
        case 148: offset = 191; break;
        case 149: offset = 76; break;
        case 150: offset = 194; break;
        case 151: offset = 39; break;
        case 152: offset = 161; break;
        case 153: offset = 26; break;
        case 154: offset = 129; break;
        case 155: offset = 158; break;
        case 156: offset = 137; break;
        case 157: offset = 192; break;
        case 158: offset = 79; break;
        case 159: offset = 138; break;
        case 160: offset = 212; break;
        case 161: offset = 248; break;
        case 162: offset = 10; break;
        case 163: offset = 86; break;
        case 164: offset = 156; break;
        case 165: offset = 1; break;
        case 166: offset = 61; break;
        case 167: offset = 208; break;
        case 168: offset = 232; break;
        case 169: offset = 59; break;
        case 170: offset = 96; break;
        case 171: offset = 218; break;
        case 172: offset = 236; break;
        case 173: offset = 114; break;
        case 174: offset = 176; break;
        case 175: offset = 90; break;
        case 176: offset = 202; break;
        case 177: offset = 196; break;
        case 178: offset = 195; break;
        case 179: offset = 220; break;
        case 180: offset = 219; break;
        case 181: offset = 255; break;
        case 182: offset = 221; break;
        case 183: offset = 8; break;
        case 184: offset = 103; break;
        case 185: offset = 183; break;
        case 186: offset = 37; break;
        case 187: offset = 65; break;
        case 188: offset = 0; break;
        case 189: offset = 128; break;
        case 190: offset = 108; break;
        case 191: offset = 117; break;
        case 192: offset = 81; break;
        case 193: offset = 40; break;
        case 194: offset = 199; break;
        case 195: offset = 169; break;
        case 196: offset = 49; break;
        case 197: offset = 29; break;
        case 198: offset = 38; break;
        case 199: offset = 43; break;
        case 200: offset = 164; break;
        case 201: offset = 102; break;
        case 202: offset = 254; break;
        case 203: offset = 166; break;
        case 204: offset = 171; break;
        case 205: offset = 145; break;
        case 206: offset = 78; break;
        case 207: offset = 60; break;
        case 208: offset = 239; break;
        case 209: offset = 64; break;
        case 210: offset = 15; break;
        case 211: offset = 148; break;
        case 212: offset = 68; break;
        case 213: offset = 119; break;
        case 214: offset = 126; break;
        case 215: offset = 206; break;
        case 216: offset = 152; break;
        case 217: offset = 115; break;
        case 218: offset = 84; break;
        case 219: offset = 33; break;
        case 220: offset = 107; break;
        case 221: offset = 112; break;
        case 222: offset = 204; break;
        case 223: offset = 177; break;
        case 224: offset = 186; break;
        case 225: offset = 89; break;
        case 226: offset = 14; break;
        case 227: offset = 252; break;
        case 228: offset = 210; break;
        case 229: offset = 13; break;
        case 230: offset = 63; break;
        case 231: offset = 20; break;
        case 232: offset = 237; break;
        case 233: offset = 66; break;
        case 234: offset = 2; break;
        case 235: offset = 242; break;
        case 236: offset = 185; break;
        case 237: offset = 198; break;
        case 238: offset = 167; break;
        case 239: offset = 149; break;
        case 240: offset = 246; break;
        case 241: offset = 170; break;
        case 242: offset = 224; break;
        case 243: offset = 100; break;
        case 244: offset = 52; break;
        case 245: offset = 222; break;
        case 246: offset = 57; break;
        case 247: offset = 70; break;
        case 248: offset = 12; break;
        case 249: offset = 225; break;
        case 250: offset = 75; break;
        case 251: offset = 121; break;
        case 252: offset = 106; break;
        case 253: offset = 109; break;
        case 254: offset = 47; break;
        default: offset = 71; break;
      }

      // Only bits 0 to 15 of mixed are used below, so the upper halves of keyA and keyB never
      // affect the keys.
      int mixed = keyA ^ keyB;
      // This is the low byte of keyA ^ keyB minus offset, wrapped into 0..255. With mixed 0x1234
      // and offset 64, evenKey is 0x34 - 64 = -12, plus 256 gives 244, and oddKey is 0x12 - 64 =
      // -46, giving 210.
      int evenKey = (mixed & 0xff) - offset;
      // The byte is 0 to 255 and the offset 0 to 255, so the difference is at least -255 and one
      // addition of 256 is enough.
      if (evenKey < 0) {
        evenKey += 256;
      }

      // (mixed & 0xffff) >>> 8 takes bits 8 to 15, so the odd key starts from the second byte of
      // mixed.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // even and odd positions each use their own rolling key, fed back with the decoded char
      for (int i = 0; i < chars.length; ++i) {
        // Index 0 is even, so the first char uses evenKey and the second uses oddKey.
        if (i % 2 == 0) {
          // The key is at most 255, so only the low byte of each char changes; its high byte is
          // kept as stored.
          chars[i] = (char) (chars[i] ^ evenKey);
          // The 8-bit key is rotated right by 3 and mixed with the decoded char. Each position
          // therefore depends on every earlier one of the same parity, and chars can only be
          // decoded in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          // The & 0xff finishes the 8-bit rotation by dropping bits shifted past bit 7, and it
          // also removes the char's high byte. With oddKey 1 and a decoded 'A' (65), the next odd
          // key is (0 | 32) ^ 65 = 97.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning makes equal decoded strings share one instance.
      decoded[slot] = new String(chars).intern();
    }

    // Every call for a slot returns the same interned String from the cache.
    return decoded[slot];
  }
}
