/*
 * Holds the state of one test session in a single process-wide object: the question list, question
 * count, options per question, marks per answer, timer mode, exam time, time taken, the count of
 * unanswered questions and a score table. The instance is created eagerly when the class loads,
 * and the constructor is private, so `getInstance` and `getSingleton` both return the same static
 * field. Screens write settings and answers into it, and later screens read them back. Nothing is
 * synchronized, and primitive fields stay at zero and references at null until a setter runs.
 */
package com.brivono.omr;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppData {
    /**
     * `setSingleton` replaces this field, but callers that already cached the old reference in a
     * field keep using the old object.
     */
    private static AppData singleton = new AppData();
    private ArrayList<TestData> testDatas;
    /**
     * remainQstns goes down when a question first gets an answer and up when an answer is cleared.
     * timerOption is 0, 1 or 2 as set by the home page's radio group.
     */
    private int remainQstns, timerOption;
    /**
     * Number of question rows the adapter shows, taken from the home page's question count.
     */
    private int totalTestSize;
    /**
     * Choices per question. The adapter uses 2 to 5 to pick a layout and the buttons to wire.
     */
    private int options;
    private long userTakenTime;
    private int examTime;
    private float positiveMarks, negativeMarks;
    private JSONObject scoreTable;

    public long getUserTakenTime() {
        return userTakenTime;
    }

    public void setUserTakenTime(long userTakenTime) {
        this.userTakenTime = userTakenTime;
    }

    public ArrayList<TestData> getTestDatas() {
        return testDatas;
    }

    public void setTestDatas(ArrayList<TestData> testDatas) {
        this.testDatas = testDatas;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public int getTotalTestSize() {
        return totalTestSize;
    }

    public void setTotalTestSize(int totalTestSize) {
        this.totalTestSize = totalTestSize;
    }

    public static AppData getSingleton() {
        return singleton;
    }

    public static void setSingleton(AppData singleton) {
        AppData.singleton = singleton;
    }

    public int getTimerOption() {
        return timerOption;
    }

    public void setTimerOption(int timerOption) {
        this.timerOption = timerOption;
    }

    public float getPositiveMarks() {
        return positiveMarks;
    }

    public void setPositiveMarks(float positiveMarks) {
        this.positiveMarks = positiveMarks;
    }

    public float getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(float negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public int getRemainQstns() {
        return remainQstns;
    }

    public void setRemainQstns(int remainQstns) {
        this.remainQstns = remainQstns;
    }

    public JSONObject getScoreTable() {
        return scoreTable;
    }

    public void setScoreTable(JSONObject scoreTable) {
        this.scoreTable = scoreTable;
    }

    private AppData() {

    }

    /**
     * Returns the same object as `getSingleton`.
     */
    public static AppData getInstance() {
        return singleton;
    }
}
