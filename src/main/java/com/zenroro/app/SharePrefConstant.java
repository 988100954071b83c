/*
 * Key names for stored user and chat-user fields. Each value is the same text as its field name,
 * so key and identifier stay in step.
 */
package com.zenroro.app;

public class SharePrefConstant {

    public static final String ChatUserId = "ChatUserId";
    public static final String UserId = "UserId";
    public static final String UserPic = "UserPic";
    public static final String UserName = "UserName";
    public static final String UserEmail = "UserEmail";
    public static final String UserChatPwd = "UserChatPwd";
    public static final String UserChatId = "UserChatId";

    public static final String ChatUserNick = "ChatUserNick";
    public static final String ChatUserPic = "ChatUserPic";

}
