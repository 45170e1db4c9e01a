/*
 * Binds each ReviewData to a row of three TextViews in the review list: the question number, the
 * user's answer and the answer key. Each answer is styled by whether it is NA and whether the
 * user's answer matched.
 */
package com.brivono.omr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.OptionViewHolder> {

    private ArrayList<ReviewData> reviewDataList;
    private Context ctx;

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        public TextView qno,userAns,correctAns;


        public OptionViewHolder(View v) {
            super(v);
            qno = v.findViewById(R.id.tvQno);
            userAns = v.findViewById(R.id.tvUserAns);
            correctAns = v.findViewById(R.id.tvOptionAns);

        }
    }



    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show once the
     * adapter is notified. ctx is used only to resolve colours.
     */
    public ReviewAdapter(ArrayList<ReviewData> reviewDataList,Context ctx) {
        this.reviewDataList = reviewDataList;
        this.ctx=ctx;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_layout_item, parent, false);

        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {

        // qno is 0-based, so the first question shows as 1.
        holder.qno.setText(""+(reviewDataList.get(position).getQno()+1));
        holder.userAns.setText(reviewDataList.get(position).getUserAns());
        holder.correctAns.setText(reviewDataList.get(position).getCorrectAns());


        // Each branch sets both the background and the text colour, because a recycled holder
        // would otherwise keep the colours of an earlier row.
        if(reviewDataList.get(position).getCorrectAns().contains("NA")){
            holder.correctAns.setBackgroundResource(R.drawable.circle_view_gray);
            holder.correctAns.setTextColor(ctx.getResources().getColor(android.R.color.black));
        }else{
            holder.correctAns.setBackgroundResource(R.drawable.circle_view_green);
            holder.correctAns.setTextColor(ctx.getResources().getColor(android.R.color.white));
        }

        // A user answer is grey when NA, green when it matched the key, and red with dark red text
        // otherwise.
        if(reviewDataList.get(position).getUserAns().contains("NA")){
            holder.userAns.setBackgroundResource(R.drawable.circle_view_gray);
            holder.userAns.setTextColor(ctx.getResources().getColor(android.R.color.black));
        }else{
            if(reviewDataList.get(position).getIsCorrectAns()){
                holder.userAns.setBackgroundResource(R.drawable.circle_view_green);
                holder.userAns.setTextColor(ctx.getResources().getColor(android.R.color.white));
            }else{
                holder.userAns.setBackgroundResource(R.drawable.circle_view_red);
                holder.userAns.setTextColor(ctx.getResources().getColor(android.R.color.holo_red_dark));

            }

        }




    }

    @Override
    public int getItemCount() {
        return reviewDataList.size();
    }
}
