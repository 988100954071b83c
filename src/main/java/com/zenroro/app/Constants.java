/*
 * Compile-time settings for the app, grouped into nested static classes by topic. They cover
 * string keys, request parameter names, server endpoint addresses, regular expressions, storage
 * paths and database settings. Nothing here is instantiated or changed at run time; callers read
 * the static fields directly. For example, AppExceptionHandler reads Config.TAG,
 * Config.DATE_FORMAT, Config.LOG and Path.ERR_LOG_PATH, and DoctorApplication reads
 * Path.IMAGE_CACHE_PATH and Config.LOG.
 */
package com.zenroro.app;

import android.os.Environment;

import java.io.File;

/**
 * Extending EaseConstant adds no behaviour. It only lets callers reach fields declared in the
 * parent through this class, for example Constants.CHATTYPE_GROUP.
 */
public class Constants extends EaseConstant {

    /**
     * Fields that are static final String literals are compile-time constants. javac copies their
     * text into every class that reads them, so a changed value reaches those classes only after
     * they are recompiled.
     */
    public static final String SP_APP = "sp_app";
    /**
     * 群组
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * The item_ values here and NEW_FRIENDS_USERNAME are all different texts. If any two were made
     * equal, an equals check could no longer tell those items apart.
     */
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    /**
     * 新朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 扩展消息属性 机器人消息类型
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    /**
     * Plain string tokens. Their meaning is set wherever they are matched, so changing the text
     * must happen on the producing and matching sides together.
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    /**
     * Action names for group and contact changes. As strings they match by content, so the sender
     * and the matching side only agree when both read these same fields.
     */
    public static final String ACTION_GROUP_CHANGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANGED = "action_contact_changed";

    /**
     * Another action token, kept distinct from the group and contact change actions above.
     */
    public static final String ACTION_SERVER = "action_server";


    /**
     * Application-wide switches and limits. LOG copies BuildConfig.DEBUG, which parses the text
     * "true", so it is true as built and both AppExceptionHandler and DoctorApplication take their
     * logging branches. Because it comes from a method call, LOG is not a compile-time constant.
     * TAG serves both as the log tag and as the folder name inside Path.CACHE_PATH, so changing it
     * moves the cache, error-log and temp files to a new folder.
     */
    public static class Config {

        /**
         * The int limits in this block are literals: 2 here, TITLE_MAX 20, SEND_PIC_COUNT 9 and
         * REQUEST_CODE_USER_INFO 100. TIME_EXIT_INTERVAL is computed as 3 * 1000 = 3000 and stored
         * as a long.
         */
        public static final int CONTENT_MIN = 2;
        /**
         * 开发模式
         */
        public static final boolean DEVELOPER_MODE = true;
        /**
         * 缓存标题最大字节数
         */
        public static final int TITLE_MAX = 20;
        /**
         * 用户登录
         */
        public static final String KEY_LOGIN_USER = "key_login_user";
        /**
         * 日期格式
         */
        public static final String DATE_FORMAT = "yyyy/MM/dd";
        /**
         * application key
         */
        public static final String K_APP_KEY = "Doctor_APP_KEY";
        /**
         * 正式版关掉LOG
         */
        public static final boolean LOG = BuildConfig.DEBUG;
        /**
         * 日志与崩溃日志TAG
         */
        public static final String TAG = "doctorHome_app";
        /**
         * 退出间隔时间
         */
        public static final long TIME_EXIT_INTERVAL = 3 * 1000;
        /**
         * 签名
         */
        public static final String APK_SIGN = "1367731f673eaedfb237d27869e07e54";
        /**
         * LIST_COUNT and SET_PRODUCT_NUMBER are typed long, unlike the int counts around them.
         * Assigning either to an int variable therefore needs an explicit cast, even though the
         * values are 10 and 9.
         */
        public static final long LIST_COUNT = 10;
        /**
         * 设置产品数量
         */
        public static final long SET_PRODUCT_NUMBER = 9;
        /**
         * 未知数据标识
         */
        public static final String UNKNOW = "unknow";
        /**
         * 关系标识
         */
        public static final int SOCIAL_RELATION_FLAG = 1;

        /**
         * 用户信息修改
         */
        public static final int REQUEST_CODE_USER_INFO = 100;
        /**
         * 发送图片最大数量
         */
        public static final int SEND_PIC_COUNT = 9;
    }


    /**
     * Regular-expression sources kept as plain strings; callers compile them. The doubled
     * backslashes are Java string escapes, so the regex engine sees single ones.
     */
    public static class MATCHER {

        /**
         * Matches a token of the form {:name:}, where name is one or more letters, digits or
         * underscores. "{:smile:}" matches, but "{:smile face:}" fails on the space. Because \w+
         * cannot cross a colon or brace, find() picks out "{:a:}" and "{:b:}" separately from
         * "{:a:}{:b:}".
         */
        public static final String MATCHER_FACE_STR = "\\{:\\w+:\\}";
        /**
         * One or more ASCII digits, with no anchors. With find() it extracts "42" from "a42b".
         * With matches() the whole input must be digits, so "a42b" fails, and so does the empty
         * string because + needs at least one digit.
         */
        public static final String MATCHER_NUMBER_STR = "[0-9]+";
        /**
         * Anchored at both ends, it requires exactly 11 digits. The first two must be 13, 14, 15,
         * 17 or 18, followed by nine more digits. Input starting with 16 or 19, carrying a +86
         * prefix, containing spaces, or having 10 or 12 digits is rejected. The groups only cover
         * the two-digit prefix.
         */
        public static final String MATCHER_PHONE_STR = "^((13)|(14)|(15)|(17)|(18))\\d{9}$";
    }

    /**
     * Holds request parameter names (SING, TOKEN, APP_KEY, U_ID), the client timeout and the
     * server endpoint addresses. CLIENT_GET_TIMEOUT is 10 * 1000 = 10000. Each address is a
     * complete literal rather than being built from the PREFIX fields. Moving a server therefore
     * means editing every entry that names that host, not only the prefix.
     */
    public static class URL {

        /**
         * SING
         */
        public static final String SING = "sign";
        /**
         * TOKEN
         */
        public static final String TOKEN = "access_token";
        /**
         * APP KEY
         */
        public static final String APP_KEY = "appkey";
        /**
         * 用户ID
         */
        public static final String U_ID = "uid";
        /**
         * 请求超时限制
         */
        public static final int CLIENT_GET_TIMEOUT = 10 * 1000;
        
        /**
         * 医生信息请求
         */
        public static final String DOCTOR_PRO_PREFIX = "http://app.portal.example/opo/receiveDoctor";

        /**
         * 图片服务器
         */
        public static final String IMG_SERVER_PREFIX = "http://app.portal.example/opo/";

        /**
         * 普通服务器
         */
        public static final String FORUM_SERVER_PREFIX = "http://pl.warehouse.example:18080/tpl/receive";

        /**
         * web view 访问连接
         */
        public static final String WEB_VIEW_PREFIX = "http://app.portal.example/opo/receiveOther";
        //=======================================================================
        // 接口地址
        //=======================================================================

        public static final String STOCK_SERVER_PREFIX = "http://pl.warehouse.example:18080/tpl/receive/findByProduct";
        /**
         * 用户注册
         */
        public static final String REGISTER_PREFIX = "http://app.portal.example/opo/receiveHX";
        /**
         * 获取验证码
         */
        public static final String URL_PHONE_VERIFY_CODE = "https://pl.warehouse.example:18080/tpl/receive/get_phone_verifycode";
        /**
         * 手机号注册
         */
        public static final String URL_REG_PHONE = "https://pl.warehouse.example:18080/tpl/receive/register/phone_reg";
        /**
         * 手机号登录
         */
        public static final String URL_LOGIN_PHONE = "https://pl.warehouse.example:18080/tpl/receive/login/phone_login";
        /**
         * 重置密码
         */
        public static final String URL_RESET_PASSWD = "https://pl.warehouse.example:18080/tpl/receive/user/reset_passwd";
        /**
         * 修改密码
         */
        public static final String URL_MODIFY_PASSWD = "https://pl.warehouse.example:18080/tpl/receive/user/modify_passwd";
        /**
         * 注销
         */
        public static final String URL_LOGOUT = "http://pl.warehouse.example:18080/tpl/receive/login/loginout";
        /**
         * 三方平台登录
         */
        public static final String URL_LOGIN_THIRD = "https://pl.warehouse.example:18080/tpl/receive/login/other_platform_login";
        /**
         * 设备token上传
         */
        public static final String URL_DEVICE_TOKEN = "http://pl.warehouse.example:18080/tpl/receive/device_token";
        /**
         * 手机端版本信息查询接口
         */
        public static final String URL_FIND_APP = "http://pl.warehouse.example:18080/tpl/receive/findAppHand";
        /**
         * 查询产品编码下的数据接口
         */
        public static final String URL_STORAGE_PRODUCT = "http://pl.warehouse.example:18080/tpl/receive/findStorageByProductCode";
        /**
         * 查询货存数据接口
         */
        public static final String URL_FIND_STORAGE_DETAIL = "http://pl.warehouse.example:18080/tpl/receive/findByProdcutCode";
        /**
         * 修改仓库库位接口
         */
        public static final String URL_SAVE_STORAGE = "http://pl.warehouse.example:18080/tpl/receive/updateStorageStorageSpace";
        /**
         * 入库订单保存接口
         */
        public static final String URL_PUT_STOCK = "http://pl.warehouse.example:18080/tpl/receive/saveInOrder";
        /**
         * 库存预警查询接口
         */
        public static final String URL_STOCK_WARM = "http://pl.warehouse.example:18080/tpl/receive/findByStorageLimit";
        /**
         * 仓库信息查询接口
         */
        public static final String URL_FIND_STORAGE = "http://pl.warehouse.example:18080/tpl/receive/findByStorage";
        /**
         * 货品种类查询接口
         */
        public static final String URL_GOODS_TYPE = "http://pl.warehouse.example:18080/tpl/receive/findByProduct";
        /**
         * 货品种类查询接口(去掉库存信息)
         */
        public static final String URL_GOODS_TYPE_OFF = "http://pl.warehouse.example:18080/tpl/receive/findAllProduct";
        /**
         * 货品库位查询接口
         */
        public static final String URL_GOODS_PLACE_VOLUME = "http://pl.warehouse.example:18080/tpl/receive/findByStorageSpace";
        /**
         * 货品入库订单编码查询接口
         */
        public static final String URL_INORDER_CODE = "http://pl.warehouse.example:18080/tpl/receive/findByInOrderCode";
        /**
         * 货品入库验证 状态 历史 接口
         */
        public static final String URL_INORDER_VERIFY = "http://pl.warehouse.example:18080/tpl/receive/updateInOrderVerify";
        /**
         * 产品检测接口
         */
        public static final String URL_CHECK_STOCK = "http://pl.warehouse.example:18080/tpl/receive/findInOrderProduct";
        /**
         * 编辑产品
         */
        public static final String URL_UPDATE_PRODUCT = "http://pl.warehouse.example:18080/tpl/receive/updateInOrderProduct";
        /**
         * 库存位置管理_保存
         */
        public static final String URL_SAVE_STORAGE_SPACE = "http://pl.warehouse.example:18080/tpl/receive/saveStorageStorageSpace";
        /**
         * 库位硬件管理 设备编号查询接口
         */
        public static final String URL_SPACE_CODE = "http://pl.warehouse.example:18080/tpl/receive/findStorageByStoSpaceCode";
        /**
         * 库位硬件管理 设备编号唯一性查询接口_新
         */
        public static final String URL_SPACE_CODE_NEW = "http://pl.warehouse.example:18080/tpl/receive/findByStorageSpaceCode_new";
        /**
         * 库位硬件管理 设备编号唯一性查询接口_旧
         */
        public static final String URL_SPACE_CODE_OLD = "http://pl.warehouse.example:18080/tpl/receive/findByStorageSpaceCode_old";
        /**
         * 库位硬件管理_散装货品检测接口
         */
        public static final String URL_SPACE_BULK = "http://pl.warehouse.example:18080/tpl/receive/findStorageSpaceLeftBulk";
        /**
         * 入库订单产品保存接口
         */
        public static final String URL_INORDER_PRODUCT = "http://pl.warehouse.example:18080/tpl/receive/saveInOrderProduct";
        /**
         * 入库管理查询接口
         */
        public static final String URL_PUT_STOCK_MANAGE = "http://pl.warehouse.example:18080/tpl/receive/findByInOrder";
        /**
         * 修改库位接口
         */
        public static final String URL_UPDATE_SPACE = "http://pl.warehouse.example:18080/tpl/receive/updateStorageStorageSpaceOut";
        /**
         * 出库管理查询接口
         */
        public static final String URL_OUT_STOCK_MANAGE = "http://pl.warehouse.example:18080/tpl/receive/findByOutOrder";
        /**
         * 出库仓库订单接口
         */
        public static final String URL_SAVE_OUT_STOCK_ORDER = "http://pl.warehouse.example:18080/tpl/receive/saveOutOrder";
        /**
         * 货品出库验证接口
         */
        public static final String URL_OUT_STOCK = "http://pl.warehouse.example:18080/tpl/receive/findOutOrderProduct";
        /**
         * 修改 出库仓库检测通过或已出库
         */
        public static final String URL_UPDATE_OUT_PRODUCT = "http://pl.warehouse.example:18080/tpl/receive/updateOutOrderProduct";
        /**
         * 硬件货品绑定接口
         */
        public static final String URL_BIND_GOODS_CODE = "http://pl.warehouse.example:18080/tpl/receive/saveProductStorageSpace";
        /**
         * 硬件检测绑定接口
         */
        public static final String URL_CHECK_MOVE_STOCK = "http://pl.warehouse.example:18080/tpl/receive/findBindStorage";
        /**
         * 商品绑定设备编号修改
         */
        public static final String URL_MOVE_STOCK = "http://pl.warehouse.example:18080/tpl/receive/updateStorageSpaceCode";
        /**
         * 出库仓库hql
         */
        public static final String URL_OUT_STOCK_ORDER = "http://pl.warehouse.example:18080/tpl/receive/findByOutOrder_Storage";
        /**
         * 仓库删除接口
         */
        public static final String URL_DELETE_STORAGE_SPACE = "http://pl.warehouse.example:18080/tpl/receive/delete";
        /**
         * 产品保存接口
         */
        public static final String URL_ADD_GOODS = "http://pl.warehouse.example:18080/tpl/receive/saveProduct";
        /**
         * 查询所有出仓库
         */
        public static final String URL_FIND_OUT_PRODUCT = "http://pl.warehouse.example:18080/tpl/receive/findStorageSpaceOut";
        /**
         * 查询库存初始化
         */
        public static final String URL_UPDATE_INIT = "http://pl.warehouse.example:18080/tpl/receive/findStorageSpace";
        /**
         * 用户添加
         */
        public static final String URL_ADD_PATIENT = "http://app.portal.example/opo/receiveDoctor/findDoctorQRcode";
        /**
         * 获取专业
         */
        public static final String URL_DOCTOR_PRO = "http://app.portal.example/opo/receiveDoctor/findSpecialty";
        /**
         * 服务协议导航标题
         */
        public static final String URL_SERVICE_TERM = "http://app.portal.example/opo/receiveOther/findByServiceTerm";
        /**
         * 免责声明导航标题
         */
        public static final String URL_EXPLAIN = "http://app.portal.example/opo/receiveOther/findByInvitationExplain";
        /**
         * 意见反馈
         */
        public static final String URL_FEED_BACK = "http://app.portal.example/opo/receiveOther/saveFeedBack";
        /**
         * 医生注册
         */
        public static final String URL_DOCTOR_REGISTER = "http://app.portal.example/opo/receiveHX/registerDoctor";
        /**
         * 获取医生用户是否已经添加
         */
        public static final String URL_DOCTOR_EXIST = "http://app.portal.example/opo/receiveHX/findDoctorExist";
        /**
         * 获取所有工作室
         */
        public static final String URL_ALL_STUDIO = "http://app.portal.example/opo/receiveDoctor/findStudioAll";
        /**
         * 关于我们
         */
        public static final String URL_ABOUT_US = "http://app.portal.example/opo/receiveOther/findByAboutUs";
        /**
         * 重置密码
         */
        public static final String URL_UPDATE_PASSWORD = "http://app.portal.example/opo/receiveHX/updatePassWord";
        /**
         * 服务公告
         */
        public static final String URL_NOTICE_LIST = "http://app.portal.example/opo/receiveOther/findByNoticeList";

        /**
         * 注册获取职称
         */
        public static final String URL_DOCTOR_PRO_TITLE = "http://app.portal.example/opo/receiveDoctor/findProfessionalTitle";
        /**
         * 注册获取职位
         */
        public static final String URL_DOCTOR_POSITION = "http://app.portal.example/opo/receiveDoctor/findStudioPosition";
        /**
         * 获取出诊时间
         */
        public static final String URL_DOCTOR_TIME = "http://app.portal.example/opo/receiveDoctor/findDoctorVisitTime";
        /**
         * 获取医生信息
         */
        public static final String URL_FIND_DOCTOR = "http://app.portal.example/opo/receiveDoctor/findDoctor";
        /**
         * 注册获其他工作空间列表
         */
        public static final String URL_OTHER_WORK_SPACE_LIST = "http://app.portal.example/opo/receiveDoctor/findNotDoctorStudio";
        /**
         * 获取患者列表
         */
        public static final String URL_WORK_SPACE_PATIENT_LIST = "http://app.portal.example/opo/receivePatient/findPatientList";
        /**
         * 获取工作室成员
         */
        public static final String URL_WORK_SPACE_MEMBER_LIST = "http://app.portal.example/opo/receiveDoctor/findDoctorStudio";
        /**
         * 获取工作室医生列表
         */
        public static final String URL_OTHER_WORK_SPACE_MEMBER_LIST = "http://app.portal.example/opo/receiveDoctor/findStudioAndDoctor";
        /**
         * 工作室成员加入
         */
        public static final String URL_DOCTOR_WORK_SPACE = "http://app.portal.example/opo/receiveDoctor/findStudio";
        /**
         * 复诊医生
         */
        public static final String URL_DOCTOR_ALL = "http://app.portal.example/opo/receiveDoctor/findDoctorAll";
        /**
         * 拜访时间点击器
         */
        public static final String URL_VISIT_TIME = "http://app.portal.example/opo/receiveDoctor/findDoctorVisitTime_ajax";
        /**
         * 患者与医生关系是否存在
         */
        public static final String URL_PATIENT_DOCTOR = "http://app.portal.example/opo/receivePatient/findPatientDoctor";
        /**
         * 调查问卷选择
         */
        public static final String URL_FINDPD_CODE = "http://app.portal.example/opo/receivePatient/findPDCode";
        /**
         * 跟踪更新患者信息
         */
        public static final String URL_UPDATE_PATIENT = "http://app.portal.example/opo/receivePatient/updatePatientDoctor";
        /**
         * 发送消息前通知
         */
        public static final String URL_DOCTOR_SEND_MESSAGE = "http://app.portal.example/opo/receiveHX/sendMessage";
        /**
         * 清除一条对话聊天记录
         */
        public static final String URL_CLEAR_MESSAGE = "http://app.portal.example/opo/receiveHX/ClearMessage";
        /**
         * 获取随访
         */
        public static final String URL_FOLLOW_UP = "http://app.portal.example/opo/receivePatient/findFollowUp";
        /**
         * 保存用户消息
         */
        public static final String URL_SAVE_MESSAGE = "http://app.portal.example/opo/receivePatient/saveMessage_users";
        /**
         * 保存转发消息
         */
        public static final String URL_SAVE_MESSAGE_TRAN = "http://app.portal.example/opo/receivePatient/saveMessage_transfer";
        /**
         * 患者病历报告
         */
        public static final String URL_CASE_REPORT_PATIENT = "http://app.portal.example/opo/receivePatient/findPatientAndCaseReport_patient";
        /**
         * 随访计划
         */
        public static final String URL_FOLLOW_UP_LIST = "http://app.portal.example/opo/receivePatient/findFollowupList";
        /**
         * 病历栏目
         */
        public static final String URL_ILLNESS_CASE_REPORT = "http://app.portal.example/opo/receivePatient/findCaseReport";
        /**
         * 宣教文章列表
         */
        public static final String URL_PATIENT_DATA_LIST = "http://app.portal.example/opo/receiveDoctor/findArticlesList";
        /**
         * 宣教文章详情
         */
        public static final String URL_PATIENT_DATA_DATAIL = "http://app.portal.example/opo/receiveDoctor/findArticles";
        /**
         * 公告详情
         */
        public static final String URL_BY_NOTICE = "http://app.portal.example/opo/receiveOther/findByNotice";


        /**
         * 快速回复列表
         */
        public static final String URL_REPLY_LIST = "http://app.portal.example/opo/receiveDoctor/findFastReplyList";
        /**
         * 删除快速回复
         */
        public static final String URL_DELETE_REPLY = "http://app.portal.example/opo/receiveDoctor/deleteFastReply";

        /**
         * 保存快速回复
         */
        public static final String URL_SAVE_REPLY = "http://app.portal.example/opo/receiveDoctor/saveFastReply";

    }

    /**
     * File-system locations. CACHE_PATH is built from Environment.getExternalStorageDirectory(),
     * File.separator and Config.TAG, giving <external root>/doctorHome_app/ with a trailing
     * separator. Every entry below except CONFIG_PATH appends to it. Those entries are not
     * compile-time constants, so the storage lookup runs when one of them is first read.
     * CONFIG_PATH is a literal, so reading it alone does not start that lookup. IMAGE_CACHE_PATH
     * and DATA_CACHE_PATH end with a separator and DEBUG_PATH does not, so joining a file name
     * onto DEBUG_PATH needs one added.
     */
    public static class Path {

        /**
         * 打包配置路径
         */
        public static final String CONFIG_PATH = "config";
        /**
         * 缓存路径
         */
        public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Constants.Config.TAG + File.separator;
        /**
         * 调试路径
         */
        public static final String DEBUG_PATH = CACHE_PATH + "debug";
        /**
         * 图片缓存
         */
        public static final String IMAGE_CACHE_PATH = CACHE_PATH + "ImageCache" + File.separator;
        /**
         * 数据缓存
         */
        public static final String DATA_CACHE_PATH = CACHE_PATH + "DataCache" + File.separator;
        /**
         * 崩溃日志路径
         */
        public static final String ERR_LOG_PATH = CACHE_PATH + "err.log";
        /**
         * 临时文件路径
         */
        public static final String TEMP_PATH = CACHE_PATH + "temp.jpg";
        /**
         * APP_ICON
         */
        public static final String APP_ICON_PATH = CACHE_PATH + "icon.png";
    }

    /**
     * Database settings. This DATE_FORMAT includes the time of day on a 24-hour clock and uses
     * dashes, while Config.DATE_FORMAT holds only the date and uses slashes. Text formatted with
     * one pattern therefore fails to parse with the other.
     */
    public static class SqLiteConstant {
        public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

        public static final String DB_NAME = "zyzs_forum.db";          // 数据库名称
        public static final int VERSION = 1;                        // 数据库版本
    }

}
