/*
 * Shows a list of strings as text rows and tracks one selected row. Each item has the form
 * "label@status": the label is shown, the row at selectedPosition takes the main colour, and a
 * status of "-1" turns the label red and bold. Tapping a row or its hidden checkbox updates the
 * selection, redraws every row and reports the position to the ItemClickListener.
 */
package com.sy277.app.core.view.transaction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;

import java.util.List;

public class TypeChooseAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;
    private ItemClickListener listener;

    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View baseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_type_text, viewGroup, false);
        return new TypeViewHolder(baseView);
    }

    /**
     * -1 means no row is selected; changed by setSelectedPosition or by a tap.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public TypeChooseAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // For "Refund@-1" this gives label "Refund" and status "-1"; an item without "@" gets
        // status "" and keeps the normal colour.
        String[] textString = items.get(position).split("@");
        String text = textString.length > 0 ? textString[0] : "";
        String textStatus = textString.length > 1 ? textString[1] : "";

        TypeViewHolder holder = (TypeViewHolder) viewHolder;
        // The checkbox stays hidden; its checked state only decides the text colour below.
        holder.checkBox.setId(position);
        holder.checkBox.setChecked(position == selectedPosition);
        holder.checkBox.setVisibility(View.GONE);
        holder.textView.setText(text);
        if (holder.checkBox.isChecked()) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_main));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.primary_text));
        }
        holder.textView.getPaint().setFakeBoldText(false);
        // Status "-1" overrides the selection colour with red and sets a bold typeface.
        if (textStatus.equals("-1")) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public CheckBox checkBox;

        public TypeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            checkBox = itemView.findViewById(R.id.add_checkbox);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same listener serves the row and its checkbox; notifyDataSetChanged
                    // rebinds every row so the previous selection loses its colour.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(v, selectedPosition);
                    }
                }
            };
            itemView.setOnClickListener(clickListener);
            checkBox.setOnClickListener(clickListener);
        }
    }
}
