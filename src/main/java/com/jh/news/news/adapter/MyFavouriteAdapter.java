/*
 * Lists favourited news items under date headers and lets each be opened or deleted. getView
 * reuses rows through a ViewHolder and compares each item's favourite date with the previous
 * item's, so repeated dates are hidden. It also tags the delete button with the position and the
 * row with the item and position. A row tap opens the reader with the whole list; a delete tap
 * asks for confirmation, shows a progress dialog and runs a removal task. The task's callback
 * removes the item from the shared list in place and refreshes.
 */
package com.jh.news.news.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseActivity;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.common.utils.DateUtils;
import com.jh.news.R;
import com.jh.news.com.view.ProgressDialog;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.favor.controller.RemoveFavoriteTask;
import com.jh.news.news.activity.MyFavouriteActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsDialog;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.List;

public class MyFavouriteAdapter extends BaseAdapter{
	private List<ReturnNewsDTO>myAllFavouriteNews;
	private Activity context;
	private LayoutInflater inflater;
	
	public MyFavouriteAdapter(Activity context,List<ReturnNewsDTO> myAllFavouriteNews){
		this.myAllFavouriteNews=myAllFavouriteNews;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Only the two-argument constructor sets the list and the inflater, which getCount and getView
	 * both need.
	 */
	public MyFavouriteAdapter(Activity context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		
		return myAllFavouriteNews.size();
	}

	@Override
	public Object getItem(int position) {
		
		return myAllFavouriteNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row counts as a list item click; rows respond only through the listeners getView sets
		// on their inner views.
		return false;
	}

	@Override
	public View getView(int index,View convertView,ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		if (convertView != null) {
			view = convertView;
			// A recycled row already carries its holder as the tag, set when it was first
			// inflated.
			holder=(ViewHolder)view.getTag();
		}else{
			view = inflater
					.inflate(R.layout.activity_my_favourite_item, null);
			holder = new ViewHolder();
			holder.ivLine = (ImageView)view.findViewById(R.id.activity_my_favourite_item_line);
			holder.tvDate = (TextView)view.findViewById(R.id.activity_my_favourite_item_date);
			holder.rlItem=(LinearLayout)view.findViewById(R.id.activity_my_favourite_item_rl);
			holder.ivPic=(ImageView)view.findViewById(R.id.activity_my_favourite_item_content_pic);
			holder.tvTitle=(TextView)view.findViewById(R.id.activity_my_favourite_item_content_title);
			holder.ivDelete=(RelativeLayout)view.findViewById(R.id.activity_my_favourite_item_content_delete);
			holder.news_comment_list_line = view.findViewById(R.id.news_comment_list_line);
			holder.news_comment_list_line_bottom = view.findViewById(R.id.news_comment_list_line_bottom);
			view.setTag(holder);
		}
		
		ReturnNewsDTO myFavoriteNews = myAllFavouriteNews.get(index);
		
		// getFavoriteDate must be non-null for every item; the date string is also what groups
		// rows.
		String currentTime = DateUtils.getStringTime(myFavoriteNews.getFavoriteDate().getTime());
		holder.tvDate.setText(currentTime);
		String photoString = myFavoriteNews.getNewsPhotoURL();
		// Visibility is reset on each bind, because a recycled row may have hidden its image for
		// an earlier item.
		holder.ivPic.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(photoString)) 
			holder.ivPic.setVisibility(View.GONE);
		ImageLoader.load(context, holder.ivPic, photoString, R.drawable.placeholder_u7_normal);
		String title = myFavoriteNews.getTitle();
		if (title == null) {
			title = "";
		}
		
		
		holder.tvTitle.setText(title);
		
		// Defaults come first, so row 0 always shows its date header and later rows only hide it
		// on a match.
		holder.tvDate.setVisibility(View.VISIBLE);
		holder.ivLine.setVisibility(View.GONE);
		holder.news_comment_list_line.setVisibility(View.GONE);
		
		// items favourited on the same day share one date header
		if(index>0){
			// If rows 3 and 4 produce the same date string, row 4 hides its date and shows the
			// divider, appearing under row 3's header.
			ReturnNewsDTO news = myAllFavouriteNews.get(index-1);
			String preTime = DateUtils.getStringTime(news.getFavoriteDate().getTime());
			if(currentTime.equals(preTime)){
				holder.news_comment_list_line.setVisibility(View.VISIBLE);
				holder.tvDate.setVisibility(View.GONE);
				
			}else{
				holder.news_comment_list_line.setVisibility(View.GONE);
				holder.tvDate.setVisibility(View.VISIBLE);
			}
		}
		
		// Only the last row shows the bottom line; recycled rows are reset to hidden in the else
		// branch.
		if(index==myAllFavouriteNews.size()-1){
			holder.news_comment_list_line_bottom.setVisibility(View.VISIBLE);
			
		}else{
			holder.news_comment_list_line_bottom.setVisibility(View.GONE);
		}
				
		// DeleteOnClickListener reads this position back as an Integer.
		holder.ivDelete.setTag(index);
		holder.ivDelete.setOnClickListener(deleteOnClickListener);
		// Keyed tags keep the item and position apart from the plain tag, which holds the
		// ViewHolder on the row view.
		holder.rlItem.setTag(R.id.scrollgridview_default_news,myFavoriteNews);
		holder.rlItem.setTag(R.id.scrollgridview_part_position, index);
		holder.rlItem.setOnClickListener(newsContentOnClickListener);
		return view;
	}
	
	private static class ViewHolder{
		private ImageView ivLine;
		private TextView tvDate;
		private LinearLayout rlItem;
		private ImageView ivPic;
		private TextView tvTitle;
		private RelativeLayout ivDelete;
		private View news_comment_list_line;
		private View news_comment_list_line_bottom;
		
	}
	
	private class NewsContentOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Passes the whole list and the tapped position with FROM_FAV and request code
			// REQUEST_NEWS, so the reader's result returns to the hosting activity.
			NewsContentActivity.startNewsContentActivity(context,myAllFavouriteNews, (Integer)v.getTag(R.id.scrollgridview_part_position),"", NewsContentActivity.FROM_FAV, MyFavouriteActivity.REQUEST_NEWS);
		}
		
	}
	private class DeleteOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			int index=(Integer)v.getTag();
			deleteCurrentFavourite(index);
		}
		
	}

	private ProgressDialog dialogDelete;
	/**
	 * 删除单个收藏
	 * */
	private void deleteCurrentFavourite(final int index){
		
		// The left button confirms the delete, and the right button only closes the dialog.
		newsDialog = new NewsDialog(context,context.getString(R.string.clear_current_favourite), true);
		newsDialog.setLeftButtonOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newsDialog.dismiss();
				dialogDelete = new ProgressDialog(context, context.getString(R.string.is_deleteing), false);
				dialogDelete.show();
				// The item is looked up by the index captured when the dialog was built, at the
				// moment the delete is confirmed.
				ReturnNewsDTO myFavoriteNews = myAllFavouriteNews.get(index);
				// The context must be a com.jh.app.util.BaseActivity, because the task is built
				// and executed through that type.
				RemoveFavoriteTask removeFavoriteTask = new RemoveFavoriteTask((BaseActivity)context, myFavoriteNews, removeResult);
				((BaseActivity)context).excuteTask(removeFavoriteTask);
			}
		});
		
		newsDialog.setRightButtonOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newsDialog.dismiss();
				
			}
		});
		
		newsDialog.show();
	}
	private NewsDialog newsDialog;
	private NewsContentOnClickListener newsContentOnClickListener = new NewsContentOnClickListener();
	private DeleteOnClickListener deleteOnClickListener = new DeleteOnClickListener();
	
	/**
	 * One callback shared by every delete; it dismisses whichever progress dialog the latest
	 * confirmation created.
	 */
	private IAddResult removeResult = new IAddResult() {
		
		@Override
		public void success(Object object) {
			dialogDelete.dismiss();
			ReturnNewsDTO favoriteNews;
			try {
				// A result that is not a ReturnNewsDTO is printed and ignored, leaving the list
				// unchanged.
				favoriteNews = (ReturnNewsDTO) object;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if(favoriteNews.isResult()){
				// Removal relies on the returned object matching a list entry under equals;
				// notifyDataSetChanged then rebinds the rows and regroups the headers.
				myAllFavouriteNews.remove(favoriteNews);
				notifyDataSetChanged();
				Toast.makeText(context, context.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
				
			}else {
				
				String error=favoriteNews.getError();
				// If the server reports the article as deleted (compared case-insensitively), the
				// item also leaves the list and the local favourites table, and the server's text
				// is shown.
				if (error!=null&&error.equalsIgnoreCase(context.getString(R.string.article_deleted))) {
					myAllFavouriteNews.remove(favoriteNews);
					notifyDataSetChanged();
					NewsFavouriteDBHelper.getInstance().delete(favoriteNews.getNewsId(),ContextDTO.getUserId(), null);
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, context.getString(R.string.delete_falied),Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void fail(Object object) {
			// On failure, the list and the database stay as they were; only the dialog closes and
			// a message shows.
			dialogDelete.dismiss();
			Toast.makeText(context, context.getString(R.string.delete_falied), Toast.LENGTH_SHORT).show();
		}
	};
}
