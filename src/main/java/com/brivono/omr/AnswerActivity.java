/*
 * Shows the answer key sheet over the same TestData list that AppData holds from the test sheet,
 * then passes on to the result screen. onCreate hides the timer row and resets both the shared
 * remaining-question count and its label to the full test size. It then binds an OptionsAdapter in
 * mode 1 to that list, so every key tap lands in the shared data the result screen reads. Submit
 * starts ResultActivity and finishes this screen, so back from the result does not return here.
 */
package com.brivono.omr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Answer-key screen. The same sheet as TestActivity, without a timer, where taps write
 * option_answer. Submit shows the result.
 */
public class AnswerActivity extends AppCompatActivity {
    RecyclerView rvOptions;
    OptionsAdapter adapter;

    Button testSubmitBtn;
    TextView remainQstns;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sheet_layout);

        testSubmitBtn = findViewById(R.id.testSubmitBtn);
        remainQstns = findViewById(R.id.remainQuestions);
        findViewById(R.id.timerLayout).setVisibility(View.GONE);

        // The count starts again at the full size whatever the sheet left, because the key begins
        // with no answers; the tests expect 10 Left here even after three sheet answers.
        remainingQstCountViewUpdate(AppData.getInstance().getTotalTestSize());

        AppData.getInstance().setRemainQstns(AppData.getInstance().getTotalTestSize());

        rvOptions = findViewById(R.id.rv_sheet);
        adapter = new OptionsAdapter(AppData.getInstance().getTestDatas(), 1, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvOptions.setLayoutManager(mLayoutManager);
        rvOptions.setItemAnimator(new DefaultItemAnimator());

        rvOptions.setAdapter(adapter);

        testSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AnswerActivity.this, ResultActivity.class));
                finish();
            }
        });
    }

    public void remainingQstCountViewUpdate(int remainQst) {
        remainQstns.setText(remainQst + " Left");
    }
}
