// Stand-in for the Hyphenate chat SDK's group manager: groups are created in memory with the
// current user as owner and the given members.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    public enum EMGroupStyle { EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite, EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
    private long nextId = System.currentTimeMillis();

    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * desc, reason and option.style are ignored here and nothing goes to a server; Hyphenate
     * creates the group on its server, storing the description and applying the style's join and
     * invite rules.
     */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) throws HyphenateException {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            throw new HyphenateException("not logged in");
        }
        ArrayList<String> members = new ArrayList<String>();
        members.add(owner);
        for (String member : allMembers) {
            if (member != null && !members.contains(member.toLowerCase())) {
                members.add(member.toLowerCase());
            }
        }
        if (members.size() > option.maxUsers) {
            throw new HyphenateException("too many members");
        }
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, members);
        groups.put(group.getGroupId(), group);
        return group;
    }
}
