/*
 * Displays the image carried by a chat message from the io.rong IM library, passed in the
 * "message" extra, using the PhotoFragment declared in the layout; tapping the photo closes the
 * screen.
 */
package com.pelrevio.www.ui.me;

import android.net.Uri;
import android.os.Bundle;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class RongPhotoActivity extends BasicActivity {

  PhotoFragment photoFragment;
  Uri displayUri;
  Uri backupUri;
  /**
   * Everything is built in onCreate itself; it returns early, leaving the fragment empty, when the
   * message has no image content or the image has neither a local nor a remote URI.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rong_photo);
    photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
    Message message = getIntent().getParcelableExtra("message");
    ImageMessage imageMsg = (ImageMessage) message.getContent();
    if (imageMsg == null) return;
    // prefer the local copy of the image
    if (imageMsg.getLocalUri() == null) {
      displayUri = imageMsg.getRemoteUri();
    } else {
      displayUri = imageMsg.getLocalUri();
    }
    if (displayUri == null) return;
    photoFragment.initPhoto(message, new PhotoFragment.OnFailListener(){
			
			@Override
			public void onPhotoClick() {
				RongPhotoActivity.this.finish();
			}
		});
    
  }
  
  
}
