/*
 * ExitActivity must fill six app tiles from a JSON file under external storage, or from the
 * AppPaths defaults when that file is absent. A tap on a tile's picture opens its link with
 * ACTION_VIEW. The rate and exit buttons open a link and finish the page.
 */
package com.velradex.mirror.pip.exitpage_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.velradex.mirror.pip.AppPaths;
import com.velradex.mirror.pip.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * These are parallel arrays: index i is the picture and the title of the same tile.
     */
    private static final int[] IMAGES = {R.id.app_image_1, R.id.app_image_2, R.id.app_image_3,
            R.id.app_image_4, R.id.app_image_5, R.id.app_image_6};
    private static final int[] TITLES = {R.id.app_title_1, R.id.app_title_2, R.id.app_title_3,
            R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};

    private static File adsFile() {
        // The file sits under a hidden folder in external storage, and both tests use this same
        // path.
        return new File(Environment.getExternalStorageDirectory(), ".Visu/scripts/vs_exitAds.txt");
    }

    private static String title(ExitActivity page, int i) {
        return ((TextView) page.findViewById(TITLES[i])).getText().toString();
    }

    /** The link the tapped app's picture opens. */
    private static Uri tap(ExitActivity page, int i) {
        page.findViewById(IMAGES[i]).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    @Test
    public void listsTheSixAppsOfTheAdsFileOpensATappedOneRateAndExit() throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            // Entry i gets the name "App i", and each entry has a store link, an icon link and a
            // version number.
            apps.put(new JSONObject().put("app_name", "App " + i)
                    .put("app_play_store_link", "https://example.com/app" + i)
                    .put("app_icon_link", "https://example.com/icon" + i)
                    .put("version_number", 1));
        }
        File file = adsFile();
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            // The apps are written under a top-level "exit_ads" array.
            out.write(new JSONObject().put("exit_ads", apps).toString());
        }
        ExitActivity page = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The file is deleted right after setup, so the activity must have read it while it
        // started. This also keeps it from reaching the defaults test.
        file.delete();

        for (int i = 0; i < 6; i++) {
            assertEquals("App " + (i + 1), title(page, i));
        }
        // Index 3 is the fourth tile, so its link is the fourth app's.
        assertEquals(Uri.parse("https://example.com/app4"), tap(page, 3));

        page.findViewById(R.id.rateus).performClick();
        // The rate button opens a Uri parsed from the share_text_content string resource.
        assertEquals(Uri.parse(page.getString(R.string.share_text_content)),
                shadowOf(page).getNextStartedActivity().getData());

        page.findViewById(R.id.exit).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAnAdsFileListsTheDefaults() {
        // Deleting the file first makes sure the defaults are used even if an earlier test left
        // the file behind.
        adsFile().delete();
        ExitActivity page = Robolectric.buildActivity(ExitActivity.class).setup().get();
        for (int i = 0; i < 6; i++) {
            assertEquals(AppPaths.appTitles[i], title(page, i));
        }
        // The sixth tile opens the sixth default link.
        assertEquals(Uri.parse(AppPaths.appLinks[5]), tap(page, 5));
    }
}
