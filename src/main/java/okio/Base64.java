package okio;

import java.io.UnsupportedEncodingException;

/**
 * MAP is the standard alphabet and URL_MAP the URL-safe one, which ends in '-' and '_' instead of '+'
 * and '/'.
 */
final class Base64 {
    private static final byte[] MAP = new byte[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', '+', '/'
    };
    private static final byte[] URL_MAP = new byte[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', '-', '_'
    };

    private static String encode(byte[] bytes, byte[] map) {
        byte[] aByte;
        int j;
        int index;

        // This is at least the encoded length and sometimes more: 5 input bytes give 9 slots but
        // only 8 characters. The String uses only the first j bytes.
        aByte = new byte[(bytes.length + 2) * 4 / 3];
        // This is the length rounded down to a whole number of 3-byte groups, so 7 bytes give 6.
        index = bytes.length - bytes.length % 3;
        j = 0;
        for (int i = 0; i < index; i += 3) {
            // Each 3 bytes become four 6-bit indices. The & 0xff stops negative bytes from
            // sign-extending before the shift.
            aByte[j++] = map[(bytes[i] & 0xff) >> 2];
            aByte[j++] = map[((bytes[i] & 0x03) << 4) | ((bytes[i + 1] & 0xff) >> 4)];
            aByte[j++] = map[((bytes[i + 1] & 0x0f) << 2) | ((bytes[i + 2] & 0xff) >> 6)];
            aByte[j++] = map[bytes[i + 2] & 0x3f];
        }

        // One leftover byte gives two characters plus "==", and two leftover bytes give three
        // characters plus "=".
        switch (bytes.length % 3) {
            case 1:
                aByte[j++] = map[(bytes[index] & 0xff) >> 2];
                aByte[j++] = map[(bytes[index] & 0x03) << 4];
                aByte[j++] = '=';
                aByte[j++] = '=';
                break;
            case 2:
                aByte[j++] = map[(bytes[index] & 0xff) >> 2];
                aByte[j++] = map[((bytes[index] & 0x03) << 4) | ((bytes[index + 1] & 0xff) >> 4)];
                aByte[j++] = map[(bytes[index + 1] & 0x0f) << 2];
                aByte[j++] = '=';
                break;
            default:break;
        }
        try {
            return new String(aByte, 0, j, "US-ASCII");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) {
            // US-ASCII is required on every Java platform, so this cannot happen in practice.
            throw new AssertionError(unsupportedencodingexception);
        }
    }

    /**
     * Decodes the Base64-encoded data in {@code inString}. Both the standard and
     * the URL-safe alphabet are accepted; trailing padding and white space are
     * ignored. Returns null in instances of invalid input.
     *
     * @param inString Base64 - encoded input data
     * @return the decoded data
     * @throws NullPointerException if {@code inString} is null
     */
    public static byte[] decode(String inString){
        // Ignore trailing '=' padding and white space chars.
        int limit;
        // An input that is empty or all padding leaves limit at 0 and decodes to an empty array.
        for (limit = inString.length(); limit > 0; limit--) {
            char c = inString.charAt(limit - 1);
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break;
            }
        }

        // Computed in long so that a very long input cannot overflow. Four characters give 3
        // bytes, so "TWFu" gets a 3-byte array.
        byte[] result = new byte[(int) (limit * 6L / 8L)];

        int p = 0;
        int outCount = 0;
        int value = 0;
        for(int pos = 0; pos < limit; ++pos) {
            int valueOfChar = inString.charAt(pos);
            if(valueOfChar >= 65 && valueOfChar <= 90) {
                valueOfChar -= 65;
            } else if(valueOfChar >= 97 && valueOfChar <= 122) {
                // 'a' is 97, and 97 - 71 = 26, so lower-case letters map to 26..51.
                valueOfChar -= 71;
            } else if(valueOfChar >= 48 && valueOfChar <= 57) {
                // '0' is 48, and 48 + 4 = 52, so digits map to 52..61.
                valueOfChar += 4;
            } else if(valueOfChar == 43 || valueOfChar == 45) {
                valueOfChar = 62;
            } else if(valueOfChar == 47 || valueOfChar == 95) {
                valueOfChar = 63;
            } else if(valueOfChar == 10 || valueOfChar == 13 || valueOfChar == 32 || valueOfChar == 9) {
                // White space inside the input is skipped.
                continue;
            } else {
                return null;
            }

            // Append six bits of character data; every four characters give three bytes.
            value = (value << 6) | ((byte) valueOfChar);
            if (++outCount % 4 == 0) {
                // Only the low 24 bits matter here; older bits shifted out of the int are dropped
                // by the byte casts.
                result[p++] = (byte) (value >> 16);
                result[p++] = (byte) (value >> 8);
                result[p++] = (byte) value;
            }
        }

        switch (outCount % 4) {
            case 1:
                // A single leftover character cannot form a byte.
                return null;
            case 2: // Two leftover characters give one byte.
                // Twelve bits are shifted up to the top of the 24-bit group so that the single
                // whole byte lands in bits 16..23.
                value <<= 12;
                result[p++] = (byte) (value >> 16);
                break;
            case 3: // Three leftover characters give two bytes.
                value <<= 6;
                result[p++] = (byte) (value >> 16);
                result[p++] = (byte) (value >> 8);
                break;
            default:break;

        }
        // Whitespace or a partial last group leaves the array longer than the data, so it is
        // trimmed to p bytes.
        if (p == result.length) {
            return result;
        }

        byte[] temp = new byte[p];
        System.arraycopy(result, 0, temp, 0, p);
        return temp;
    }

    /**
     * Encodes {@code in} into a new string using the standard alphabet.
     */
    public static String encode(byte[] in) {
        return encode(in, MAP);
    }
}
