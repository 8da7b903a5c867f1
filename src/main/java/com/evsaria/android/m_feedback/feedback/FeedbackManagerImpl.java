package com.evsaria.android.m_feedback.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaria.android.i_feedback.FeedBackManager;
import com.evsaria.android.utils.ContextSupplier;

/**
 * Whether a reply to the user's feedback is waiting, kept in preferences so it survives a restart.
 * FeedbackApi sets it when the list holds a reply newer than the last one seen; the main screen
 * clears it once it has told the user.
 */
public final class FeedbackManagerImpl implements FeedBackManager {
    private static final String PREFS = "feedback_prefs";
    private static final String KEY_HAS_NEW = "has_new_feedback";
    private static final String KEY_LAST_REPLY = "last_seen_reply_time";
    private static final FeedbackManagerImpl INSTANCE = new FeedbackManagerImpl();

    private boolean hasNew;
    private boolean loaded;

    public static FeedbackManagerImpl getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextSupplier.applicationContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean hasNewFeedback() {
        if (!loaded) {
            SharedPreferences sp = prefs();
            if (sp != null) {
                hasNew = sp.getBoolean(KEY_HAS_NEW, false);
                loaded = true;
            }
        }
        return hasNew;
    }

    @Override
    public synchronized void setHasNewFeedback(boolean hasNewFeedback) {
        hasNew = hasNewFeedback;
        loaded = true;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_HAS_NEW, hasNewFeedback).apply();
        }
    }

    /** Marks a new reply when replyTime is later than the last reply seen; returns whether it was. */
    public synchronized boolean onReplySeen(long replyTime) {
        SharedPreferences sp = prefs();
        long last = sp == null ? 0 : sp.getLong(KEY_LAST_REPLY, 0);
        if (replyTime <= last) {
            return false;
        }
        if (sp != null) {
            sp.edit().putLong(KEY_LAST_REPLY, replyTime).apply();
        }
        setHasNewFeedback(true);
        return true;
    }
}
