package app.lookup;

public class ReflectCache {

    private static final Object[] encodedStrings;

    private static final String[] decodedStrings;

    // Decodes the XOR-masked string whose index and key bytes are packed into the two arguments,
    // caching the result and returning its index.
    private static int decodeString(long key, long data) {
        long h = key ^ (data << 48 | data & -1);

        // The top 18 bits of h pick the slot, so both arrays must hold every index that can come
        // from the callers' arguments.
        int index = (int) (h >>> 46);
        // A filled slot is returned at once, so each string is decoded at most once.
        if (decodedStrings[index] != null) return index;

        Object encoded = encodedStrings[index];

        // Non-String entries are never decoded; their slot stays null and later calls check it
        // again.
        if (encoded instanceof String) {
            int k0 = (int) (h >>> 42 & 0x3F);

            int shift;
            // This maps each 6-bit selector value to a distinct shift from 0 to 63. The one
            // unlisted value falls to the default of 43.
            switch (k0) {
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

            int[] keys = new int[6];
            for (int k = 0; k < 6; k++) {
                // Six 7-bit fields of h, from bits 35–41 down to bits 0–6, minus the shift and
                // wrapped into 0..127. Example: field 5 with shift 10 gives -5, then 123.
                int key0 = (int) (h >>> 7 * (5 - k) & 0x7F) - shift;
                if (key0 < 0) key0 += 0x80;
                keys[k] = key0;
            }

            char[] chars = ((String) encoded).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key0 = keys[k % keys.length];
                // A zero key ends masking, so that character and all later ones keep their stored
                // value.
                if (key0 == 0) break;
                chars[k] ^= key0;
            }

            decodedStrings[index] = new String(chars);
        }

        return index;
    }
}
