/*
 * Holds one FAQ entry, made of an id, a question and its answer, each with a plain getter and
 * setter.
 */
package com.selsatec.seller.model;

public class FaqItem {
    private long id;
    private String question;
    private String answer;

    public long getId() {
        return id;
    }

    public void setId(long lId) {
        id = lId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String lQuestion) {
        question = lQuestion;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String lAnswer) {
        answer = lAnswer;
    }
}
