/*
 * Gson-mapped FAQ entry holding a question, its answer and a button title, with plain getters and
 * setters over the public fields.
 */
package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

public class FAQPage extends SerializableModel {

    @SerializedName("answer")
    public String answer;
    /**
     * The JSON key is "button", not "buttonTitle", so changing this annotation changes which key
     * fills the field.
     */
    @SerializedName("button")
    public String buttonTitle;
    @SerializedName("question")
    public String question;

    public String getAnswer() {
        return answer;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
