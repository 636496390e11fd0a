// Stand-in for the Facebook SDK's ShareDialog: starts the Facebook share screen for a result
// (ACTION_SHARE with the link in EXTRA_LINK, under the request code given to registerCallback).
// The screen answers with an activity result forwarded to the CallbackManager: RESULT_OK (post id
// in EXTRA_POST_ID) is a success; an EXTRA_ERROR message fails; anything else is a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.standin.action.SHARE";
    public static final int DEFAULT_REQUEST_CODE = 7002;
    public static final String EXTRA_LINK = "com.facebook.standin.LINK";
    public static final String EXTRA_POST_ID = "com.facebook.standin.POST_ID";
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";

    private final Activity activity;
    private int requestCode = DEFAULT_REQUEST_CODE;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        // This depends only on the content type. The SDK also checks what the device can show.
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("CallbackManager not made by CallbackManager.Factory");
        }
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                        if (error != null) {
                            callback.onError(new FacebookException(error));
                        } else if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Sharer.Result(
                                    data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_LINK, content.getContentUrl().toString());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
