/*
 * Shows a swipeable gallery of images whose URLs come from several JSON feeds, with download and
 * share buttons and a banner ad. onCreate takes the feed URLs from the launching intent, resets
 * the shared static state and adds ImagesFragment. The fragment queues one Volley request per
 * feed, and once every feed has parsed it interleaves their records into one list for the gallery
 * adapter. Views and results live in static fields so the fragment's callbacks and the static
 * helpers can reach them. The static animation helpers drive the loading spinner and the swinging
 * icons, and the swing helpers keep restarting themselves until the view they watch is hidden.
 */
package com.zallarex.pictoo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadActivity extends ActionBarActivity {

    /**
     * Feed URLs from the "alllinks" intent extra; one request is sent per entry, and its size is
     * the count that ends the wait for responses.
     */
    static ArrayList<String> allLinks;
    /**
     * One parsed record list per successful response, in the order the responses arrive rather
     * than the order of allLinks.
     */
    static List<ArrayList<ImageRecord>>  allLinksList;
    /**
     * Merged result handed to the adapter; stays null until every response has been parsed.
     */
    static List<ImageRecord> finalList;
    /**
     * Set in ImagesFragment.onActivityCreated; startNewThread and the click handlers read its
     * selected position, so they must run after that.
     */
    static Gallery gallery;
    static ImageView ivLoading;
    /**
     * Container of the loading spinner; hidden once the merged list is shown.
     */
    static RelativeLayout relativeLayoutAnimation;
    static List<Bitmap> foodBitmaps;
    /**
     * Created by startNewThread; each call replaces the reference with a new timer.
     */
    static Timer imgLoadCheckTimer;
    static ImageView ivDownload;
    static ImageView ivShare;
    static AdView adView;
    /**
     * Last created activity, set at the end of onCreate and returned by getInstance; null before
     * the first onCreate.
     */
    static DownloadActivity INSTANCE;
     /**
      * Responses parsed so far; compared with allLinks.size() to decide when to merge.
      */
     static int responseCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_images);
        Intent intent=getIntent();
        allLinks = intent.getStringArrayListExtra("alllinks");
        foodBitmaps = new ArrayList<Bitmap>();
        foodBitmaps.clear();
        // These fields are static and outlive an activity instance, so resetting them here keeps a
        // new visit from adding to the previous visit's lists or count.
        finalList = null;
        allLinksList = new ArrayList<>();
        responseCounter=0;
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ImagesFragment())
                    .commit();
        }
        INSTANCE=this;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.images, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens ActivityHome as a new screen instead of returning to whatever is below
        // in the task, and this screen is finished first.
        Intent i = new Intent(DownloadActivity.this, ActivityHome.class);
        finish();
        startActivity(i);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Polls the image loader for the gallery's current item on a background timer, posting each
     * check to the UI thread.
     */
    public static void startNewThread(final ImageRecordsAdapter imgRecordAdapter,final Activity activity) {
        imgLoadCheckTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it reads the gallery's selection and size,
                        // which are view state.
                        String path = ((ImageRecord) imgRecordAdapter.getItem(gallery.getSelectedItemPosition())).getUrl();
                        System.out.println("Gallery Width: "+gallery.getWidth()+", Height: "+gallery.getHeight());
                        ImageRecordsAdapter.mImageLoader.isCached(path, gallery.getWidth(), gallery.getHeight());
                    }
                });
            }
        };

        // First run after 100 ms, then every 100 ms until the timer is cancelled; the timer thread
        // itself only posts work.
        imgLoadCheckTimer.schedule(tt, 100l, 100l);

    }

    /**
     * Swings img in four phases, each lasting MainActivity.animationTime with linear speed. For
     * example, with an angleDiff of 45 the phases are 0 to 45, 45 to 0, 360 to 315 and 315 to 360,
     * so the image swings to one side, back to upright, to the other side and back again. Each
     * phase starts the next from its end listener, and the cycle repeats while img stays visible.
     */
    public static void createAnimation( final ImageView img) {
        // The pivot is half the view's width, on its top edge.
        Animation zeroTo45Anim = new RotateAnimation(0f, MainActivity.angleDiff, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        zeroTo45Anim.setDuration(MainActivity.animationTime);
        zeroTo45Anim.setRepeatCount(0); // -1 = infinite repeated
        zeroTo45Anim.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the end angle once a phase finishes, so the next phase starts where this
        // one stopped instead of snapping back.
        zeroTo45Anim.setFillAfter(true);
        img.setAnimation(zeroTo45Anim);

        zeroTo45Anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The chain continues only while the image is visible; hiding it lets the current
                // phase finish and then stops the swing.
                if (img.getVisibility()==View.VISIBLE) {
                    Animation fortyFiveToZeroAnim = new RotateAnimation(MainActivity.angleDiff, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                    fortyFiveToZeroAnim.setDuration(MainActivity.animationTime);
                    fortyFiveToZeroAnim.setRepeatCount(0);
                    fortyFiveToZeroAnim.setFillAfter(true);
                    fortyFiveToZeroAnim.setInterpolator(new LinearInterpolator());
                    img.setAnimation(fortyFiveToZeroAnim);

                    fortyFiveToZeroAnim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (img.getVisibility()==View.VISIBLE) {
                                // 360 and 0 are the same orientation, so this phase begins upright
                                // and swings to the opposite side from the first phase.
                                Animation zeroto315Degree = new RotateAnimation(360, 360 - MainActivity.angleDiff, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                                zeroto315Degree.setDuration(MainActivity.animationTime);
                                zeroto315Degree.setRepeatCount(0);
                                zeroto315Degree.setFillAfter(true);
                                zeroto315Degree.setInterpolator(new LinearInterpolator());
                                img.setAnimation(zeroto315Degree);

                                zeroto315Degree.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (img.getVisibility() == View.VISIBLE) {
                                            Animation threeFifteenTo360Degree = new RotateAnimation(360 - MainActivity.angleDiff, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                                            threeFifteenTo360Degree.setDuration(MainActivity.animationTime);
                                            threeFifteenTo360Degree.setRepeatCount(0);
                                            threeFifteenTo360Degree.setFillAfter(true);
                                            threeFifteenTo360Degree.setInterpolator(new LinearInterpolator());
                                            img.setAnimation(threeFifteenTo360Degree);

                                            threeFifteenTo360Degree.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    if (img.getVisibility() == View.VISIBLE) {
                                                        // Starting over from the first phase loops the
                                                        // swing, building a new Animation object for every
                                                        // phase.
                                                        createAnimation(img);
                                                    }
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }

                    });
                }
            }

        });
    }


    /**
     * Same four-phase swing as createAnimation, but each phase checks the visibility of rl instead
     * of the image itself.
     */
    public static void createAnimationWithLayout(final ImageView img,final RelativeLayout rl) {
        Animation zeroTo45Anim = new RotateAnimation(0f, MainActivity.angleDiff, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        zeroTo45Anim.setDuration(MainActivity.animationTime);
        zeroTo45Anim.setRepeatCount(0); // -1 = infinite repeated
        zeroTo45Anim.setInterpolator(new LinearInterpolator());
        zeroTo45Anim.setFillAfter(true);
        img.setAnimation(zeroTo45Anim);

        zeroTo45Anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (rl.getVisibility()==View.VISIBLE) {
                    Animation fortyFiveToZeroAnim = new RotateAnimation(MainActivity.angleDiff, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                    fortyFiveToZeroAnim.setDuration(MainActivity.animationTime);
                    fortyFiveToZeroAnim.setRepeatCount(0);
                    fortyFiveToZeroAnim.setFillAfter(true);
                    fortyFiveToZeroAnim.setInterpolator(new LinearInterpolator());
                    img.setAnimation(fortyFiveToZeroAnim);

                    fortyFiveToZeroAnim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (rl.getVisibility()==View.VISIBLE) {
                                Animation zeroto315Degree = new RotateAnimation(360, 360 - MainActivity.angleDiff, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                                zeroto315Degree.setDuration(MainActivity.animationTime);
                                zeroto315Degree.setRepeatCount(0);
                                zeroto315Degree.setFillAfter(true);
                                zeroto315Degree.setInterpolator(new LinearInterpolator());
                                img.setAnimation(zeroto315Degree);

                                zeroto315Degree.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (rl.getVisibility() == View.VISIBLE) {
                                            Animation threeFifteenTo360Degree = new RotateAnimation(360 - MainActivity.angleDiff, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                                            threeFifteenTo360Degree.setDuration(MainActivity.animationTime);
                                            threeFifteenTo360Degree.setRepeatCount(0);
                                            threeFifteenTo360Degree.setFillAfter(true);
                                            threeFifteenTo360Degree.setInterpolator(new LinearInterpolator());
                                            img.setAnimation(threeFifteenTo360Degree);

                                            threeFifteenTo360Degree.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    if (rl.getVisibility() == View.VISIBLE) {
                                                        // From here the loop continues in createAnimation,
                                                        // which checks the image's own visibility rather
                                                        // than rl's.
                                                        createAnimation(img);
                                                    }
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }

                    });
                }
            }

        });
    }


    /**
     * Continuous spin around the view's centre, one full turn every 2000 ms, repeating until the
     * animation is cleared.
     */
    public static void createRotateAnimation(ImageView img){
        Animation rotate360 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate360.setDuration(2000);
        rotate360.setRepeatCount(Animation.INFINITE); // -1 = infinite repeated
        rotate360.setFillAfter(true);
        rotate360.setInterpolator(new LinearInterpolator());
        img.setAnimation(rotate360);
    }


    @Override
    public void onPause() {

        // adView is assigned in the fragment's onActivityCreated, so it can still be null if the
        // fragment has not reached that point.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }




    /**
     * Builds the gallery screen, queues the feed requests and merges their results; it reads and
     * writes the activity's static fields.
     */
    public static class ImagesFragment extends Fragment
    {

        private ImageRecordsAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_images, container, false);
        }

        @Override
        public void onActivityCreated( @Nullable Bundle savedInstanceState )
        {
            super.onActivityCreated(savedInstanceState);
            // The adapter starts empty; it receives records only through swapImageRecords after
            // every feed has parsed.
            mAdapter = new ImageRecordsAdapter( getActivity() );
            // The gallery is looked up through the activity, while the other views come from this
            // fragment's own view, which exists because onCreateView has run.
            gallery=(Gallery)getActivity().findViewById(R.id.gallery);
            gallery.setAdapter( mAdapter );
            relativeLayoutAnimation=(RelativeLayout)getView().findViewById(R.id.llAnimation);
            ivLoading=(ImageView)getView().findViewById(R.id.ivAxis);
            createRotateAnimation(DownloadActivity.ivLoading);
            ivDownload=(ImageView)getView().findViewById(R.id.ivDownload);
            ivShare=(ImageView)getView().findViewById(R.id.ivShare);
            TextView tvSwipe=(TextView)getView().findViewById(R.id.tvSwipeLorR);
            TextView tvDownload=(TextView) getView().findViewById(R.id.tvDownload);
            TextView tvShare=(TextView) getView().findViewById(R.id.tvShare);
            TextView tvLoading=(TextView) getView().findViewById(R.id.tvLoadingFragment);
            tvSwipe.setTypeface(MainActivity.typeface);
            tvDownload.setTypeface(MainActivity.typeface);
            tvShare.setTypeface(MainActivity.typeface);
            tvLoading.setTypeface(MainActivity.typeface);
            adView = (AdView) getView().findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty adapter means the merged list has not arrived, so there is no
                    // selected record to save.
                    if (mAdapter.getCount()!=0) {
                        Toast.makeText(getActivity(), "Download Start", Toast.LENGTH_SHORT).show();
                        String path = ((ImageRecord) mAdapter.getItem(gallery.getSelectedItemPosition())).getUrl();
                        ActivityHome.saveImage(path, getActivity());
                    }
                }
            });

            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mAdapter.getCount()!=0) {
                        String path = ((ImageRecord) mAdapter.getItem(gallery.getSelectedItemPosition())).getUrl();
                        // Uses the same selected-record lookup as the download button, guarded by
                        // the same empty check.
                        ActivityHome.downLoadAndShare(getActivity(),path);
                    }
                }
            });

            // Hidden until every feed has loaded; onResponse makes both visible again.
            ivDownload.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);

            final LinearLayout linearLayoutHelp=(LinearLayout)getView().findViewById(R.id.llHelp);
            linearLayoutHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearLayoutHelp.setVisibility(View.INVISIBLE);
                    // Stores the flag so later visits skip the help overlay.
                    ActivityHome.shPref.setNotFirstTimeUser();
                }
            });
            // During loading the overlay is GONE for first-time users and INVISIBLE for returning
            // users; only a first-time user sees it made visible after the merge.
            linearLayoutHelp.setVisibility(View.GONE);
            if (!ActivityHome.shPref.isFirstTimeUser()) {
                linearLayoutHelp.setVisibility(View.INVISIBLE);
            }


            // Called last so every view the response handlers touch is already looked up.
            fetch(linearLayoutHelp);

        }

        /**
         * Queues one JSON request per feed URL, all at once; the last successful response merges
         * the results and reveals the gallery, and any failure returns to ActivityHome.
         */
        private void fetch(final LinearLayout linearLayoutHelp) {


            // With an empty allLinks no request is sent, so the merge never runs and the spinner
            // stays up.
            for(int i=0;i<allLinks.size();i++)
            {

                // With no request body Volley sends this as a GET.
                JsonObjectRequest req = new JsonObjectRequest(allLinks.get(i),null,
                        new com.android.volley.Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    // Volley delivers responses on the main thread, so the shared
                                    // list and counter are updated one response at a time.
                                    allLinksList.add(parse(response));

                                    // Counted only after a successful parse; a parse failure or
                                    // network error leaves the screen before this count is
                                    // reached.
                                    responseCounter+=1;

                                    if(responseCounter==allLinks.size()){

                                        int maxSize=0;
                                        int i;

                                        // Finds the longest list; for sizes 3, 0 and 2, maxSize
                                        // ends at 3, the number of interleaving rounds.
                                        for( i=0;i<allLinksList.size();i++) {
                                            {
                                                if(maxSize < allLinksList.get(i).size())
                                                    maxSize = allLinksList.get(i).size();
                                            }
                                        }
                                        // Interleave the lists: the i-th record of every list, in turn
                                        finalList = new ArrayList<ImageRecord>();
                                        // For lists [a1, a2, a3] and [b1], round 0 adds a1 and b1,
                                        // and rounds 1 and 2 add a2 and a3, so a shorter list
                                        // simply drops out.
                                        for( i=0;i<maxSize;i++){
                                            for(int j=0;j<allLinksList.size();j++){
                                                if(allLinksList.get(j).size()>i){
                                                    finalList.add(allLinksList.get(j).get(i));
                                                }
                                            }
                                        }
                                        ivDownload.setVisibility(View.VISIBLE);
                                        ivShare.setVisibility(View.VISIBLE);
                                        relativeLayoutAnimation.setVisibility(View.GONE);
                                        // The adapter now holds records, which also enables the
                                        // download and share handlers.
                                        mAdapter.swapImageRecords(finalList);
                                        if(ActivityHome.shPref.isFirstTimeUser()){
                                            linearLayoutHelp.setVisibility(View.VISIBLE);
                                            showTutorial();
                                        }

                                    }

                                } catch (JSONException e) {
                                    // A response without the expected JSON shape gives up on the
                                    // whole screen, not just that feed.
                                    Toast.makeText(getActivity(), "Error Loading Image, Please check network Connection", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(getActivity(), ActivityHome.class);
                                    getActivity().finish();
                                    startActivity(i);
                                }

                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // After one error has finished the activity, later failures
                                // still arrive until onDestroy cancels them. The catch keeps any
                                // of them from crashing.
                                try {
                                    Toast.makeText(getActivity(), "Error Loading Image, Please check network Connection", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(getActivity(), ActivityHome.class);
                                    getActivity().finish();
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                // The queue comes from the application singleton and outlives this fragment, so
                // each request is tagged with it and cancelled in onDestroy.
                req.setTag(this);
                VolleyApplication.getInstance().getRequestQueue().add(req);

            }



        }

        /**
         * A response that arrived after this would find getActivity() and getView() null, or fill
         * the counter and list that a recreated screen has reset.
         */
        @Override
        public void onDestroy() {
            VolleyApplication.getInstance().getRequestQueue().cancelAll(this);
            super.onDestroy();
        }

        /**
         * Starts the help overlay's arrow and hand animations from anim resources; it needs
         * getView() to be non-null, which holds when called after the merge.
         */
        public void showTutorial()
        {
            Animation flipArrowHorizontalAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_arrow_horizontally);
            Animation rotateSwipeHand = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_swipe_hand);
            Animation leftArrowUpDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.move_arrow_up_down);
            Animation rightArrowUpDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.move_arrow_up_down);
            Animation leftArrowRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.left_arrow_rotation);
            Animation rightArrowRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.right_arror_rotation);
            ImageView imgSwipeHand=(ImageView) getView().findViewById(R.id.ivSwipeHand);
            ImageView imgLeftArrow=(ImageView) getView().findViewById(R.id.ivLeftArrow);
            ImageView imgRightArrow=(ImageView) getView().findViewById(R.id.ivRightArrow);
            imgLeftArrow.startAnimation(leftArrowRotate);
            imgRightArrow.startAnimation(rightArrowRotate);
            imgSwipeHand.startAnimation(rotateSwipeHand);
        }

        /**
         * A single swing from 0 to angleDiff about the top-centre pivot, held at its end angle by
         * fillAfter.
         */
        public void createSwipeAnimation(final ImageView img){
            Animation swipeAnimation = new RotateAnimation(0f, MainActivity.angleDiff, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
            swipeAnimation.setDuration(MainActivity.animationTime);
            swipeAnimation.setRepeatCount(0); // -1 = infinite repeated
            swipeAnimation.setInterpolator(new LinearInterpolator());
            swipeAnimation.setFillAfter(true);
            img.setAnimation(swipeAnimation);
        }

        /**
         * Reads the "images" array; each entry must have "title" and "url" keys or getString
         * throws JSONException, which the caller treats as a load failure. Every record starts
         * with the loading drawable and "LOADING" text, and an empty array yields an empty list
         * that adds nothing to the merge.
         */
        private ArrayList<ImageRecord> parse(JSONObject json) throws JSONException {
            ArrayList<ImageRecord> records = new ArrayList<>();
            JSONArray jsonImages = json.getJSONArray("images");
            for (int i = 0; i < jsonImages.length(); i++) {
                JSONObject jsonImage = jsonImages.getJSONObject(i);
                String title = jsonImage.getString("title");
                String url = jsonImage.getString("url");
                ImageRecord record = new ImageRecord(url,R.drawable.loading_img,"LOADING");
                records.add(record);
            }
            return records;
        }
    }


    /**
     * Returns the activity set by the most recent onCreate, or null if none has run.
     */
    public static DownloadActivity getInstance(){
        return INSTANCE;
    }

}
