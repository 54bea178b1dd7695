/*
 * Binds an array of category names to a spinner: the platform's plain item layout shows the closed
 * spinner, and its drop-down layout shows the open list.
 */
package com.bralavel.jeebooksque.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The category spinner's adapter over the category names.
 */
public class CustomAdapter extends ArrayAdapter<String> {

    public CustomAdapter(Context context, String[] categories) {
        super(context, android.R.layout.simple_spinner_item, categories);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
