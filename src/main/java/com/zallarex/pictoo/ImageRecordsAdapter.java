package com.zallarex.pictoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery adapter over the merged image records. Each item shows the record's loading drawable
 * and text until its image arrives through mImageLoader.
 */
public class ImageRecordsAdapter extends BaseAdapter {

    /** The loader of the newest adapter; DownloadActivity.startNewThread polls its cache. */
    static ImageLoader mImageLoader;

    private Context context;
    private List<ImageRecord> imageRecords = new ArrayList<>();

    public ImageRecordsAdapter(Context context) {
        this.context = context;
        mImageLoader = new ImageLoader(VolleyApplication.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public void swapImageRecords(List<ImageRecord> records) {
        imageRecords = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return imageRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gallery passes no convertView: it reuses its own views by position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        final ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
        final TextView tvLoading = (TextView) view.findViewById(R.id.tvLoading);
        ImageRecord record = imageRecords.get(position);
        ivImage.setImageResource(record.getLoadingId());
        tvLoading.setText(record.getLoadigText());
        tvLoading.setTypeface(MainActivity.typeface);
        // Requested at the gallery's size, the size that startNewThread asks the cache about.
        mImageLoader.get(record.getUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A null bitmap means the request is still on its way.
                if (response.getBitmap() != null) {
                    ivImage.setImageBitmap(response.getBitmap());
                    tvLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, parent.getWidth(), parent.getHeight());
        return view;
    }
}
