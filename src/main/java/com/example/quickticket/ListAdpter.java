/*
 * Adapts an array of comma-separated shop entries to list rows. Each new row inflates the shoplist
 * layout once, keeps its four child views in a ViewHolder stored as the view's tag, and gets that
 * holder back from the tag when the view is recycled. getView splits the row's entry, fills the
 * name, introduction and distance texts, and passes the fourth field to the shared ImageLoader to
 * load the picture.
 */
package com.example.quickticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ListAdpter  extends BaseAdapter{
	private String[] shopinfoList;
	private Context context;
	private DisplayImageOptions options;    
	
	public ListAdpter(Context context,String[]shopinfo){
		 super();
		 this.context=context;
		 this.shopinfoList = shopinfo;
		 options = new DisplayImageOptions.Builder()    
         .showStubImage(R.drawable.ic_stub)
         .showImageForEmptyUri(R.drawable.ic_empty)
         .showImageOnFail(R.drawable.ic_error)
         .cacheInMemory()
         .cacheOnDisc()
         .displayer(new RoundedBitmapDisplayer(5))
         .build();
	}

	@Override
	public int getCount() {
		 return shopinfoList.length;
	}

	@Override
	public Object getItem(int position) {
		 return shopinfoList[position];
	}

	@Override
	public long getItemId(int position) {
		 // The id is the position itself, so row 3 has id 3.
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			 if(convertView==null){
			 convertView = LayoutInflater.from(this.context).inflate(R.layout.shoplist, null);
			 holder = new ViewHolder();
			 holder.shopimage=(ImageView)convertView.findViewById(R.id.shopimageView1);
			 // The tag can be set before the remaining lookups because it holds the holder object
			 // itself, and the fields filled after this line are seen through it too.
			 convertView.setTag(holder);
			 holder.shopnametv = (TextView) convertView.findViewById(R.id.shopnametextView1);
			 holder.shopintroductiontv = (TextView) convertView.findViewById(R.id.shopintrodctiontextView2);
			 holder.distance=(TextView) convertView.findViewById(R.id.distancetextView3);
			}else{
			     holder = (ViewHolder) convertView.getTag();
			}
			// An empty entry skips the fill, so a recycled view keeps the texts and image it last
			// showed.
			if(!shopinfoList[position].isEmpty()){
				// entry format: name,introduction,distance,imageUrl
				String[] shopinfo=shopinfoList[position].split(",");
				// String.split drops trailing empty strings, so "A,B,C," yields three fields and
				// shopinfo[3] throws ArrayIndexOutOfBoundsException. Any entry needs four
				// non-empty-ended fields, e.g. "A,B,C,img.jpg" gives name A, introduction B,
				// distance C and image img.jpg.
				holder.shopnametv.setText(shopinfo[0]);
				holder.shopintroductiontv.setText(shopinfo[1]);
				holder.distance.setText(shopinfo[2]);
				
				ImageLoader.getInstance().displayImage(shopinfo[3],holder.shopimage);
			}
			 return convertView;
	}
	/**
	 * Holds the row's views so a recycled view skips the findViewById lookups.
	 */
	static class ViewHolder{
		ImageView shopimage;
		TextView shopnametv;
		TextView shopintroductiontv;
		TextView distance;
	}
}
