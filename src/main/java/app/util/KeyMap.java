package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Windows virtual-key codes for a US-International layout. keyCodes maps a plain character (or a
 * modifier name) to its key; shiftKeyCodes maps a shifted character to the key pressed with Shift;
 * altKeyCodes maps a character typed with Alt (none on this layout); accentMap maps an accented
 * letter to its dead key, a key of keyCodes or shiftKeyCodes.
 */
public class KeyMap {
    public Map<String, Integer> keyCodes = new HashMap<>();
    public Map<String, Integer> shiftKeyCodes = new HashMap<>();
    public Map<String, Integer> altKeyCodes = new HashMap<>();
    public Map<String, String> accentMap = new HashMap<>();

    public KeyMap() {
        for (char c = 'a'; c <= 'z'; c++) {
            keyCodes.put(String.valueOf(c), (int) Character.toUpperCase(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            keyCodes.put(String.valueOf(c), (int) c);
        }
        keyCodes.put("shift", 0x10);
        keyCodes.put("alt", 0x12);
        keyCodes.put("win", 0x5B);
        keyCodes.put(" ", 0x20);
        keyCodes.put("\n", 0x0D);
        keyCodes.put("\t", 0x09);
        keyCodes.put("ç", 0xBA);
        String plain = ";=,-./`[\\]'";
        int[] plainKeys = {0xBA, 0xBB, 0xBC, 0xBD, 0xBE, 0xBF, 0xC0, 0xDB, 0xDC, 0xDD, 0xDE};
        String shifted = ":+<_>?~{|}\"";
        for (int i = 0; i < plain.length(); i++) {
            keyCodes.put(String.valueOf(plain.charAt(i)), plainKeys[i]);
            shiftKeyCodes.put(String.valueOf(shifted.charAt(i)), plainKeys[i]);
        }
        String digits = ")!@#$%^&*(";
        for (int i = 0; i < digits.length(); i++) {
            shiftKeyCodes.put(String.valueOf(digits.charAt(i)), 0x30 + i);
        }
        String[][] accents = {{"áéíóúÁÉÍÓÚ", "'"}, {"àèìòùÀÈÌÒÙ", "`"}, {"âêîôûÂÊÎÔÛ", "^"},
                {"äëïöüÄËÏÖÜ", "\""}, {"ãõñÃÕÑ", "~"}};
        for (String[] accent : accents) {
            for (char c : accent[0].toCharArray()) {
                accentMap.put(String.valueOf(c), accent[1]);
            }
        }
    }
}
