/*
 * Lets the user take or choose a picture, shows a reduced copy and records its path in imageUrl,
 * alongside the description field and the id and title extras, for the submit listener. The source
 * dialog opens as soon as the screen is created; camera results come back with request code 1 and
 * gallery results with 3. Both paths share one draft file in Consts.DIR_CHCHED_CAMERA: the picture
 * is decoded at reduced size, usually rewritten into the draft by ModifyPic, and the draft is then
 * decoded again for display. finish deletes the draft, so it lasts only while this screen is open.
 */
package com.caltarel.groupdishes.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.content.listener.UMOnTouchListener;
import com.caltarel.groupdishes.content.listener.UMPicListener;
import com.caltarel.groupdishes.content.listener.UMSubmitListener;
import com.caltarel.groupdishes.util.Consts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadMenus extends BaseActivity {

	/**
	 * Intent extra keys for the title and id this screen is opened with.
	 */
	public static final String PARAM = "title";
	public static final String PARAM_ID = "id";
	public EditText edtDesc;
	public boolean isSubmit;
	public String imageUrl;
	public String id = "";
	public String title = "";
	public Bitmap mBitmap = null;
	private ImageView pic = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_menus);
		// isSubmit is reset to true here and on every resume.
		isSubmit = true;
		edtDesc = (EditText) findViewById(R.id.description);
		id = getIntent().getStringExtra(PARAM_ID);
		title = getIntent().getStringExtra(PARAM);
		Log.i("Activity", "id=" + id);
		pic = (ImageView) findViewById(R.id.pic);
		pic.setOnClickListener(new UMPicListener(UploadMenus.this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				UploadMenus.this.finish();
			}
		});
		   findViewById(R.id.send).setOnClickListener(new UMSubmitListener(UploadMenus.this));
			//创建对话框
			  AlertDialog.Builder builder = new AlertDialog.Builder(UploadMenus.this);
			  //设置对话框标题
			  builder.setTitle("操作选项");
			  //设置列表
			  final CharSequence[] items = {"拍照" , "用户相册" , "取消"};
			   // The item index follows items: 0 camera, 1 gallery, 2 cancel, which only closes
			   // the dialog.
			   builder.setItems(items, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int item)    {
			        	switch (item) {
						case 0:
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");  
							//调用系统拍照
							File temp = new File(Consts.DIR_CHCHED_CAMERA);
							if (!temp.exists()) {
								temp.mkdirs();
							}
							// The camera is told to write the full picture to the draft file,
							// which onActivityResult reads when no URI comes back.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,  
									Uri.fromFile(new File(Consts.DIR_CHCHED_CAMERA,"draft_pic.jpg")));
							// Wrapped in a chooser; the result arrives with request code 1.
							startActivityForResult(Intent.createChooser(intent, "拍照"), 1);
							break;
						case 1:
							Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);  
							getImage.addCategory(Intent.CATEGORY_OPENABLE);  
							getImage.setType("image/jpeg");  
							// Request code 3; only JPEG content is offered.
							startActivityForResult(getImage, 3);  
							break;
						default:
							break;
						}
			         }   
			   });
			  builder.create().show();
			  findViewById(R.id.main).setOnTouchListener(new UMOnTouchListener(UploadMenus.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSubmit = true;
	}

	// 生成选取图片的意图
	public Intent getCropImageIntent(Uri picUri) {
		// Builds a pick intent for picUri that also names the draft file as output, creating the
		// directory first.
		Intent picIntent = new Intent(Intent.ACTION_PICK, picUri); 
		File temp = new File(Consts.DIR_CHCHED_CAMERA);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		picIntent.putExtra(MediaStore.EXTRA_OUTPUT, 
		Uri.fromFile(new File(Consts.DIR_CHCHED_CAMERA,"draft_pic.jpg"))); 
		return picIntent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is only logged; the branch is chosen by requestCode alone.
		Uri uri = null;
		Log.i("Activity", "resultCode="+resultCode+"result_ok=-1"+"requestCode="+requestCode);
		if (1 == requestCode) {// 拍照的图片
			// When the camera wrote to the draft, data or its URI may be null, and the draft file
			// is read instead.
			if (data != null) {
				uri = data.getData();
			}
			// The previous bitmap is recycled and dropped before any new decode replaces it.
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
			// 缩小图片尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half size straight away; no bounds-only pass is done on this path.
			options.inSampleSize = 2;
			if (uri != null) {
				try {
					mBitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uri), null, options);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Sizes only from a decoded picture: a URI that cannot be opened leaves outWidth 0.
				if (mBitmap != null) {
					int width = 200;
					// With a 1500x2000 decode, height is 2000*200/1500 = 266 and inSampleSize
					// 2000/500 = 4. Only inSampleSize steers the next decode; outWidth and
					// outHeight are output fields the decode overwrites.
					int height = options.outHeight * width / options.outWidth;
					// Heights under 500 give 0, which the decoder treats as 1; values that are not
					// powers of two are rounded down, so 3 samples by 2.
					options.inSampleSize = options.outHeight / 500;
					options.outWidth = width;
					options.outHeight = height;
					options.inJustDecodeBounds = false;
					try {
						mBitmap = BitmapFactory.decodeStream(getContentResolver()
								.openInputStream(uri), null, options);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (mBitmap != null) {
					ModifyPic();
					// The draft now holds the reduced picture.
					options.inSampleSize = 1;
				}
			} else {
				// No URI: the draft the camera wrote is decoded at half size, then again with the
				// computed sample size.
				mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
						+ "draft_pic.jpg", options);
				if (mBitmap != null && options != null) {
					int width = 200;
					int height = options.outHeight * width / options.outWidth;
					options.inSampleSize = options.outHeight / 500;
					options.outWidth = width;
					options.outHeight = height;
					options.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
							+ "draft_pic.jpg", options);
				}
			}
			// Reads back the draft file with the last options: reduced again only when the camera
			// wrote it straight there.
			try {
				mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
						+ "draft_pic.jpg", options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 图片的url
			imageUrl = Consts.DIR_CHCHED_CAMERA + "draft_pic.jpg";
			if (mBitmap != null) {
				pic.setImageBitmap(mBitmap);
			}
		} else if (requestCode == 3) {
			if (data != null) {
				uri = data.getData();
			}
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
			Log.i("Activity", "uri="+uri);
			// 缩小图片尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// This first decode only reads the size into options and returns null, so mBitmap
			// stays null until the second decode.
			options.inJustDecodeBounds = true;
			if (uri == null) {
				try {
					// Without a URI the gallery branch falls back to the draft file.
					mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
							+ "draft_pic.jpg", options);
					int width = 200;
					// A 1200x1600 picture gives height 1600*200/1200 = 266 and inSampleSize
					// 1600/500 = 3, which decodes by 2 to 600x800.
					int height = options.outHeight * width / options.outWidth;
					options.inSampleSize = options.outHeight / 500;
					options.outWidth = width;
					options.outHeight = height;
					options.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
							+ "draft_pic.jpg", options);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (mBitmap != null) {
					// ModifyPic recycles mBitmap while writing it, so the shown image is decoded
					// again from the draft file below, which now holds the reduced picture.
					ModifyPic();
					options.inSampleSize = 1;
				}
			} else {
				try {
					// Each decode opens a new stream because the previous one has been consumed.
					mBitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uri), null, options);
					int width = 200;
					int height = options.outHeight * width / options.outWidth;
					options.inSampleSize = options.outHeight / 500;
					options.outWidth = width;
					options.outHeight = height;
					options.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uri), null, options);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (mBitmap != null) {
					ModifyPic();
					options.inSampleSize = 1;
				}
			}
			// Reads back what ModifyPic wrote, already reduced, so at its own size.
			try {
				mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
						+ "draft_pic.jpg", options);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// 图片的url
			imageUrl = Consts.DIR_CHCHED_CAMERA + "draft_pic.jpg";
			if (mBitmap != null) {
				pic.setImageBitmap(mBitmap);
			}
		}
	}

	// 将图片写入缓存文件
	private void ModifyPic() {
		if (mBitmap != null) {
			File temp = new File(Consts.DIR_CHCHED_CAMERA);
			if (!temp.exists()) {
				temp.mkdirs();
			}
			File f = new File(temp, "draft_pic.jpg");
			if (f.exists()) {
				// Any older draft is removed first so the new bytes replace it.
				f.delete();
			}
			try {
				FileOutputStream outStream = new FileOutputStream(f);
				// bitmapToByteArray recycles mBitmap, so after this the field holds a recycled
				// bitmap and callers must decode the draft again before showing it.
				outStream.write(bitmapToByteArray(mBitmap));
				outStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 将bitmap转化为byte[]
	public static byte[] bitmapToByteArray(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and the quality 100 is ignored for it; the bytes are PNG even though the
		// file name ends in .jpg, and BitmapFactory reads the format from the bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (bm != null && !bm.isRecycled()) {
			// The argument is recycled after compressing, so it cannot be drawn afterward.
			bm.recycle();
		}
		return baos.toByteArray();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the back view and the system back key, so each visit
		// starts with no draft.
		File file = new File(Consts.DIR_CHCHED_CAMERA,"draft_pic.jpg");
	   	if (file.exists()) {
	   		file.delete();
	   	}
	}
	
	public boolean isCleanStack() {
		return false;
	}

}
