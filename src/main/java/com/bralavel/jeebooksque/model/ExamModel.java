/*
 * Plain holder of a test's id and title. The setters fill it, and ViewAllAdapter reads it for the
 * row text and for the tap callback.
 */
package com.bralavel.jeebooksque.model;

/**
 * One test of a list, as the server sends it: its id and title.
 */
public class ExamModel implements Item {
    String eId, eTitle;

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteTitle() {
        return eTitle;
    }

    public void seteTitle(String eTitle) {
        this.eTitle = eTitle;
    }
}
