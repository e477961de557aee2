package com.zallarex.pictoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen. Its button opens the gallery over every feed link; its static helpers save and
 * share the gallery's images.
 */
public class ActivityHome extends ActionBarActivity {

    /** Set by VolleyApplication, so a gallery restored without this screen still has it. */
    static FirstTimeHelpPreference shPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Button btnGallery = (Button) findViewById(R.id.btnGallery);
        btnGallery.setTypeface(MainActivity.typeface);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityHome.this, DownloadActivity.class);
                i.putStringArrayListExtra("alllinks", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.feed_links))));
                startActivity(i);
            }
        });
    }

    /** Saves the image at url in the public Pictures folder off the main thread, then says where. */
    public static void saveImage(String url, Activity activity) {
        saveThen(activity, url, false);
    }

    /** Saves the image at url like saveImage, then offers it to the apps that can share an image. */
    public static void downLoadAndShare(Activity activity, String url) {
        saveThen(activity, url, true);
    }

    private static void saveThen(final Activity activity, final String url, final boolean share) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                        } else if (share) {
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("image/*");
                            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            activity.startActivity(Intent.createChooser(send, "Share image"));
                        } else {
                            Toast.makeText(activity, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the bytes at url to the Pictures folder, named after the URL's last path segment.
     * Returns the file, or null when the fetch fails (an HTTP error status among them).
     */
    private static File download(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, Uri.parse(url).getLastPathSegment());
        try (InputStream in = new URL(url).openStream()) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Leaves no partial image behind.
                file.delete();
                throw e;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
