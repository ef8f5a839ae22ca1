/*
 * Lets the user choose whether sentences are shown in order or at random, and stores the choice as
 * a boolean under MainActivity.RANDOM_MODE through SharedPrefs. onCreate pre-checks the radio
 * button that matches the stored value, and a tap on the yes button writes the choice and closes
 * the dialog. MainActivity re-reads the flag when the dialog is dismissed.
 */
package pelvodex.a500historicalfacts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import pelvodex.a500historicalfacts.utils.SharedPrefs;

public class ChooseModeDialog extends Dialog implements
        android.view.View.OnClickListener {
    /**
     * Serves both as the dialog's context and as the owner of the preferences. Because
     * Activity.getPreferences is private to each activity class, this must be the same activity
     * that reads RANDOM_MODE.
     */
    private Activity activity;
    private Button display;
    private Button download;
    private Button exitButton;

    private RadioButton sequenceButton;
    private RadioButton randomButton;

    public ChooseModeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_mode);

        display = (Button) findViewById(R.id.btn_yes);
        display.setOnClickListener(this);

        sequenceButton = (RadioButton) findViewById(R.id.radioButton);
        randomButton = (RadioButton) findViewById(R.id.radioButton2);

        // With no stored value the default is false, so sequential mode is pre-selected.
        if(SharedPrefs.getSharedBool(activity,false,MainActivity.RANDOM_MODE) ) {
            randomButton.setChecked(true);
        } else {
            sequenceButton.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // Only the sequence button is tested, so any other state saves true (random).
                // Nothing is written if the dialog is closed without this button.
                if(sequenceButton.isChecked()) {
                    SharedPrefs.saveSharedBoolean(activity,false,MainActivity.RANDOM_MODE);
                } else {
                    SharedPrefs.saveSharedBoolean(activity,true,MainActivity.RANDOM_MODE);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
