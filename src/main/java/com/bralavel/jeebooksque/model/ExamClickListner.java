/*
 * Callback through which a list row reports a tap, with the test's id and the row's current
 * adapter position.
 */
package com.bralavel.jeebooksque.model;

public interface ExamClickListner {
    void onClickFine(String id, int pos);
}
