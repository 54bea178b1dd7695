/*
 * Shows one line naming the test whose "eid" extra opened it, and closes when the action bar's up
 * arrow is tapped.
 */
package com.bralavel.jeebooksque;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Details of one test, opened with its "eid". No code says what more it loads, so it shows which
 * test it was opened for.
 */
public class GkQueDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTest = new TextView(this);
        // A missing "eid" extra shows as "Test null", because string concatenation prints null.
        tvTest.setText("Test " + getIntent().getStringExtra("eid"));
        setContentView(tvTest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity rather than navigating to a parent, so the user
        // returns to the list that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
