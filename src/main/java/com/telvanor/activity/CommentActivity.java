/*
 * Collects a rating for one order and posts it, with up to five photos, as a multipart form.
 * process reads the order id, attaches the star rows and sends two requests; onSuccessResponse
 * uses the replies to fill the problem grid, show or hide the extra taste and service rows, and
 * show the order's title and image. Photos come from the camera or gallery through
 * onActivityResult, and comprassBitmap shrinks each one on a NewTask thread into a thumbnail and a
 * larger copy. hasPicture turns smallBitmapPaths into the visible slots, while largeBitmapPaths
 * holds the files to upload. The upload listener checks the chosen ratings and posts the form, and
 * handler shows the server's message before the screen finishes with result 1002.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.CommentGVAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.CommentBean;
import com.telvanor.bean.OrderDetailsBean;
import com.telvanor.common.Constant;
import com.telvanor.common.DensityUtils;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.BitmapEngine;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.engine.EvaluateEngine;
import com.telvanor.engine.InitPopupWindowEngine;
import com.telvanor.listener.OnCommentItemClickListner;
import com.telvanor.nethelper.CommentNetHelper;
import com.telvanor.nethelper.OrderDetailsNetHelper;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.parse.ParserFactory;
import com.yeku.android.parse.ParserInterface;
import com.yeku.android.tools.ykLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

public class CommentActivity extends BaseActivity implements OnClickListener{

	/**
	 * Log tag used by every ykLog call in this class.
	 */
	private static final String TAG_COMMENT = "comment";

	/**
	 * These are the five picture slots plus addpic_rl, which is the add button bound to
	 * R.id.addpic_iv and not a sixth slot.
	 */
	private RelativeLayout addpic1_rl,addpic2_rl,addpic3_rl,addpic4_rl,addpic5_rl,addpic_rl;
	private ImageView addpic1_iv,addpic2_iv,addpic3_iv,addpic4_iv,addpic5_iv;
	
	/**
	 * Request codes that onActivityResult matches for the camera, the gallery picker and
	 * LargenPictureActivity.
	 */
	private int REQ_TAKE_PHOTO = 100;
    private int REQ_CHOOSE_PIC = 200; 
    private int REQ_LARGEN = 300;
    
    private GridView gv;
    
    private EditText editCommentContent;
    
    private RelativeLayout good_rl,normal_rl,bad_rl;
    private TextView good_tv,normal_tv,bad_tv;
    private LinearLayout rootView;
    
    private LinearLayout star_ll_1,star_ll_2;
  
    /**
     * level is set by the three rating buttons, and taste and service by the star rows as "1" to
     * "5". All three start empty, upload checks them and sends them as form fields.
     */
    private String level = "";
    private String taste = "";
    private String service = "";
    /**
     * The grid adapter's onChosen replaces this buffer with its own, and upload sends it as it
     * stands.
     */
    private StringBuffer problem = new StringBuffer();
    
    private TextView star_tv_1,star_tv_2;
    
    private TextView title;
    
    private ImageView imgChefAvater;
    private TextView txtChefName;
    
    private LinearLayout addpic1_ll,addpic2_ll,addpic3_ll,addpic4_ll,addpic5_ll,addpic_ll;
    
    private Button btnSubmit;
    
    private PopupWindow popupWindow;
    public String orderId;
    private LinearLayout ue1,ue2;
    /**
     * Set from the "comment" reply. It decides whether taste and service are required by
     * checkSubmitButtonState and upload.
     */
    private boolean isShowUe;
    
    /**
     * comprassBitmap adds to these lists together, so entry n of smallBitmapPaths is the thumbnail
     * of entry n of largeBitmapPaths. Only the large files are uploaded; the small ones feed the
     * slots.
     */
    private ArrayList<String> smallBitmapPaths;
    private ArrayList<String> largeBitmapPaths;
    
    /**
     * File handed to the camera as its output target.
     */
    private File picFile;
    
    /**
     * Maps each large path to its thumbnail path, so a deletion reported by LargenPictureActivity
     * can also remove the matching thumbnail.
     */
    private HashMap<String, String> picMap;
	
	@Override
	protected void initPageView() {
		((TextView) findViewById(R.id.title)).setText("评价");
		setBackButton(this);
		((TextView)findViewById(R.id.left_text)).setBackgroundResource(R.anim.btn_left_selector);
		
		
		star_ll_1 =(LinearLayout)findViewById(R.id.comment_star_ll_1);
		editCommentContent = (EditText)findViewById(R.id.editCommentContent);
		
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		imgChefAvater = (ImageView)findViewById(R.id.imgChefAvater);
		txtChefName = (TextView)findViewById(R.id.txtChefName);
		// Runs here while level is still empty, so Submit starts in the style
		// checkSubmitButtonState gives an unrated form.
		checkSubmitButtonState();
		
		rootView = (LinearLayout)findViewById(R.id.rootView);
		
		
		/*addpic*/
		addpic1_rl = (RelativeLayout)findViewById(R.id.addpic1_rl);
		addpic2_rl = (RelativeLayout)findViewById(R.id.addpic2_rl);
		addpic3_rl = (RelativeLayout)findViewById(R.id.addpic3_rl);
		addpic4_rl = (RelativeLayout)findViewById(R.id.addpic4_rl);
		addpic5_rl = (RelativeLayout)findViewById(R.id.addpic5_rl);
		
		addpic1_iv = (ImageView)findViewById(R.id.addpic1_iv);
		addpic2_iv = (ImageView)findViewById(R.id.addpic2_iv);
		addpic3_iv = (ImageView)findViewById(R.id.addpic3_iv);
		addpic4_iv = (ImageView)findViewById(R.id.addpic4_iv);
		addpic5_iv = (ImageView)findViewById(R.id.addpic5_iv);

		addpic1_ll = (LinearLayout)findViewById(R.id.addpic1_ll);
		addpic2_ll = (LinearLayout)findViewById(R.id.addpic2_ll);
		addpic3_ll = (LinearLayout)findViewById(R.id.addpic3_ll);
		addpic4_ll = (LinearLayout)findViewById(R.id.addpic4_ll);
		addpic5_ll = (LinearLayout)findViewById(R.id.addpic5_ll);
		
		// Gives all five slots the same height before any picture is shown.
		changeToRectangle(addpic1_rl);
		changeToRectangle(addpic2_rl);
		changeToRectangle(addpic3_rl);
		changeToRectangle(addpic4_rl);
		changeToRectangle(addpic5_rl);
		
		addpic1_rl.setOnClickListener(this);
		addpic2_rl.setOnClickListener(this);
		addpic3_rl.setOnClickListener(this);
		addpic4_rl.setOnClickListener(this);
		addpic5_rl.setOnClickListener(this);
		

		
		gv = (GridView)findViewById(R.id.comment_gv);
		
		good_rl = (RelativeLayout)findViewById(R.id.comment_good_rl);
		good_tv = (TextView)findViewById(R.id.comment_good_tv);

		normal_rl = (RelativeLayout)findViewById(R.id.comment_normal_rl);
		normal_tv = (TextView)findViewById(R.id.comment_normal_tv);

		bad_rl = (RelativeLayout)findViewById(R.id.comment_bad_rl);
		bad_tv = (TextView)findViewById(R.id.comment_bad_tv);
		
		good_rl.setOnClickListener(this);
		normal_rl.setOnClickListener(this);
		bad_rl.setOnClickListener(this);
		
		
		star_ll_1 = (LinearLayout)findViewById(R.id.comment_star_ll_1);
		star_ll_2 = (LinearLayout)findViewById(R.id.comment_star_ll_2);
		
		
		star_tv_1 =	(TextView)findViewById(R.id.expain_1);
		star_tv_2 =	(TextView)findViewById(R.id.expain_2);
		// The rating labels stay hidden until the first star tap, when OnStarClick shows both.
		star_tv_1.setVisibility(View.GONE);
		star_tv_2.setVisibility(View.GONE);
		
		title = (TextView)findViewById(R.id.comment_title);
		
		addpic_ll = (LinearLayout)findViewById(R.id.addpic_ll);
		/*我也要来一发，点击跳加载照片*/
		addpic_rl = (RelativeLayout)findViewById(R.id.addpic_iv);
		
		ue1 = (LinearLayout)findViewById(R.id.comment_ue1);
		ue2 = (LinearLayout)findViewById(R.id.comment_ue2);
	}
	
	/**
	 * Sets the slot height to a fifth of the screen width less 40 pixels: on a 1080-pixel screen
	 * that is (1080 - 40) / 5 = 208 px. The width comes from the layout. The cast requires the
	 * slot's parent to be a LinearLayout.
	 */
	private void changeToRectangle(RelativeLayout iv) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
		layoutParams.height = (mDisplayMetrics.widthPixels-40)/5;
		iv.setLayoutParams(layoutParams);
	}

	@Override
	protected void initPageViewListener() {
		// Submit goes to the upload listener, not to onClick. The add button goes to onClick.
		btnSubmit.setOnClickListener(upload);
		addpic_rl.setOnClickListener(this);
	}
	
	
	//Button点击状态判定
	private void checkSubmitButtonState(){
		// Only restyles Submit; taps still reach upload, which repeats the checks. With the extra
		// rows shown, the confirm style needs Utils.isNull to return true for level, service and
		// taste. Otherwise only level counts. These are the same tests upload applies before it
		// lets a submission through.
		if(isShowUe){
			if(Utils.isNull(level) && Utils.isNull(service) && Utils.isNull(taste)){
				ykLog.d(TAG_COMMENT, "level = " + level + "; service = " + service + "; taste = " + taste);
				btnSubmit.setTextColor(getResources().getColor(R.color.reduser));
				btnSubmit.setBackgroundResource(R.anim.shape_rounded_confirm);
			}else{
				btnSubmit.setTextColor(getResources().getColor(R.color.gray));
				btnSubmit.setBackgroundResource(R.anim.shape_rounded_disable);
			}
		}else{
			if(Utils.isNull(level)){
				ykLog.d(TAG_COMMENT, "level = " + level + "; service = " + service + "; taste = " + taste);
				btnSubmit.setTextColor(getResources().getColor(R.color.reduser));
				btnSubmit.setBackgroundResource(R.anim.shape_rounded_confirm);
			}else{
				btnSubmit.setTextColor(getResources().getColor(R.color.gray));
				btnSubmit.setBackgroundResource(R.anim.shape_rounded_disable);
			}
		}
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_comment;
	}
	
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void process(Bundle savedInstanceState) {
		ykLog.d(TAG_COMMENT, "process process");
		// orderId stays null when there is no intent, and that null is passed to both helpers.
		if(getIntent()!=null)
			orderId = getIntent().getStringExtra("orderId");
		
		// The lists and map must exist before changeAddedPicUI, which reads
		// smallBitmapPaths.size().
		smallBitmapPaths = new ArrayList<String>();
		largeBitmapPaths =new ArrayList<String>();
		
		picMap = new HashMap<String, String>();
		
		changeAddedPicUI();
		
		// Both star rows share one OnStarClick; the row number it receives tells taste from
		// service.
		CommentGradeEngine gradeEngine = new CommentGradeEngine(this);
		gradeEngine.setOnStarClickListener(new OnStarClick());
		gradeEngine.showStarToComment(star_ll_1);
		gradeEngine.showStarToComment(star_ll_2);
		// Both replies arrive in onSuccessResponse. The "name" given to the second helper matches
		// the branch there that reads order details.
		requestNetData(new CommentNetHelper(this, orderId));
		requestNetData(new OrderDetailsNetHelper(this, "name", orderId));
	}
	
	/**
	 * Redraws the slots from the current thumbnail count. It is called after every add and every
	 * delete.
	 */
	private void changeAddedPicUI() {
		hasPicture(smallBitmapPaths.size());
	}
	
	
	/**
	 * Shows exactly the first i slots, in order, each with its thumbnail. For i = 2, slots 3 to 5
	 * are hidden, and slots 1 and 2 show smallBitmapPaths entries 0 and 1. For i = 0 the whole
	 * strip under addpic_ll is hidden.
	 */
	private void hasPicture(int i) {
		// Resets every slot to visible first, so that a lower count after a delete does not leave
		// old slots on screen.
		initUI();
		if(i==0){
			addpic_ll.setVisibility(View.GONE);
		}else{
			addpic_ll.setVisibility(View.VISIBLE);
		}
		if(i==0){
			addpic2_rl.setVisibility(View.GONE);
			addpic3_rl.setVisibility(View.GONE);
			addpic4_rl.setVisibility(View.GONE);
			addpic5_rl.setVisibility(View.GONE);
			addpic1_iv.setVisibility(View.GONE);
			addpic2_iv.setVisibility(View.GONE);
			addpic3_iv.setVisibility(View.GONE);
			addpic4_iv.setVisibility(View.GONE);
			addpic5_iv.setVisibility(View.GONE);
			addpic1_ll.setVisibility(View.GONE);
			addpic1_rl.setVisibility(View.GONE);
		}else if(i==1){
			addpic3_rl.setVisibility(View.GONE);
			addpic4_rl.setVisibility(View.GONE);
			addpic5_rl.setVisibility(View.GONE);
			addpic2_iv.setVisibility(View.GONE);
			addpic3_iv.setVisibility(View.GONE);
			addpic4_iv.setVisibility(View.GONE);
			addpic5_iv.setVisibility(View.GONE);
			addpic2_ll.setVisibility(View.GONE);
			addpic2_rl.setVisibility(View.GONE);

			// Here i - 1 is 0, the only thumbnail.
			bitmapUtils.display(addpic1_iv, smallBitmapPaths.get(i-1));

		}else if(i==2){
			addpic4_rl.setVisibility(View.GONE);
			addpic5_rl.setVisibility(View.GONE);
			addpic3_iv.setVisibility(View.GONE);
			addpic4_iv.setVisibility(View.GONE);
			addpic5_iv.setVisibility(View.GONE);
			addpic3_ll.setVisibility(View.GONE);
			addpic3_rl.setVisibility(View.GONE);

			bitmapUtils.display(addpic1_iv, smallBitmapPaths.get(i-2));
			bitmapUtils.display(addpic2_iv, smallBitmapPaths.get(i-1));
			

			
		}else if(i==3){
			addpic5_rl.setVisibility(View.GONE);
			addpic4_iv.setVisibility(View.GONE);
			addpic5_iv.setVisibility(View.GONE);
			addpic4_ll.setVisibility(View.GONE);
			addpic4_rl.setVisibility(View.GONE);

			bitmapUtils.display(addpic1_iv, smallBitmapPaths.get(i-3));
			bitmapUtils.display(addpic2_iv, smallBitmapPaths.get(i-2));
			bitmapUtils.display(addpic3_iv, smallBitmapPaths.get(i-1));

		}else if(i==4){
			addpic5_iv.setVisibility(View.GONE);
			addpic5_ll.setVisibility(View.GONE);
			addpic5_rl.setVisibility(View.GONE);

			bitmapUtils.display(addpic1_iv, smallBitmapPaths.get(i-4));
			bitmapUtils.display(addpic2_iv, smallBitmapPaths.get(i-3));
			bitmapUtils.display(addpic3_iv, smallBitmapPaths.get(i-2));
			bitmapUtils.display(addpic4_iv, smallBitmapPaths.get(i-1));
		
		}else if(i==5){


			bitmapUtils.display(addpic1_iv, smallBitmapPaths.get(i-5));
			bitmapUtils.display(addpic2_iv, smallBitmapPaths.get(i-4));
			bitmapUtils.display(addpic3_iv, smallBitmapPaths.get(i-3));
			bitmapUtils.display(addpic4_iv, smallBitmapPaths.get(i-2));
			bitmapUtils.display(addpic5_iv, smallBitmapPaths.get(i-1));
			
		}
		
	}
	
	/**
	 * Baseline for hasPicture: all slots and images visible, all addpic*_ll views hidden.
	 */
	private void initUI(){
		addpic1_rl.setVisibility(View.VISIBLE);
		addpic2_rl.setVisibility(View.VISIBLE);
		addpic3_rl.setVisibility(View.VISIBLE);
		addpic4_rl.setVisibility(View.VISIBLE);
		addpic5_rl.setVisibility(View.VISIBLE);
		
		addpic1_iv.setVisibility(View.VISIBLE);
		addpic2_iv.setVisibility(View.VISIBLE);
		addpic3_iv.setVisibility(View.VISIBLE);
		addpic4_iv.setVisibility(View.VISIBLE);
		addpic5_iv.setVisibility(View.VISIBLE);
		
		addpic1_ll.setVisibility(View.GONE);
		addpic2_ll.setVisibility(View.GONE);
		addpic3_ll.setVisibility(View.GONE);
		addpic4_ll.setVisibility(View.GONE);
		addpic5_ll.setVisibility(View.GONE);
	}
	
	//Handler
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (mLoadingDialog != null) mLoadingDialog.dismiss();
			try {
				String response = new String(responseBody, "UTF-8");
				ykLog.d(TAG_COMMENT, "response = " + response);
				ParserFactory mFactory = new ParserFactory();
				// Parser type 102 reads the body into a BaseBean. A non-null bean goes to
				// responseData, which shows its message. Any exception is only printed, after the
				// dialog has already closed.
				ParserInterface parser = mFactory.createParser(102);
				BaseBean bean = (BaseBean) parser.parse(response, new BaseBean());
				if (bean != null) {
					responseData(bean);
				} else {
					new ErrorInfo(5, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (mLoadingDialog != null) mLoadingDialog.dismiss();
			// Without a body, the throwable's message is shown as a toast. With a body, the text
			// is only logged.
			if(responseBody == null){
				Toast.makeText(CommentActivity.this, error.getMessage(),Toast.LENGTH_LONG).show();
				ykLog.d(TAG_COMMENT, "error = " + error.getMessage());
			}else{
				try {
					String response = new String(responseBody, "UTF-8");
					ykLog.d(TAG_COMMENT, "failure = " + response);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			ykLog.d(TAG_COMMENT, "bytesWritten =" + bytesWritten);
		}

		@Override
		public void onStart() {
			showLoadingDialog("上传中, 请稍后...");
		}
	};

	@Override
	public void onClick(View v) {
		// Shared handler for the rating buttons, the slots, the add button and the two popup
		// entries, which popupChoosePicWindow points here.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// Each rating case highlights its own button, resets the other two, stores its label in
		// level, restyles Submit and hides the keyboard.
		case R.id.comment_good_rl:
			good_rl.setBackgroundResource(R.drawable.goodchoose);
			good_tv.setTextColor(Color.WHITE);
			normal_rl.setBackgroundResource(R.drawable.normalnew);
			normal_tv.setTextColor(getResources().getColor(R.color.textNormal));
			bad_rl.setBackgroundResource(R.drawable.badnew);
			bad_tv.setTextColor(getResources().getColor(R.color.textBad));
			level = "好评";
			checkSubmitButtonState();
			Utils.hideKeybord(CommentActivity.this);
			break;

		case R.id.comment_normal_rl:
			good_rl.setBackgroundResource(R.drawable.goodnew);
			good_tv.setTextColor(getResources().getColor(R.color.reduser));
			normal_rl.setBackgroundResource(R.drawable.normalchoose);
			normal_tv.setTextColor(Color.WHITE);
			bad_rl.setBackgroundResource(R.drawable.badnew);
			bad_tv.setTextColor(getResources().getColor(R.color.textBad));
			level = "中评";
			checkSubmitButtonState();
			Utils.hideKeybord(CommentActivity.this);
			break;

		case R.id.comment_bad_rl:
			good_rl.setBackgroundResource(R.drawable.goodnew);
			good_tv.setTextColor(getResources().getColor(R.color.reduser));
			normal_rl.setBackgroundResource(R.drawable.normalnew);
			normal_tv.setTextColor(getResources().getColor(R.color.textNormal));
			bad_rl.setBackgroundResource(R.drawable.badchoosen);
			bad_tv.setTextColor(Color.WHITE);
			level = "差评";
			checkSubmitButtonState();
			Utils.hideKeybord(CommentActivity.this);
			break;

		case R.id.addpic_iv:
			// With five thumbnails the size is 5, which is greater than 4, so a sixth add is
			// refused with a toast. From zero to four the chooser opens.
			if(smallBitmapPaths.size()>4){
				Toast.makeText(this, "最多只能选择5张照片", Toast.LENGTH_SHORT).show();
			}else{
				popupChoosePicWindow();
			}

			break;
		// Each slot passes its index, 0 to 4, so that LargenPictureActivity can open on that
		// picture.
		case R.id.addpic1_rl:
			initTakePhotoOrChoosePicturePopup(addpic1_iv,0);
			
			break;
		case R.id.addpic2_rl:
			initTakePhotoOrChoosePicturePopup(addpic2_iv,1);
			
			break;
		case R.id.addpic3_rl:
			initTakePhotoOrChoosePicturePopup(addpic3_iv,2);
				
			break;
		case R.id.addpic4_rl:
			initTakePhotoOrChoosePicturePopup(addpic4_iv,3);
			

			break;
		case R.id.addpic5_rl:
			initTakePhotoOrChoosePicturePopup(addpic5_iv,4);
			

			break;
			
			
		case R.id.take_photo:
			// Both popup entries dismiss the popup before leaving for the camera or the gallery.
			if (popupWindow != null) popupWindow.dismiss();
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // BitmapEngine.getCountPath supplies the path for each shot.
            picFile = new File(BitmapEngine.getCountPath());
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
            startActivityForResult(imageCaptureIntent, REQ_TAKE_PHOTO);
			break;
		case R.id.choose_picture:
			if (popupWindow != null) popupWindow.dismiss();
            Intent choosePicIntent = new Intent();
            choosePicIntent.setAction(Intent.ACTION_PICK);
            choosePicIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(choosePicIntent, REQ_CHOOSE_PIC);
			break;
			
		
		}
	}


	
	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		// Returns before the equals calls below when the bean is null or Utils.isNull returns
		// false for its action code.
		if (baseBean == null || !Utils.isNull(baseBean.getActionCode())) return;
		
		if (baseBean.getActionCode().equals("comment")) {
    		CommentBean bean = (CommentBean) baseBean;
    		// The problem grid appears only when the reply has a problem whose title passes
    		// Utils.isNull. Otherwise the grid is hidden and problem keeps its current buffer.
    		if(bean.getData().getProblem() != null && Utils.isNull(bean.getData().getProblem().getTitle())){
    			title.setText(bean.getData().getProblem().getTitle());
    			CommentGVAdapter adapter = new CommentGVAdapter(this, bean);
    			adapter.setOnCommentItemClickListner(new OnCommentItemClickListner() {
					
					@Override
					public void onChosen(StringBuffer problem) {
						CommentActivity.this.problem = problem;
					}
				});
    			gv.setAdapter(adapter);
    			gv.setVisibility(View.VISIBLE);
    		}else{
    			gv.setVisibility(View.GONE);
    		}
    		// A ueDiv of "1" shows the two extra rows and makes taste and service required. Any
    		// other value hides them.
    		if(bean.getData().getUeDiv().equals("1")){
    			isShowUe = true;
    			ue1.setVisibility(View.VISIBLE);
    			ue2.setVisibility(View.VISIBLE);
    		}else{
    			isShowUe = false;
    			ue1.setVisibility(View.GONE);
    			ue2.setVisibility(View.GONE);
    		}

		} else if (baseBean.getActionCode().equals("name")) {
			// Fills the title and the image view from the order details reply.
			OrderDetailsBean bean = (OrderDetailsBean) baseBean;
			txtChefName.setText(bean.getData().getTitle());
			bitmapUtils.display(imgChefAvater, bean.getData().getImg());			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
            	showLoadingDialog("图片加载中...");
            	// The result is read from BitmapEngine.getLatestPicPath, not from picFile. The
            	// loading dialog stays up until NewTask dismisses it on the UI thread.
            	new NewTask(BitmapEngine.getLatestPicPath()).start();
            }
        } else if (requestCode == REQ_CHOOSE_PIC) {
        	if (resultCode == Activity.RESULT_OK) {
	            try {
	                Uri originalUri = data.getData();
	                // Only the DATA column is read, and its value is used as a plain file path for
	                // NewTask.
	                String[] proj = { MediaStore.Images.Media.DATA };
	                
	                // Turns the picked content Uri into a file path through the DATA column. Any
	                // exception skips the picture with a message, and the loading dialog is not
	                // shown.
	                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
	                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	                cursor.moveToFirst();
	                String path = cursor.getString(column_index);
	                showLoadingDialog("图片加载中...");
	            	new NewTask(path).start();
	                ykLog.d(TAG_COMMENT, "path = " + path);
	            } catch (Exception e) {
	            	showToast("图片读取失败");
	            }
        	}
        }else if(requestCode == REQ_LARGEN){
        	if (resultCode == Activity.RESULT_OK) {
				// LargenPictureActivity returns the large paths to delete under "delete". For each
				// one, the thumbnail is found through picMap and removed, and then the large path
				// is removed. For example, lists [L1, L2] and [S1, S2] with delete [L1] leave [L2]
				// and [S2].
				ArrayList<String> arrayList = data.getStringArrayListExtra("delete");
				if(arrayList != null && arrayList.size() > 0){
					for(String delete : arrayList){
						for(String existing : largeBitmapPaths) {
							if(existing.equals(delete)){
								smallBitmapPaths.remove(picMap.get(existing));
							}
						}
						largeBitmapPaths.remove(delete);
					}
				}
				// Redraws even when nothing was deleted.
				changeAddedPicUI();
			}
        }
	}
	
	/**
	 * Runs comprassBitmap off the UI thread. Afterwards, on the UI thread, it closes the loading
	 * dialog and redraws the slots.
	 */
	private class NewTask extends Thread {
    	private String picPath;
    	
    	private NewTask(String picPath) {
			this.picPath = picPath;
		}

		@Override
		public void run() {
			comprassBitmap(picPath);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mLoadingDialog != null) mLoadingDialog.dismiss();
					// Also runs when compression failed. The lists are then unchanged, so the
					// slots look as they did.
					changeAddedPicUI();
				}
			});
		}
    }
    
    /**
     * Hides the keyboard, then opens the chooser for an empty slot or the viewer for a filled one.
     * A slot counts as filled when its ImageView is visible, and hasPicture sets that for the
     * first smallBitmapPaths.size() slots.
     */
    private void initTakePhotoOrChoosePicturePopup(ImageView picture, int item) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editCommentContent.getWindowToken(),0);// 强制隐藏键盘  
		if(picture.getVisibility() != View.VISIBLE){
			popupChoosePicWindow();
		}else{
			Intent intent = new Intent(this,LargenPictureActivity.class);
			// Passes the whole large-path list and the tapped index. The viewer's "delete" reply
			// comes back under REQ_LARGEN.
			intent.putExtra("path", largeBitmapPaths);
			intent.putExtra("item", item);
			ykLog.d(TAG_COMMENT, "start activity");
			startActivityForResult(intent, REQ_LARGEN);
		}
	}
    
    /**
     * Builds the add-picture popup and keeps it in popupWindow, so that the onClick cases and the
     * cancel button can dismiss it.
     */
    private void popupChoosePicWindow() {
		Utils.hideKeybord(CommentActivity.this);
		InitPopupWindowEngine engine = new InitPopupWindowEngine();
		engine.setiShowLocation(new InitPopupWindowEngine.IShowLocation() {

			@Override
			public void showLocation(PopupWindow popupWindow) {
				// The popup covers the whole root view.
				popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			}
		});
		View view = View.inflate(this, R.layout.popup_addpicture, null);
		LinearLayout take_photo = (LinearLayout) view.findViewById(R.id.take_photo);
		LinearLayout choose_picture = (LinearLayout) view.findViewById(R.id.choose_picture);
		ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
		take_photo.setOnClickListener(this);
		choose_picture.setOnClickListener(this);
		TextView addpic_title = (TextView) view.findViewById(R.id.addpic_title);
		// Shows how many pictures are left: with 2 pictures the title offers 5 - 2 = 3.
		addpic_title.setText("您还可以上传"+(5-smallBitmapPaths.size())+"张照片");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (popupWindow != null) popupWindow.dismiss();
			}
		});
		// Each call replaces popupWindow with a new popup.
		popupWindow = engine.initPopupWindow(this, view);
	}

    /**
     * Saves two copies of the picture, a 56 dp square thumbnail and a larger copy sized to the
     * screen. Both are turned by the angle from BitmapEngine.getBitmapDegree. The first decode
     * fills only the size, because inJustDecodeBounds is set.
     */
    private void comprassBitmap(String picPath){
    	Bitmap bm =null;
    	Bitmap largeCopy=null;
    	// Any Throwable, including a failed decode or running out of memory, is swallowed here. A
    	// failure before both copies are saved leaves the picture out of both lists.
    	try {
    		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        	 bitmapOptions.inJustDecodeBounds = true; // 获取图片高宽
            NBSBitmapFactoryInstrumentation.decodeFile(picPath, bitmapOptions);
    		BitmapFactory.Options options=new BitmapFactory.Options();
    		
    		int degree = BitmapEngine.getBitmapDegree(picPath);
    		
    		// degree holds the rotation from BitmapEngine.getBitmapDegree. At 90 or 270 degrees the
    		// stored height becomes the displayed width, so the sample size is taken from
    		// outHeight instead of outWidth.
    		if(degree == 0 || degree == 180 ){
    			// For example, a photo 4000 pixels wide on a 1080-pixel screen gives 4000 / 1080 =
    			// 3. A photo narrower than the screen gives 0, which BitmapFactory treats the same
    			// as 1.
    			options.inSampleSize = bitmapOptions.outWidth/mDisplayMetrics.widthPixels;
    		}else{
    			options.inSampleSize = bitmapOptions.outHeight/mDisplayMetrics.widthPixels;
    		}
    		
    		bm =NBSBitmapFactoryInstrumentation.decodeFile(picPath, options);
        	// The thumbnail is stretched to a square whatever the photo's shape, so rotating it
        	// keeps the same size.
        	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, DensityUtils.dip2px(this, 56), DensityUtils.dip2px(this, 56), true);
        	
        	if(degree != 0){
        		scaledBitmap = BitmapEngine.rotateBitmapByDegree(degree, scaledBitmap);
        	}
        	
        	String smallPath = BitmapEngine.saveBitmap(scaledBitmap);
        	// The division is done on ints before the result becomes a float. A decoded height of
        	// 2400 on a 1080 screen gives 2, so the large copy is halved. Heights under 2160 give
        	// 1 or 0, and the decoded bitmap is kept at its size.
        	float scaleLargen = bm.getHeight() / mDisplayMetrics.widthPixels;
        	if(scaleLargen >1){

        		Bitmap largenBm =Bitmap.createScaledBitmap(bm, (int)((float)bm.getWidth()/scaleLargen), (int)((float)bm.getHeight()/scaleLargen), true);
        		largeCopy = largenBm;
        	}else{
        		largeCopy = bm;
        	}
        	if(degree != 0){
        		largeCopy = BitmapEngine.rotateBitmapByDegree(degree, largeCopy);
        	}

        	String largePath = BitmapEngine.saveBitmap(largeCopy);
        	// Both paths are added only once both copies are saved, so the two lists stay in step.
        	smallBitmapPaths.add(smallPath);
        	largeBitmapPaths.add(largePath);
        	
        	// Lets the delete branch of onActivityResult find this thumbnail from its large path.
        	picMap.put(largePath, smallPath);
    	} catch (Throwable e) {
		} finally {
			// Recycled once the files are written; the lists keep file paths, not bitmaps.
			if (bm != null) bm.recycle();
			if (largeCopy != null) largeCopy.recycle();
		}

    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private class OnStarClick implements CommentGradeEngine.OnStarClickListener {

		@Override
		public void onClick(int index, int llInt) {
			Utils.hideKeybord(CommentActivity.this);
			if(llInt == 1){
				taste = Integer.toString(index + 1);
			}else if(llInt == 2){
				service = Integer.toString(index + 1);
			}
			
			star_tv_1.setVisibility(View.VISIBLE);
			star_tv_2.setVisibility(View.VISIBLE);
			if(taste.equals("1")){
				star_tv_1.setText("非常差");
			}else if(taste.equals("2")){
				star_tv_1.setText("不满意");
			}else if(taste.equals("3")){
				star_tv_1.setText("一般");
			}else if(taste.equals("4")){
				star_tv_1.setText("好");
			}else if(taste.equals("5")){
				star_tv_1.setText("非常好");
			}
			
			if(service.equals("1")){
				star_tv_2.setText("非常差");
			}else if(service.equals("2")){
				star_tv_2.setText("不满意");
			}else if(service.equals("3")){
				star_tv_2.setText("一般");
			}else if(service.equals("4")){
				star_tv_2.setText("好");
			}else if(service.equals("5")){
				star_tv_2.setText("非常好");
			}
			
			checkSubmitButtonState();
		}
		
	}
	
	/**
	 * Shows the server's message. Confirming it sets result 1002 and closes the screen.
	 */
	public void responseData(BaseBean bean) {
		Utils.showDialogNoConfirmClick(this, bean.getMessage(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(1002);
	    		finish();
			}
		});
	}
	
	private OnClickListener upload = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Utils.hideKeybord(CommentActivity.this);
			

			// Stops at the first gap with a toast. With the extra rows shown the order is level,
			// then taste, then service; without them only level is checked.
			if(isShowUe){
				if(!Utils.isNull(level)){
					showToast("请选择好评/中评/差评");
					return;
				}
				if(!Utils.isNull(taste)){
					showToast("请先评价口味");
					return;
				}
				if(!Utils.isNull(service)){
					showToast("请先评价态度");
					return;
				}
			}else{
				if(!Utils.isNull(level)){
					showToast("请先评价");
					return;
				}			
			}
			
			// Only the first rating button's label triggers EvaluateEngine.setCommentForFirstTime.
			if(level.equals("好评")){
				EvaluateEngine.setCommentForFirstTime(CommentActivity.this);
			}

			ykLog.e(TAG_COMMENT, "level = "+level);
			
			//评价传输
			RequestParams params= new RequestParams();
			// taste and service are sent as they stand, which is empty if they were never rated.
			params.put("orderId",orderId );
			params.put("level",level);
			params.put("taste",taste);
			params.put("service",service);
			params.put("problem",problem);
			params.put("content",editCommentContent.getText().toString());
			
			// Only the large copies are uploaded, as img[0], img[1] and so on. A missing file is
			// skipped but the index still advances, so if the second file is missing the form has
			// img[0] and img[2].
			for(int i = 0; i<largeBitmapPaths.size();i++){
				File file = new File(largeBitmapPaths.get(i));
				try {
					params.put("img["+i+"]",file,"image/jpg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			// Headers from NetHeaderHelper are added to the shared mClient on every submit.
			NetHeaderHelper helper = NetHeaderHelper.getInstance();
			HashMap<String, String> map =helper.initHeader(CommentActivity.this);
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				mClient.addHeader(next.getKey(), next.getValue());
				ykLog.d(TAG_COMMENT, "header key= "+next.getKey()+"; header value = "+next.getValue());
			}
			
			// Connect timeout of 100000 ms, that is 100 seconds.
			mClient.setConnectTimeout(100000);
			// The reply goes to handler, whose onStart shows the upload dialog.
			mClient.post(Constant.API_URL+
					getResources().getString(R.string.orderComment)
					, params
					, handler);
		}
	};
}
