/*
 * Shows images full screen in a horizontally paged viewer. The static starters reduce each IBanner
 * to its URL string and put those URLs and a start index into the Intent. onCreate builds a black
 * ViewPager whose adapter creates one ImageView per page, loads it through ImageLoader and
 * finishes the activity when it is tapped.
 */
package com.fenbelix.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbelix.photo.IBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片浏览，左右滑动翻页，点击图片关闭。
 * IBanner 不能序列化，所以只把图片地址放进 Intent。
 */
public class PhotoViewActivity extends Activity {
    public static final String KEY_URLS = "urls";
    public static final String KEY_POSITION = "position";

    public static void startActivity(Context context, int position, List<IBanner> images) {
        context.startActivity(getIntent(context, position, images));
    }

    public static void startActivity(Fragment fragment, int position, List<IBanner> images) {
        // The fragment's activity supplies the Context for the Intent, while the launch itself
        // goes through the fragment.
        fragment.startActivity(getIntent(fragment.getActivity(), position, images));
    }

    private static Intent getIntent(Context context, int position, List<IBanner> images) {
        ArrayList<String> urls = new ArrayList<>();
        // URLs are copied in list order, so the position argument indexes the same image in the
        // viewer.
        for (IBanner image : images) {
            urls.add(image.getUrl());
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, urls);
        intent.putExtra(KEY_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once. getCount and instantiateItem both depend on this list being present in the
        // Intent.
        final List<String> urls = getIntent().getStringArrayListExtra(KEY_URLS);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for each page; the pager keeps only nearby pages alive
                // and removes the others through destroyItem.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = urls.get(position);
                // 本地文件路径需要 file:// 前缀
                ImageLoader.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager shows only views that its adapter has added to the container itself.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object returned by instantiateItem is the ImageView itself, so it can be
                // removed directly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Page keys are the views themselves, so identity comparison is enough.
                return view == object;
            }
        });
        // This is set after setAdapter so the index can be checked against getCount. ViewPager
        // clamps an index past the end to the last page. A missing extra opens page 0.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0));
        setContentView(pager);
    }
}
