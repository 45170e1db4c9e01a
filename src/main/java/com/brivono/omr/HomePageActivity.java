/*
 * Setup screen for a test. It reads the question count, the options-per-question spinner, the
 * correct and wrong marks, and a timer mode. It checks these values, writes them into the shared
 * AppData instance, and then opens TestActivity, which reads them from there. The options menu
 * shares a store link or opens the review list, score board or support screens.
 */
package com.brivono.omr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {

    EditText total, positiveMarks, negativeMarks, examTime;
    TextView testBtn;
    RadioGroup timerGroup;
    AppCompatSpinner omrOpt;
    /**
     * Captured once when the activity is constructed, so a later `AppData.setSingleton` does not
     * reach this field.
     */
    AppData appData = AppData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        init();
    }


    /**
     * The listener is registered before the default noTime check, so that check writes
     * timerOption 0 and a test before does not leave its timer option in AppData.
     */
    private void init() {
        testBtn = findViewById(R.id.testBtn);
        total = findViewById(R.id.total_qst);
        omrOpt = findViewById(R.id.omr_opt);
        timerGroup = findViewById(R.id.timerGroup);
        positiveMarks = findViewById(R.id.correct_mrk);
        negativeMarks = findViewById(R.id.wrong_mrk);
        examTime = findViewById(R.id.time_exam);

        testBtn.setOnClickListener(this);

        // Maps the checked radio button to the AppData timer mode. Only mode 2 shows the exam-time
        // field; modes 0 and 1 hide it.
        timerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.noTime:
                        findViewById(R.id.time_exam_layout).setVisibility(View.GONE);
                        appData.setTimerOption(0);
                        break;
                    case R.id.timerOn:
                        findViewById(R.id.time_exam_layout).setVisibility(View.GONE);
                        appData.setTimerOption(1);
                        break;
                    case R.id.stopWatch:
                        findViewById(R.id.time_exam_layout).setVisibility(View.VISIBLE);
                        appData.setTimerOption(2);
                        break;
                }
            }
        });

        ((RadioButton) findViewById(R.id.noTime)).setChecked(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.testBtn:
                // A blank count shows a toast and stores nothing. A non-blank count is parsed, and
                // only a value above 0 continues.
                if (total.getText().toString().trim().isEmpty() || total.getText().length() < 1) {
                    total.requestFocus();
                    displayToast("Questions can't be  0");
                } else if (Integer.parseInt(total.getText().toString()) > 0) {

                    // An empty or zero correct mark is rejected before any value is stored in AppData.
                    if (positiveMarks.getText().toString().trim().isEmpty() || Float.parseFloat(positiveMarks.getText().toString()) == 0.0f) {
                        positiveMarks.requestFocus();
                        displayToast("Correct option mark can't be  0");
                        return;
                    }

                    // An empty wrong mark is taken as 0, no negative marking.
                    if (negativeMarks.getText().toString().trim().isEmpty()) {
                        negativeMarks.setText("0");
                    }

                    // The count, option count and both marks are written here, before the mark
                    // comparison below, so a rejected comparison still leaves these values in
                    // AppData.
                    appData.setTotalTestSize(Integer.parseInt(total.getText().toString()));
                    // The spinner's selected text is parsed as an int, so its entries must be
                    // plain numbers.
                    appData.setOptions(Integer.parseInt(omrOpt.getSelectedItem().toString()));
                    appData.setPositiveMarks(Float.parseFloat(positiveMarks.getText().toString()));
                    appData.setNegativeMarks(Float.parseFloat(negativeMarks.getText().toString()));

                    // The comparison is strict. For example, correct 1 and wrong 2 is rejected,
                    // but correct 1 and wrong 1 passes.
                    if (Float.parseFloat(positiveMarks.getText().toString()) < Float.parseFloat(negativeMarks.getText().toString())) {
                        negativeMarks.requestFocus();
                        displayToast("Negative marks can't be more than Correct option marks");
                        return;
                    }

                    // Only stopwatch mode requires an exam time and stores it. The other modes
                    // leave any exam time stored earlier unchanged.
                    if (appData.getTimerOption() == 2) {
                        if (examTime.getText().toString().trim().isEmpty() || examTime.getText().length() < 1) {
                            examTime.requestFocus();
                            displayToast("Exam time can't be 0");
                            return;
                        }
                        appData.setExamTime(Integer.parseInt(examTime.getText().toString()));
                    }
                    // Reached only after every check passes.
                    startActivity(new Intent(this, TestActivity.class));
                } else {
                    // Reached when the parsed count is 0 or negative.
                    total.requestFocus();
                    displayToast("Questions can't be  0");
                }
                break;
        }
    }

    /**
     * Shows a short-duration toast with the given message.
     */
    private void displayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true, except share, which returns the superclass result.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.share:
                // Any exception from building or launching the chooser is swallowed, and the
                // method then still returns the superclass result.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "OMR");
                    String sAux = "\nI am using this app for practicing model papers and It is time saving. You should try it here: \n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.brivono.omr \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
                ret = super.onOptionsItemSelected(item);
                break;
            // Each screen item starts its activity with no extras, so that screen must load what
            // it needs on its own.
            case R.id.action_open_review_folder:
                startActivity(new Intent(this, ShowReviewList.class));
                break;
            case R.id.action_open_score_board:
                startActivity(new Intent(this, ScoreBoardActivity.class));
                break;
            case R.id.support:
                startActivity(new Intent(this, SupportActivity.class));
                break;
            default:
                // Unhandled items go to the superclass.
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
