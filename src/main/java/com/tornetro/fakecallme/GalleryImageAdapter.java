/*
 * Fills a gallery widget from a list of CustomImage entries, inflating one gallery_item view per
 * entry that shows the entry's drawable resource. The item background is read once from the theme
 * in the constructor and applied to every view.
 */
package com.tornetro.fakecallme;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter
{
	private Context mContext;
	LayoutInflater mInflater;
	private ArrayList<CustomImage> data;
	private int itemBackground;
	public GalleryImageAdapter(Context context, ArrayList<CustomImage> images)
	{
		this.mContext = context;
		data = images;
		mInflater = LayoutInflater.from(context);
		// Reads the gallery item background from the MyGallery styleable, giving 0 when the theme
		// leaves it unset. The TypedArray is recycled straight after.
		TypedArray array = mContext.obtainStyledAttributes(R.styleable.MyGallery);
		itemBackground = array.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
		array.recycle();
	}

	public int getCount()
	{
		return data.size();
	}

	public Object getItem(int position)
	{
		// Returns the boxed position, not the CustomImage at that position.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh view is inflated on every call because convertView is not reused; each image
		// gets 15 pixels of padding on all sides.
		View view = mInflater.inflate(R.layout.gallery_item, null);
		ImageView imageView = view.findViewById(R.id.image);
		imageView.setPadding(15, 15, 15, 15);
		imageView.setBackgroundResource(itemBackground);
		imageView.setImageResource(data.get(position).getImgId());

		return view;
	}

}
