package com.alrebex.cooperate.widget.letterindicator;

import java.util.Comparator;

/**
 * Orders items by index letter in LetterIndicator order: "*", "@", A to Z, then "#" and anything
 * else.
 */
public class SectionComparator implements Comparator<IndexedItem<?>> {

    static int rank(String letter) {
        int index = letter == null || letter.isEmpty() ? -1 : LetterIndicator.LETTERS.indexOf(letter.charAt(0));
        return index < 0 ? LetterIndicator.LETTERS.length() : index;
    }

    @Override
    public int compare(IndexedItem<?> left, IndexedItem<?> right) {
        return rank(left.getLetter()) - rank(right.getLetter());
    }
}
