// Stand-in for a ShareSDK platform: share() checks the parameters and reports the outcome to the
// listener at once, as the service reports back after a share.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // With no listener set, this stub returns at once and shares nothing, whereas ShareSDK
        // still starts the share and merely has no one to report to.
        if (listener == null) {
            return;
        }
        if (params.title == null || params.title.isEmpty()) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("title is empty"));
            return;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("title", params.title);
        listener.onComplete(this, ACTION_SHARE, result);
    }

    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String imageUrl;
        String url;
        String site;
        String siteUrl;
        int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
