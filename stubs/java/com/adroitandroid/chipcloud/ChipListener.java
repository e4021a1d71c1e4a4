package com.adroitandroid.chipcloud;

/** Stand-in for the chip cloud's selection listener: a small working replacement of the members this app calls. */
public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
