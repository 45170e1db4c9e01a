/*
 * Scores a finished test held in the AppData singleton, shows the result and records it. onCreate
 * counts correct, wrong and unanswered questions, turns them into marks and a percentage, and
 * fills the result views. It then packs the same figures as strings into a JSON object handed to
 * AppData, and pushes the score with a timestamp into a five-slot history in the "scores"
 * preferences. The two buttons then either close the screen or open ReviewActivity on top of it.
 */
package com.brivono.omr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {
    AppData appData = AppData.getInstance();
    Button gotoHome;
    Button gotoReview;

    JSONObject resultObject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);

        gotoHome = findViewById(R.id.btnGotoHome);
        gotoReview = findViewById(R.id.btnGotoReviewSheet);

        int totalAns = 0;
        int correctAns = 0;
        int wrongAns = 0;
        int na = 0;
        float percentage  = 0;
        float total = 0;
        float score = 0;
        for(int i=0;i<AppData.getInstance().getTestDatas().size();i++){
            // Questions whose key answer is 0 are skipped entirely: they add neither to the
            // question count nor to the maximum score.
            if(AppData.getInstance().getTestDatas().get(i).getOption_answer()!=0) {
                total++;
                // A user answer of 0 means unanswered; unlike a wrong answer, it costs no marks.
                if (AppData.getInstance().getTestDatas().get(i).getUser_anser() == 0) {
                    na++;
                } else if (AppData.getInstance().getTestDatas().get(i).getUser_anser() == AppData.getInstance().getTestDatas().get(i).getOption_answer()) {
                    correctAns++;
                } else {
                    wrongAns++;
                }
            }
        }

        // Keep the question count before total is rescaled into the maximum marks.
        totalAns = (int)total;
        resultObject = new JSONObject();
        total = (total*AppData.getInstance().getPositiveMarks());
        score = (correctAns*AppData.getInstance().getPositiveMarks());
        // Example: 5 keyed questions, positive marks 4, negative 1, with 3 correct, 1 wrong and 1
        // unanswered, gives total 20 and score 12 - 1 = 11; the score can go below zero.
        score = score - (wrongAns*AppData.getInstance().getNegativeMarks());

        total = float2digits(total);
        score = float2digits(score);

        // A zero total, from no keyed questions or zero positive marks, leaves percentage at 0
        // instead of dividing by zero.
        if(total>0){
            // Math.round yields a whole number of hundredths of a mark; with the example above,
            // 1100 / 20 gives 55.0.
            percentage = Math.round((score*100.0))/total;
            percentage = float2digits(percentage);
        }

        ((TextView)findViewById(R.id.tvResultText)).setText("Result: "+score+"/"+total);
        ((TextView)findViewById(R.id.tvScore)).setText(score +"");
        ((TextView)findViewById(R.id.tvCorrectAns)).setText(correctAns+"");
        ((TextView)findViewById(R.id.tvWrongAnswers)).setText(wrongAns+"");
        ((TextView)findViewById(R.id.tvNotAttempted)).setText(na+"");
        ((TextView)findViewById(R.id.tvTotal)).setText(totalAns+"");
        ((TextView)findViewById(R.id.tvMaxScore)).setText(total+"");

        // Timer option 0 hides the time row; otherwise the taken time is shown as its quotient and
        // remainder by 60, so 125 becomes 02:05.
        if(appData.getTimerOption()==0){
            findViewById(R.id.timespentLayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tvSpentTime)).setText(String.format("%02d:%02d",appData.getUserTakenTime()/60,appData.getUserTakenTime()%60));
        }
        ((TextView)findViewById(R.id.tvPercentage)).setText(percentage+"%");

        // One timestamp, formatted in the default locale, is shared by the JSON record and the
        // preference history.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date();

        try {
            // Every figure is stored as a string, not as a JSON number.
            resultObject.put("result",score+"");
            resultObject.put("total",total+"");
            resultObject.put("correctAns",correctAns+"");
            resultObject.put("wrongAns",wrongAns+"");
            resultObject.put("notAttempt",na+"");
            resultObject.put("totalAns",totalAns+"");
            resultObject.put("percentage",percentage+"");
            if(appData.getTimerOption()==0){
                resultObject.put("timeSpent","0");
            }else {
                // Reads back the text set above, so this must stay after the timer branch that
                // fills tvSpentTime.
                resultObject.put("timeSpent",""+((TextView) findViewById(R.id.tvSpentTime)).getText().toString());
            }
            resultObject.put("ExamDate",""+dateFormat.format(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        appData.setScoreTable(resultObject);
        Context context = getApplicationContext();
        // A slot counts as empty while its key is missing, so any score, -1 too, fills it. Slots
        // fill from "fifth" back toward "first".
        SharedPreferences sharedPref = context.getSharedPreferences("scores", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Keep the last five scores; the newest always goes into "fifth", older ones shift up
        if(!sharedPref.contains("fifth")){
            editor.putFloat("fifth",score);
            editor.putString("fifthDate",dateFormat.format(date));
        }else if(!sharedPref.contains("fourth")){
            editor.putFloat("fourth",sharedPref.getFloat("fifth",0));
            editor.putFloat("fifth",score);
            editor.putString("fourthDate",sharedPref.getString("fifthDate",""));
            editor.putString("fifthDate",dateFormat.format(date));
        }else if(!sharedPref.contains("third")){
            editor.putFloat("third",sharedPref.getFloat("fourth",0));
            editor.putString("thirdDate",sharedPref.getString("fourthDate",""));
            editor.putFloat("fourth",sharedPref.getFloat("fifth",0));
            editor.putString("fourthDate",sharedPref.getString("fifthDate",""));
            editor.putFloat("fifth",score);
            editor.putString("fifthDate",dateFormat.format(date));
        }else if(!sharedPref.contains("second")){
            editor.putFloat("second",sharedPref.getFloat("third",0));
            editor.putString("secondDate",sharedPref.getString("thirdDate",""));
            editor.putFloat("third",sharedPref.getFloat("fourth",0));
            editor.putString("thirdDate",sharedPref.getString("fourthDate",""));
            editor.putFloat("fourth",sharedPref.getFloat("fifth",0));
            editor.putString("fourthDate",sharedPref.getString("fifthDate",""));
            editor.putFloat("fifth",score);
            editor.putString("fifthDate",dateFormat.format(date));
        }else if(!sharedPref.contains("first")){
            editor.putFloat("first",sharedPref.getFloat("second",0));
            editor.putString("firstDate",sharedPref.getString("secondDate",""));
            editor.putFloat("second",sharedPref.getFloat("third",0));
            editor.putString("secondDate",sharedPref.getString("thirdDate",""));
            editor.putFloat("third",sharedPref.getFloat("fourth",0));
            editor.putString("thirdDate",sharedPref.getString("fourthDate",""));
            editor.putFloat("fourth",sharedPref.getFloat("fifth",0));
            editor.putString("fourthDate",sharedPref.getString("fifthDate",""));
            editor.putFloat("fifth",score);
            editor.putString("fifthDate",dateFormat.format(date));
        }else{
            editor.putFloat("first",sharedPref.getFloat("second",-1));
            editor.putFloat("second",sharedPref.getFloat("third",-1));
            editor.putFloat("third",sharedPref.getFloat("fourth",-1));
            editor.putFloat("fourth",sharedPref.getFloat("fifth",-1));
            editor.putFloat("fifth",score);
            editor.putString("firstDate",sharedPref.getString("secondDate",""));
            editor.putString("secondDate",sharedPref.getString("thirdDate",""));
            editor.putString("thirdDate",sharedPref.getString("fourthDate",""));
            editor.putString("fourthDate",sharedPref.getString("fifthDate",""));
            editor.putString("fifthDate",dateFormat.format(date));
        }
        // commit writes the history synchronously before the buttons are wired up.
        editor.commit();

        gotoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home just ends this screen, returning to whatever activity started it.
                finish();
            }
        });

        gotoReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review opens on top, so going back from it returns here.
                startActivity(new Intent(ResultActivity.this,ReviewActivity.class));
            }
        });

    }
    /**
     * Rounds to two decimals by formatting and reparsing, so 3.14159 becomes 3.14. Locale.US
     * forces a '.' separator, which Float.parseFloat needs in locales that write a comma.
     */
    private float float2digits(Float val){
        return Float.parseFloat(String.format(Locale.US,"%.2f",val));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
