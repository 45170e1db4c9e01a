/*
 * Holds one question row of an answer sheet: its number and two answer values. TestActivity
 * creates each one with both values at 0.
 */
package com.brivono.omr;

public class TestData {
    /**
     * Question number, starting at 1 as TestActivity assigns it.
     */
    private int option_index;
    private int option_answer;
    private int user_anser;

    public int getOption_index() {
        return option_index;
    }

    public void setOption_index(int option_index) {
        this.option_index = option_index;
    }

    public int getOption_answer() {
        return option_answer;
    }

    public void setOption_answer(int option_answer) {
        this.option_answer = option_answer;
    }

    public int getUser_anser() {
        return user_anser;
    }

    public void setUser_anser(int user_anser) {
        this.user_anser = user_anser;
    }
}
