/*
 * Shared Intent extra keys and numeric codes for the ask and forum screens, including a forum
 * request code, forum-selection modes, audit states and photo-flow request codes.
 */
package com.jz.daily.constants;

public class AskConstants {

	/* 启动Activity的标示 */
    public static final int INTENT_FORUM = 1001;

    public static final String TAG_FORUM = "forum";

    /**
     * These strings are Intent extra keys, so the sender and the receiver must use the same
     * constant; a key that does not match simply finds no value.
     */
    public static final String TAG_UID = "tag_uid";
    public static final String TAG_TID = "tid";
    public static final String TAG_IS_PAST = "is_past";

    public static final String TAG_IS_SHOW_EVALUATION = "isShowEvaluation";

    public static final String TAG_SORT = "sort";
    public static final String TAG_TYPE = "tag_type";
    public static final String TAG_TYPES_ID = "typesId";

    /**
     * The extra stored under this key holds one of the two ints below, 0 or 1.
     */
    public static final String TAG_SELECT_FORUM_MODE = "select_forum_mode";
    public static final int TAG_SELECT_FORUM_MODE_LEADER = 0;
    public static final int TAG_SELECT_FORUM_MODE_DETAILS = 1;


    /** 申请通过状态 */
    public final static int TAG_AUDIT_OK = 1;
    /** 申请待验证状态 */
    public final static int TAG_AUDIT_ING = 0;
    /** 申请没通过状态 */
    public final static int TAG_AUDIT_NO = 2;

    public static final int ASK_REQUEST_SOURCE_ID = 5;

    /**
     * The photo-flow codes 0 to 3 and TO_RELEASE_RULES_FOR_QUESTION_ACT (0X04, which is 4) are all
     * distinct, so one result handler can branch on any of them without ambiguity.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTORESOULT = 3;// 结果
    public static final int NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String TIME = "1396404939";
    public static final String IDENTIFYING = "13800000000";
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int LOADING_TOTAL = 15;
    //去发布规则activity标识
    public static final int TO_RELEASE_RULES_FOR_QUESTION_ACT = 0X04;
    
}
