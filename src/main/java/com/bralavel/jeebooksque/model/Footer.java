package com.bralavel.jeebooksque.model;

/**
 * The last row while the next page of tests is loading.
 */
public class Footer implements Item {
}
