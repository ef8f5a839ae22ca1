package pelvodex.a500historicalfacts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Shown on back instead of closing the app: one button opens another app's store page, the other
 * exits the app. Closing the dialog any other way leaves the app as it was.
 */
public class CheckOtherAppsDialog extends Dialog implements
        android.view.View.OnClickListener {
    private Activity activity;
    private String packageName;
    private Button download;
    private Button exitButton;

    public CheckOtherAppsDialog(Activity activity, String packageName) {
        super(activity);
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is called next; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check_other_apps);

        download = (Button) findViewById(R.id.btn_download);
        download.setOnClickListener(this);
        exitButton = (Button) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // Only opens the store page: the dialog stays open and the app keeps running, so
                // the user can still choose to exit.
                MainActivity.openStorePage(activity, packageName);
                break;
            case R.id.btn_exit:
                // Dismissed before finishing so the dialog's window is not left attached to an
                // activity that is going away.
                dismiss();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
