/*
 * Runs the feedback editor page. onCreate binds the layout's content, contact, submit and back
 * views, and submit posts the trimmed text through FeedbackApi on a background thread. The sending
 * flag and the disabled button block a second post until onPosted runs back on the main thread.
 * onPosted reports the outcome and, on success, finishes the page with RESULT_OK.
 */
package com.evsaria.android.m_feedback.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evsaria.android.m_feedback.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The feedback editor (//feedback/editorPage): the user writes the problem and a way to reach them
 * and sends it; on success the page closes with RESULT_OK so the list refreshes.
 */
public class FeedbackActivity extends Activity {
    /**
     * Static, so one thread serves every instance of the page and posts run one at a time; as a
     * daemon thread it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "feedback-post");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EditText contentView;
    private EditText contactView;
    private Button submitView;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_editor_activity);
        contentView = findViewById(R.id.feedback_edit_content);
        contactView = findViewById(R.id.feedback_edit_contact);
        submitView = findViewById(R.id.feedback_btn_submit);
        findViewById(R.id.feedback_btn_back).setOnClickListener(v -> finish());
        submitView.setOnClickListener(v -> submit());
    }

    void submit() {
        if (sending) {
            return;
        }
        String content = contentView.getText().toString().trim();
        // Content is required; an empty contact is sent as it is.
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.feedback_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String contact = contactView.getText().toString().trim();
        sending = true;
        submitView.setEnabled(false);
        EXECUTOR.execute(() -> {
            Throwable error = null;
            try {
                FeedbackApi.post(content, contact);
            } catch (Throwable t) {
                error = t;
            }
            // Copies error into an effectively final local, which the lambda needs.
            Throwable failure = error;
            mainHandler.post(() -> onPosted(failure));
        });
    }

    private void onPosted(Throwable error) {
        sending = false;
        // If the page is closing, only the flag is reset and no views are touched.
        if (isFinishing()) {
            return;
        }
        submitView.setEnabled(true);
        if (error != null) {
            Toast.makeText(this, R.string.feedback_send_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.feedback_send_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
