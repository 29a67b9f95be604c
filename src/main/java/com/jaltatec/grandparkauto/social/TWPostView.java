/*
 * Activity that lets the user edit a tweet and returns the edited text to its caller instead of
 * posting it. The initial text comes from the twTweet extra, or the default message when that
 * extra is absent. The Tweet button validates the trimmed text and, if accepted, returns it under
 * twNewTweet with RESULT_OK, while Cancel simply finishes.
 */
package com.jaltatec.grandparkauto.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jaltatec.grandparkauto.R;

public class TWPostView extends Activity {

    private Button cancelBtn;
    private Button tweetBtn;

    private Intent intent;
    private TextView tweet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_post);

        intent = getIntent();
        tweet = (TextView) findViewById(R.id.tweet);
        if (intent.hasExtra(getString(R.string.twTweet))) {
            String msg = intent.getExtras().getString(getString(R.string.twTweet));
            // An extra that is present but null gives an empty box, unlike an absent extra, which
            // gives the default message.
            if (msg == null) {
                msg = "";
            }
            tweet.setText(msg);
        } else {
            tweet.setText(getString(R.string.twDefMessage));
        }

        cancelBtn = (Button)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });

        tweetBtn = (Button)findViewById(R.id.tweetBtn);
        tweetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newTweet = tweet.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty.
                if (newTweet.length() <= 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.twEmptyTweet), Toast.LENGTH_SHORT).show();
                } else if (newTweet.length() > Integer.parseInt(getString(R.string.twMaxChars))){
                    Toast.makeText(getApplicationContext(), getString(R.string.twLargeTweet), Toast.LENGTH_SHORT).show();
                } else {
                    // The incoming intent is reused, so the caller also gets back its original
                    // extras.
                    intent.putExtra(getString(R.string.twNewTweet), newTweet);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurryAppID));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
