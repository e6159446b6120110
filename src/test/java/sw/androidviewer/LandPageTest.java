package sw.androidviewer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import localfiles.LocalFilesFragment;
import logging.FileUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandPageTest {

    @Test
    public void startShowsLandPageAndStageWritesPrefs() {
        LandPage page = Robolectric.buildActivity(LandPage.class).setup().get();

        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(((ImageView) page.findViewById(R.id.ivPc)).getDrawable() instanceof AnimationDrawable);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnOk).getVisibility());

        ((CheckBox) page.findViewById(R.id.cbStage)).setChecked(true);
        assertTrue(page.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getBoolean("is_stage", false));

        File logs = new File(page.getExternalFilesDir("").getPath() + "/Logs/");
        assertTrue(logs.list().length > 0);
    }

    private LocalFilesFragment openFromMenu(LandPage page, int item) {
        page.findViewById(R.id.ibMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
        return (LocalFilesFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void fileManagerBrowsesOpensSharesAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = FileUtils.getStorageRoots(app).get(0);
        new File(root, "Docs").mkdirs();
        try (FileWriter writer = new FileWriter(new File(root, "Docs/note.txt"))) {
            writer.write("hello");
        }

        LandPage page = Robolectric.buildActivity(LandPage.class).setup().get();
        LocalFilesFragment files = openFromMenu(page, R.id.fileManager);
        assertEquals(root, files.currentPath);

        RecyclerView list = page.findViewById(R.id.recyclerView);
        row(list, 0).performClick();
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        row(list, indexOf(files, "Docs")).performClick();
        assertEquals(new File(root, "Docs"), files.currentPath);

        View row = row(list, 0);
        assertEquals("note.txt", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
        // The modification time shows in the device's zone.
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss").format(new Date(new File(root, "Docs/note.txt").lastModified())),
                ((TextView) row.findViewById(R.id.dateText)).getText().toString());
        TimeZone.setDefault(zone);
        row.performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("text/plain", view.getType());

        row.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        page.onBackPressed();
        assertEquals(root, files.currentPath);

        page.findViewById(R.id.homeButton).performClick();
        assertFalse(files.isAdded());
    }

    @Test
    public void logsFolderOpensWhereTheLogIsWritten() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LandPage page = Robolectric.buildActivity(LandPage.class).setup().get();

        LocalFilesFragment files = openFromMenu(page, R.id.logsFolder);
        assertEquals(new File(page.getExternalFilesDir("").getPath(), "Logs"), files.currentPath);
        assertTrue(files.adapter.getItemCount() > 0);
    }

    @Test
    public void fileManagerWaitsForStoragePermission() {
        LandPage page = Robolectric.buildActivity(LandPage.class).setup().get();
        page.findViewById(R.id.ibMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.fileManager));
        assertNull(page.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertNotNull(shadowOf(page).getLastRequestedPermission());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(LocalFilesFragment files, String name) {
        for (int i = 0; i < files.adapter.getItemCount(); i++) {
            if (files.adapter.getFile(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed " + files.currentPath + " " + files.adapter.getItemCount() + " " + FileUtils.getStorageRoots(files.getActivity()));
    }
}
