/*
 * Groups a name, an email, a question and a FaqCategory.FormType into one object, and Gson maps
 * formType to the JSON key form_type.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

public class FaqSupportContact {

    private String name;
    private String email;
    private String question;

    /**
     * The form type reuses FaqCategory's FormType enum, so its JSON values must be names that enum
     * accepts.
     */
    @SerializedName("form_type")
    private FaqCategory.FormType formType;

    /**
     * Every accessor is private, so outside this class the fields can be reached only through
     * reflection-based code such as Gson.
     */
    private String getName() {
        return name;
    }

    private void setName(String lName) {
        this.name = lName;
    }

    private String getEmail() {
        return email;
    }

    private void setEmail(String lEmail) {
        this.email = lEmail;
    }

    private String getQuestion() {
        return question;
    }

    private void setQuestion(String lQuestion) {
        this.question = lQuestion;
    }

    private FaqCategory.FormType getFormType() {
        return formType;
    }

    private void setFormType(FaqCategory.FormType lFormType) {
        this.formType = lFormType;
    }
}
