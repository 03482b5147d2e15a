// Stand-in for the Umeng share SDK (com.umeng.socialize.UMAuthListener): the outcome of a platform sign-in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMAuthListener {
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, int action, Throwable t);
}
