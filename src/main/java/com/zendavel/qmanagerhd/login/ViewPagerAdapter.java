/*
 * Builds the pages of a swipeable welcome tutorial for a ViewPager. The constructor inflates one
 * page per image resource up front, decodes its image and fills its title and detail text by
 * index, then keeps the views in mViewLists and the bitmaps in mBitmapList. After that the pager
 * only adds and removes those same prebuilt views by position, so each page object is the view
 * itself and nothing is saved.
 */
package com.zendavel.qmanagerhd.login;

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

	/**
	 * One inflated page per image id, in the order of imageIds; its size is the page count and its
	 * indexes are the pager positions.
	 */
	private ArrayList<View> mViewLists = new ArrayList<View>();
	
	private String[] mTextTitle;
	private String[] mTextDetail;
	
	public ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	
	public ViewPagerAdapter(Context context, int[] imageIds, int screenWidth, int screenHeigt, double winInch)
	{
		// Five titles: the fourth slot takes the page5 string and the fifth takes the page4
		// string. Each page index reads this array, so imageIds may hold at most five ids.
		mTextTitle = new String[] {context.getResources().getString(R.string.tutorial_title_page1),
                                   context.getResources().getString(R.string.tutorial_title_page2),
                                   context.getResources().getString(R.string.tutorial_title_page3),
                                   context.getResources().getString(R.string.tutorial_title_page5),
                                   context.getResources().getString(R.string.tutorial_title_page4)
		                          };
		
		// With five or more images a fifth detail string is added; with fewer only four exist. For
		// example, three images use detail indexes 0 to 2 and the fourth string is never read.
		if(imageIds.length >= 5)
		{
			mTextDetail = new String[] {context.getResources().getString(R.string.str_welcome_info_page_one),
                                        context.getResources().getString(R.string.str_welcome_info_page_two),
                                        context.getResources().getString(R.string.str_welcome_info_page_three),
                                        context.getResources().getString(R.string.tutorial_detail_page5),
                                        context.getResources().getString(R.string.str_welcome_info_page_four)
	                                   };			
		}
		else
		{
			mTextDetail = new String[] {context.getResources().getString(R.string.str_welcome_info_page_one),
                                        context.getResources().getString(R.string.str_welcome_info_page_two),
                                        context.getResources().getString(R.string.str_welcome_info_page_three),
                                        context.getResources().getString(R.string.tutorial_detail_page5)
	                                   };			
		}


		
		DebugLog.log("ViewPagerAdapter screenInch:"+winInch);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		for(int i = 0 ; i < imageIds.length ; i++){
			View view = mInflater.inflate(R.layout.hd_widget_welcome_page,null);						
			ImageView imageView =  (ImageView)view.findViewById(R.id.img_content);

			Bitmap bmp = readBitMap(context,imageIds[i]);
			
			imageView.setImageBitmap(bmp);		


			TextView introductionTv = (TextView) view.findViewById(R.id.textview_introduction);
			introductionTv.setText(mTextTitle[i]);

			TextView detailTv = (TextView) view.findViewById(R.id.textview_detail);
			detailTv.setText(mTextDetail[i]);

			mViewLists.add(view);

			mBitmapList.add(bmp);
		}

	}
	
	/**
	 * Decodes a raw image resource at full size (inSampleSize 1) in RGB_565, which uses two bytes
	 * per pixel instead of four and drops alpha, so a 1000 by 800 image takes about 1.6 MB.
	 * Returns what decodeStream returns, which is null when the data can't be decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();

        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize=1;
        //获取资源图片

        InputStream is = context.getResources().openRawResource(resId);

        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

	@Override
	public void destroyItem(View container, int position, Object object) {
		
		((ViewPager)container).removeView(mViewLists.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	
	@Override
	public int getCount() {
		
		if(mViewLists != null){
			return mViewLists.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(mViewLists.get(position),0);
		return mViewLists.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;//view == object 时表示当前在使用,返回为true
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
	
	
}
