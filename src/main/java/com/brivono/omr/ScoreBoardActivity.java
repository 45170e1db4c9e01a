/*
 * Shows up to five stored scores, each with its date, on a scoreboard screen that reads the
 * "scores" shared preferences once when created. The preference keys fill the rows in reverse:
 * "fifth" and "fifthDate" fill the first row, and "first" and "firstDate" fill the fifth.
 */
package com.brivono.omr;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class ScoreBoardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreboard_layout);

        Toolbar toolbar = findViewById(R.id.score_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow finishes this activity and returns to the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateScoreBoard();
    }

    /**
     * Each row is filled only when its score key is present, so a missing date key shows as an
     * empty string. The score text comes from string concatenation of the float, so a stored 8
     * shows as "8.0".
     */
    private void updateScoreBoard( ) {
        // A private "scores" file that must be written elsewhere in the app under these same key
        // names.
        SharedPreferences sp = getSharedPreferences("scores", MODE_PRIVATE);
        // A row with no stored score keeps its layout text.
        if (sp.contains("fifth")) {
            ((TextView)findViewById(R.id.tvFirstDate)).setText(sp.getString("fifthDate", ""));
            ((TextView)findViewById(R.id.tvFirstScore)).setText(""+sp.getFloat("fifth",-1));
        }

        if (sp.contains("fourth")) {
            ((TextView)findViewById(R.id.tvSecondDate)).setText(sp.getString("fourthDate", ""));
            ((TextView)findViewById(R.id.tvSecondScore)).setText(""+sp.getFloat("fourth",-1));
        }

        if (sp.contains("third")) {
            ((TextView)findViewById(R.id.tvThirdDate)).setText(sp.getString("thirdDate", ""));
            ((TextView)findViewById(R.id.tvThirdScore)).setText(""+sp.getFloat("third",-1));
        }

        if (sp.contains("second")) {
            ((TextView)findViewById(R.id.tvFourthDate)).setText(sp.getString("secondDate", ""));
            ((TextView)findViewById(R.id.tvFourthScore)).setText(""+sp.getFloat("second",-1));
        }

        if (sp.contains("first")) {
            ((TextView)findViewById(R.id.tvFifthDate)).setText(sp.getString("firstDate", ""));
            ((TextView)findViewById(R.id.tvFifthScore)).setText(""+sp.getFloat("first",-1));
        }
    }
}
