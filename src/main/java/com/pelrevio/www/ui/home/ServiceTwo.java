/*
 * Second step of the flow: the user attaches photos, shown in up to three thumbnail slots, before
 * going on to ServiceThree. After a permission check, photos come from the camera (request 300) or
 * the ChosePhoto picker (request 100), and both paths append to selectedImages and redraw the
 * thumbnails. Long-pressing a thumbnail stores its slot in clickedIndex and opens
 * DeleteImagePopup, whose delete removes the item in that slot. Next forwards orderId, issuesType
 * and selectedImages as "selectList".
 */
package com.pelrevio.www.ui.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.photoselector.ui.ChosePhoto;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.view.share.DeleteImagePopup;
import com.pelrevio.www.view.share.SelectPhotoPopup;

import app.photo.adapter.SelectPhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceTwo extends ServiceBasic {
    private ImageView             backButton, addImageView, firstImageView, secondImageView, thirdImageView; //返回、拍照上传、缩略图
    private TextView              nextButton; //下一步
    private String        		  orderId; //订单id
    private SelectPhotoPopup      sourceDialog; //照片来源选择器
    private ArrayList<ImageItem>  selectedImages; //选图Item
    private DeleteImagePopup	  deleteDialog; //是否删除选中图片的选择器
    /**
     * Each long-press listener sets this to 1, 2 or 3 before the popup opens, and
     * deleteSelectedImage reads it to pick the slot.
     */
    private int                   clickedIndex; //长按删除是否确定，位置
    /**
     * Assigned in photo() before the camera starts and read in saveCameraImage when it returns.
     */
    private File                  cameraFile; //拍照获取的照片文件
    /**
     * Maps a slot number to the item drawn there. showThumbnails writes it so a delete can remove
     * that exact item from selectedImages.
     */
    private HashMap<Integer, ImageItem> slotItems = new HashMap<Integer, ImageItem>(); //记录位置和Item

    @Override
    public void clearActivity() {
        CommonUtils.finishActivity("ServiceTwo");
        finish();
    }

    @Override
    public void fillData() {

    }

    @Override
    public void initView() {
        CommonUtils.setActivityList("ServiceTwo", this);
        orderId = getIntentString("orderId");
        setContentView(R.layout.activity_servicetwo);
        backButton = (ImageView)findViewById(R.id.iv_left);
        nextButton = (TextView)findViewById(R.id.tv_next);
        addImageView = (ImageView)findViewById(R.id.image_add);
        firstImageView = (ImageView)findViewById(R.id.image_one);
        secondImageView = (ImageView)findViewById(R.id.image_two);
        thirdImageView = (ImageView)findViewById(R.id.image_three);
        ((TextView)findViewById(R.id.tv_title)).setText("拍照上传(可跳过)");
        // Starts empty on each launch and is forwarded even when empty, which ServiceThree's
        // buildParams treats as no photos.
        selectedImages = new ArrayList<ImageItem>();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not consulted. The camera path relies on the output file existing and the
		// picker path on data being non-null.
		switch (requestCode) {
		case 100: //选取系统图片
			addPickedImages(data);
			break;
		case 300: //拍摄并保存图片
			saveCameraImage();
			break;
		default:
			break;
		}
	}

	/**
	 * The file from CommonUtils.newCameriaFile is handed to the camera as a file Uri through
	 * EXTRA_OUTPUT, so the photo is written there rather than returned in the result intent.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraFile = CommonUtils.newCameriaFile();
		Uri uri = Uri.fromFile(cameraFile);
		Logger.i("ServiceTwo", "cameria file:" + cameraFile.toString());
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, 300);
	}

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.finishActivity("ServiceTwo");
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceTwo.this, ServiceThree.class);
                intent.putExtra("orderId", orderId);
                // issuesType is passed straight through from this Activity's own intent.
                intent.putExtra("issuesType", getIntentString("issuesType"));
                // ArrayList is Serializable, and ServiceThree reads it back with
                // getSerializableExtra("selectList").
                intent.putExtra("selectList", selectedImages);
                startActivity(intent);
            }
        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions();
            }
        });
        firstImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickedIndex = 1;
                // The delete popup is built once on the first long-press and reused afterwards;
                // the other two slots do the same.
                if(deleteDialog == null) {
                    showDeleteDialog();
                } else
                    deleteDialog.show((FrameLayout) nextButton.getRootView());
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
        secondImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickedIndex = 2;
                if(deleteDialog == null) {
                    showDeleteDialog();
                } else
                    deleteDialog.show((FrameLayout) nextButton.getRootView());
                return false;
            }
        });
        thirdImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickedIndex = 3;
                if(deleteDialog == null) {
                    showDeleteDialog();
                } else
                    deleteDialog.show((FrameLayout) nextButton.getRootView());
                return false;
            }
        });
    }

    private void showThumbnails() {
        ImageItem item = null;
        switch (selectedImages.size()) {
            case 3:
                item = selectedImages.get(2);
                thirdImageView.setVisibility(View.VISIBLE);
                slotItems.put(3, item);
                addImageView.setVisibility(View.GONE);
                String thPath = "file://";
                if(item.thumbnailPath == null)
                    thPath += item.imagePath;
                else
                    thPath += item.thumbnailPath;
                GlideUtils.loadLocationImage(this, thirdImageView, thPath);
            case 2:
                item = selectedImages.get(1);
                secondImageView.setVisibility(View.VISIBLE);
                slotItems.put(2, item);
                thPath = "file://";
                if(item.thumbnailPath == null)
                    thPath += item.imagePath;
                else
                    thPath += item.thumbnailPath;
                GlideUtils.loadLocationImage(this, secondImageView, thPath);
            case 1:
                item = selectedImages.get(0);
                firstImageView.setVisibility(View.VISIBLE);
                slotItems.put(1, item);
                thPath = "file://";
                if(item.thumbnailPath == null)
                    thPath += item.imagePath;
                else
                    thPath += item.thumbnailPath;
                GlideUtils.loadLocationImage(this, firstImageView, thPath);
                break;
        }
    }

    private void showDeleteDialog() {
        View view = new View(this);
        ColorDrawable cd = new ColorDrawable(0x70000000);
        view.setBackgroundDrawable(cd);
        deleteDialog = new DeleteImagePopup(ServiceTwo.this, view);
        deleteDialog.setListener(new DeleteImagePopup.DeleteListener() {
            public void cancle() {
            }
            @Override
            public void delete() {
                deleteSelectedImage();
            }
        });
        deleteDialog.show((FrameLayout) nextButton.getRootView());
    }

    private void showSourceDialog() {
        View view = new View(this);
        ColorDrawable cd = new ColorDrawable(0x70000000);
        view.setBackgroundDrawable(cd);
        sourceDialog = new SelectPhotoPopup(ServiceTwo.this, view);
        sourceDialog.setListener(new SelectPhotoPopup.SelectPhotoListener() {
            @Override
            public void selectCameria() {
                photo();
            }
            @Override
            public void selectPhone() {
                // The current count is stored in SelectPhotoAdapter's static field before
                // ChosePhoto is launched.
                SelectPhotoAdapter.selectedCount = selectedImages.size();
                startActivityForResult(new Intent(ServiceTwo.this, ChosePhoto.class), 100);
			}
        });
        sourceDialog.show((FrameLayout) nextButton.getRootView());
    }

    /**
     * Hides the slot's view, removes the item mapped to that slot and shows the add button again.
     * A clickedIndex outside 1 to 3 does nothing.
     */
    private void deleteSelectedImage() {
        Logger.i("ServiceTwo", "position:" + clickedIndex);
        ImageItem item = null;
        switch (clickedIndex) {
            case 1:
                firstImageView.setVisibility(View.GONE);
                item = slotItems.get(1);
                selectedImages.remove(item);
                addImageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                secondImageView.setVisibility(View.GONE);
                item = slotItems.get(2);
                selectedImages.remove(item);
                addImageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                thirdImageView.setVisibility(View.GONE);
                item = slotItems.get(3);
                selectedImages.remove(item);
                addImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // The source popup opens only after CAMERA and WRITE_EXTERNAL_STORAGE are granted. Both
        // failure callbacks do nothing.
        PermissionUtils2.requestPermissions(ServiceTwo.this, false, new PermissionUtils2.PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                if (sourceDialog == null) {
                    showSourceDialog();
                } else {
                    sourceDialog.show((FrameLayout) nextButton.getRootView());

                }
            }
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 获取拍摄的图片
     */
    private void saveCameraImage() {
        // Any exception, for example a null cameraFile, is caught and leaves selectedImages as it
        // was.
        try {
            String imageThumbnail = cameraFile.getAbsolutePath();
            // Takes the last path segment, for example ".../DCIM/a.jpg" gives "a.jpg".
            String imageName = imageThumbnail.split("/")[imageThumbnail.split("/").length - 1];
            Logger.i("ServiceTwo", "cameria file:" + imageThumbnail + "-->imageName:" + imageName);
            // A capture that left no file at this path returns without adding anything.
            boolean exists = new File(imageThumbnail).exists();
            if (!exists) {
                return;
            }
            ImageItem addItem = new ImageItem();
            addItem.setImagePath(imageThumbnail);
            // The full photo path serves as both the image and the thumbnail.
            addItem.setThumbnailPath(imageThumbnail);
            addItem.setName(imageName);
            selectedImages.add(addItem);
            showThumbnails();
        } catch (Exception e) {
            e.toString();
        }
        return;
    }

    /**
     * 获得选择的图片
     */
    private void addPickedImages(Intent data) {
		if(data == null)
			return;
        // The picker returns its list under "selectList". A non-empty list is appended and the
        // thumbnails are redrawn.
        List<ImageItem> list = (ArrayList<ImageItem>)data.getSerializableExtra("selectList");
        if(list != null && list.size() > 0){
        	selectedImages.addAll(list);
            showThumbnails();
        }
    }

}
