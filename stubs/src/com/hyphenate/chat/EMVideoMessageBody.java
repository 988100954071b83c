// Stand-in for the Hyphenate chat SDK's video body: the local file and its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int duration;

    public EMVideoMessageBody(String localUrl, int duration) {
        this.localUrl = localUrl;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "video:" + new File(localUrl).getName() + "," + duration;
    }
}
