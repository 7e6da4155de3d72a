/*
 * Sends one locally stored chat message to the server from a scheduled background job. scheduleJob
 * queues a one-shot, network-constrained job that carries the message's local id. onStartJob
 * reloads the message, builds a body addressed to the conversation's other participant, and sends
 * it asynchronously. On success it stores the server's creation time on the conversation and logs
 * an analytics event; on failure it asks the dispatcher to retry. Unlike the account-details job,
 * it reports nothing through JobManager.
 */
package com.selsatec.mobile.sdk.jobs.service;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.MessageNetworkManager;
import com.selsatec.mobile.sdk.network.messages.MessageBody;
import com.selsatec.mobile.sdk.network.messages.MessageResult;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

import java.util.Date;

public class SendMessageJobService extends JobService {

    private static final String EXTRA_MESSAGE_ID = "extra_message_id";
    public static final String TAG = SendMessageJobService.class.getSimpleName();

    /**
     * The tag comes from the message id and replace-current is set, so rescheduling the same
     * message replaces any pending job. The job is kept across reboots (Lifetime.FOREVER) and runs
     * as soon as any network is available.
     */
    public static void scheduleJob(@NonNull FirebaseJobDispatcher jobDispatcher, long localMessageId) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_MESSAGE_ID, localMessageId);

        Job getSettingsJob = jobDispatcher.newJobBuilder()
                .setService(SendMessageJobService.class)
                .setTag(getTag(localMessageId))
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.NOW)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setExtras(extras)
                .build();
        jobDispatcher.schedule(getSettingsJob);
    }

    /**
     * Message 15 gives the tag "SendMessageJobService15".
     */
    public static String getTag(long localMessageId) {
        return TAG + localMessageId;
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        // Without the id extra there is nothing to send, so falling through to false ends the job
        // without a retry.
        if (job.getExtras() != null && job.getExtras().containsKey(EXTRA_MESSAGE_ID)) {
            final Message message = MessageDatabaseManager.getInstance(this)
                    .getMessage(job.getExtras().getLong(EXTRA_MESSAGE_ID, -1));
            // Sends only when the message, its conversation and its author exist and its status is
            // 2; any other status just ends the job.
            if (message != null
                    && message.getConversation() != null
                    && message.getAuthor() != null
                    && message.getStatus() == 2) {

                final MessageAuthor recipient = message.getConversation()
                        .getOtherUser(message.getAuthor().getId());
                // With no participant besides the author there is no recipient, so the job ends
                // without a retry.
                if (recipient == null) {
                    return false;
                }

                MessageBody messageBody = new MessageBody(recipient.getId(),
                        message.getConversation().getTitle(),
                        message.getBody());

                // Returning true below keeps the job alive until one of these callbacks calls
                // jobFinished.
                MessageNetworkManager.getInstance(this).sendMessage(message.getConversation().getId(),
                        message.getId(),
                        messageBody,
                        new NetworkManager.NetworkCallback<MessageResult>() {
                            @Override
                            public void onSuccess(MessageResult result, Integer nextFetchOffset) {
                                if (result.getMessage() != null
                                        && result.getMessage().getCreated_at() != null) {
                                    updateConversationTimestamp(message.getConversation(),
                                            result.getMessage().getCreated_at());
                                }
                                AnalyticsManager.getInstance().sendEvent("Messaging",
                                        "Message sent",
                                        String.valueOf(message.getConversation().getId()));

                                // false because the send succeeded, so no reschedule is wanted.
                                jobFinished(job, false);
                            }

                            @Override
                            public void onFailure(int statusCode, String error) {
                                // true asks the dispatcher to run the job again under its retry
                                // strategy; the retry re-reads the message and sends it again.
                                jobFinished(job, true);
                            }
                        });

                return true;
            }
        }

        return false;
    }

    /**
     * Sets received-at to the server's creation time and writes the conversation back to the
     * database.
     */
    private void updateConversationTimestamp(@NonNull Conversation conversation, @NonNull Date date) {
        conversation.setReceivedAt(date);
        MessageDatabaseManager.getInstance(this).updateConversation(conversation);
    }

    /**
     * false: a send stopped by the system is not rescheduled, and nothing here cancels the pending
     * network call.
     */
    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
