/*
 * Shared keys for chat features: chat-type codes, extra names and message attribute names.
 * Constants extends this class, so every field here can also be read through it.
 */
package com.zenroro.app;

public class EaseConstant {
    //message type
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * Chat type codes 1, 2 and 3 are distinct ints that can be switched on. A new type needs a
     * value none of these use.
     */
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public static final String EXTRA_IS_CHANGE = "isChange";
    /**
     * 扩展消息属性 用于大表情
     */
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    /**
     * 扩展消息属性 用于音视频通话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    public static final String EXTRA_PATIENT_CODE = "patient_code";
    public static final String EXTRA_PATIENT_NAME = "patient_name";
    public static final String EXTRA_IS_PATIENT = "isPaient";

    public static final String EXTRA_STUDIO_NAME = "studio_name";
    public static final String KEY_CHANGE = "change_ill";
    public static final String KEY_PATIENT_DATA_SHARE = "patient_data_share";
    public static final String K_PASS = "k_pass";
}
