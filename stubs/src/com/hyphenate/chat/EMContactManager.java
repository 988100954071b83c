// Stand-in for the Hyphenate chat SDK's contact manager: the blacklist, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final List<String> blackList = new ArrayList<String>();

    /**
     * The both flag is ignored and no server is reached; Hyphenate's version can throw
     * HyphenateException.
     */
    public synchronized void addUserToBlackList(String username, boolean both) {
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) {
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }
}
