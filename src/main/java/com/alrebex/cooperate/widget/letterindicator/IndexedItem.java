package com.alrebex.cooperate.widget.letterindicator;

/**
 * A list item with the index letter it is sorted and found under.
 */
public class IndexedItem<T> {

    private T data;
    private String letter;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
