package com.alrebex.cooperate.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from typed text: characters outside the basic plane, the symbol and dingbat
 * blocks U+2600 to U+27BF, and the emoji variation selector.
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean drop = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
            if (drop && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!drop && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
