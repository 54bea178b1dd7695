package com.bralavel.jeebooksque.model;

/**
 * A row of a test list: an ExamModel or the loading Footer.
 */
public interface Item {
}
