/*
 * Builds a fixed set of welcome pages for a ViewPager. The constructor inflates one page per icon
 * resource up front, decodes its image, fills in the matching title and detail text, and keeps
 * both the views and the bitmaps in lists. The pager then attaches and detaches those same views
 * by position, so nothing is inflated lazily and no page state is saved.
 */
package com.zendavel.qmanagerhd.qts.MainMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> mViewLists = new ArrayList<View>();
    /**
     * Public so the owner can reach the decoded bitmaps; entries are in page order and are null
     * where decoding failed.
     */
    public ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
    private String mTextTitle[];
    private String mTextDetail[];

    /**
     * iconContents sets the page count and may have at most five entries, because the title and
     * detail arrays hold exactly five strings indexed by the same position; screenInch is only
     * logged.
     */
    public ViewPagerAdapter(Context context, int iconContents[], int iconWidth, int iconHeight, double screenInch) {
        String titleArray[] = {
                context.getResources().getString(R.string.tutorial_title_page1),
                context.getResources().getString(R.string.tutorial_title_page2),
                context.getResources().getString(R.string.tutorial_title_page3),
                context.getResources().getString(R.string.tutorial_title_page4),
                context.getResources().getString(R.string.tutorial_title_page5)};
        mTextTitle = titleArray;
        String detailArray[] = {
                context.getResources().getString(R.string.str_welcome_info_page_one),
                context.getResources().getString(R.string.str_welcome_info_page_two),
                context.getResources().getString(R.string.str_welcome_info_page_three),
                context.getResources().getString(R.string.str_welcome_info_page_four),
                context.getResources().getString(R.string.tutorial_detail_page5)};
        mTextDetail = detailArray;
        int layout = 0;
        DebugLog.log("ViewPagerAdapter screenInch:" + screenInch);
        layout = R.layout.hd_widget_welcome_page;
        LayoutInflater mLi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < iconContents.length; i++) {
            View mView = mLi.inflate(layout, null);
            ImageView mImage = (ImageView) mView.findViewById(R.id.img_content);
            Bitmap mBitmap = readBitMap(context, iconContents[i]);
            mImage.setImageBitmap(mBitmap);
            TextView mTitle = (TextView) mView.findViewById(R.id.textview_introduction);
            mTitle.setText(mTextTitle[i]);
            TextView mDetail = (TextView) mView.findViewById(R.id.textview_detail);
            mDetail.setText(mTextDetail[i]);
            mViewLists.add(mView);
            mBitmapList.add(mBitmap);
        }
    }

    /**
     * Decodes at full size (inSampleSize 1) in RGB_565, which uses two bytes per pixel instead of
     * four for ARGB_8888 and has no alpha. The stream is closed in finally, and a failed close is
     * only logged, so the decoded bitmap is still returned.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 1;
        //獲取資源圖片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                DebugLog.log("readBitMap close failed:" + e);
            }
        }
    }

    /**
     * Detaches the page view but keeps it in mViewLists, so instantiateItem can add the same view
     * back later.
     */
    @Override
    public void destroyItem(View container, int position, Object arg2) {
        ((ViewPager) container).removeView(mViewLists.get(position));
    }

    @Override
    public int getCount() {
        if (mViewLists != null && mViewLists.size() != 0)
            return mViewLists.size();
        return 0;
    }

    /**
     * Inserts the view at index 0 and returns the view itself as the page key, which is why
     * isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mViewLists.get(position), 0);
        return mViewLists.get(position);
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * Returning null saves nothing, which matches the empty restoreState.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {

    }
}
