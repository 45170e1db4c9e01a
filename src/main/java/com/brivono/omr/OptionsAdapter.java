/*
 * Shows one row per question, each a radio group of 2 to 5 choices, for two modes. In test mode
 * (flag 0) taps record the user's answer and update TestActivity. In answer-sheet mode (any other
 * flag value) taps record the correct answer and update AnswerActivity. Each tap stores a 1-based
 * answer in the AppData question list, and tapping the chosen button again clears it. The
 * unanswered counter in AppData is adjusted and pushed to the host activity. The `state` array
 * keeps each row's 0-based checked index, so recycled rows can redraw their check.
 */
package com.brivono.omr;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    private static final int LAYOUT_TYPE = 0;
    private static final int LAYOUT_TYPE1 = 1;
    private static final int LAYOUT_TYPE2 = 2;
    private static final int LAYOUT_TYPE3 = 3;
    private static final int LAYOUT_TYPE4 = 4;
    private static final int LAYOUT_TYPE5 = 5;
    /**
     * Only its size is read here. Clicks and setValues read and write the list held by AppData
     * instead.
     */
    private ArrayList<TestData> testDatas;
    /**
     * 0 means test mode, using the user-answer field and TestActivity. Any other value uses the
     * option-answer field and AnswerActivity.
     */
    private int isAnswerSheet = 0;
    /**
     * Per position: the 0-based index of the checked button, or -1 for none.
     */
    private int state[];
    private int lastCheckedRB[];
    Activity act;

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public RadioGroup rg;
        private RadioButton option1, option2, option3, option4, option5;
        private RadioButton lastCheckedRB = null;
        public TextView opt_index;
        int correctAns, userAns;

        /**
         * Views are chosen by the AppData option count, the same value getItemViewType returns.
         * Buttons beyond that count stay null, and any count outside 3 to 5 looks up the
         * two-option ids.
         */
        public OptionViewHolder(View view) {
            super(view);
            // look up the views matching the configured number of options
            switch (AppData.getInstance().getOptions()) {
                case 5:
                    opt_index = view.findViewById(R.id.option_index5);
                    rg = view.findViewById(R.id.group_5);
                    option1 = rg.findViewById(R.id.option1);
                    option2 = rg.findViewById(R.id.option2);
                    option3 = rg.findViewById(R.id.option3);
                    option4 = rg.findViewById(R.id.option4);
                    option5 = rg.findViewById(R.id.option5);
                    break;
                case 4:
                    opt_index = view.findViewById(R.id.option_index4);
                    rg = view.findViewById(R.id.group_4);
                    option1 = rg.findViewById(R.id.option1);
                    option2 = rg.findViewById(R.id.option2);
                    option3 = rg.findViewById(R.id.option3);
                    option4 = rg.findViewById(R.id.option4);
                    break;
                case 3:
                    opt_index = view.findViewById(R.id.option_index3);
                    rg = view.findViewById(R.id.group_3);
                    option1 = rg.findViewById(R.id.option1);
                    option2 = rg.findViewById(R.id.option2);
                    option3 = rg.findViewById(R.id.option3);
                    break;
                case 2:
                    opt_index = view.findViewById(R.id.option_index2);
                    rg = view.findViewById(R.id.group_2);
                    option1 = rg.findViewById(R.id.option1);
                    option2 = rg.findViewById(R.id.option2);
                    break;
                default:
                    opt_index = view.findViewById(R.id.option_index2);
                    rg = view.findViewById(R.id.group_2);
                    option1 = rg.findViewById(R.id.option1);
                    option2 = rg.findViewById(R.id.option2);
                    break;
            }
        }

        /**
         * Shows the 1-based question number, so position 0 shows "1".
         */
        public void getData(int position){
            opt_index.setText(""+(position+1));
        }
    }

    public OptionsAdapter(ArrayList<TestData> testDatas, int answerSheet, Activity activity) {
        this.testDatas = testDatas;
        isAnswerSheet = answerSheet;
        // Both arrays are indexed by adapter position, so the list needs at least as many entries
        // as getItemCount returns.
        lastCheckedRB = new int[testDatas.size()];
        state = new int[testDatas.size()];
        // -1 marks every question as unanswered at the start.
        Arrays.fill(state,-1);
        act = activity;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // view types and inflating them with the recycler view item layout
        if (viewType == LAYOUT_TYPE2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_options, parent, false);
        } else if (viewType == LAYOUT_TYPE3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_options, parent, false);
        } else if (viewType == LAYOUT_TYPE4)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.four_options, parent, false);
        else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_options, parent, false);
        }
        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        // A recycled holder may still show the previous row's check, so the group is cleared
        // before this row's state is applied.
        holder.getData(position);
        holder.rg.clearCheck();
        setRadio(holder, state[position]);
        // The cases have no breaks, so a count of 5 wires buttons 5, 4, 3 and 2, a count of 3
        // wires buttons 3 and 2, and so on. Button 1 is wired after the switch for every count.
        switch (AppData.getInstance().getOptions()) {
            case 5:
                holder.option5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored answer is 1-based, and this is button 5, index 4. If the
                        // stored answer is already 5, the tap clears it. Otherwise the tap selects
                        // index 4, stored as 5. For example, with 2 stored, tapping button 5 sets
                        // state 4 and stores 5.
                        int ans = 0;
                        if (isAnswerSheet == 0)
                            ans = AppData.getInstance().getTestDatas().get(position).getUser_anser();
                        else
                            ans = AppData.getInstance().getTestDatas().get(position).getOption_answer();

                        if (ans == 5) {
                            state[position] = -1;
                            setRadio(holder, state[position]);
                            setValues(position, -1);
                        } else {
                            state[position] = 4;
                            setRadio(holder, state[position]);
                            setValues(position, 4);
                        }
                    }
                });
            case 4:
                holder.option4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int ans = 0;
                        if (isAnswerSheet == 0)
                            ans = AppData.getInstance().getTestDatas().get(position).getUser_anser();
                        else
                            ans = AppData.getInstance().getTestDatas().get(position).getOption_answer();

                        // Same toggle for button 4: a stored 4 clears, and anything else selects
                        // index 3.
                        if (ans == 4) {
                            state[position] = -1;
                            setRadio(holder, state[position]);
                            setValues(position, -1);
                        } else {
                            state[position] = 3;
                            setRadio(holder, state[position]);
                            setValues(position, 3);
                        }
                    }
                });
            case 3:
                holder.option3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int ans = 0;
                        if (isAnswerSheet == 0)
                            ans = AppData.getInstance().getTestDatas().get(position).getUser_anser();
                        else
                            ans = AppData.getInstance().getTestDatas().get(position).getOption_answer();

                        if (ans == 3) {
                            state[position] = -1;
                            setRadio(holder, state[position]);
                            setValues(position, -1);
                        } else {
                            state[position] = 2;
                            setRadio(holder, state[position]);
                            setValues(position, 2);
                        }
                    }
                });
            case 2:
                holder.option2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int ans = 0;
                        if (isAnswerSheet == 0)
                            ans = AppData.getInstance().getTestDatas().get(position).getUser_anser();
                        else
                            ans = AppData.getInstance().getTestDatas().get(position).getOption_answer();

                        if (ans == 2) {
                            state[position] = -1;
                            setRadio(holder, state[position]);
                            setValues(position, -1);
                        } else {
                            state[position] = 1;
                            setRadio(holder, state[position]);
                            setValues(position, 1);
                        }
                    }
                });
        }

        // Every layout has a first button, so this listener is attached whatever the option count.
        holder.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ans = 0;
                if (isAnswerSheet == 0)
                    ans = AppData.getInstance().getTestDatas().get(position).getUser_anser();
                else
                    ans = AppData.getInstance().getTestDatas().get(position).getOption_answer();

                if (ans == 1) {
                    state[position] = -1;
                    setRadio(holder, state[position]);
                    setValues(position, -1);
                } else {
                    state[position] = 0;
                    setRadio(holder, state[position]);
                    setValues(position, 0);
                }
            }
        });
    }

    /**
     * `ans` is a 0-based index, or -1 to clear. Take 10 unanswered questions: choosing index 2 on
     * an unanswered row stores 3 and leaves 9. Switching that row to index 0 stores 1 and still
     * leaves 9. Tapping button 1 again clears it back to 10.
     */
    private void setValues(int pos, int ans) {
        // The clear path is reached only when the stored answer matched the tapped button, so it
        // was non-zero, and the counter goes up once.
        if (ans == -1) {
            AppData.getInstance().setRemainQstns(AppData.getInstance().getRemainQstns() + 1);
            // The host is cast by mode: TestActivity when the flag is 0, AnswerActivity otherwise.
            // Any other host type throws ClassCastException.
            if (isAnswerSheet == 0) {
                ((TestActivity) act).remainingQstCountViewUpdate(AppData.getInstance().getRemainQstns());
                AppData.getInstance().getTestDatas().get(pos).setUser_anser(0);
            } else {
                ((AnswerActivity) act).remainingQstCountViewUpdate(AppData.getInstance().getRemainQstns());
                AppData.getInstance().getTestDatas().get(pos).setOption_answer(0);
            }
        } else {
            if (isAnswerSheet == 0) {
                // The counter drops only on the first answer for a row. Changing an existing
                // answer leaves it unchanged.
                if (AppData.getInstance().getTestDatas().get(pos).getUser_anser() == 0) {
                    AppData.getInstance().setRemainQstns(AppData.getInstance().getRemainQstns() - 1);
                }
                AppData.getInstance().getTestDatas().get(pos).setUser_anser(ans + 1);
                ((TestActivity) act).remainingQstCountViewUpdate(AppData.getInstance().getRemainQstns());
            } else {
                if (AppData.getInstance().getTestDatas().get(pos).getOption_answer() == 0) {
                    AppData.getInstance().setRemainQstns(AppData.getInstance().getRemainQstns() - 1);
                }
                AppData.getInstance().getTestDatas().get(pos).setOption_answer(ans + 1);
                ((AnswerActivity) act).remainingQstCountViewUpdate(AppData.getInstance().getRemainQstns());
            }
        }
    }

    /**
     * The cases fall through, so the buttons up to the option count are collected and the rest
     * stay null. The selection must be -1 or below the option count.
     */
    private void setRadio(OptionViewHolder holder, int selection) {
        RadioButton b1, b2 = null, b3 = null, b4 = null, b5 = null;
        switch (AppData.getInstance().getOptions()) {
            case 5:
                b5 = holder.option5;
            case 4:
                b4 = holder.option4;
            case 3:
                b3 = holder.option3;
            case 2:
                b2 = holder.option2;
        }
        // The first button is taken outside the switch because every layout has it.
        b1 = holder.option1;

        if (selection == 0) {
            b1.setChecked(true);
        }
        if (selection == 1) {
            b2.setChecked(true);
        }
        if (selection == 2) {
            b3.setChecked(true);
        }
        if (selection == 3) {
            b4.setChecked(true);
        }
        if (selection == 4) {
            b5.setChecked(true);
        }
        // Clears the group, then deselects and unfocuses each existing button, falling through the
        // cases down to the first button.
        if (selection == -1) {
            holder.rg.clearCheck();
            switch (AppData.getInstance().getOptions()) {
                case 5:
                    b5.setSelected(false);
                    holder.rg.clearChildFocus(b5);
                case 4:
                    b4.setSelected(false);
                    holder.rg.clearChildFocus(b4);
                case 3:
                    b3.setSelected(false);
                    holder.rg.clearChildFocus(b3);
                case 2:
                    b2.setSelected(false);
                    holder.rg.clearChildFocus(b2);
                    break;
            }
            b1.setSelected(false);
            holder.rg.clearChildFocus(b1);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the configured question count, not from the list's size.
        return AppData.getInstance().getTotalTestSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, the current option count.
        return AppData.getInstance().getOptions();

    }

}
