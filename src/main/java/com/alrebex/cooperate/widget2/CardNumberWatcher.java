/*
 * Reformats an EditText's text as the user edits it: it strips spaces and reinserts them so the
 * characters read in groups of 3, then 4, then the rest. The three TextWatcher callbacks share
 * state. beforeTextChanged records the old length and space count, onTextChanged copies the new
 * text and decides whether to format, and afterTextChanged rewrites the text and moves the cursor.
 */
package com.alrebex.cooperate.widget2;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher for input editText, inserts spaces at positions 3 and 8
 */

public class CardNumberWatcher implements TextWatcher {
    int previousLength = 0;
    int currentLength = 0;
    /**
     * Set in onTextChanged and cleared at the end of afterTextChanged. It also stops setText
     * inside afterTextChanged from formatting again: the nested onTextChanged sees it true and
     * resets it to false.
     */
    boolean formatPending = false;
    int cursorPosition = 0;

    private final EditText editText;
    /**
     * Reused buffer. beforeTextChanged clears it, onTextChanged fills it with the whole new text,
     * and afterTextChanged strips and respaces it.
     */
    private final StringBuffer digits = new StringBuffer();
    /**
     * Number of spaces in the text before the edit, compared with the spaces added by formatting
     * to shift the cursor.
     */
    int spaceCount = 0;

    public CardNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        previousLength = s.length();
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        digits.append(s.toString());
        if (currentLength != previousLength) {
            // Formatting runs only when the length changed and is over 3, so text of 3 or fewer
            // characters, or a replacement of the same length, is left alone.
            if (currentLength > 3 && !formatPending) {
                formatPending = true;
            } else {
                formatPending = false;
            }
        } else {
            formatPending = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (formatPending) {
            // The cursor position after the user's edit, read before setText replaces the text.
            cursorPosition = editText.getSelectionEnd();
            int selection = 0;
            // The index advances only when nothing is deleted, so runs of adjacent spaces are
            // removed as well.
            for (int i = 0; i < digits.length(); ) {
                if (digits.charAt(i) == ' ') {
                    digits.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            // The loop bound grows with each insert, and index 8 counts the space already added at
            // 3. Example: 123456789 becomes 123 456789, then 123 4567 89, with selection 2.
            for (int i = 0; i < digits.length(); i++) {
                if (i == 3 || i == 8) {
                    digits.insert(i, ' ');
                    selection += 1;
                }
            }

            // Moves the cursor right only when formatting added more spaces than before; otherwise
            // it stays. Example: from 123 4567 (1 space), typing 8 at the end gives cursor 9; two
            // spaces now, so the cursor becomes 10, after 123 4567 8.
            if (selection > spaceCount) {
                cursorPosition += selection - spaceCount;
            }

            char[] chars = new char[digits.length()];
            digits.getChars(0, digits.length(), chars, 0);
            // The string and cursor are fixed before setText, because the nested callbacks it
            // triggers overwrite digits and spaceCount.
            String str = digits.toString();
            editText.setText(str);
            Editable spanText = editText.getText();
            // Keeps the cursor within 0 to the new text's length, for example after a deletion
            // makes the text shorter than the saved position.
            if (cursorPosition > spanText.length()) {
                cursorPosition = spanText.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            Selection.setSelection(spanText, cursorPosition);
            formatPending = false;
        }
    }
}
