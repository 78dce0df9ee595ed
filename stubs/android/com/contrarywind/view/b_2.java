package com.contrarywind.view;

/** Stand-in for Android-PickerView's WheelView.ACTION enum (obfuscated name kept for the in-tree callers). */
public enum b_2
{
    CLICK, FLING, DAGGLE
}
