/*
 * Started for a result through startActivityWithNameFromContent, carrying the PostCommentDTO and
 * any earlier draft, which fills the edit box after SmileyParser's replacement. Send posts the
 * article id, the typed text and the user name to /comment/add through PostTask. On success the
 * server's copy of the comment goes back with RESULT_SENT; on failure a toast shows and the screen
 * stays open. The return button and the system back key share onBackPressed, so every unsent exit
 * hands the current text back as a draft.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.com.model.SmileyParser;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.com.utils.PostTask;
import com.jh.news.news.model.PostCommentDTO;
import com.jh.news.news.model.ReturnCommentDTO;

/**
 * Writes a comment on an article. Sending posts it and returns RESULT_SENT with the new comment;
 * leaving unsent returns RESULT_DRAFT with the text.
 */
public class NewsCommentActivity extends BaseActivity {
	/**
	 * Request code the caller should match in onActivityResult; the result codes then tell a sent
	 * comment (100) from a draft (200).
	 */
	public static final int FROMCONTENT = 2;
	public static final int RESULT_SENT = 100;
	public static final int RESULT_DRAFT = 200;
	private EditText commentEdit;

	public static void startActivityWithNameFromContent(Activity activity, PostCommentDTO commentDTO, String draft) {
		Intent intent = new Intent(activity, NewsCommentActivity.class);
		intent.putExtra("postCommentDTO", commentDTO);
		intent.putExtra("commentContent", draft);
		activity.startActivityForResult(intent, FROMCONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		commentEdit = (EditText) findViewById(R.id.news_comment_edit);
		commentEdit.setText(SmileyParser.getInstance().replace(getIntent().getStringExtra("commentContent")));
		findViewById(R.id.news_comment_return).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Routes the on-screen button through onBackPressed, so it saves the draft exactly
				// as the back key does.
				onBackPressed();
			}
		});
		findViewById(R.id.news_comment_send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at tap time from the launching intent; the extra must have been put there
				// by startActivityWithNameFromContent.
				PostCommentDTO commentDTO = (PostCommentDTO) getIntent().getSerializableExtra("postCommentDTO");
				// Signed out, the name is null and is left out: the comment is anonymous.
				excuteTask(new PostTask("/comment/add", "newsId", commentDTO.getNewId(), "content",
						commentEdit.getText().toString(), "userName",
						NewsApplication.getUser_2().getReturnUserDTO().getUserName()) {

					@Override
					public void success() {
						Intent data = new Intent();
						// answer is the PostTask's parsed server reply; its "comment" object
						// becomes a ReturnCommentDTO under currentReturnCommentDTO.
						data.putExtra("currentReturnCommentDTO", new ReturnCommentDTO(answer.optJSONObject("comment")));
						setResult(RESULT_SENT, data);
						finish();
					}

					@Override
					public void fail(String errorMessage) {
						// The text is kept in the box, so sending can simply be tried again.
						showToast(getString(R.string.comment_send_failed));
					}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The raw typed text, even when empty, goes back under commentContent, the same key the
		// launcher uses for the draft.
		data.putExtra("commentContent", commentEdit.getText().toString());
		setResult(RESULT_DRAFT, data);
		finish();
	}
}
