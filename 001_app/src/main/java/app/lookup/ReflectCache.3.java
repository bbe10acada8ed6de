package app.lookup;

import com.intellij.ide.B.D.cm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectCache {

  /**
   * A slot holds a String until first resolved, then the resolved Class, Field or Method. The
   * instanceof String test is what tells the two states apart.
   */
  private static final Object[] encodedStrings;
  /**
   * Descriptor text for each slot, read only while the matching encodedStrings entry is still a
   * String.
   */
  private static final String[] decodedStrings;

  private static final long key = cm.a(-4066488560840963745L, -4886515075682505760L, null).a(236592409752874L);
  private static final String[] encoded;
  private static final String[] decoded;

  /**
   * Returns the class for an id. On first use it loads the class by name and stores the Class over
   * the String, so later calls skip Class.forName.
   */
  private static Class loadClass(long namePackLow, long namePackHigh) {
    Class clazz = null;
    int id = decodeString(namePackLow, namePackHigh);

    Object value = encodedStrings[id];
    try {
      if (value instanceof String) {
        clazz = Class.forName(decodedStrings[id]);
        encodedStrings[id] = clazz;
        return clazz;
      }
    } catch (Exception ex) {
      // Any load failure is rethrown unchecked, carrying only the text of the original exception.
      throw new RuntimeException(ex.toString());
    }

    clazz = (Class) value;
    return clazz;
  }

  /**
   * Only fields declared directly on clazz are checked, private ones included. The type must match
   * exactly, so a subtype or boxed type does not count. Returns null when nothing matches.
   */
  private static Field findField(Class clazz, String fieldName, Class fieldType) {
    Field[] fields = clazz.getDeclaredFields();

    for (Field f : fields) {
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
    int cacheIndex = decodeString(encOwnerLow, encFull);
    Field result = null;

    Object value = encodedStrings[cacheIndex];
    if (!(value instanceof String)) {
      result = (Field) value;
    } else {
      // descriptor: owner id, field name and type id, separated by '\b'; ids are base 36
      String packed = decodedStrings[cacheIndex];

      int delim1 = packed.indexOf('\b');
      String ownerPart = packed.substring(0, delim1);
      // Ids are base 36 text, so "1z" parses to 1*36 + 35 = 71 before being passed as the id.
      Class owner = loadClass(Long.parseLong(ownerPart, 36), 0);

      int delim2 = packed.indexOf('\b', delim1 + 1);
      String name = packed.substring(delim1 + 1, delim2);

      // Unlike method descriptors, the type id here runs to the end of the string with no trailing
      // separator.
      String typePart = packed.substring(delim2 + 1);
      Class type = loadClass(Long.parseLong(typePart, 36), 0);

      Class current = owner;

      // For each class, its own declared fields are checked before its interfaces, and only then
      // its superclass. The loop ends only on a match or once java.lang.Object has been searched.
      while (true) {
        result = findField(current, name, type);
        if (result != null) {
          encodedStrings[cacheIndex] = result;
          return result;
        }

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
          errMsg.append("NoSuchFieldException in ").append(owner.getName()).append(' ').append(type.getName()).append(' ').append(name);
          throw new RuntimeException(errMsg.toString());
        }

        current = current.getSuperclass();
        // An interface or primitive owner has no superclass, so the walk continues from the class
        // for that fixed id.
        if (current == null) {
          current = loadClass(1787111103766423L, 0);
        }
      }
    }

    return result;
  }

  /**
   * Only declared methods are checked, and name, return type and each parameter type must match
   * exactly. Comparing the return type tells a method apart from a bridge method with the same
   * parameters. paramTypes must hold at least paramCount entries.
   */
  private static Method findMethod(Class clazz, String methodName, Class returnType, int paramCount, Class[] paramTypes) {
    Method[] methods = clazz.getDeclaredMethods();

    for (Method m : methods) {
      if (m.getName().equals(methodName) && m.getReturnType() == returnType) {
        Class[] mParamTypes = m.getParameterTypes();
        if (mParamTypes.length == paramCount) {
          boolean match = true;

          for (int j = 0; j < paramCount; ++j) {
            if (mParamTypes[j] != paramTypes[j]) {
              match = false;
              break;
            }
          }

          if (match) {
            return m;
          }
        }
      }
    }

    return null;
  }

  private static Method findMethodDeep(Class clazz, String methodName, Class returnType, int paramCount, Class[] paramTypes) {
    Method m = findMethod(clazz, methodName, returnType, paramCount, paramTypes);
    if (m != null) {
      return m;
    }

    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null) {
      for (int i = 0; i < interfaces.length; ++i) {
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
    int cacheIndex = decodeString(encOwnerLow, encFull);
    Method result = null;

    Object value = encodedStrings[cacheIndex];
    if (!(value instanceof String)) {
      result = (Method) value;
    } else {
      // descriptor: owner id, method name, parameter type ids and the return type id last, separated by '\b'
      String packed = decodedStrings[cacheIndex];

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
      int start = delim2;

      do {
        ++count;
        ++start;
        start = packed.indexOf('\b', start);
      } while (start > -1);

      int paramCount = count - 1;
      Class[] paramTypes = new Class[paramCount];

      Class returnType = null;
      start = delim2 + 1;

      // Every parsed id overwrites returnType, so after the loop it holds the last one. Only the
      // first paramCount ids go into paramTypes.
      for (int i = 0; i < count; ++i) {
        int end = packed.indexOf('\b', start);
        String typePart = packed.substring(start, end);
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
        result = findMethod(current, name, returnType, paramCount, paramTypes);
        if (result != null) {
          encodedStrings[cacheIndex] = result;
          return result;
        }

        if (current.getName().equals("java.lang.Object")) {
          break;
        }

        current = current.getSuperclass();
        // A null superclass ends this pass; the class loaded for the fixed id is not searched
        // here.
        if (current == null) {
          loadClass(1787111103766423L, 0);
          break;
        }
      }

      current = owner;

      // The second pass checks the superinterfaces of every class on the chain, and is reached
      // only when no class declares the method.
      while (true) {
        Class[] interfaces = current.getInterfaces();
        if (interfaces != null) {
          for (int i = 0; i < interfaces.length; ++i) {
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
      errMsg.append("NoSuchMethodException in ").append(owner.getName()).append(' ').append(returnType.getName()).append(' ').append(name).append('(');

      for (int i = 0; i < paramCount; ++i) {
        errMsg.append(paramTypes[i].getName());
        if (i + 1 < paramCount) {
          errMsg.append(", ");
        }
      }

      errMsg.append(')');
      throw new RuntimeException(errMsg.toString());
    }

    return result;
  }

  /**
   * These helpers box call arguments into a new Object array in parameter order, and each call
   * returns a fresh array.
   */
  public static Object[] packEmpty() {
    return new Object[0];
  }

  public static Object[] packLong(long value) {
    // Boxing through the constructor always creates a distinct wrapper rather than reusing a
    // cached one.
    return new Object[]{new Long(value)};
  }

  public static Object[] packIntObjIntChar(int first, Object second, int third, char fourth) {
    return new Object[]{new Integer(first), second, new Integer(third), new Character(fourth)};
  }

  public static Object[] packTwo(Object first, Object second) {
    return new Object[]{first, second};
  }

  public static Object[] packOne(Object value) {
    return new Object[]{value};
  }

  public static Object[] packIntIntChar(int first, int second, char third) {
    return new Object[]{new Integer(first), new Integer(second), new Character(third)};
  }

  public static Object[] packBool(boolean value) {
    return new Object[]{new Boolean(value)};
  }

  public static Object[] packObjLongObj(Object first, long second, Object third) {
    return new Object[]{first, new Long(second), third};
  }

  public static Object[] packInt(int value) {
    return new Object[]{new Integer(value)};
  }

  public static Object[] packBoolsInt(boolean first, boolean second, boolean third, int fourth) {
    return new Object[]{new Boolean(first), new Boolean(second), new Boolean(third), new Integer(fourth)};
  }

  public static Object[] packObjInt(Object first, int second) {
    return new Object[]{first, new Integer(second)};
  }

  public static Object[] packObjLongLongObj(Object first, long second, long third, Object fourth) {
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
    return new Object[]{first, second, third, fourth, fifth, sixth};
  }

  public static Object[] packObjBool(Object first, boolean second) {
    return new Object[]{first, new Boolean(second)};
  }

  // Decodes an entry of the encoded string table once and caches the interned result.
  private static String decryptString(int index, int keyA, int keyB) {
    // Only the low 16 bits are kept, so slot lies in 0..65535 and must be below the table length.
    // Index and keyB choose the slot; keyA only enters the keys below.
    int slot = (index ^ keyB ^ 0x547f) & 0xffff;
    // A null slot means the entry is not yet decoded; after the first call the cached String is
    // returned directly.
    if (decoded[slot] == null) {
      char[] chars = encoded[slot].toCharArray();
      int offset;
      // The low byte of the still-encoded first char picks the offset, so this must run before the
      // loop below rewrites chars[0].
      switch (chars[0] & 0xff) {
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

      int mixed = keyA ^ keyB;
      // This is the low byte of keyA ^ keyB minus offset, wrapped into 0..255. With mixed 0x1234
      // and offset 64, evenKey is 0x34 - 64 = -12, plus 256 gives 244, and oddKey is 0x12 - 64 =
      // -46, giving 210.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // even and odd positions each use their own rolling key, fed back with the decoded char
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The 8-bit key is rotated right by 3 and mixed with the decoded char. Each position
          // therefore depends on every earlier one of the same parity, and chars can only be
          // decoded in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning makes equal decoded strings share one instance.
      decoded[slot] = new String(chars).intern();
    }

    return decoded[slot];
  }
}
