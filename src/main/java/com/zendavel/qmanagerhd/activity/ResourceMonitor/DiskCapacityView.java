/*
 * Draws a vertical stacked bar of disk usage from six category sizes. setvalue scales the sizes so
 * all six add up to 420 pixels. initCapacity then stores the scaled heights, and remove_AllView
 * drops the current images before findview rebuilds them. findview stacks five images from the
 * bottom up, each pinned above the one before it by id. Free space, the sixth size, gets no image
 * and only takes up its share of the 420.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendavel.qmanager.R;

public class DiskCapacityView extends RelativeLayout{
	private Context context;
	private ImageView others_pic ;
	private RelativeLayout.LayoutParams others_rule;
	private ImageView upload_pic;
	private RelativeLayout.LayoutParams upload_rule;
	private ImageView fw_pic;
	private RelativeLayout.LayoutParams fw_rule;
	private ImageView multimedia_pic;
	private RelativeLayout.LayoutParams multimedia_rule;
	private ImageView user_pic;
	private RelativeLayout.LayoutParams user_rule;
	/**
	 * Bar heights in pixels, in the order others, upload, firmware, multimedia, user, free space.
	 * It holds zeros until initCapacity replaces it with the caller's array.
	 */
	private double capacity_arr[] = new double[6];
	//size of other
	private double others_value = 0;
	//size of upload
	private double upload_value = 0;
	//size of firmware
	private double fw_value = 0;
	//size of multimedia
	private double multimedia_value = 0;
	//size of user data
	private double user_value = 0;
	//size of FreeSpace
	private double free_space_value = 0;
	private RelativeLayout rl;
	private double total_space = 0;
	public DiskCapacityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("1","1");
		this.context = context;
	}
	
	/**
	 * Both shorter constructors chain into the three-argument one, so context is set whichever
	 * constructor is used.
	 */
	public DiskCapacityView(Context context) {
		this(context,null);
	}
	
	public DiskCapacityView(Context context,AttributeSet attrs ) {
		this(context,attrs,0);
	}

	/**
	 * Builds the five images from capacity_arr. remove_AllView calls it after removing the
	 * previous images, so new images with the same ids are not added beside old ones.
	 */
	public void findview(){

		rl = (RelativeLayout) findViewById(R.id.disk_linear);
		others_pic = new ImageView(context);
		others_pic.setId(R.id.img_resourcemonitor_disk_other);
		others_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_other);
		others_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		// The double height is cast to int, so it is truncated: 59.8 becomes 59. The drawn bars
		// can therefore add up to a few pixels less than the scaled total.
		others_pic.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)capacity_arr[0]));
		others_rule = new RelativeLayout.LayoutParams(others_pic.getLayoutParams());
		others_rule.addRule(CENTER_HORIZONTAL);
		// Others sits at the bottom, and each later image goes ABOVE the one added before it:
		// others, upload, firmware, multimedia, user, from bottom to top.
		others_rule.addRule(ALIGN_PARENT_BOTTOM);
		addView(others_pic,others_rule);

		
		upload_pic = new ImageView(context);
		upload_pic.setId(R.id.img_resourcemonitor_disk_upload);
		upload_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_upload);

		upload_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		upload_pic.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT ,(int)capacity_arr[1]));
		upload_rule = new RelativeLayout.LayoutParams(upload_pic.getLayoutParams());
		upload_rule.addRule(CENTER_HORIZONTAL);
		upload_rule.addRule(ABOVE,R.id.img_resourcemonitor_disk_other);
		addView(upload_pic,upload_rule);
		

		fw_pic = new ImageView(context);
		fw_pic.setId(R.id.img_resourcemonitor_disk_fw);
		fw_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_fw);
		fw_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		fw_pic.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT ,(int)capacity_arr[2]));
		fw_rule = new RelativeLayout.LayoutParams(fw_pic.getLayoutParams());
		fw_rule.addRule(CENTER_HORIZONTAL);
		fw_rule.addRule(ABOVE,R.id.img_resourcemonitor_disk_upload);
		addView(fw_pic,fw_rule);



		multimedia_pic = new ImageView(context);
		multimedia_pic.setId(R.id.img_resourcemonitor_disk_multimedia);
		multimedia_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_multimedia);
		multimedia_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		multimedia_pic.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT ,(int)capacity_arr[3]));
		multimedia_rule = new RelativeLayout.LayoutParams(multimedia_pic.getLayoutParams());
		multimedia_rule.addRule(CENTER_HORIZONTAL);
		multimedia_rule.addRule(ABOVE,R.id.img_resourcemonitor_disk_fw);
		addView(multimedia_pic,multimedia_rule);


		user_pic = new ImageView(context);
		user_pic.setId(R.id.img_resourcemonitor_disk_user);
		user_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_user);
		user_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		user_pic.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT ,(int)capacity_arr[4]));
		user_rule = new RelativeLayout.LayoutParams(user_pic.getLayoutParams());
		user_rule.addRule(CENTER_HORIZONTAL);
		user_rule.addRule(ABOVE,R.id.img_resourcemonitor_disk_multimedia);
		addView(user_pic,user_rule);


	}


	
	/**
	 * Needs at least six sizes in capacity_arr's order. initCapacity overwrites this same array
	 * with pixel heights.
	 */
	public void setvalue(double[] capacity_value){

		others_value = capacity_value[0];
		upload_value = capacity_value[1];
		fw_value = capacity_value[2];
		multimedia_value = capacity_value[3];
		user_value = capacity_value[4];
		free_space_value = capacity_value[5];

		//To calculate the proportion to fit the height of UI.
		//Fixed picture size and change its proportion and then adjust its size.
		int total_height = 420;
		// Example: sizes 10, 20, 30, 40, 50, 60 add up to 210, so total_space is 2. The heights
		// become 20, 40, 60, 80, 100, leaving 120 pixels for free space. If all six sizes are 0,
		// total_space is infinite and each 0 times it is NaN, which the int cast in findview turns
		// into 0.
		total_space = total_height/(others_value+upload_value+fw_value+multimedia_value+user_value+free_space_value);

		initCapacity(capacity_value);


	};

	/**
	 * Keeps a reference to the given array, not a copy, and writes the scaled heights into it. It
	 * reads the sizes from the fields, so it depends on setvalue having filled them.
	 */
	public void initCapacity(double capacity_value[]){
		
		this.capacity_arr = capacity_value;
		
		capacity_value[0] = others_value*total_space;
		capacity_value[1] = upload_value*total_space;
		capacity_value[2] = fw_value*total_space;
		capacity_value[3] = multimedia_value*total_space;
		capacity_value[4] = user_value*total_space;
		capacity_value[5] = free_space_value*total_space;
		remove_AllView();
		
	}



	/**
	 * Finds each bar image by id and removes it, then rebuilds all five with the new heights.
	 */
	private void remove_AllView() {
		Log.d("5","5");
		others_pic = (ImageView)(findViewById(R.id.img_resourcemonitor_disk_other));
		removeView(others_pic);
		upload_pic = (ImageView)(findViewById(R.id.img_resourcemonitor_disk_upload));
		removeView(upload_pic);
		fw_pic = (ImageView)(findViewById(R.id.img_resourcemonitor_disk_fw));
		removeView(fw_pic);
		multimedia_pic = (ImageView)(findViewById(R.id.img_resourcemonitor_disk_multimedia));
		removeView(multimedia_pic);
		user_pic = (ImageView)(findViewById(R.id.img_resourcemonitor_disk_user));
		removeView(user_pic);
		findview();
	}

}
