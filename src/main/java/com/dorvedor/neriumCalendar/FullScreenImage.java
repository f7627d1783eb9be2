package com.dorvedor.neriumCalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.dorvedor.nerium.R;

/**
 * Shows one picture over the whole screen. Its Uri text comes under the "imageURI" extra.
 */
public class FullScreenImage extends Activity {

	public WebView wvImgFullScreen;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image);

		wvImgFullScreen = (WebView)findViewById(R.id.wvImgFullScreen);
		// The web view lets the picture be pinched and zoomed.
		wvImgFullScreen.getSettings().setBuiltInZoomControls(true);
		wvImgFullScreen.loadUrl(getIntent().getStringExtra("imageURI"));
	}
}
