/*
 * Facebook share callback: the Sharer result, cancel, or the FacebookException raised.
 */
package com.common.lib.listener;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface FbShareListener {
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);
}
