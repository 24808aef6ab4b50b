package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

/**
 * Representation of an object containing the Terms and Conditions information.
 */
public class TermsAndConditions extends SerializableModel {

    /**
     * Question text.
     */
    @SerializedName("question")
    public String question;

    /**
     * Answer.
     */
    @SerializedName("answer")
    public String answer;

    /**
     * Accept button title.
     */
    @SerializedName("button")
    public String buttonTitle;

    /**
     * Gets question text.
     *
     * @return Question text.
     */
    public String getQuestion() {
        // Returns the value mapped from the JSON key question.
        return question;
    }

    /**
     * Gets answer.
     *
     * @return Answer.
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * Gets accept button title.
     *
     * @return Accept button title.
     */
    public String getButtonTitle() {
        // Mapped from the JSON key button, not buttonTitle.
        return buttonTitle;
    }

    /**
     * Sets question text.
     *
     * @param question question to set.
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Sets answer.
     *
     * @param answer answer to set.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Sets accept button title.
     *
     * @param buttonTitle Accept button title to set.
     */
    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }
}
