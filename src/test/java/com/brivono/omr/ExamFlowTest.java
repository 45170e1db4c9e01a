/*
 * Robolectric tests that walk the exam from the home form through the answer sheet, the answer key
 * and the result to the score board. Each step is built from the intent the previous screen
 * started, read back with getNextStartedActivity. The steps share data only through the AppData
 * singleton and the "scores" preferences, so the order of calls matters. The static helpers fill
 * the form, tap options, press dialog buttons and advance the main looper's clock, and
 * ReviewFlowTest reuses them.
 */
package com.brivono.omr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamFlowTest {

    /** Fills the home page form and presses Start; returns the intent it started, or null. */
    static Intent startFromHome(String questions, int optionsIndex, String correct, String wrong, int timerId, String minutes) {
        // setup() takes the activity through create, start and resume, so its fields are bound
        // before the form is filled.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.total.setText(questions);
        home.omrOpt.setSelection(optionsIndex);
        home.positiveMarks.setText(correct);
        home.negativeMarks.setText(wrong);
        ((RadioButton) home.findViewById(timerId)).setChecked(true);
        home.examTime.setText(minutes);
        home.testBtn.performClick();
        // Null here means validation refused the form and started nothing, which
        // homePageRefusesBadInput checks for each bad case.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Clicks the radio button at the zero-based option index in a row's group_4. The row must be
     * laid out, because findViewHolderForAdapterPosition gives null for unbound rows and the call
     * then throws. For example, tap(sheet, 0, 1) picks B on question 1, stored as answer 2.
     */
    static void tap(Activity sheet, int row, int option) {
        RecyclerView rv = sheet.findViewById(R.id.rv_sheet);
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        ((RadioGroup) item.findViewById(R.id.group_4)).getChildAt(option).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button of the newest dialog and then runs the main looper's pending work, so the
     * click's results, such as a started activity or a closed dialog, can be asserted next.
     */
    static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle(0);
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim();
    }

    @Test
    public void startTestOpensSheetWithEveryTimerChoice() {
        // The loop runs stopWatch, timerOn and then noTime, so each start follows one with a
        // different timer. The index check shows the choice is stored fresh each time: noTime 0,
        // timerOn 1, stopWatch 2. Spinner position 2 gives four radio buttons per row.
        int[] timers = {R.id.noTime, R.id.timerOn, R.id.stopWatch};
        for (int i = timers.length - 1; i >= 0; i--) {
            Intent intent = startFromHome("10", 2, "4", "1", timers[i], "30");
            assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, AppData.getInstance().getTimerOption());
            TestActivity sheet = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
            RecyclerView rv = sheet.findViewById(R.id.rv_sheet);
            assertEquals(10, rv.getAdapter().getItemCount());
            View first = rv.findViewHolderForAdapterPosition(0).itemView;
            // Rows show question numbers from 1, while adapter positions start at 0.
            assertEquals("1", ((TextView) first.findViewById(R.id.option_index4)).getText().toString());
            assertEquals(4, ((RadioGroup) first.findViewById(R.id.group_4)).getChildCount());
            assertEquals("10 Left", text(sheet, R.id.remainQuestions));
        }
    }

    @Test
    public void homePageRefusesBadInput() {
        // Each case is questions, correct mark, wrong mark and the expected toast. The double
        // spaces match the app's messages exactly, and noTime with empty minutes keeps the time
        // check out of these cases.
        String[][] cases = {
                {"", "4", "1", "Questions can't be  0"},
                {"0", "4", "1", "Questions can't be  0"},
                {"10", "0", "0", "Correct option mark can't be  0"},
                {"10", "", "0", "Correct option mark can't be  0"},
                {"10", "1", "2", "Negative marks can't be more than Correct option marks"},
        };
        for (String[] c : cases) {
            assertNull(startFromHome(c[0], 2, c[1], c[2], R.id.noTime, ""));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With stopWatch, the countdown, empty minutes are refused; noTime accepts them, as the
        // call after this shows.
        assertNull(startFromHome("10", 2, "4", "1", R.id.stopWatch, ""));
        assertEquals("Exam time can't be 0", ShadowToast.getTextOfLatestToast());
        // An empty wrong mark means no negative marking.
        assertNotNull(startFromHome("10", 2, "4", "", R.id.noTime, ""));
        assertEquals(0f, AppData.getInstance().getNegativeMarks(), 0);
    }

    @Test
    public void markAnswersChoosesChangesAndClears() {
        TestActivity sheet = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", R.id.noTime, "")).setup().get();
        TestData first = AppData.getInstance().getTestDatas().get(0);

        // Option index 1 stores answer 2, because answers are one-based with 0 for none. The count
        // drops only when a row goes from no answer to one: changing question 1 from B to C leaves
        // 9 Left, and answering question 2 gives 8.
        tap(sheet, 0, 1);
        assertEquals(2, first.getUser_anser());
        assertEquals("9 Left", text(sheet, R.id.remainQuestions));
        tap(sheet, 0, 2);
        assertEquals(3, first.getUser_anser());
        assertEquals("9 Left", text(sheet, R.id.remainQuestions));
        tap(sheet, 1, 0);
        assertEquals("8 Left", text(sheet, R.id.remainQuestions));
        // Tapping the option already chosen clears the row: the answer returns to 0, the count
        // goes back up, and no radio button stays checked, shown by -1.
        tap(sheet, 0, 2);
        assertEquals(0, first.getUser_anser());
        assertEquals("9 Left", text(sheet, R.id.remainQuestions));
        RecyclerView rv = sheet.findViewById(R.id.rv_sheet);
        assertEquals(-1, ((RadioGroup) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.group_4)).getCheckedRadioButtonId());
        assertEquals(0, AppData.getInstance().getTestDatas().get(0).getOption_answer());
    }

    @Test
    public void backAsksToDiscardAndSubmitOpensAnswerKey() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", R.id.noTime, "")).setup();
        TestActivity sheet = controller.get();

        // Back opens a confirm dialog and the negative button keeps the sheet open; confirming
        // submit starts AnswerActivity and finishes the sheet.
        sheet.onBackPressed();
        assertEquals("Discard exam?", message(latestDialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.testSubmitBtn).performClick();
        assertEquals("Submit exam?", message(latestDialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(AnswerActivity.class.getName(),
                shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void timerRowFollowsTheTimerChoice() {
        // A countdown test before must not leave its timer on the next test's sheet.
        startFromHome("10", 2, "4", "1", R.id.stopWatch, "30");
        // The countdown start above only changes AppData, and its intent is never used; this
        // noTime sheet must still hide the timer row.
        TestActivity plain = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", R.id.noTime, "")).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.timerLayout).getVisibility());

        TestActivity running = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", R.id.timerOn, "")).setup().get();
        assertEquals(View.VISIBLE, running.findViewById(R.id.timerLayout).getVisibility());
        // With timerOn, the running clock cmTimer1 is shown and the countdown view cmTimer stays
        // hidden.
        assertEquals(View.GONE, running.findViewById(R.id.cmTimer).getVisibility());
        assertEquals("Time Running: %s", running.cmTimer1.getFormat());

        TestActivity countdown = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", R.id.stopWatch, "6")).setup().get();
        // A 6-minute countdown starts at 360 seconds. After 1 second the text reads 05:5x and is
        // not red; after 61 seconds it reads 04:5x and is red, so the colour changes between those
        // readings. After 361 seconds the time is up and the submit dialog has opened without a
        // tap.
        TextView remaining = countdown.findViewById(R.id.cmTimer);
        idle(1);
        assertTrue(remaining.getText().toString().matches("Time Remaining: 05:5\\d"));
        assertTrue(remaining.getCurrentTextColor() != Color.RED);
        idle(60);
        assertTrue(remaining.getText().toString().matches("Time Remaining: 04:5\\d"));
        assertEquals(Color.RED, remaining.getCurrentTextColor());
        idle(300);
        assertEquals("Submit exam?", message(latestDialog()));
    }

    @Test
    public void timeSpentKeepsTheTimeBeforeAPause() throws InterruptedException {
        // 60 looper seconds pass, then the activity pauses while 1.1 seconds of real time pass,
        // and resumes for 2 more looper seconds. The taken time must equal 1800 minus the seconds
        // on screen, and the screen must show less than 1799, so the minute spent before the pause
        // is kept.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", R.id.stopWatch, "30")).setup();
        idle(60);
        controller.pause();
        Thread.sleep(1100);
        controller.resume();
        idle(2);
        String shown = text(controller.get(), R.id.cmTimer).replace("Time Remaining: ", "");
        // Turns mm:ss into seconds; for example, 28:57 gives 28 * 60 + 57 = 1737.
        long left = Long.parseLong(shown.substring(0, 2)) * 60 + Long.parseLong(shown.substring(3));
        assertTrue(left < 1799);
        assertEquals(1800 - left, AppData.getInstance().getUserTakenTime());
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers A, B, C on the sheet, submits, and returns the answer key screen. */
    static AnswerActivity answerKeyAfterSheet(int timerId, String minutes) {
        TestActivity sheet = Robolectric.buildActivity(TestActivity.class,
                startFromHome("10", 2, "4", "1", timerId, minutes)).setup().get();
        tap(sheet, 0, 0);
        tap(sheet, 1, 1);
        tap(sheet, 2, 2);
        idle(65);
        sheet.findViewById(R.id.testSubmitBtn).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        return Robolectric.buildActivity(AnswerActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
    }

    @Test
    public void answerKeyWritesCorrectAnswersAndOpensResult() {
        AnswerActivity key = answerKeyAfterSheet(R.id.noTime, "");
        // The key screen hides the timer and starts from 10 Left, although the sheet holds three
        // answers.
        assertEquals(View.GONE, key.findViewById(R.id.timerLayout).getVisibility());
        assertEquals("10 Left", text(key, R.id.remainQuestions));

        // Option index 3 sets key D, stored as 4, and leaves the user's B, stored as 2, alone.
        tap(key, 1, 3);
        TestData second = AppData.getInstance().getTestDatas().get(1);
        assertEquals(4, second.getOption_answer());
        assertEquals(2, second.getUser_anser());
        assertEquals("9 Left", text(key, R.id.remainQuestions));

        key.findViewById(R.id.testSubmitBtn).performClick();
        assertEquals(ResultActivity.class.getName(),
                shadowOf(key).getNextStartedActivity().getComponent().getClassName());
        assertTrue(key.isFinishing());
    }

    @Test
    public void resultScoresTheAnswersAgainstTheKey() {
        // Sheet: A, B, C on questions 1-3. Key: A, A, C, D on questions 1-4, none on 5-10.
        AnswerActivity key = answerKeyAfterSheet(R.id.noTime, "");
        tap(key, 0, 0);
        tap(key, 1, 0);
        tap(key, 2, 2);
        tap(key, 3, 3);
        key.findViewById(R.id.testSubmitBtn).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(key).getNextStartedActivity()).setup().get();

        // 4 counted, 2 right (+8), 1 wrong (-1), 1 not attempted: 7 of 16, 43.75%.
        assertEquals("Result: 7.0/16.0", text(result, R.id.tvResultText));
        assertEquals("2", text(result, R.id.tvCorrectAns));
        assertEquals("1", text(result, R.id.tvWrongAnswers));
        assertEquals("1", text(result, R.id.tvNotAttempted));
        assertEquals("4", text(result, R.id.tvTotal));
        assertEquals("16.0", text(result, R.id.tvMaxScore));
        assertEquals("43.75%", text(result, R.id.tvPercentage));
        assertEquals(View.GONE, result.findViewById(R.id.timespentLayout).getVisibility());
        // The score is saved when the result is created, and the newest goes to slot "fifth" of
        // the "scores" preferences.
        assertEquals(7.0f, result.getSharedPreferences("scores", 0).getFloat("fifth", -1), 0);

        result.findViewById(R.id.btnGotoHome).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultShowsTimeSpentForATimedTest() {
        AnswerActivity key = answerKeyAfterSheet(R.id.timerOn, "");
        key.findViewById(R.id.testSubmitBtn).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(key).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.timespentLayout).getVisibility());
        // The 65 looper seconds from answerKeyAfterSheet show as 01:05, minutes and seconds.
        assertEquals("01:05", text(result, R.id.tvSpentTime));
    }

    /** Shows a result of the given number of right answers out of six, one mark each. */
    static void saveScore(int right) {
        ArrayList<TestData> answers = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TestData data = new TestData();
            data.setOption_answer(1);
            // The first right rows match key 1 and the rest are unanswered, so with one mark each
            // the score equals right; saveScore(4) saves 4.
            data.setUser_anser(i < right ? 1 : 0);
            answers.add(data);
        }
        AppData.getInstance().setTestDatas(answers);
        AppData.getInstance().setPositiveMarks(1);
        // Building ResultActivity without an intent is enough, because it scores and saves when
        // created.
        Robolectric.buildActivity(ResultActivity.class).setup();
    }

    @Test
    public void savedScoresKeepTheLastFive() {
        SharedPreferences scores = RuntimeEnvironment.getApplication().getSharedPreferences("scores", 0);
        String[] slots = {"first", "second", "third", "fourth", "fifth"};
        for (int right = 1; right <= 6; right++) {
            saveScore(right);
            for (int slot = 0; slot < 5; slot++) {
                // After n results the newest n fill the slots up to "fifth", the oldest dropped.
                float expected = slot >= 5 - right ? right - 4 + slot : -1;
                // For example, after the sixth result (right 6), "first" holds 6 - 4 + 0 = 2 and
                // "fifth" holds 6, with the score of 1 dropped. After the second result, only
                // "fourth" holds 1 and "fifth" holds 2, and the rest read -1.
                assertEquals(expected, scores.getFloat(slots[slot], -1), 0);
            }
        }
        // A date is stored next to the score, under firstDate for slot "first".
        assertTrue(scores.getString("firstDate", "").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void scoreBoardShowsNewestFirstAndCloses() {
        saveScore(2);
        saveScore(5);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_open_score_board);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The board lists the newest score first, the reverse of the slots, and shows "-" where no
        // score was saved.
        assertEquals("5.0", text(board, R.id.tvFirstScore));
        assertEquals("2.0", text(board, R.id.tvSecondScore));
        assertEquals("-", text(board, R.id.tvThirdScore));
        assertTrue(text(board, R.id.tvSecondDate).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        Toolbar toolbar = board.findViewById(R.id.score_toolbar);
        // The toolbar's navigation icon is its ImageButton child, and clicking it must finish the
        // board.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(board.isFinishing());
    }
}
