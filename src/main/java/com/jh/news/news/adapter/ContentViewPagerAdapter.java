/*
 * ViewPager adapter whose pages are a list of views supplied by the caller. getCount is that
 * list's size. instantiateItem attaches the view at a position when it has no parent, and
 * destroyItem detaches it, so each view object is its own page key. The adapter also holds news
 * items, a date formatter, a current index and several callback hooks (news loading, voice
 * show/hide, content init, speech stop, font size), set through setters.
 */
package com.jh.news.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.news.R;
import com.jh.news.news.model.ReturnNewsDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ContentViewPagerAdapter extends PagerAdapter{
	/**
	 * Must be non-null, since getCount and destroyItem read it without a check.
	 */
	private List<View> mViews = null;
	private List<ReturnNewsDTO> mNews = null;
	
	private LayoutInflater inflater;
	private SimpleDateFormat format;
	private Context mContext;
	private int currentIndex = 0;
	private ILoadNews loadNews;
	private ArrayList<String> imageUrls = new ArrayList<String>();

	private VoiceVisable voiceVisable;// 语音播放回调方法
	private InitVoiceContent initVoiceContent;// 初始化content
	private SpeechDeal speechDeal;// 处理语音回调
	private SizeType sizeType;// 字体大小类型


	public ILoadNews getLoadNews() {
		return loadNews;
	}
	
	public void setLoadNews(ILoadNews loadNews) {
		this.loadNews = loadNews;
	}
	
	/**
	 * Replaces mViews with one freshly inflated newscontent_vp view per news item; an empty or
	 * null news list yields an empty page list.
	 */
	private void initViews(){
		mViews = new ArrayList<View>();
		if(mNews != null && mNews.size()>0){
			for(int i=0; i<mNews.size(); i++){
				View view = 
						inflater.inflate(R.layout.newscontent_vp, null);
				mViews.add(view);
			}
			
			
		}
	}
	public ContentViewPagerAdapter(Context context,List<ReturnNewsDTO> mNews,List<View> mViews ){
		
		this.mContext = context;
		this.mNews    = mNews;
		this.inflater =	LayoutInflater.from(context);
		// Pattern gives strings such as "2000-01-31 08:05"; minutes are zero-padded.
		this.format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.mViews = mViews;
	}
	
	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the list's view rather than the passed object; these are the same view, because
		// instantiateItem returns that view.
		container.removeView(mViews.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		
		// The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged keeps
		// pages already attached.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view=null;
try {
		// A position past the list returns null and attaches nothing; any exception is printed and
		// null or the view is still returned.
		if(mViews!=null&&mViews.size()>position){
			view = mViews.get(position);
			// Skips views that already have a parent, because adding a view with a parent throws
			// IllegalStateException.
			if(view!=null&&view.getParent()==null)
			((ViewPager) container).addView(view);

		}
} catch (Exception e) {
	e.printStackTrace();
}

		return view;
	}

	
	public interface ILoadNews{
		public void loadNews(int index);
	}
	
	public void setCurrentIndex(int index){
		this.currentIndex= index;
	}

	public void setSpeechDeal(SpeechDeal speechDeal) {
		this.speechDeal = speechDeal;
	}

	public interface SpeechDeal{
		public void stop();
	}
	public void setVoiceVisable(VoiceVisable voiceVisable) {
		this.voiceVisable = voiceVisable;
	}
	
	public interface VoiceVisable{
		public void show();
		public void hide();
	}
	public void setInitVoiceContent(InitVoiceContent initVoiceContent) {
		this.initVoiceContent = initVoiceContent;
	}
	
	public interface InitVoiceContent{
		public void init(String newsContent);
	}

	public void setSizeType(SizeType sizeType) {
		this.sizeType = sizeType;
	}
	public enum SizeType{
		big,nomal,small
	}
	
}
