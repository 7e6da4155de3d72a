/*
 * Wraps feedback text as its comment, always prefixed with a fixed parenthesized tag.
 */
package com.selsatec.seller.data.network.body;

public class FeedbackComment {

    private final String comment;

    public FeedbackComment(String feedbackComment) {
        this.comment = "(1.5.27) - " + feedbackComment;
    }
}
