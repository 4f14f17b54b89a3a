/*
 * Scrambles a string into a code. The string is reversed, its first character is moved to the end
 * twice, it is wrapped in "RD" and "PC" and Base64-encoded, the result is rotated and reversed
 * again, and finally it is split into quarters that are reordered. GetTree2BaseEncode uses the
 * hand-written encoder GetTreeBase64Encode, while GetTree3Base64Encode uses the platform Base64 on
 * UTF-8 bytes, which pads with '='. Everything is static and stateless.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class LegacyTreeCodeUtils {
    private static String SubString(String str, int start, int len) {
        return str.substring(start, start + len);
    }

    /**
     * Returns len - 1 copies of str, so a request for 2 yields one copy and a request for 1 yields
     * "".
     */
    private static String GetPropagationString(String str, int len) {
        String tempStr = "";
        for (int i = 0; i < len - 1; i++) {
            tempStr += str;
        }
        return tempStr;
    }

    /**
     * 学习码伟大的加密算法
     */
    private static String GetTreeBase64Encode(String strSource) {
        String tempStr = "";
        String result = "";
        String Base64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        char[] char_base64 = Base64.toCharArray();
        int k = 0;
        // A length of 4 (remainder 1) gains one space and becomes 5; a length of 5 (remainder 2)
        // gains none. The loop below fills the short last group with spaces.
        if (1 == strSource.length() % 3) {
            strSource += GetPropagationString(" ", 3 - strSource.length() % 3);
        } else if (2 == strSource.length() % 3) {
            strSource += GetPropagationString(" ", 3 - strSource.length() % 3);
        }
        int gs = strSource.length();
        for (int i = 0; i < gs; i += 3) {
            if ((strSource.length() - i) / 3 >= 1) {
                k = 3;
            } else {
                k = strSource.length() % 3;
            }
            tempStr = SubString(strSource, i, k);
            int c1 = 0;
            int c2 = 0;
            int c3 = 0;
            c1 = (tempStr.length() >= 1) ? SubString(tempStr, 0, 1).toCharArray()[0] : ' ';
            c2 = (tempStr.length() >= 2) ? SubString(tempStr, 1, 1).toCharArray()[0] : ' ';
            c3 = (tempStr.length() >= 3) ? SubString(tempStr, 2, 1).toCharArray()[0] : ' ';

            // Splits three character codes into four 6-bit indexes as standard Base64 does; only
            // the low 8 bits of each char are used.
            char c01 = char_base64[(c1 & 0xFC) / 4];
            char c02 = char_base64[(c1 & 0x03) * 16 & 0xFF | (c2 & 0xF0) / 16];
            char c03 = char_base64[(c2 & 0x0F) * 4 & 0xFF | (c3 & 0xC0) / 64];
            char c04 = char_base64[c3 & 0x3F];
            tempStr = c01 + "" + c02 + "" + c03 + "" + c04 + "";
            result += tempStr;
        }
        return result.trim();
    }

    /**
     * 老规则生成学习码
     */
    public static String GetTree2BaseEncode(String str) {
        // Needs a non-empty string, since the rotation's substring calls throw on "". For example,
        // "abc" reverses to "cba" and rotates to "bac", then "acb".
        String s = reverse(str);
        s = SubString(s, 1, s.length() - 1) + s.substring(0, 1);
        s = SubString(s, 1, s.length() - 1) + s.substring(0, 1);
        // Continuing the example, "RDacbPC" has 7 characters, is padded to 8, and encodes in three
        // groups to 12 characters with no '='.
        s = GetTreeBase64Encode("RD" + s + "PC");
        s = SubString(s, 1, s.length() - 1) + s.substring(0, 1);
        s = reverse(SubString(s, 1, s.length() - 1) + s.substring(0, 1));
        return GetRegroup4Part(s);
    }

    /**
     * 新规则生成的学习码
     */
    public static String GetTree3Base64Encode(String str) {
        if (null == str) {
            str = "";
        }
        String s = str;
        // For one character or fewer, reversal and rotation are skipped, so null or "" encodes
        // "RDPC" alone.
        if (str.length() > 1) {
            s = reverse(str);
            s = s.substring(1) + s.substring(0, 1);
            s = s.substring(1) + s.substring(0, 1);
        }
        //Base64是标准编码
        s = "RD" + s + "PC";
        try {
            byte[] content = s.getBytes("UTF-8");
            s = Base64.encodeToString(content, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        s = s.substring(1) + s.substring(0, 1);
        s = s.substring(1) + s.substring(0, 1);
        s = reverse(s);
        return GetRegroup4Part(s);
    }

    /**
     * 4等分再排序函数
     */
    private static String GetRegroup4Part(String strSource) {
        // With length 10 the quarter is 2, the parts are [0,2), [2,4), [4,6) and [6,10), and they
        // are joined as 3, 2, 1, 4. The last part takes any remainder, and a string under 4
        // characters comes back unchanged.
        int onefourth = strSource.length() / 4;
        String part01 = strSource.substring(0, onefourth);
        String part02 = strSource.substring(onefourth, onefourth * 2);
        String part03 = strSource.substring(onefourth * 2, onefourth * 3);
        String part04 = strSource.substring(onefourth * 3, strSource.length());
        String result = part03 + part02 + part01 + part04;
        return result;
    }

    /**
     * 反转字符串
     */
    public static String reverse(String s) {
        return new StringBuffer(s).reverse().toString();
    }

}
