/*
 * Holds one question's review row: its 0-based index, the user's answer and the answer key as
 * letters or NA, and a match flag that stays false unless set.
 */
package com.brivono.omr;

public class ReviewData {
    public String userAns,correctAns;
    public int qno;
    public boolean isCorrectAns;

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }
    public int getQno() {
        return qno;
    }

    public void setQno(int qno) {
        this.qno = qno;
    }

    public boolean getIsCorrectAns() {
        return isCorrectAns;
    }

    /**
     * The parameter sets the flag, not the correctAns text.
     */
    public void setIsCorrectAns(boolean correctAns) {
        isCorrectAns = correctAns;
    }
    public String getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }
}
