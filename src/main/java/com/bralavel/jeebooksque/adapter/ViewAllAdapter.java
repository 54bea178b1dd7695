/*
 * Turns a shared list of Item rows into RecyclerView rows. getItemViewType decides by the row's
 * class: onCreateViewHolder builds a bare ProgressBar for a Footer and a one-line text row for
 * anything else, and onBindViewHolder fills in the title and wires the tap to the
 * ExamClickListner. The list is held by reference, so the screen that owns it changes the rows and
 * must notify the adapter itself.
 */
package com.bralavel.jeebooksque.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.jeebooksque.model.ExamClickListner;
import com.bralavel.jeebooksque.model.ExamModel;
import com.bralavel.jeebooksque.model.Footer;
import com.bralavel.jeebooksque.model.Item;

import java.util.ArrayList;

/**
 * A test list: a title row for each ExamModel, which passes its id and position to the listener
 * when tapped, and a progress row for the Footer.
 */
public class ViewAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EXAM = 0;
    private static final int TYPE_FOOTER = 1;
    ArrayList<Item> contantList;
    Context mContext;
    ExamClickListner examClickListner;

    public ViewAllAdapter(ArrayList<Item> contantList, Context mContext, ExamClickListner examClickListner, String type) {
        this.contantList = contantList;
        this.mContext = mContext;
        this.examClickListner = examClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a Footer counts as an exam, and onBindViewHolder casts it to
        // ExamModel on that basis.
        return contantList.get(position) instanceof Footer ? TYPE_FOOTER : TYPE_EXAM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_FOOTER ? new ProgressBar(mContext)
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An anonymous ViewHolder is enough, because binding reads itemView directly and caches no
        // child views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER)
            return;
        final ExamModel examModel = (ExamModel) contantList.get(position);
        ((TextView) holder.itemView).setText(examModel.geteTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the row is tapped, not when it was bound, so rows
                // inserted or removed since then still report the row's current index. It is
                // NO_POSITION (-1) while an adapter change is pending.
                examClickListner.onClickFine(examModel.geteId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contantList.size();
    }
}
