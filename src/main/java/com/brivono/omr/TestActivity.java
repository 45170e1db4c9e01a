/*
 * Runs an answer-sheet exam whose settings come from the AppData singleton: the number of
 * questions and a timer option, where 0 hides the timer, 1 counts up with a chronometer and 2
 * counts down from getExamTime minutes. onCreate builds one TestData per question, stores the list
 * in AppData and shows it through OptionsAdapter. The seconds taken go into AppData on each
 * countdown tick, on pause and on submit. Submitting, by button or when the countdown ends, shows
 * a confirm dialog whose "Yes" opens AnswerActivity and closes this screen.
 */
package com.brivono.omr;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TestActivity extends AppCompatActivity {
    /**
     * The same list object goes to AppData and to the adapter, so they all see the same rows.
     */
    private ArrayList<TestData> testDatas = new ArrayList<>();

    AppData appData = AppData.getInstance();
    RecyclerView rvOptions;
    OptionsAdapter adapter;

    Button testSubmitBtn;
    TextView examTimer;
    Chronometer cmTimer1;
    TextView remainQstns;

    /**
     * Seconds the user has spent; it stays 0 when timer option is 0.
     */
    private long userTakenTime = 0;
    private long timerStartTime = 0;

    /**
     * Null while no countdown runs; onResume starts a new one only when it is null.
     */
    CountDownTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sheet_layout);

        testSubmitBtn = findViewById(R.id.testSubmitBtn);
        examTimer = findViewById(R.id.cmTimer);
        cmTimer1 = findViewById(R.id.cmTimer1);
        remainQstns = findViewById(R.id.remainQuestions);

        // Both the "Left" label and AppData's remaining count start at the full number of
        // questions.
        remainingQstCountViewUpdate(AppData.getInstance().getTotalTestSize());

        AppData.getInstance().setRemainQstns(AppData.getInstance().getTotalTestSize());

        if (appData.getTimerOption() == 0) {
            findViewById(R.id.timerLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.timerLayout).setVisibility(View.VISIBLE);
            if (appData.getTimerOption() == 1) {
                examTimer.setVisibility(View.GONE);
                // With the base set to now, the chronometer shows the time elapsed since this
                // call.
                cmTimer1.setBase(SystemClock.elapsedRealtime());
                cmTimer1.start();
                cmTimer1.setFormat("Time Running: %s");
                timerStartTime = System.currentTimeMillis();
            } else {
                cmTimer1.setVisibility(View.GONE);
                // For the countdown, timerStartTime holds the moment the exam ends
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, appData.getExamTime());
                timerStartTime = calendar.getTimeInMillis();
                // Minutes become seconds: a 30 minute exam starts a 1800 second countdown.
                startStopWatch(appData.getExamTime()*60);
            }
        }

        // Questions are numbered from 1, so 20 questions give indexes 1 to 20, each with both
        // answer fields at 0.
        for (int i = 0; i < appData.getTotalTestSize(); i++) {
            TestData testData=new TestData();
            testData.setOption_index(i+1);
            testData.setOption_answer(0);
            testData.setUser_anser(0);
            testDatas.add(testData);
        }

        AppData.getInstance().setTestDatas(testDatas);

        rvOptions = findViewById(R.id.rv_sheet);
        adapter = new OptionsAdapter(testDatas, 0, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvOptions.setLayoutManager(mLayoutManager);
        rvOptions.setItemAnimator(new DefaultItemAnimator());

        rvOptions.setAdapter(adapter);
        rvOptions.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                rvOptions, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        testSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToAnswerActivity();
            }
        });
    }

    /**
     * Nothing moves until the user confirms in the dialog opened by onSubmitPressed.
     */
    private void moveToAnswerActivity() {
        onSubmitPressed();
    }

    /**
     * examTime is the seconds left and ticks come every second. userTakenTime counts from the
     * exam's full time, so it holds after onResume restarts the countdown: for a 30 minute exam
     * and millisUntilFinished 1,739,400, integer division gives 1739, so userTakenTime is 61.
     */
    private void startStopWatch(final long examTime)
    {
        // Counts down examTime seconds, given here in milliseconds, with a tick each second.
        countDownTimer = new CountDownTimer(examTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                userTakenTime = appData.getExamTime() * 60 - millisUntilFinished / 1000;
                appData.setUserTakenTime(userTakenTime);
                // Formats the remaining time as minutes and seconds: 125,000 ms gives "02:05".
                String hms = String.format("Time Remaining: %02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                examTimer.setText(hms);
                // Under five minutes left the text turns red, and nothing sets it back.
                if (millisUntilFinished < 5 * 60 * 1000) {
                    examTimer.setTextColor(Color.RED);
                }
            }
            public void onFinish() {
                // The whole exam time was taken, also when it ran out while paused.
                userTakenTime = appData.getExamTime() * 60;
                examTimer.setText("Done!");
                // Opens the same confirm dialog as the submit button, so the user still has to
                // confirm.
                moveToAnswerActivity();
            }
        }.start();
    }

    public void remainingQstCountViewUpdate(int remainQst) {
        remainQstns.setText(remainQst + " Left");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the countdown and saves the time taken whenever the screen leaves the
        // foreground, so onResume can start a new countdown.
        onFinishActivity();
    }

    private void onFinishActivity() {
        // Clearing the field is what makes onResume start a new countdown from the stored end
        // time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (appData.getTimerOption() == 1) {
            // Seconds since the chronometer base: a base of 10,000 ms and a current time of 75,500
            // ms give 65.
            userTakenTime = (SystemClock.elapsedRealtime() - cmTimer1.getBase())/1000;
            cmTimer1.stop();
        }
        // Saves the final time taken to AppData for the next screen.
        appData.setUserTakenTime(userTakenTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appData.getTimerOption() == 2) {
            // Restarts the countdown from the wall-clock seconds left until the stored end. If the
            // end has passed while paused, it restarts at 0 and onFinish runs at once.
            if (countDownTimer == null) {
                startStopWatch(Math.max(0, (timerStartTime - System.currentTimeMillis()) / 1000));
            }
        } else {
            // Also runs for option 0, where the chronometer sits in the hidden timer layout. Its
            // base is not moved, so time spent paused is still counted in both the display and the
            // time taken.
            cmTimer1.start();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Finishing this way also runs onPause, which stops the timers and saves the time
                // taken.
                TestActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setTitle("Alert");

        builder.setMessage("Discard exam? ");

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onSubmitPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(TestActivity.this, AnswerActivity.class));
                // Stops the timers and saves the time taken to AppData before this screen
                // finishes.
                onFinishActivity();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setTitle("Alert");

        builder.setMessage("Submit exam? ");

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Callback type that RecyclerTouchListener uses to report taps and long presses on sheet rows.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
