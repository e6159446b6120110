/*
 * Landing screen. Its popup menu opens a local file browser fragment over the content view, either
 * at the fragment's default place or at the Logs folder. The OK button fires an ACTION_VIEW
 * intent, and the stage checkbox stores is_stage in the loginCredentials preferences. showFtp
 * needs write permission; without it, it requests permission with code 0, and
 * onRequestPermissionsResult calls showFtp again once permission is granted. The logsFolder field
 * carries the menu's choice into showFtp, which uses it once. At creation the screen also starts a
 * delayed animation and asks CrashReporter to send stored crashes.
 */
package sw.androidviewer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.io.File;

import localfiles.HomeListener;
import localfiles.LocalFilesFragment;
import logging.AppLogger;
import logging.FileUtils;
import app.crash.CrashReporter;

public class LandPage extends AppCompatActivity {

    /**
     * Null until showFtp first opens a browser. It is kept after removal, so the back handling
     * checks isAdded as well.
     */
    private LocalFilesFragment ftpFragment;
    private LandPage activity;
    /**
     * Start folder picked from the menu. showFtp uses it once and resets it to null, so a later
     * plain open starts at the fragment's default path.
     */
    private File logsFolder;

    public void removeFtpFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).remove(ftpFragment).commit();
        // Runs the removal at once, so isAdded already reads false when the next back press or
        // showFtp call comes.
        fragmentManager.executePendingTransactions();
    }

    public void showFtp(){
        AppLogger.writeLog("[LandPage] - showFtp");

        // Checks only the write permission but requests read and write together. Code 0 is the
        // value onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }else{
            AppLogger.writeLog("[LandPage] - showFtp - Open");

            ftpFragment = new LocalFilesFragment();
            ftpFragment.setActivity(activity);
            ftpFragment.setShowShareButton(true);

            // Any path that is not a regular file passes, including one that does not exist. While
            // a permission request is pending, logsFolder stays set, so the retry after a grant
            // still opens Logs.
            if(logsFolder != null && !logsFolder.isFile()){
                ftpFragment.setInitialPath(logsFolder);
                logsFolder = null;
            }

            ftpFragment.setHomeListener(new HomeListener() {
                @Override
                public void onHomeClicked() {
                    removeFtpFragment();
                }
            });

            FragmentManager fragmentManager = getSupportFragmentManager();
            // Adds the fragment on top of android.R.id.content, so it covers the landing layout
            // rather than replacing it.
            fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(android.R.id.content, ftpFragment).commit();
            fragmentManager.executePendingTransactions();
        }
    }


    @Override
    public void onBackPressed(){
        // The fragment gets the back press first, and it is removed only when it reports the press
        // as not handled. With no fragment shown, the normal back behaviour applies.
        if(ftpFragment != null && ftpFragment.isAdded()) {
            if (!ftpFragment.handleBackPressed()) {
                removeFtpFragment();
            }
        }else{
            super.onBackPressed();
        }
    }

    //region In class request permissions result method override
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                /* If permission is granted, show the file manager, else do nothing */
                if (grantResults.length > 0 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    AppLogger.writeLog("[LandPage] - onRequestPermissionsResult - User accept storage access");
                    showFtp();

                }else{
                    AppLogger.writeLog("[LandPage] - onRequestPermissionsResult - User decline storage access");
                }
            }
        }
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_page);

        activity = this;

        Button btnOk            = (Button) findViewById(R.id.btnOk);
        CheckBox chkStage       = (CheckBox) findViewById(R.id.cbStage);
        ImageView ivPc          =(ImageView)findViewById(R.id.ivPc);
        final AnimationDrawable frameAnimation  = (AnimationDrawable) ivPc.getDrawable();
        ImageButton ibMenu      = (ImageButton)findViewById(R.id.ibMenu);


        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.LoginPopupMenu);
                PopupMenu menu = new PopupMenu(ctw, ibMenu);
                menu.getMenuInflater().inflate(R.menu.login_menu, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.fileManager: {
                                showFtp();
                                return true;
                            }
                            case R.id.logsFolder: {
                                // Set before showFtp so the browser opens at Logs under the first
                                // external directory.
                                logsFolder = new File(FileUtils.getExternalDirs(activity).get(0).getPath()+"/Logs");
                                showFtp();
                                return true;
                            }
                            default:
                                return false;
                        }
                    }
                });

                menu.show();
            }
        });


        ivPc.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                frameAnimation.start();
            }
        },1000);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        chkStage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences preferences = getSharedPreferences("loginCredentials", MODE_PRIVATE);
                // Stored on every change of the box; apply() writes in the background.
                preferences.edit().putBoolean("is_stage", b).apply();
            }
        });

        AppLogger.logAppInfo(this);

        // Sends crash reports stored earlier, such as those that App's uncaught exception handler
        // added before ending the process.
        CrashReporter crashReporter = new CrashReporter(this);
        crashReporter.sendStoredCrashes();
    }
}
