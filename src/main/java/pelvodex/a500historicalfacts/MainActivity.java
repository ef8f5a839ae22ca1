/*
 * Shows sentences from a string-array resource one at a time; each touch on the content area shows
 * the next one, in order or at random depending on the RANDOM_MODE preference. The previous button
 * steps back and is hidden in random mode. The settings button opens ChooseModeDialog, and the
 * visibility is refreshed when it closes. onCreate wires the listeners, loads a banner ad and
 * counts launches to decide when to ask for a rating. onResume reapplies the mode and the font and
 * adds a tutorial overlay once.
 */
package pelvodex.a500historicalfacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import pelvodex.a500historicalfacts.utils.SharedPrefs;

public class MainActivity extends AppCompatActivity {

    private String[] sentenceList;
    private TextView contentTextView;
    private TextView counterTextView;
    private ImageView previousImageView;
    private ImageView settingsImageView;
    private ImageView rateImageView;
    private ImageView shareImageView;
    private FrameLayout contentLayout;
    /**
     * Index into sentenceList of the shown sentence; in sequential mode the counter shows this
     * index after "#".
     */
    private int currentSentenceNumber = 0;
    private Activity activity;
    /**
     * Persisted count of onCreate calls, used to prompt for a rating every fifth time.
     */
    private int amountOfTurnApp = 0;
    /**
     * 0 means the rating prompt may still appear automatically, 1 means it no longer does.
     */
    private int rateState = 0;
    private FrameLayout tutorial;
    /**
     * Keeps the tutorial overlay from being added again on later onResume calls of the same
     * instance.
     */
    private boolean tutorialShowed = false;

    /**
     * Preference keys shared with ChooseModeDialog and read through this activity's private
     * preferences.
     */
    public static String TURN_AMOUNT ="TURN_AMOUNT";
    public static String RANDOM_MODE ="RANDOM_MODE";
    public static String GOOGLE_PLAY_RATE ="GOOGLE_RATE";

    /**
     * Runs after onCreate and on every return to the activity, so the previous button's visibility
     * follows any mode change made meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkRandomModule();
        prepareGui();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;

        contentTextView = (TextView) findViewById(R.id.content);
        counterTextView = (TextView) findViewById(R.id.counter);
        previousImageView = (ImageView) findViewById(R.id.previous);
        settingsImageView = (ImageView) findViewById(R.id.settings);
        rateImageView = (ImageView) findViewById(R.id.rate);
        shareImageView = (ImageView) findViewById(R.id.share);
        contentLayout = (FrameLayout) findViewById(R.id.content_frame);


        sentenceList = getResources().getStringArray(R.array.sentences);

        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch removes the tutorial overlay added in prepareGui, then every
                // touch advances to the next sentence.
                contentLayout.removeView(tutorial);
                contentTextView.setText(getNextSentence());
                    return false;
                }
        });

        previousImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showPreviousSentence();
                return false;
            }
        });

        settingsImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ChooseModeDialog dialog = new ChooseModeDialog(activity);
                dialog.show();
                // Re-checks the mode after the dialog closes, because the dialog may have switched
                // between random and sequential.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        checkRandomModule();
                    }
                });
                return false;
            }
        });


        shareImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text message that ends with this app's store page link, built
                // from the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.check_this_app)  + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return false;
            }
        });

        rateImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showRateDialog();
                return false;
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Example: a stored count of 4 is read, incremented and saved as 5. Since 5 % 5 == 0, the
        // prompt appears if rateState is still 0.
        amountOfTurnApp = SharedPrefs.getSharedInt(activity, 0, TURN_AMOUNT);
        SharedPrefs.saveSharedInt(activity, ++amountOfTurnApp, TURN_AMOUNT);

        rateState = SharedPrefs.getSharedInt(activity,0,GOOGLE_PLAY_RATE);

        // The prompt fires on launches 5, 10, 15 and so on, until a rate or don't-rate answer
        // stores 1.
        if ((amountOfTurnApp % 5 == 0) && (rateState == 0)) {
            showRateDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back shows this dialog instead of closing the
        // activity from here.
        CheckOtherAppsDialog c = new CheckOtherAppsDialog(this,"interestingfacts.pelvodex.a1000interestingfacts");
        c.show();
    }

    private void prepareGui() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "play.ttf");
        contentTextView.setTypeface(tf);

        // The overlay is inflated without a parent and added to the content frame, where the
        // content touch listener later removes it.
        if(!tutorialShowed) {
            tutorial = (FrameLayout) getLayoutInflater().inflate(R.layout.tutorial_content, null);

            TextView t = (TextView) tutorial.findViewById(R.id.textView);
            t.setTypeface(tf);

            contentLayout.addView(tutorial);
            tutorialShowed = true;
        }
    }

    /**
     * The mode is read from preferences on every call. In random mode the index is overwritten and
     * the counter is left unchanged; in sequential mode the index advances and the counter is
     * updated.
     */
    public String getNextSentence() {
        String result;
        if(SharedPrefs.getSharedBool(activity,false,RANDOM_MODE)) {
            Random rand = new Random();
            // nextInt(n) returns 0 to n-1, so any sentence can be picked.
            int rand_int = rand.nextInt(sentenceList.length);
            currentSentenceNumber = rand_int;
            result = sentenceList[rand_int];
        } else {
            // wrap around before the increment would run past the last sentence, so that the
            // increment lands on the first sentence
            if(currentSentenceNumber >= sentenceList.length - 1) {
                // Example with 3 sentences: at index 2 the index is set to -1, the pre-increment
                // makes it 0, and the counter shows "#0".
                currentSentenceNumber = -1;
            }
            counterTextView.setText("#" + ++currentSentenceNumber);
            result = sentenceList[currentSentenceNumber];
        }
        return result;
    }

    private void showPreviousSentence() {
        // Stops at index 0 with no backward wrap. It shares the index with getNextSentence, so the
        // next forward tap continues from the sentence shown here.
        if(currentSentenceNumber >0) {
            counterTextView.setText("#" + --currentSentenceNumber);
            contentTextView.setText(sentenceList[currentSentenceNumber]);
        }
    }

    /**
     * In random mode there is no order to step back through, so the previous button is removed
     * from the layout (GONE) instead of just hidden.
     */
    private void checkRandomModule() {
        if(SharedPrefs.getSharedBool(activity,false,RANDOM_MODE)) {
            previousImageView.setVisibility(View.GONE);
        } else {
            previousImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the store page of the given app. The market URI needs a store app to handle it.
     * Without one, ActivityNotFoundException is thrown and the web page is opened instead.
     */
    static void openStorePage(Activity activity, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Rate and don't-rate both store 1, which stops the automatic prompt in onCreate. Later stores
     * 0, so the prompt returns on the next multiple of five launches. Opened from the rate icon,
     * later also resets an earlier 1 to 0.
     */
    private void showRateDialog() {

        new AlertDialog.Builder(this)
                .setMessage(R.string.rate_us)
                .setPositiveButton(R.string.rate_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefs.saveSharedInt(activity, 1, GOOGLE_PLAY_RATE);
                        openStorePage(activity, activity.getPackageName());
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefs.saveSharedInt(activity, 0, GOOGLE_PLAY_RATE);
                    }
                })
                .setNegativeButton(R.string.dont_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefs.saveSharedInt(activity, 1, GOOGLE_PLAY_RATE);
                    }
                })
                .show();
    }
}
