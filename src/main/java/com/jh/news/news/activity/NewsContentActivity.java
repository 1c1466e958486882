/*
 * Shows news articles one per page in a swipeable pager, each page rendering server HTML in a
 * WebView with a newest-comment preview and an ad slot beneath. The article list, current index,
 * origin and column name live in static fields. A launch helper (startNewsContentActivity or
 * getIntent) fills them before the activity starts, and onCreate reads them to build one page view
 * per list entry. Selecting a page updates newsContentObj and currentIndex, queries favourite and
 * praise state, and loads that page's HTML. When the WebView finishes, the bottom bar is shown;
 * its buttons open the comment editor, the share panel and the font-size popup. Every exit path
 * sets a result for the caller and finishes through cancelWindows.
 */
package com.jh.news.news.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.bean.AdvertiseResponseDTO;
import com.jh.advertisement.manager.AdsContentPageCallBackManager;
import com.jh.advertisement.manager.IAdsContentPageCallBack;
import com.jh.advertisement.view.AdsViewForIndieApp;
import com.jh.advertisement.view.AdvertisementView.AdvertiseClick;
import com.jh.advertisement.view.AdvertisementView.AdvertiseShow;
import com.jh.common.application.PublicApplication;
import com.jh.common.cache.FileCache;
import com.jh.common.cache.FileCache.FileEnum;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.image.ImageLoader;
import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.share.Control.ShareAppContentController;
import com.jh.common.share.ShareView;
import com.jh.common.share.ShareView.cancleButton;
import com.jh.net.JHIOException;
import com.jh.net.NetStatus;
import com.jh.net.NetworkUtils;
import com.jh.news.R;
import com.jh.news.author.controller.GetWriterInfoTask;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.com.model.SmileyParser;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.com.view.ProgressDialog;
import com.jh.news.favor.controller.AddFavoriteTask;
import com.jh.news.favor.controller.GetCollectTask;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.favor.controller.InitFavoriteTask;
import com.jh.news.favor.controller.RemoveFavoriteTask;
import com.jh.news.news.adapter.ContentViewPagerAdapter;
import com.jh.news.news.adapter.ContentViewPagerAdapter.SizeType;
import com.jh.news.news.model.PostCommentDTO;
import com.jh.news.news.model.ReturnCommentDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.news.view.ChildViewPager;
import com.jh.news.praise.controller.AddPraiseTask;
import com.jh.news.praise.controller.GetWebviewContentTask;
import com.jh.news.praise.controller.IQueryCallback;
import com.jh.news.praise.controller.QueryPraiseTask;
import com.jh.news.praise.controller.RemovePraiseTask;
import com.jh.news.usercenter.model.User;
import com.jh.news.usercenter.model.UserSettingHelper;
import com.jh.news.v4.PartListDBHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsContentActivity extends BaseActivity implements OnClickListener {

    private static final int FROMCONTENT = 2;
    /**
     * Origin tags passed in as fromWhere. In this class only FROM_NOTE is compared, in initData,
     * and it makes the pager rebuild its list from newsId alone. The stored value is also
     * forwarded to GetWebviewContentTask.
     */
    public static final String FROM_HOME_LIST = "from_home_list";
    public static final String FROM_HOME_HOT = "from_home_hot";
    public static final String FROM_FAV = "from_fav";
    public static final String FROM_NEWSWRITER = "from_newswriter";
    public static final String NEWS = "news";
    public static final String FROM_NOTE = "fromNote";
    /**
     * Keys for extras in the result intent. Only STATE_DELETED is written here, by
     * showDeletedDialog, together with "newsID" and "newsPosition".
     */
    public static final String STATE_COLLECT = "collectState";// 收藏状态
    public static final String STATE_GOOD = "goodState";// 点赞状态
    public static final String STATE_DELETED = "deletedState";// 新闻已删除
    public static final String MENU = "menu";

    /**
     * Delay before showAdvertise looks up the ad view, and the pause taken before drawing the
     * comment preview.
     */
    public static final int SLEEP_TIME_SHORT = 50;
    public static final int SLEEP_TIME = 500;

    public static final int HTTP_RESULT_OK = 200;

    /**
     * Set to 1 when a login started from this screen returns with result code 2000 in
     * onActivityResult.
     */
    public static int loginFromNewsContent = 0;

    /**
     * The article on screen. It is static so the launch helpers can set it before the activity
     * exists. onPageSelected replaces it, and the favourite, praise, share and comment code all
     * read it.
     */
    public static ReturnNewsDTO newsContentObj;

    /**
     * Id of the article on screen. initData uses it when fromWhere is FROM_NOTE, and
     * onPageSelected keeps it in step with newsContentObj.
     */
    public static String newsId;

    /**
     * Origin tag set by the launch helpers. It is forwarded to GetWebviewContentTask for every
     * page load.
     */
    public static String fromWhere;

    /**
     * Column name shown as the screen title. It is empty unless a launch helper set it.
     */
    private static String columnName;
    // 资讯源列表
    private static List<ReturnNewsDTO> sourceNewsList;

    /**
     * Index into both sourceNewsList and mViews of the page on screen. It stays -1 until a launch
     * helper sets it. initViewPagerAdapter resets it to 0 when it points past the end of the list.
     */
    private static int currentIndex = -1;

    /**
     * One inflated page view per entry in sourceNewsList, built in the same order, so position i
     * in the pager, the list and this list all refer to the same article.
     */
    private List<View> mViews;

    /**
     * These comment widgets are looked up again each time a comment preview is drawn. They always
     * point into the page drawn most recently, not into a fixed page.
     */
    private TextView commentCount;
    private TextView commentName;
    private TextView commentTime;
    private TextView commentLocation;
    private TextView news_comment_tv_location;
    private LinearLayout news_comment_ll;
    private TextView commentContent;
    // 回复对象头像
    private ImageView commentPhoto;

    private TextView titleView;
    // 喜欢button
    private ImageButton goodBtn;
    // 收藏button
    private ImageButton saveBtn;
    private Button backButton;
    private ChildViewPager newsContentViewPager;
    private ContentViewPagerAdapter viewpagerAdapter;
    private ViewpagerListener viewpagerListener;

    private Intent intent;

    // 分享
    private ShareView shareView;
    /**
     * Root of the font-size popup, inflated once by initFontSetting. showFontSetting also uses it
     * as the anchor view.
     */
    private View layoutSetting;
    private String content = "";
    private Document doc = null;

    private LinearLayout sendcommentView;
    private EditText menuComment;
    private ImageButton menuSetting;
    private PopupWindow popSetting;
    private boolean voiceEnable = false;
    // 语音播放控制标示
    private boolean deviceVoiceEnable = true;
    // 不能连续点击
    private boolean isClick = true;
    /**
     * 当前音频路径
     */
    private String curAudioUrl;
    /**
     * Formats comment timestamps as year-month-day hour:minute in the preview.
     */
    private SimpleDateFormat format;

    private ProgressDialog progressDialog;
    private String shareImageUrl;
    /**
     * Image sources collected by the injected script after each page load. onPageFinished clears
     * the list before the script refills it, and openImage hands it to the image viewer as the
     * browsable set.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * Spinner animation. It is loaded once and restarted on each page's loading image in
     * initWebview.
     */
    private Animation loadAnimation;

    private LayoutInflater inflater;
    /**
     * These fields are rebound to the current page's views on every initWebview call. The WebView
     * and content-task callbacks therefore act on the layouts of the page loaded most recently.
     */
    private LinearLayout loadingLayout;
    private LinearLayout loadFaildLayout;

    private Context mContext;

    /**
     * Created at the end of onCreate. It is first used by showAdvertise, which runs only after
     * page content arrives asynchronously.
     */
    private Handler handler;
    /**
     * Pager indexes whose ad has already been shown. showAdvertise and loadAdsSuccess skip any
     * index listed here, so an ad is filled at most once per page.
     */
    private List<Integer> advertiseLoadList = new ArrayList<Integer>();

    /**
     * The praise query still in flight. initPraiseState cancels it before starting the next one.
     */
    private QueryPraiseTask queryTask;

    int downY = 0;
    int downX = 0;

    /**
     * Shows the deleted-news message without a progress bar and closes it after 1500 ms.
     * Dismissing, either by the timer or by the user, stores STATE_DELETED = 1 with the news id
     * and position in the result intent. It then deletes the row for newsDTO from the local list,
     * removes the entry at position from the shared list and finishes.
     */
    private void showDeletedDialog(final ReturnNewsDTO newsDTO, final int position) {
        progressDialog = new ProgressDialog(NewsContentActivity.this, true);
        progressDialog.setProgressBarVisible(View.GONE);
        progressDialog.setProgressDialogLLPadding(40, 10, 55, 10);
        progressDialog.setMessage(getString(R.string.news_has_deleted));
        progressDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putInt(STATE_DELETED, 1);
                intent.putExtras(bundle);
                intent.putExtra("newsID", newsDTO.getNewsId());
                intent.putExtra("newsPosition", position);
                PartListDBHelper.getInstance().deleteNewsById(newsDTO.getNewsId());
                // The entry is removed only while position is still in range. With 3 entries,
                // position 2 removes the last one and position 3 removes nothing. The local
                // database row is deleted in either case.
                if ((sourceNewsList != null) && (sourceNewsList.size() > position)) {
                    sourceNewsList.remove(position);
                }

                setResult(RESULT_OK, intent);
                cancelWindows();
            }
        });
        progressDialog.show();
        // The timed dismissal runs on a local handler. The isShowing check skips dismiss when the
        // user has already closed the dialog, so the onDismiss work is not requested a second time
        // from here.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, 1500);
    }

    /**
     * Binds the title bar, pager and share panel, and creates the result intent that
     * showDeletedDialog later fills. mContext must be assigned before this runs because the
     * spinner animation is loaded through it; onCreate does that first.
     */
    private void initViewInNewsContent() {
        titleView = (TextView) findViewById(R.id.activity_news_content_title);
        goodBtn = (ImageButton) findViewById(R.id.activity_news_content_good);
        saveBtn = (ImageButton) findViewById(R.id.activity_news_content_save);
        backButton = (Button) findViewById(R.id.activity_news_content_return);
        newsContentViewPager = (ChildViewPager) findViewById(R.id.newsContentViewPager);
        shareView = (ShareView) findViewById(R.id.news_content_share);
        inflater = LayoutInflater.from(NewsContentActivity.this);
        shareView.setGridView(3, 10);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        intent = new Intent();
        loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim);
    }

    /**
     * Two ways to fill the pager. A FROM_NOTE opening rebuilds the list from newsId alone. Any
     * other opening uses the list and current article a launch helper already set, marks that
     * article's status in the local database and shows the column title. With no current article
     * at all, it returns RESULT_OK and closes.
     */
    private void initData() {
        if ((fromWhere != null) && fromWhere.equals(FROM_NOTE)) {
            getNewsById(newsId);
        } else {
            if (newsContentObj != null) {
                PartListDBHelper.getInstance().updateNewsStatusType(newsContentObj.getNewsId());
                if (!TextUtils.isEmpty(columnName)) {
                    titleView.setText(columnName);
                }
                initViewPagerAdapter();
            } else {
                setResult(RESULT_OK);
                cancelWindows();
            }
        }
    }

    /**
     * Builds a placeholder article holding only the id, plus the column name when present, and
     * makes it the only entry of the shared list. The existing list object is cleared and reused,
     * so a list passed to startNewsContentActivity earlier is not touched: that method copied it.
     * Index 0 is then shown.
     */
    private void getNewsById(String newId) {
        final ReturnNewsDTO returnNews = new ReturnNewsDTO();
        returnNews.setNewsId(newId);
        if (columnName != null) {
            titleView.setText(columnName);
            returnNews.setPaperName(columnName);
        }
        if (sourceNewsList != null) {
            sourceNewsList.clear();
            sourceNewsList.add(returnNews);
        } else {
            sourceNewsList = new ArrayList<ReturnNewsDTO>();
            sourceNewsList.add(returnNews);
        }
        // A one-entry list can only be shown at index 0. Setting it here lets initViewPagerAdapter
        // draw the page directly.
        currentIndex = 0;
        initViewPagerAdapter();
    }

    /**
     * 设置viewpager
     */
    private void initViewPagerAdapter() {
        // One view is inflated for each list entry before the adapter is built, so mViews.get(i)
        // exists for every valid i. showNewsContent and the comment code check or rely on this.
        mViews = new ArrayList<View>();
        if ((sourceNewsList != null) && (sourceNewsList.size() > 0)) {
            for (int i = 0; i < sourceNewsList.size(); i++) {
                View view = inflater.inflate(R.layout.newscontent_vp, null);
                mViews.add(view);
            }
        }
        // 如果资讯列表为空，初始化
        if (null == sourceNewsList) {
            sourceNewsList = new ArrayList<ReturnNewsDTO>();
        }
        // The adapter and the page listener receive the same list object the static field holds.
        // Removing an entry in showDeletedDialog is therefore visible to both.
        viewpagerAdapter = new ContentViewPagerAdapter(this, sourceNewsList, mViews);
        newsContentViewPager.setAdapter(viewpagerAdapter);
        viewpagerListener = new ViewpagerListener(this, sourceNewsList);
        newsContentViewPager.setOnPageChangeListener(viewpagerListener);
        newsContentViewPager.setCurrentItem(currentIndex);
        viewpagerAdapter.setCurrentIndex(currentIndex);
        // A saved index past the end falls back to the first page. With 5 entries and currentIndex
        // 7, the index becomes 0 and newsContentObj becomes the first entry.
        if ((sourceNewsList != null) && (currentIndex > (sourceNewsList.size() - 1))) {
            currentIndex = 0;
            newsContentObj = sourceNewsList.get(currentIndex);
        }

        // Only index 0 is drawn here. For any other index the page is drawn when onPageSelected
        // runs for it, which also queries that page's favourite and praise state.
        if (currentIndex == 0) {
            newsContentObj = sourceNewsList.get(currentIndex);
            showNewsContent(newsContentObj, currentIndex);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        // 返回
        backButton.setOnClickListener(this);
        // 收藏
        saveBtn.setOnClickListener(this);
        // 功能监听
        shareView.setCancleButton(new cancleButton() {

            // Closing the share panel from its own cancel button goes through hideShareLayout, so
            // the bottom bar and menu come back as they do for the back key.
            @Override
            public void click() {
                hideShareLayout();
            }
        });

    }

    /**
     * 修改收藏的状态
     *
     * @param status
     */
    private void refreshIntentCollectState(final boolean status) {
        // true sends AddFavoriteTask and false sends RemoveFavoriteTask for the article on screen.
        // Both callbacks flip isClick back, which re-enables the favourite button for the next
        // request.
        if (status) {
            excuteTask(new AddFavoriteTask(this, newsContentObj, addFavorResult));
        } else {
            excuteTask(new RemoveFavoriteTask(this, newsContentObj, removeFavorResult));
        }

    }

    /**
     * onCreate already builds popSetting through initFontSetting, so the first branch is the
     * normal one. It places the popup at the bottom, raised by the bottom bar's height. The else
     * branch only builds the popup; a second tap is needed to show it.
     */
    public void showFontSetting() {
        if (popSetting != null) {

            int height = sendcommentView.getHeight();
            popSetting.showAtLocation(layoutSetting, Gravity.BOTTOM, 0, height);
            popSetting.showAsDropDown(layoutSetting);
        } else {
            initFontSetting();
        }
    }

    /**
     * Builds the popup once. The button matching the stored font code is highlighted: 1 is small,
     * 2 normal, 3 big. Any other stored value leaves all three in their layout styling. The click
     * handlers capture the three buttons so each change can restyle them together.
     */
    private void initFontSetting() {
        if (popSetting == null) {
            layoutSetting = inflater.inflate(R.layout.activity_news_content_menu_setting, null);
            final Button sizeBigButton = (Button) layoutSetting
                    .findViewById(R.id.activity_news_content_menu_setting_size_big);
            final Button sizeNormalButton = (Button) layoutSetting
                    .findViewById(R.id.activity_news_content_menu_setting_size_normal);
            final Button sizeSmallButton = (Button) layoutSetting
                    .findViewById(R.id.activity_news_content_menu_setting_size_small);
            // The stored code is read again in each branch. The first matching value decides which
            // button gets the selected background and white text.
            if (UserSettingHelper.getFont(this) == 2) {
                sizeBigButton.setBackgroundResource(R.drawable.text_default);
                sizeNormalButton.setBackgroundResource(R.drawable.text_click);
                sizeSmallButton.setBackgroundResource(R.drawable.text_default);
                sizeBigButton.setTextColor(getResources().getColor(R.color.black));
                sizeNormalButton.setTextColor(getResources().getColor(R.color.white));
                sizeSmallButton.setTextColor(getResources().getColor(R.color.black));
            } else if (UserSettingHelper.getFont(this) == 3) {
                sizeBigButton.setBackgroundResource(R.drawable.text_click);
                sizeNormalButton.setBackgroundResource(R.drawable.text_default);
                sizeSmallButton.setBackgroundResource(R.drawable.text_default);
                sizeNormalButton.setTextColor(getResources().getColor(R.color.black));
                sizeBigButton.setTextColor(getResources().getColor(R.color.white));
                sizeSmallButton.setTextColor(getResources().getColor(R.color.black));
            } else if (UserSettingHelper.getFont(this) == 1) {
                sizeBigButton.setBackgroundResource(R.drawable.text_default);
                sizeNormalButton.setBackgroundResource(R.drawable.text_default);
                sizeSmallButton.setBackgroundResource(R.drawable.text_click);
                sizeBigButton.setTextColor(getResources().getColor(R.color.black));
                sizeSmallButton.setTextColor(getResources().getColor(R.color.white));
                sizeNormalButton.setTextColor(getResources().getColor(R.color.black));

            }

            popSetting = new PopupWindow(layoutSetting, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A non-focusable popup does not take key events, so the back and menu keys still
            // reach this activity, where onBackPressed and onKeyUp dismiss it.
            popSetting.setFocusable(false);
            sizeBigButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeToBig(sizeBigButton, sizeNormalButton, sizeSmallButton);

                }
            });
            sizeNormalButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeToNormal(sizeBigButton, sizeNormalButton, sizeSmallButton);
                }
            });
            sizeSmallButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeToSmall(sizeBigButton, sizeNormalButton, sizeSmallButton);
                }
            });
        }

    }

    /**
     * Order matters here. The code 3 is stored before setWebViewTextSize runs, because that method
     * reads the stored code back rather than taking a parameter. The adapter's size type is
     * switched first, for pages it renders.
     */
    private void changeToBig(Button sizeBigButton, Button sizeNormalButton, Button sizeSmallButton) {
        viewpagerAdapter.setSizeType(SizeType.big);
        UserSettingHelper.setFont(this, 3);
        sizeBigButton.setBackgroundResource(R.drawable.text_click);
        sizeNormalButton.setBackgroundResource(R.drawable.text_default);
        sizeSmallButton.setBackgroundResource(R.drawable.text_default);
        sizeNormalButton.setTextColor(getResources().getColor(R.color.black));
        sizeBigButton.setTextColor(getResources().getColor(R.color.white));
        sizeSmallButton.setTextColor(getResources().getColor(R.color.black));
        // Only the WebView of the page on screen changes at once. Other pages pick up the stored
        // size when initWebview runs for them.
        setWebViewTextSize();
    }

    /**
     * Same sequence as changeToBig, storing code 2, which setWebViewTextSize maps to normal text.
     */
    private void changeToNormal(Button sizeBigButton, Button sizeNormalButton, Button sizeSmallButton) {
        viewpagerAdapter.setSizeType(SizeType.nomal);
        UserSettingHelper.setFont(this, 2);
        sizeBigButton.setBackgroundResource(R.drawable.text_default);
        sizeNormalButton.setBackgroundResource(R.drawable.text_click);
        sizeSmallButton.setBackgroundResource(R.drawable.text_default);
        sizeBigButton.setTextColor(getResources().getColor(R.color.black));
        sizeNormalButton.setTextColor(getResources().getColor(R.color.white));
        sizeSmallButton.setTextColor(getResources().getColor(R.color.black));
        setWebViewTextSize();
    }

    /**
     * Same sequence as changeToBig, storing code 1, which setWebViewTextSize maps to smaller text.
     */
    private void changeToSmall(Button sizeBigButton, Button sizeNormalButton, Button sizeSmallButton) {
        viewpagerAdapter.setSizeType(SizeType.small);
        UserSettingHelper.setFont(this, 1);
        sizeBigButton.setBackgroundResource(R.drawable.text_default);
        sizeNormalButton.setBackgroundResource(R.drawable.text_default);
        sizeSmallButton.setBackgroundResource(R.drawable.text_click);
        sizeBigButton.setTextColor(getResources().getColor(R.color.black));
        sizeSmallButton.setTextColor(getResources().getColor(R.color.white));
        sizeNormalButton.setTextColor(getResources().getColor(R.color.black));
        setWebViewTextSize();
    }

    /**
     * 运行界面返回后执行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理由于登录来然回来的情况
        super.onActivityResult(requestCode, resultCode, data);
        // A login request that returns result code 2000 re-queries favourite and praise state for
        // the page on screen. Before the login, the favourite button could not be known as set.
        if ((requestCode == User.REQUEST_LOGIN) && (resultCode == 2000)) {

            loginFromNewsContent = 1;

            initState(currentIndex);
        } else if ((requestCode == NewsCommentActivity.FROMCONTENT) && (resultCode == NewsCommentActivity.RESULT_SENT)) {
            // A sent comment comes back as a serialized ReturnCommentDTO and is put at the head of
            // the current page's comments. Any exception here, including a null data intent, is
            // printed and the result is ignored.
            try {
                ReturnCommentDTO currentInfo = (ReturnCommentDTO) data.getSerializableExtra("currentReturnCommentDTO");

                if (currentInfo != null) {
                    initCurrentReturnCommentData(currentIndex, currentInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == NewsCommentActivity.FROMCONTENT) && (resultCode == NewsCommentActivity.RESULT_DRAFT)) {
            // A returned draft sets commentBack. After that, the back key in onKeyUp passes to the
            // default handling instead of setting a result and closing. The draft text is put back
            // in the field with its smiley codes turned into images.
            commentBack = true;
            String content = data.getStringExtra("commentContent");

            if (null != menuComment) {
                if (!TextUtils.isEmpty(content)) {
                    menuComment.setText(SmileyParser.getInstance().replace(content));
                } else {
                    menuComment.setText("");
                }

            }
        }
    }

    private void initState(int position) {
        // 登陆初始化收藏状态
        if ((null != sourceNewsList) && (sourceNewsList.size() > currentIndex)) {
            // Favourite and praise state are queried only while currentIndex is a valid list
            // index. With 3 entries and currentIndex 3, both queries are skipped.
            initFavState();
            initPraiseState(position);
        }

        // For a logged-in user a second favourite query runs. Its success selects the button and
        // its failure clears it, so this answer can override the earlier InitFavoriteTask, which
        // only ever selects.
        if (ILoginService.getIntance().isUserLogin()) {
            excuteTask(new GetCollectTask(NewsContentActivity.this, newsContentObj, new IAddResult() {

                @Override
                public void success(Object object) {
                    saveBtn.setSelected(true);
                }

                @Override
                public void fail(Object object) {
                    saveBtn.setSelected(false);
                }
            }));
        }
    }

    /**
     * position and currentIndex are the same value in every caller in this class. The task is
     * keyed by currentIndex, and the button's tag takes position.
     */
    private void initPraiseState(int position) {
        // 初始化赞状态
        if (queryTask != null) {
            // queryResult ignores the position it is given. Cancelling the previous query keeps a
            // late answer for a page already swiped away from setting the praise button.
            queryTask.cancelTask();
        }
        queryTask = new QueryPraiseTask(currentIndex, queryResult, newsContentObj.getNewsId());
        excuteTask(queryTask);
        // onClick reads this tag to pick which list entry to praise or unpraise. The listener is
        // attached only after the tag holds a valid position.
        goodBtn.setTag(position);
        goodBtn.setOnClickListener(this);
    }

    /**
     * Its success marks the article as a favourite. Its failure leaves the button as it is, so a
     * stale selection can remain until GetCollectTask answers for a logged-in user.
     */
    private void initFavState() {
        excuteTask(new InitFavoriteTask(NewsContentActivity.this, newsContentObj, new IAddResult() {

            @Override
            public void success(Object object) {
                saveBtn.setSelected(true);
            }

            @Override
            public void fail(Object object) {
            }
        }));

    }

    /**
     * onClick selects the button before the add request. Success and failure both reset it to the
     * returned DTO's result flag and flip isClick back, which re-enables the favourite button.
     */
    private IAddResult addFavorResult = new IAddResult() {

        @Override
        public void success(Object object) {
            saveBtn.setSelected(((ReturnNewsDTO) object).isResult());
            isClick = !isClick;
        }

        @Override
        public void fail(Object object) {
            isClick = !isClick;
            saveBtn.setSelected(((ReturnNewsDTO) object).isResult());
        }
    };

    /**
     * onClick clears the button before the remove request, so success only re-enables clicks.
     * Failure restores the selected state.
     */
    private IAddResult removeFavorResult = new IAddResult() {

        @Override
        public void success(Object object) {

            isClick = !isClick;
        }

        @Override
        public void fail(Object object) {
            saveBtn.setSelected(true);
            isClick = !isClick;
        }
    };

    public void dissmissShareDialog(ProgressDialog dialog) {
        if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("http://")) {
            if ((loadImgStatus == 1) && (loadShortUrlStatus == 1)) {
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                    loadImgStatus = 0;
                    loadShortUrlStatus = 0;
                }
            }
        } else {
            // The flags return to 0 only when a dialog is actually dismissed, so the next share
            // waits for both readiness signals again.
            if (loadShortUrlStatus == 1) {
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                    loadImgStatus = 0;
                    loadShortUrlStatus = 0;
                }
            }
        }
    }

    /**
     * Runs from onPageFinished on every page load. It makes the bottom bar visible again after
     * onPageSelected hid it, and replaces the listeners each time.
     */
    public void initMenu() {
        sendcommentView = (LinearLayout) findViewById(R.id.sendcommentView);
        sendcommentView.setVisibility(View.VISIBLE);
        menuComment = (EditText) findViewById(R.id.activity_news_content_menu_comment);
        ImageButton menuPublic = (ImageButton) findViewById(R.id.activity_news_content_menu_publish);
        menuSetting = (ImageButton) findViewById(R.id.activity_news_content_menu_setting);
        // The comment field does not take typing here. A tap opens NewsCommentActivity with the
        // current article's id and any draft text, then clears the field. The outcome returns
        // through onActivityResult as sent or draft.
        menuComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkNewWork(false)) {
                    if ((popSetting != null) && popSetting.isShowing()) {
                        popSetting.dismiss();
                        menuSetting.setSelected(false);
                    }
                    // The comment targets sourceNewsList.get(currentIndex), which is the same
                    // entry as newsContentObj after any page selection.
                    PostCommentDTO commentDTO = new PostCommentDTO();
                    ReturnNewsDTO currNews = sourceNewsList.get(currentIndex);
                    commentDTO.setNewId(currNews.getNewsId());
                    NewsCommentActivity.startActivityWithNameFromContent(NewsContentActivity.this,
                            commentDTO, menuComment.getText().toString());
                    menuComment.setText("");
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        });

        // Share flow. It first reads the share text and image from the current HTML. The button
        // then toggles the share panel. When the panel opens, a progress dialog stays up while the
        // image is cached and the share URL is fetched, and the URL callback fills and shows the
        // share panel.
        menuPublic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setShareContentImgUrl(htmlContent);
                // A second tap while the panel is open just hides it, with no animation and
                // without calling showMenu.
                if (shareView.getVisibility() == View.VISIBLE) {
                    shareView.setVisibility(View.GONE);
                } else {
                    if (!shareView.checkSupportShare()) {
                        showToastShort(getString(R.string.no_share_app));
                    } else {
                        try {
                            final ProgressDialog progressDialog = new ProgressDialog(NewsContentActivity.this, true);
                            progressDialog.show();
                            if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("http://")) {
                                String saveLocation = FileCache.getInstance(NewsContentActivity.this)
                                        .getLocalFileAbsoluteName(shareImageUrl, FileEnum.IMAGE);

                                File imagefile = new File(saveLocation);
                                // A cached file with nonzero length counts as ready. An empty file
                                // is downloaded again.
                                if ((imagefile != null) && (imagefile.exists()) && (imagefile.length() > 0)) {
                                    loadImgStatus = 1;
                                    dissmissShareDialog(progressDialog);
                                } else {
                                    DownloadService.getInstance().executeDownloadTask(shareImageUrl, saveLocation,
                                            new DownloadListener() {

                                                @Override
                                                public void setDownloadedSize(float downloadedSize) {
                                                }

                                                @Override
                                                public void setDownAllSize(float downLoadAllSize) {
                                                }

                                                @Override
                                                public void success(String srcUrl, String saveLocation) {
                                                    loadImgStatus = 1;
                                                    dissmissShareDialog(progressDialog);
                                                }

                                                @Override
                                                public void failed(String srcUrl, Exception e) {
                                                    // A failed download still marks the image step done,
                                                    // so the dialog can close. imgUrl below is still
                                                    // passed to the share panel.
                                                    loadImgStatus = 1;
                                                    dissmissShareDialog(progressDialog);
                                                }
                                            });
                                }
                            }

                            // Web page address built from the base URL and the news id. It is sent
                            // to queryShareURL and used as the share link when no short URL comes
                            // back and a default news id exists.
                            String sUrl = HttpUtil.URL_BASE + "/view/Index?id=" + newsContentObj.getNewsId();
                            newsContentObj.queryShareURL(NewsContentActivity.this, new Runnable() {

                                @Override
                                public void run() {
                                    // Reaching this callback marks the URL step done whatever the
                                    // lookup returned. The link itself is chosen below.
                                    loadShortUrlStatus = 1;
                                    String title = newsContentObj.getTitle();
                                    if (TextUtils.isEmpty(title)) {
                                        title = getString(R.string.platform);
                                    }
                                    // The title is shared as the content. The message is the
                                    // page's "content" text when any exists, otherwise the title
                                    // as well. An empty title becomes the platform name string.
                                    String content = title;
                                    String message;
                                    if (!TextUtils.isEmpty(shareMessage)) {
                                        message = shareMessage;
                                    } else {
                                        message = title;
                                    }
                                    String imgUrl = null;
                                    if (!TextUtils.isEmpty(shareImageUrl)) {
                                        imgUrl = shareImageUrl;
                                    }

                                    String actionName = getString(R.string.platform);
                                    String webUrl;
                                    // The link is the short URL when the lookup succeeded and
                                    // returned one. Otherwise it is the local view page when a
                                    // default news id exists, else the article's own URL with its
                                    // suffix.
                                    if (newsContentObj.isResult() && !TextUtils.isEmpty(newsContentObj.getShortUrl())) {
                                        webUrl = newsContentObj.getShortUrl();
                                    } else {
                                        if (NewsApplication.existDefaultNewsId()) {
                                            webUrl = sUrl;
                                        } else {
                                            webUrl = newsContentObj.getNewsUrlWithAdd();
                                        }
                                    }
                                    HashMap<Integer, String> shareContentMap = ShareAppContentController
                                            .getShareContentForNews(webUrl, title, content, message, actionName);
                                    shareView.setShareContentMap(webUrl, title, shareContentMap, imgUrl, message,
                                            actionName);

                                    dissmissShareDialog(progressDialog);
                                    showShareLayout();
                                }
                            }, sUrl);

                            // Opening the share panel also closes the font popup and clears the
                            // settings button's selected look.
                            if ((popSetting != null) && popSetting.isShowing()) {
                                popSetting.dismiss();
                                menuSetting.setSelected(false);
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (RejectedExecutionException e) {
                            e.printStackTrace();
                        } catch (JHIOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The settings button toggles the font popup, and its selected state mirrors whether the
        // popup is showing.
        menuSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((popSetting != null) && popSetting.isShowing()) {
                    popSetting.dismiss();
                    menuSetting.setSelected(false);
                } else {
                    showFontSetting();
                    menuSetting.setSelected(true);
                }

            }
        });
    }

    /**
     * Restores the bottom bar and closes the share panel and font popup. hideShareLayout also
     * calls this. It hides the panel first, so the VISIBLE check below fails and the two methods
     * do not call each other again.
     */
    private void showMenu() {
        sendcommentView.setVisibility(View.VISIBLE);
        if (shareView.getVisibility() == View.VISIBLE) {
            hideShareLayout();
        }
        if ((popSetting != null) && popSetting.isShowing()) {
            popSetting.dismiss();
        }
    }

    /**
     * The back key undoes one layer at a time. The font popup closes first, then the share panel,
     * and only then does the screen return RESULT_OK with an empty intent and close.
     */
    @Override
    public void onBackPressed() {
        if ((popSetting != null) && popSetting.isShowing()) {
            popSetting.dismiss();
            menuSetting.setSelected(false);
            return;
        }

        if ((shareView != null) && (shareView.getVisibility() == View.VISIBLE)) {
            hideShareLayout();
            return;
        }

        // This local intent carries no extras. A deleted-news result is sent only from
        // showDeletedDialog.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        cancelWindows();
        super.onBackPressed();
    }

    /**
     * Back handling through key release mirrors onBackPressed: the popup closes, then the share
     * panel, then the screen. After a comment draft has returned, the default handling takes over
     * instead.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((popSetting != null) && popSetting.isShowing()) {
                    popSetting.dismiss();
                    menuSetting.setSelected(false);
                    return true;
                }

                if ((shareView != null) && (shareView.getVisibility() == View.VISIBLE)) {
                    hideShareLayout();
                    return true;
                }
                if (commentBack) {
                    return super.onKeyUp(keyCode, msg);
                }
                // Sets RESULT_OK without an intent and finishes. The method then still falls
                // through to super.onKeyUp.
                setResult(RESULT_OK);
                cancelWindows();
                break;
            // MENU is consumed here. dispatchKeyEvent below handles MENU itself and does not pass
            // it on to super.
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_HOME:
                break;
        }
        return super.onKeyUp(keyCode, msg);
    }

    /**
     * 新闻内容界面取消事件
     */
    public void cancelWindows() {
        ((PublicApplication) this.getApplication()).notifyActivityCancel();
        // Notifies the application that this screen is closing, then finishes. Each exit in this
        // class — back key, back button, deleted news and missing article — goes through here.
        finish();
    }

    /**
     * MENU works on key release only. When the bottom bar is hidden, showMenu brings it back;
     * otherwise the popup, the share panel and the bar are all hidden. Volume keys and MENU are
     * not passed to super.dispatchKeyEvent, and the method returns false for them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean result = false;
        int keycode = ev.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            case KeyEvent.KEYCODE_MENU:
                if (ev.getAction() == KeyEvent.ACTION_UP) {
                    if (!sendcommentView.isShown()) {
                        showMenu();
                    } else {

                        if ((popSetting != null) && popSetting.isShowing()) {
                            popSetting.dismiss();
                        }
                        if (shareView.getVisibility() == View.VISIBLE) {
                            hideShareLayout();
                        }
                        sendcommentView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                result = super.dispatchKeyEvent(ev);
                break;
        }
        return result;
    }

    /**
     * 开启资讯内容界面
     *
     * @param context
     * @param allNews
     *            所有资讯类容
     * @param position
     *            当前位置
     * @param columnName
     *            版块名称
     * @param fromWhere
     *            从什么位置点击进入
     */
    public static void startNewsContentActivity(Context context, List<ReturnNewsDTO> allNews, int position,
            String columnName, String fromWhere, Integer requestCode) {

        // Static state is set before the activity starts, and onCreate reads it. position must be
        // a valid index into allNews, and context must be a BaseActivity or the cast below throws.
        Intent intent = new Intent();
        newsContentObj = allNews.get(position);
        newsId = newsContentObj.getNewsId();
        currentIndex = position;
        // The entries are copied into the activity's own list. showDeletedDialog removes entries
        // from this copy, not from the caller's list.
        if (null == sourceNewsList) {
            sourceNewsList = new ArrayList<ReturnNewsDTO>();
        }
        sourceNewsList.clear();
        sourceNewsList.addAll(allNews);
        NewsContentActivity.columnName = columnName;
        NewsContentActivity.fromWhere = fromWhere;

        intent.setClass(context, NewsContentActivity.class);
        // A null requestCode starts the screen without expecting a result. Otherwise the caller
        // receives the result and extras set in this class.
        if (null == requestCode) {
            ((BaseActivity) context).startActivity(intent);
        } else {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onRestart() {
        // Closes the font popup when the screen comes back to the foreground, so it does not
        // reappear over the restored page.
        if (popSetting.isShowing()) {
            popSetting.dismiss();
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // The popup is dismissed on every stop. An exception from dismiss is printed and stopping
        // continues.
        try {
            popSetting.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Reacts to paging using the outer activity's fields. The constructor's arguments are not
     * stored.
     */
    public class ViewpagerListener implements OnPageChangeListener {

        public ViewpagerListener(NewsContentActivity newsContentActivity, List<ReturnNewsDTO> sourceNewsList) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Any scroll movement closes the share panel, shows the bottom bar again if hidden, and
         * dismisses the font popup.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if ((shareView != null) && shareView.isShown()) {
                shareView.setVisibility(View.GONE);
                if ((sendcommentView != null) && !sendcommentView.isShown()) {
                    sendcommentView.setVisibility(View.VISIBLE);
                }

            }
            if ((popSetting != null) && popSetting.isShowing()) {
                popSetting.dismiss();
            }
        }

        /**
         * The bottom bar stays hidden and the comment draft is cleared until the new page's
         * WebView finishes and initMenu shows the bar again.
         */
        @Override
        public void onPageSelected(int position) {
            if ((sendcommentView != null) && sendcommentView.isShown()) {
                sendcommentView.setVisibility(View.GONE);
            }
            if (null != menuComment) {
                menuComment.setText("");
            }
            // The shared static state moves to the new page before the queries and the drawing,
            // because both read currentIndex and newsContentObj.
            currentIndex = position;
            newsContentObj = sourceNewsList.get(currentIndex);
            newsId = newsContentObj.getNewsId();
            initState(currentIndex);
            showNewsContent(newsContentObj, currentIndex);
            // Status 4 is set after showNewsContent has already chosen the cache mode from the
            // previous status. A later redraw of this page, such as a retry, therefore loads cache
            // first.
            try {
                newsContentObj.setStatus(4);
                PartListDBHelper.getInstance().updateNewsStatusType(newsContentObj.getNewsId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Startup order matters. Views are bound before initData fills the pager, initState then
     * queries state for the index initData settled on, and the handler used by ad loading is
     * created last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        mContext = this;
        initViewInNewsContent();
        initData();
        initState(currentIndex);
        initClickListener();
        initFontSetting();
        handler = new Handler();
    }

    /**
     * Set when a comment draft returns. From then on onKeyUp leaves the back key to the default
     * handling.
     */
    private boolean commentBack;

    /**
     * Shows the share panel only when it is hidden. It hides the bottom bar and the font popup,
     * then slides the panel up from one panel-height below its place over 500 ms.
     */
    private void showShareLayout() {
        if ((shareView.getVisibility() == View.INVISIBLE) || (shareView.getVisibility() == View.GONE)) {
            if (sendcommentView.isShown()) {
                sendcommentView.setVisibility(View.GONE);
            }
            if ((popSetting != null) && popSetting.isShowing()) {
                popSetting.dismiss();
            }
            shareView.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, shareView.getHeight(), 0.0f);
            translateAnimation.setDuration(500);
            shareView.startAnimation(translateAnimation);
        }
    }

    /**
     * Hides the share panel with a 500 ms slide down, then brings the bottom bar back through
     * showMenu.
     */
    private void hideShareLayout() {
        if (shareView.getVisibility() == View.VISIBLE) {
            shareView.setVisibility(View.GONE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, shareView.getHeight());
            translateAnimation.setDuration(500);
            shareView.startAnimation(translateAnimation);
            showMenu();
        }
    }

    /**
     * Readiness flags for the share dialog: 0 means pending and 1 means done. The download and
     * share-URL callbacks set them, and dissmissShareDialog resets both when it closes the dialog.
     */
    private int loadImgStatus = 0;
    private int loadShortUrlStatus = 0;

    /**
     * Wires one page's links and starts its content load. Nothing happens for a position with no
     * page view, for example 5 when only 5 views exist.
     */
    private void showNewsContent(final ReturnNewsDTO returnNewsDTO, final int position) {
        if ((mViews != null) && (mViews.size() > position)) {
            View view = mViews.get(position);
            final TextView read_original_paper = (TextView) view.findViewById(R.id.read_original_paper);
            read_original_paper.setVisibility(View.VISIBLE);
            final TextView report = (TextView) view.findViewById(R.id.report);
            report.setOnClickListener(reportNewsListener);
            final Button lookAllCommentButton = (Button) view.findViewById(R.id.lookallcomment);
            lookAllCommentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NewsCommentListActivity.startActivityWithName(mContext, returnNewsDTO);
                }
            });
            // The report link keeps its position in its tag. reportNewsListener reads it to pick
            // the article.
            String newsUrlNew = returnNewsDTO.getNewsUrlNew();
            report.setTag(position);
            // The "read original" link is hidden when the URL is empty or the literal text null in
            // any case. For example, "NULL" hides it.
            if (TextUtils.isEmpty(newsUrlNew) || newsUrlNew.toLowerCase().equals("null")) {
                if (read_original_paper != null) {
                    read_original_paper.setVisibility(View.GONE);
                }
            } else {
                if (read_original_paper != null) {
                    read_original_paper.setVisibility(View.VISIBLE);
                }
            }
            read_original_paper.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (TextUtils.isEmpty(returnNewsDTO.getNewsUrlNew())
                            || !(returnNewsDTO.getNewsUrlNew().startsWith("http://")
                                    || returnNewsDTO.getNewsUrlNew().startsWith("https://"))) {
                        showToastLong(getString(R.string.invalidate_address));
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri currentUri = Uri.parse(returnNewsDTO.getNewsUrlNew());
                        intent.setData(currentUri);
                        // The chooser opens only when some activity can handle the URL. Otherwise
                        // the same invalid-address toast is shown.
                        ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo != null) {
                            intent = Intent.createChooser(intent, "");
                            mContext.startActivity(intent);
                        } else {
                            showToastLong(getString(R.string.invalidate_address));
                        }
                    }
                }
            });

            // Loading starts after the links are wired, so a retry from the failure layout runs
            // the same wiring again for this page.
            initWebview(view, position, returnNewsDTO);
        }

    }

    /**
     * Sets up one page's WebView and fetches its HTML. A tap on the failure layout reruns
     * showNewsContent for the same page and article. The shared loading and failure fields are
     * rebound to this page first, so the callbacks below act on it.
     */
    private void initWebview(View view, final int position, final ReturnNewsDTO newsDTO) {
        final WebView mWebView = (WebView) view.findViewById(R.id.activity_news_content_webview);
        final RelativeLayout news_content_content = (RelativeLayout) view.findViewById(R.id.news_content_content);
        loadingLayout = (LinearLayout) view.findViewById(R.id.news_content_loading);
        loadFaildLayout = (LinearLayout) view.findViewById(R.id.news_content_loading_faild);
        loadFaildLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showNewsContent(newsDTO, position);
            }
        });
        ImageView loadImageView = (ImageView) view.findViewById(R.id.news_content_loading_image);
        loadImageView.startAnimation(loadAnimation);

        // A retry swaps the failure view back to the loading view before the new request goes out.
        if (loadFaildLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFaildLayout.setVisibility(View.GONE);
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = mWebView.getSettings();
        setWebViewTextSize();
        // 页面自适应
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用

        webSettings.setAllowFileAccess(false); // 网页内容不访问本地文件
        webSettings.setAppCacheEnabled(true);

        // 按资讯状态设置缓存模式
        int status = newsDTO.getStatus();
        // Only status 1 uses the default mode; every other status prefers the cache.
        if (status == 4) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else if (status == 1) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The injected script in onPageFinished needs JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Links in the article never load inside the WebView. Each one opens as a browsable VIEW
        // intent, and returning true stops in-place navigation.
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the choice of target to intent
                // resolution, limited by the browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // The list is emptied before the script refills it, so the image viewer only sees
                // images of the page loaded last.
                imageUrls.clear();
                // For every img, the script reports its src and alt through collImageSrc and makes
                // a click call openImage. The alt value is what the bridge checks for "Video" and
                // "Audio".
                mWebView.loadUrl(
                        "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    window.imagelistener.collImageSrc(objs[i].src,objs[i].alt);    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src,this.alt);      }  }"
                                + "})()");
                loadingLayout.setVisibility(View.GONE);
                loadFaildLayout.setVisibility(View.GONE);
                // The bottom bar appears only once a page has finished loading.
                initMenu();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingLayout.setVisibility(View.GONE);
                loadFaildLayout.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        // The bridge object is exposed under the name imagelistener, which the injected script
        // calls.
        mWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
        mWebView.setWebViewClient(webViewClient);
        long startTime = System.currentTimeMillis();
        // The HTML arrives asynchronously. Success with non-empty HTML either shows the deleted
        // dialog or renders the page. Comments and the ad are requested in both cases. Empty HTML
        // or failure shows the failure layout.
        excuteTask(new GetWebviewContentTask(this, newsDTO, fromWhere, new IAddResult() {

            @Override
            public void success(Object object) {
                // Kept in a field for the share button, which reads the HTML of the page loaded
                // last.
                htmlContent = (String) object;
                if ((htmlContent != null) && !"".equals(htmlContent)) {
                    // Jsoup re-serializes the markup in its pretty-printed form. That form is
                    // compared, case-insensitively, against the fixed page whose body holds only
                    // the deleted-article text.
                    Document doc = Jsoup.parse(htmlContent);
                    String allcontent = doc.toString();
                    if ((allcontent != null) && allcontent.equalsIgnoreCase(
                            "<html>\n <head></head>\n <body>\n  文章已删除 \n </body>\n</html>")) {
                        showDeletedDialog(newsDTO, position);
                    } else {
                        news_content_content.setVisibility(View.VISIBLE);
                        loadFaildLayout.setVisibility(View.GONE);
                        // The HTML loads with HttpUtil.URL_BASE as its base, so relative links and
                        // images resolve against it. The article URL is recorded as the history
                        // URL.
                        String url = newsDTO.getNewsUrlWithAdd();
                        mWebView.loadDataWithBaseURL(HttpUtil.URL_BASE, htmlContent,
                                "text/html", "utf-8", url);
                    }
                    // Comments and the ad are requested even when the article is found deleted.
                    getComments(newsDTO, position);
                    showAdvertise();
                } else {
                    // No HTML counts the same as a failed request: the content area hides and the
                    // retry layout shows.
                    news_content_content.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    loadFaildLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(Object object) {
                news_content_content.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                loadFaildLayout.setVisibility(View.VISIBLE);
            }
        }));

    }

    private OnClickListener reportNewsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in showNewsContent holds the page's position, so each page reports its
            // own article.
            int position = (Integer) v.getTag();
            ReturnNewsDTO returnNewsDTO = sourceNewsList.get(position);
            reportNews(returnNewsDTO);
        }
    };

    public void reportNews(ReturnNewsDTO returnNewsDTO) {
        // With a network connection, logged-in users go to the report screen with the article's id
        // and title. Others go to login, and the report is not resumed afterwards.
        if (checkNewWork(true)) {
            if (ILoginService.getIntance().isUserLogin()) {
                Intent intent = new Intent(NewsContentActivity.this, NewsReportActivity.class);
                intent.putExtra("NewsID", returnNewsDTO.getNewsId());
                intent.putExtra("NewsTitle", returnNewsDTO.getTitle());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(NewsContentActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Applies the stored font code to the WebView of the page on screen only. Code 2 gives NORMAL,
     * 1 gives SMALLER, and any other value, including 3, gives LARGER.
     */
    private void setWebViewTextSize() {
        View view = mViews.get(currentIndex);
        final WebView mWebView = (WebView) view.findViewById(R.id.activity_news_content_webview);
        if (UserSettingHelper.getFont(mContext) == 2) {
            mWebView.getSettings().setTextSize(TextSize.NORMAL);
        } else if (UserSettingHelper.getFont(mContext) == 1) {
            mWebView.getSettings().setTextSize(TextSize.SMALLER);
        } else {
            mWebView.getSettings().setTextSize(TextSize.LARGER);
        }
    }

    private void getComments(final ReturnNewsDTO returnNewsDTO, final int position) {
        // Requests comment page 1. The result is drawn on the requested page while it is still the
        // current one. On failure a retry button on the requested page repeats the same request.
        returnNewsDTO.queryRefreshNewsCommentList(this, 1, new Runnable() {

            @Override
            public void run() {
                // The page views or the list can be gone by the time the answer arrives. Nothing
                // is drawn then.
                if ((mViews == null) || (sourceNewsList == null)) {
                    return;
                }
                View curView = mViews.get(position);
                LinearLayout refreshallcommentLl = (LinearLayout) curView.findViewById(R.id.refreshallcomment_ll);
                // A successful result hides the retry row. An unsuccessful one shows the row, and
                // its button repeats the request for the same article and position.
                if ((sourceNewsList != null) && returnNewsDTO.getReturnCommentsDTO().isResult()) {
                    refreshallcommentLl.setVisibility(View.GONE);
                    // initCommentData draws from currentIndex and newsContentObj. The preview is
                    // drawn only when the answered page is still the one on screen, so a page
                    // swiped away is not painted with another article's comments.
                    if ((newsContentViewPager != null) && (mViews != null) && (position == currentIndex)) {
                        initCommentData();
                    }
                } else {
                    refreshallcommentLl.setVisibility(View.VISIBLE);
                    Button refreshallcomment = (Button) mViews.get(position).findViewById(R.id.refreshallcomment);
                    refreshallcomment.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getComments(returnNewsDTO, position);
                        }
                    });
                }
            }
        });
    }

    /**
     * A comment just sent becomes the first entry of the page's comment list, and the total takes
     * the count returned with it. The preview is then redrawn for that position.
     */
    public void initCurrentReturnCommentData(int position, ReturnCommentDTO currentInfo) {
        ReturnNewsDTO returnNewsDTO = sourceNewsList.get(position);
        // The preview always shows entry 0, so inserting at the head makes the new comment the one
        // displayed.
        returnNewsDTO.getReturnCommentsDTO().getNewsInfoDTOs().add(0, currentInfo);
        returnNewsDTO.getReturnCommentsDTO().setCommentCount(currentInfo.getCommentCount());
        initCommentDataElse(position);
    }

    /**
     * Draws the newest comment, entry 0, for the page on screen. The whole block is hidden when
     * the article has no comments.
     */
    public void initCommentData() {
        View view = mViews.get(currentIndex);
        if (view != null) {
            final View commentLayout = view.findViewById(R.id.next_to_comment);
            if (newsContentObj.getReturnCommentsDTO().getNewsInfoDTOs().size() != 0) {
                commentLayout.setVisibility(View.VISIBLE);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        SystemClock.sleep(SLEEP_TIME_SHORT);
                        commentCount = (TextView) view.findViewById(R.id.activity_news_content_item_number);
                        commentName = (TextView) view.findViewById(R.id.activity_news_content_comment_name);
                        commentTime = (TextView) view.findViewById(R.id.activity_news_content_comment_time);
                        commentContent = (TextView) view.findViewById(R.id.activity_news_content_comment_content);
                        commentPhoto = (ImageView) view.findViewById(R.id.activity_news_content_comment_photo_image);
                        news_comment_ll = (LinearLayout) commentLayout.findViewById(R.id.news_comment_ll);
                        news_comment_tv_location = (TextView) commentLayout.findViewById(R.id.news_comment_tv_location);

                        // An empty user name falls back to the commenter's location followed by
                        // the anonymous label, through setCommentName.
                        String username = newsContentObj.getReturnCommentsDTO().getNewsInfoDTOs().get(0).getUserName();
                        if (TextUtils.isEmpty(username)) {
                            setCommentName(currentIndex);
                        } else {
                            commentName.setText(username);
                        }

                        commentTime.setText(
                                format.format(sourceNewsList.get(currentIndex).getReturnCommentsDTO().getNewsInfoDTOs()
                                        .get(0).getCommentTime()));

                        String addressInfo = newsContentObj.getReturnCommentsDTO().getNewsInfoDTOs().get(0)
                                .getGeographicInformation();
                        // The location row shows only for a non-empty geographic text.
                        if ((addressInfo == null) || "".equals(addressInfo)) {
                            news_comment_ll.setVisibility(View.GONE);
                        } else {
                            news_comment_ll.setVisibility(View.VISIBLE);
                            news_comment_tv_location.setText(addressInfo);
                        }
                        commentContent.setText(SmileyParser.getInstance()
                                .replace(newsContentObj.getReturnCommentsDTO().getNewsInfoDTOs().get(0).getContent()));
                        commentCount.setText(mContext.getString(R.string.comment_total) + newsContentObj
                                .getReturnCommentsDTO().getCommentCount() + mContext.getString(R.string.comment_amount));
                        String photoUrl = newsContentObj.getReturnCommentsDTO().getNewsInfoDTOs().get(0)
                                .getUserPhoto();
                        // A null photo URL uses the default avatar. Otherwise the image loads with
                        // the same avatar as placeholder.
                        if (photoUrl == null) {
                            commentPhoto.setImageResource(R.drawable.new_user_center);
                        } else {
                            ImageLoader.load(mContext, commentPhoto,
                                    newsContentObj.getReturnCommentsDTO().getNewsInfoDTOs().get(0).getUserPhoto(),
                                    R.drawable.new_user_center);
                        }
                    }
                });
            } else {
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws entry 0 of the given page just after the user posted it. The name and photo come from
     * the logged-in user rather than the comment record; time, location, text and total come from
     * the comment.
     */
    public void initCommentDataElse(final int position) {
        View view = mViews.get(position);
        if (view != null) {
            final View commentLayout = view.findViewById(R.id.next_to_comment);
            commentLayout.setVisibility(View.VISIBLE);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SystemClock.sleep(SLEEP_TIME_SHORT);
                    commentCount = (TextView) view.findViewById(R.id.activity_news_content_item_number);
                    commentName = (TextView) view.findViewById(R.id.activity_news_content_comment_name);
                    commentTime = (TextView) view.findViewById(R.id.activity_news_content_comment_time);
                    commentContent = (TextView) view.findViewById(R.id.activity_news_content_comment_content);
                    commentPhoto = (ImageView) view.findViewById(R.id.activity_news_content_comment_photo_image);
                    news_comment_ll = (LinearLayout) commentLayout.findViewById(R.id.news_comment_ll);
                    news_comment_tv_location = (TextView) commentLayout.findViewById(R.id.news_comment_tv_location);

                    // The user's own name is used when logged in and it is non-empty. Otherwise
                    // the location-plus-anonymous label is used.
                    if (User.isLogined()
                            && !TextUtils.isEmpty(NewsApplication.getUser_2().getReturnUserDTO().getUserName())) {
                        commentName.setText(NewsApplication.getUser_2().getReturnUserDTO().getUserName());
                    } else {
                        setCommentName(position);
                    }
                    ReturnNewsDTO returnNewsDTO = sourceNewsList.get(position);
                    commentTime.setText(
                            format.format(sourceNewsList.get(position).getReturnCommentsDTO().getNewsInfoDTOs().get(0)
                                    .getCommentTime()));
                    String addressInfo = returnNewsDTO.getReturnCommentsDTO().getNewsInfoDTOs().get(0)
                            .getGeographicInformation();
                    if ((addressInfo == null) || "".equals(addressInfo)) {
                        news_comment_ll.setVisibility(View.GONE);
                    } else {
                        news_comment_ll.setVisibility(View.VISIBLE);
                        news_comment_tv_location.setText(addressInfo);
                    }
                    commentContent.setText(SmileyParser.getInstance().replace(
                            returnNewsDTO.getReturnCommentsDTO().getNewsInfoDTOs().get(0).getContent()));
                    commentCount.setText(mContext.getString(R.string.comment_total)
                            + returnNewsDTO.getReturnCommentsDTO().getCommentCount() + mContext.getString(R.string.comment_amount));
                    // Logged-in users see their own photo. Others see the default avatar.
                    if (User.isLogined()) {
                        ImageLoader.load(mContext, commentPhoto, NewsApplication.getUser_2().getReturnUserDTO().getPhoto(),
                                R.drawable.new_user_center);
                    } else {
                        commentPhoto.setImageResource(R.drawable.new_user_center);
                    }
                }
            });
        }
    }

    /**
     * Builds the anonymous commenter label from entry 0's location. For a location of "Paris" the
     * label reads "Paris" plus the none_name_person string; a null location gives the label text
     * alone.
     */
    private void setCommentName(int position) {
        String cityInfo = sourceNewsList.get(position).getReturnCommentsDTO().getNewsInfoDTOs().get(0).getLocation();
        if (cityInfo == null) {
            cityInfo = "";
        }
        commentName.setText(cityInfo + mContext.getString(R.string.none_name_person));
    }

    protected void setShareContentImgUrl(String htmlContent) {
        // Both values are cleared first, so a previous page's text or image never carries over
        // into this share.
        shareMessage = null;
        shareImageUrl = null;
        if (htmlContent != null) {
            Document doc_html = Jsoup.parse(htmlContent);
            // Uses the joined text of every element with class "content" as the share message, and
            // the src of the first img as the share image. When the new HTML has neither, both
            // stay empty, so the title alone is shared.
            String shareContent = doc_html.getElementsByClass("content").text();
            if (!TextUtils.isEmpty(shareContent)) {
                shareMessage = shareContent;
            }

            Elements imgs = doc_html.getElementsByTag("img");
            if (imgs != null && imgs.size() != 0) {
                Element img = imgs.get(0);
                shareImageUrl = img.attr("src");
            }
        }
    }

    /**
     * After a 50 ms delay, sets up the ad view of the page on screen unless that index already
     * showed an ad. currentIndex is read when the delayed code runs, not when it is posted.
     */
    private void showAdvertise() {
        if ((mViews != null) && (mViews.size() > currentIndex)) {
            final View view = mViews.get(currentIndex);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (advertiseLoadList.contains(currentIndex)) {
                        return;
                    }
                    final AdsViewForIndieApp advertiseView = (AdsViewForIndieApp) view.findViewById(R.id.adsview);
                    advertiseView.setAdvertiseShow(new AdvertiseShow() {

                        // The index is recorded only once the ad is actually showing and the
                        // activity is not finishing. The author lookup that follows reports the
                        // view.
                        @Override
                        public void advertiseShowing() {
                            if (!isFinishing()) {
                                advertiseView.setVisibility(View.VISIBLE);
                                advertiseView.setLayoutParams(
                                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                advertiseLoadList.add(currentIndex);
                                getAuthorIdInfoToBrowse(currentIndex, advertiseView);
                            }
                        }
                    });
                    advertiseView.setAdvertiseClick(new AdvertiseClick() {

                        @Override
                        public void advertiseOnClick(AdvertiseResponseDTO responseDTO, int adstype) {
                            getAuthorIdInfoToClick(newsContentObj.getNewsId(), advertiseView, responseDTO, adstype);
                        }
                    });
                    // The manager keeps one callback, the latest page's. Ads are filled only when
                    // the answer is for the page on screen and that page has not shown an ad yet.
                    AdsContentPageCallBackManager.getInstance().setCurrentActivity(new IAdsContentPageCallBack() {

                        @Override
                        public void loadAdsSuccess(List<AdvertiseResponseDTO> advertisementInfos, int position) {
                            if ((position == currentIndex) && !advertiseLoadList.contains(currentIndex)) {
                                advertiseView.FillDataByContentPage(advertisementInfos);
                            }
                        }

                        @Override
                        public void loadAdsFailed(String errMsg) {
                        }
                    });
                    advertiseView.listenAdsInscreen(currentIndex);
                }
            }, SLEEP_TIME_SHORT);

        }
    }

    /**
     * Forwards an ad click with the article author's id when one can be fetched. With no network,
     * or when the lookup fails, the click goes through without it.
     */
    public void getAuthorIdInfoToClick(String newsId, final AdsViewForIndieApp advertiseView,
            final AdvertiseResponseDTO responseDTO, final int adstype) {
        if (!NetStatus.hasNet(this)) {
            Log.e("NewsContentActivity", getResources().getString(R.string.web_error));
            advertiseView.clickAdvertise(responseDTO, adstype);
        } else {
            excuteTask(new GetWriterInfoTask(this, newsId, null) {

                @Override
                public void success() {
                    super.success();
                    if (super.getAuthorId() != null) {
                        advertiseView.setAuthorId(super.getAuthorId());
                        advertiseView.clickAdvertise(responseDTO, adstype);
                    }
                }

                @Override
                public void fail(String errorMessage) {
                    super.fail(errorMessage);
                    advertiseView.clickAdvertise(responseDTO, adstype);
                }
            });
        }

    }

    /**
     * Records an ad view for the given page, with the author id when the lookup returns one. With
     * no network or on failure, it records the view without the id.
     */
    private void getAuthorIdInfoToBrowse(final int position, final AdsViewForIndieApp advertiseView) {
        if (!NetStatus.hasNet(this)) {
            Log.e("NewsContentActivity", getResources().getString(R.string.web_error));
            showAdvertiseDetails(position, advertiseView, null);
        } else {
            excuteTask(new GetWriterInfoTask(this, sourceNewsList.get(position).getNewsId(), null) {

                @Override
                public void success() {
                    super.success();
                    if (super.getAuthorId() != null) {
                        showAdvertiseDetails(position, advertiseView, super.getAuthorId());
                    }
                }

                @Override
                public void fail(String errorMessage) {
                    super.fail(errorMessage);
                    showAdvertiseDetails(position, advertiseView, null);
                }
            });
        }
    }

    private void showAdvertiseDetails(int position, final AdsViewForIndieApp advertiseView, String authorId) {
        // The view is recorded only if the user is still on that page when the author lookup
        // returns.
        if (position == currentIndex) {
            if (authorId != null) {
                advertiseView.setAuthorId(authorId);
            }
            advertiseView.browseAdvertise(2);
        }
    }

    /**
     * Sets the praise button from the server's answer. The position argument is not checked;
     * cancelling the old query in initPraiseState keeps stale answers away.
     */
    private IQueryCallback queryResult = new IQueryCallback() {

        @Override
        public void success(int position, boolean hasPraise) {

            if (hasPraise) {
                goodBtn.setSelected(true);
            } else {
                goodBtn.setSelected(false);
            }
        }
    };

    /**
     * After an add-praise request, the button is selected only when the server confirms it and is
     * cleared on failure. Unlike favourites, nothing changes before the reply.
     */
    private IAddResult addResult = new IAddResult() {

        @Override
        public void success(Object obj) {
            goodBtn.setSelected(true);
        }

        @Override
        public void fail(Object obj) {
            goodBtn.setSelected(false);
        }
    };

    /**
     * After a remove-praise request, the button clears on success and turns selected again on
     * failure.
     */
    private IAddResult removeResult = new IAddResult() {

        @Override
        public void success(Object object) {
            goodBtn.setSelected(false);
        }

        @Override
        public void fail(Object object) {
            goodBtn.setSelected(true);
        }
    };
    // html源码
    private String htmlContent;
    /**
     * Joined text of the "content" elements from the last loaded HTML. When empty, the share uses
     * the title as the message.
     */
    private String shareMessage;

    /**
     * Bridge object exposed to page script as imagelistener. Its calls add to imageUrls and start
     * other screens.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Collects a non-empty image src unless its alt marks it as "Video" or "Audio". A src that
         * appears twice is added twice.
         */
        public void collImageSrc(String imageSrc, String imageClass) {
            if ((imageSrc != null) && !"".equals(imageSrc)) {
                // 视频、音频不加入图片集合
                if (TextUtils.isEmpty(imageClass)
                        || (!imageClass.equals("Video") && !imageClass.equals("Audio"))) {
                    imageUrls.add(imageSrc);
                }

            }
        }

        /**
         * With a network connection, opens the writer screen, passing only the ids that are
         * non-empty.
         */
        public void getWriterInfo(String writerID, String orgID) {
            if (checkNewWork(true)) {
                Intent intent = new Intent(context, NewsWriterActivity.class);
                if (!TextUtils.isEmpty(writerID)) {
                    intent.putExtra("NewsWriterID", writerID);
                }
                if (!TextUtils.isEmpty(orgID)) {
                    intent.putExtra("NewsOrgID", orgID);
                }
                startActivity(intent);
            }
        }

        /**
         * A click on a real image opens the viewer at that src, with every collected image as the
         * browsable set. Images marked "Video" or "Audio" do nothing.
         */
        public void openImage(String img, String imgClass) {
            // 视频、音频不打开图片浏览
            if (TextUtils.isEmpty(imgClass) || (!imgClass.equals("Video") && !imgClass.equals("Audio"))) {
                Intent intent = new Intent();
                intent.putExtra("image", img);
                intent.putStringArrayListExtra("paths", imageUrls);
                intent.setClass(context, ImageShowActivity.class);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Handles the back button, the favourite button and the praise button. Back returns RESULT_OK
     * with an empty intent and closes.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            cancelWindows();
        } else if (v == saveBtn) {
            // Favourites need a network connection and a logged-in user. Without login, the user
            // is sent to login and the button keeps its state.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToastShort("网络连接失败，请检查网络");
            } else {
                if (!saveBtn.isSelected()) {
                    // 没有登录的情况下，跳转至登录页面。
                    if (!NewsApplication.getUser_2().isLogined()) {
                        showToastShort(getString(R.string.please_login_first));
                        User.login(NewsContentActivity.this);
                        return;
                    }
                    saveBtn.setSelected(true);
                    // The button flips at once, but a request goes out only while isClick is true.
                    // isClick stays false until addFavorResult or removeFavorResult runs, so no
                    // second request is sent while one is in flight.
                    if (isClick) {
                        // 联网控制是否可以点击
                        isClick = !isClick;
                        refreshIntentCollectState(true);
                    }

                } else {

                    // 没有登录的情况下，跳转至登录页面。
                    if (!NewsApplication.getUser_2().isLogined()) {
                        showToastShort(getString(R.string.please_login_first));
                        User.login(NewsContentActivity.this);
                        return;
                    }
                    saveBtn.setSelected(false);
                    if (isClick) {
                        // 联网控制是否可以点击
                        isClick = !isClick;
                        refreshIntentCollectState(false);
                    }
                }
            }

        } else if (v == goodBtn) {
            // The tag was set by initPraiseState. The button's selected state decides whether this
            // tap removes or adds the praise.
            int position = (Integer) v.getTag();
            if (goodBtn.isSelected()) {
                excuteTask(new RemovePraiseTask(sourceNewsList.get(position), removeResult));
            } else {
                excuteTask(new AddPraiseTask(sourceNewsList.get(position), addResult));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the id, column and origin for the next opening. newsContentObj and the list are created
     * anew, holding only this id, and the list is opened at its first entry.
     */
    public static Intent getIntent(Context context, String bizId, String partName, String fromWhere) {
        // The caller must start the returned intent itself. The single entry is the same object as
        // newsContentObj, so updates made through either are seen by both.
        Intent intent = new Intent();
        newsId = bizId;
        NewsContentActivity.newsContentObj = new ReturnNewsDTO();
        newsContentObj.setNewsId(newsId);
        newsContentObj.setPartName(partName);
        sourceNewsList = new ArrayList<ReturnNewsDTO>();
        sourceNewsList.add(newsContentObj);
        currentIndex = 0;
        NewsContentActivity.fromWhere = fromWhere;
        NewsContentActivity.columnName = partName;
        intent.setClass(context, NewsContentActivity.class);
        return intent;
    }
}
