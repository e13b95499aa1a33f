/*
 * Shows an exit screen with six animated app tiles plus rate and exit buttons. Tile data comes
 * from a JSON file on external storage, parsed into ExitAd objects. If the file is missing or
 * empty, six fallback entries built from AppPaths are used instead. A runnable polls every two
 * seconds until LauncherActivity reports its ad dismissed, then rereads the file half a second
 * later and redraws the tiles from the shared ads list. onDestroy cancels any polls still pending
 * on the activity's handler.
 */
package com.velradex.mirror.pip.exitpage_new;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.mirror.pip.AppPaths;
import com.velradex.mirror.pip.LauncherActivity;
import com.velradex.mirror.pip.R;
import com.velradex.mirror.pip.exitpage_new.data.ExitAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity {

    /**
     * Keys read from each object of the exit_ads array. version_number must parse as an integer.
     * Every key except the local icon path is required, and a missing one ends parsing.
     */
    String titleKey = "app_name";
    String playStoreLinkKey = "app_play_store_link";
    String iconLinkKey = "app_icon_link";
    String versionNumberKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";

    /**
     * Resolved once, when the activity object is constructed.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.Visu/scripts/vs_exitAds.txt";
    Handler handler = new Handler();

    /**
     * The two arrays pair by index: tile i uses imageIds[i] and titleIds[i], so both must have the
     * same length.
     */
    int [] imageIds = new int[]{R.id.app_image_1, R.id.app_image_2, R.id.app_image_3, R.id.app_image_4, R.id.app_image_5, R.id.app_image_6};
    int [] titleIds = new int[]{R.id.app_title_1, R.id.app_title_2, R.id.app_title_3, R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};

    /**
     * The polling runnable shares this list and changes its contents in place after a reload.
     */
    ArrayList<ItemViews> itemViews = new ArrayList<>();
    private ArrayList<ExitAd> ads;
    String adsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_net);

        // for all images
        Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit_anim);
        // One Animation object is started on all six images, so they run in step.
        exitAnim.setDuration(1700);

        // for exit page buttons
        Button rate = findViewById(R.id.rateus);
        Button exit = findViewById(R.id.exit);
        rate.setOnClickListener(view -> onRateClick(view));
        exit.setOnClickListener(view -> onExitClick(view));

        // for 6 images and their titles
        for(int i=0;i<imageIds.length;i++){
            ItemViews iv = new ItemViews();
            iv.image = findViewById(imageIds[i]);
            iv.title = findViewById(titleIds[i]);
            iv.image.startAnimation(exitAnim);
            itemViews.add(iv);
        }
        ads = new ArrayList<>();

        try {
            // read exit ads from file
            adsJson = readAdsFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // readAdsFile returns an empty string, not null, when the file is absent, so this check
        // falls through to the fallback. A non-empty file that is not valid JSON parses to an
        // empty list and fills no tiles.
        if(adsJson != null && adsJson.length()>0) {
            ads = parseAds(adsJson);
        }else{
            // Assumes AppPaths.appLinks and appTitles hold at least six entries each. These
            // entries have no local icon path, so showAds sets no image for them.
            for(int i=0;i<6;i++) {
                ExitAd exitAd = new ExitAd();
                exitAd.setPlayStoreLink(AppPaths.appLinks[i]);
                exitAd.setTitle(AppPaths.appTitles[i]);
                ads.add(exitAd);
            }
        }
        showAds(ads);

        // Posted with no delay, then reposts itself every 2000 ms until isAdDismissed is true.
        // After that it stops rescheduling, so the file is reread once per activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LauncherActivity.isAdDismissed()) {
                        runOnUiThread(() ->postRetry());
                    } else {
                        handler.postDelayed(this, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            private void postRetry() {
                new Handler().postDelayed(() -> reloadAds(),500);
            }
            private void reloadAds(){
                String json= null;
                try {
                    json = readAdsFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing yields nothing, the current list is kept unchanged. Otherwise its
                // contents are replaced, not appended to.
                if(json != null && json.length()>0) {
                    ArrayList<ExitAd> freshAds = parseAds(json);
                    if(freshAds.size() >0){
                        ads.clear();
                    }
                    ads.addAll(freshAds);
                    showAds(ads);
                }
            }
        }, 0);

    }

    private void onRateClick(View view){
        try{
            Uri marketUri = Uri.parse(getString(R.string.share_text_content));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(marketUri);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void onExitClick(View view){
        finish();
    }
    /**
     * Fills tiles in order. Entries past the sixth are ignored, and tiles beyond exitAds.size()
     * keep what they showed before. A missing icon file leaves the tile's current image.
     */
    private void showAds(ArrayList<ExitAd> exitAds){
        for(int i=0;i<itemViews.size();i++){
            ItemViews item = itemViews.get(i);
            if(i<exitAds.size()){
                item.title.setText(exitAds.get(i).getTitle());
                try {
                    File file = new File(exitAds.get(i).getLocalIconPath());
                    if (file.exists()) {
                        // Above API 22 the file is exposed through FileProvider, using the
                        // authority from resources. Older releases use a plain file URI.
                        Uri imageUri =  Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1? FileProvider.getUriForFile(this, getString(R.string.provider), file) : Uri.fromFile(file);
                        item.image.setImageURI(imageUri);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                int index = i;
                // The listener holds the list itself, so clicks follow the in-place reload.
                item.image.setOnClickListener(view -> onAdClick(exitAds,index,view));
            }
        }
    }
    private void onAdClick(ArrayList<ExitAd> exitAds, int index, View view){
        try{
            // A missing link, or no app able to open it, raises an exception that is caught, so
            // the click does nothing.
            Uri marketUri = Uri.parse(exitAds.get(index).getPlayStoreLink());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(marketUri);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined without separators. The result is an empty string when the file is absent,
     * and also when reading fails partway, because the buffer is cleared so partial text is never
     * parsed.
     */
    public String readAdsFile(){
        StringBuilder json = new StringBuilder();
        File file = new File(adsFilePath);
        if(file.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(file));
                String str;
                while ((str = in.readLine()) != null) {
                    json.append(str);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(json.length()>0){
                    json.delete(0, json.length());
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json.toString();
    }


    private ArrayList<ExitAd> parseAds(String json){
        ArrayList<ExitAd> exitPageItems = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            if(root != JSONObject.NULL) {
                JSONArray jsonArray = root.getJSONArray("exit_ads");
                if(jsonArray != null && jsonArray.length()>0){
                    // Entries are parsed in order. A JSONException on any required key ends the
                    // loop, and the entries already built are returned.
                    for(int i=0;i<jsonArray.length(); i++){
                        JSONObject adJson =  jsonArray.getJSONObject(i);
                        if(adJson != JSONObject.NULL) {
                            ExitAd exitAd = new ExitAd();
                            exitAd.setTitle(adJson.getString(titleKey));
                            exitAd.setIconLink(adJson.getString(iconLinkKey));
                            try {
                                String localPath = adJson.getString(localIconPathKey);
                                // The local path is optional; if it is absent, the exception is
                                // caught here so the entry is still added.
                                if(localPath != null)
                                    exitAd.setLocalIconPath(localPath);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            exitAd.setPlayStoreLink(adJson.getString(playStoreLinkKey));
                            exitAd.setVersionNumber(adJson.getInt(versionNumberKey));
                            exitPageItems.add(exitAd);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exitPageItems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the image and title views of one tile.
     */
    class ItemViews{
        ImageView image;
        TextView title;
    }

}
