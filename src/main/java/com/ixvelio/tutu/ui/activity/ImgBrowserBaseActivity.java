/*
 * Shows one image in a zoomable full-screen view. The image URL comes from the intent extras under
 * IMG_BROWSER_URL_KEY, is checked with UrlUtils, and is loaded through ImageCacheUtils into the
 * ImageViewTouch. A confirmed single tap on the image, or any touch event that reaches the
 * activity, closes it.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImgBrowserBaseActivity extends AbstractBaseActivity {
    /**
     * Callers put the image URL in the intent extras under this key.
     */
    public static final String IMG_BROWSER_URL_KEY = "IMG_BROWSER_URL_KEY";
    private ImageViewTouch imgActivityImgBrowser;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_img_browser);
        imgActivityImgBrowser = (ImageViewTouch) findViewById(R.id.img_activity_img_browser);
        return null;
    }

    @Override
    public void addListener() {
        // The single-tap callback fires only for a confirmed tap, so pinch and pan gestures on the
        // image do not close the viewer.
        imgActivityImgBrowser.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

            @Override
            public void onSingleTapConfirmed() {
                exitActivity();
            }
        });

        super.addListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle icicle = getIntent().getExtras();
        if (icicle != null) {
            // With no extras, or a URL that fails verification, nothing is loaded and the view
            // stays empty.
            if (UrlUtils.verifyUrl(icicle.getString(IMG_BROWSER_URL_KEY))) {
                ImageCacheUtils.handlerCache(
                        UrlUtils.formatUrlForIamgeCache(icicle.getString(IMG_BROWSER_URL_KEY)),
                        imgActivityImgBrowser);
            }
        }
    }

    /**
     * Touches that the image view does not consume reach the activity here and close it; returning
     * false reports the event as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        exitActivity();
        return false;
    }

}
