/*
 * Central table of timeouts, keys, a charset name and server endpoint URLs, all held as static
 * fields and read directly by other classes. Most endpoint URLs are formed by joining the host in
 * ip, one of two path prefixes (project_name or project_name_new) and an action path ending in
 * .do. Where those parts are all literals, Java folds the joined string into a compile-time
 * constant. The share links at the end append a timestamp taken once, when the class is
 * initialized. HOME_TOP_PIC_URL is the only field that is not final, so it is the only value that
 * can change at run time.
 */
package com.zy.live.http;

import java.util.Date;

/**
 * 接口常量
 */
public class InterfaceConstants {

	/**
	 * 超时时间
	 */
	public static final int TIMEOUT = 1000 * 60;
	/**
	 * Like TIMEOUT, this evaluates to 60000. If callers pass these to an HTTP client in
	 * milliseconds, that is one minute. Changing one of the two leaves the other as it is.
	 */
	public static final int SO_TIMEOUT = 1000 * 60;

	/**
	 * 登录，注册密钥
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * A static final String set from a literal is a compile-time constant, so javac copies its
	 * value into every class that reads it. After changing this value, recompile those classes as
	 * well, or they keep the old value.
	 */
	public static final String SECRET = "YOUR_SECRET";// 密钥
	/**
	 * Java charset lookup ignores case, so this lower-case name still resolves to UTF-8 wherever
	 * it is passed to Charset.forName or String.getBytes.
	 */
	public static final String CHARSET = "utf-8";
	/**
	 * Per its note, this is the customer-service key. Like SECRET, it is inlined into callers at
	 * compile time.
	 */
	public static final String KF_KEY = "YOUR_KF_KEY";// 客服密钥

	/**
	 * Base for nearly every interface_ URL below. The prefixes joined after it start with a slash,
	 * so this value must not end with one, or the joined URLs would contain a double slash.
	 * interface_version joins its own literal path to this host without using either prefix.
	 */
	public static final String ip = "http://app.learnhub.example";
	
	
	/**
	 * Only interface_online and interface_tryClass are built from this host. APK_DOWNLOAD and the
	 * SHARE_H5_ links write their hosts out in full, so changing this field does not move them.
	 */
	public static final String H5_ip="http://www.studyweb.example";


	/**
	 * This prefix starts and ends with a slash, so the action path joined after it must not start
	 * with one. For example, interface_BannerList yields the host followed by
	 * /live_api/xbapi/appHome/BannerList.do.
	 */
	public static final String project_name = "/live_api/xbapi/";
	/**
	 * Second path tree, used by the wb*, examination, exam, diagnosis, analysis, brushTopic and
	 * wrongTopic endpoints. Choosing the wrong prefix for a new constant sends the request to the
	 * other tree under the same action name.
	 */
	public static final String project_name_new = "/live_api/wbapi/";

	/**
	 * 业务接口
	 */

	/**
	 * 更新接口
	 */
	public static final String interface_version = ip + "/live_api/tvbox/common/version.do";

	/**
	 * 获取当前时间
	 */

	public static final String interface_findPlayTotalDate = ip + project_name + "appPlayAction/findPlayTotalDate.do";

	/**
	 * 获取当月播放率
	 */

	public static final String interface_findPlayTotalByDate = ip + project_name + "appPlayAction/findPlayTotalByDate.do";

	/**
	 * 顶部图片数据接口
	 */
	public static final String interface_BannerList = ip + project_name + "appHome/BannerList.do";

	/**
	 * 获取左侧列表接口
	 */
	public static final String interface_CourseList = ip + project_name + "appCourse/CourseList.do";

	/**
	 * 获取所有课程列表接口
	 */
	public static final String interface_get_sub = ip + project_name + "appHome/kmList.do";

	/**
	 * 获取课程的内容
	 */
	public static final String interface_content = ip + project_name + "appModule/content.do";

	/**
	 * 客服主题配置接口
	 */
	public static final String interface_configuration = ip + project_name + "appModule/configuration.do";

	/**
	 * 获取某一方案的学习进度
	 */

	public static final String interface_progress = ip + project_name + "appPlayAction/progress.do";

	/**
	 * 开始播放时调用，上传数据方案，课程ID，等
	 */
	public static final String interface_BroadcastPace = ip + project_name + "appPlayAction/BroadcastPace.do";

	/**
	 * 获取课件资源
	 */
	public static final String interface_ResourcePath = ip + project_name + "appPlayAction/ResourcePath.do";

	/**
	 * 班级内单个课程学习方案的url
	 */
	public static final String interface_getPlanKM = ip + project_name + "appPlayAction/getPlanKM.do";

	/**
	 * 年级相关接口
	 */
	public static final String interface_setNJ = ip + project_name + "appHome/setNJ.do";
	/**
	 * Lists grades on the same appHome controller that interface_setNJ writes to.
	 */
	public static final String interface_njList = ip + project_name + "appHome/njList.do";
	/**
	 * Shares the appHome controller and the old prefix with the two grade endpoints above.
	 */
	public static final String interface_inform = ip + project_name + "appHome/inform.do";

	/**
	 * 通过班级名称，获取班级ID 接口
	 */
	public static final String interface_getClassId = ip + project_name + "appCourse/getClassId.do";

	/**
	 * 登录接口
	 */

	public static final String interface_login = ip + project_name + "appLogin/Login.do";

	/**
	 * 忘记密码的接口
	 */
	public static final String interface_forgetPossword = ip + project_name + "appUserinfo/ForgotPWD.do";

	/**
	 * 获取个人信息接口
	 */
	public static final String interface_PersonalData = ip + project_name + "appUserinfo/PersonalData.do";

	/**
	 * 修改密码接口
	 */
	public static final String interface_ModifyPWD = ip + project_name + "appUserinfo/ModifyPWD.do";

	/**
	 * 更新个人信息接口
	 */
	public static final String interface_updateUserData = ip + project_name + "appUserinfo/updateUserData.do";

	/**
	 * 绑定手机号接口
	 */
	public static final String interface_BindingTel = ip + project_name + "appUserinfo/BindingTel.do";

	/**
	 * 注册接口
	 */
	public static final String interface_register = ip + project_name + "appUserinfo/Register.do";

	/**
	 * 上传头像接口
	 */
	public static final String interface_upload_pic = ip + project_name + "currency/upPicFile.do";

	/**
	 * 答题接口
	 */
	public static final String interface_answer = ip + project_name_new + "examination/answer.do";

	/**
	 * 获取用户信息接口
	 */
	public static final String interface_user_info = ip + project_name + "appUserSystem/getUserInfo.do";

	/**
	 * 获取机构信息接口
	 */
	public static final String interface_getSchoolList = ip + project_name + "appUserinfo/getSchoolList.do";

	/**
	 * 套餐详情
	 */
	public static final String interface_CourseInfo = ip + project_name + "appCourse/CourseInfo.do";
	/**
	 * 套餐详情 万卷
	 */
	public static final String interface_CourseInfo_wb = ip + project_name_new + "wbCourse/CourseInfo.do";

	/**
	 * 套餐详情 免费下载
	 */
	public static final String interface_CourseInfoService = ip + project_name + "appCourse/CourseInfoService.do";

	/**
	 * 提交用户信息接口
	 */
	public static final String interface_informationGathering = ip + project_name + "appUserinfo/informationGathering.do";

	/**
	 * 获取用户状态接口
	 */
	public static final String interface_getUserType = ip + project_name + "appUserinfo/getUserType.do";

	/**
	 * 查看购物车接口
	 */
	public static final String interface_findShoppingCar = ip + project_name + "appShoppingCar/findShoppingCar.do";

	/**
	 * balance_no_cancel=1 如果余额不足，那么方法不会中断，支付的时候还是要选择支付方式的。
	 * 
	 * 购物车结算根据方案数组，在余额足够的情况直接去支付显示订单信息。 如果余额不足，提示支付方式，并且金额是减去余额。
	 */
	public static final String interface_paySumOrderMoneyCar = ip + project_name + "appPay/paySumOrderMoneyCar.do";

	/**
	 * 直接购买结算，显示订单信息。
	 * 
	 * 如果余额不足，提示支付方式，并且金额是减去余额
	 */
	public static final String interface_paySumOrderMoneyDirect = ip + project_name + "appPay/paySumOrderMoneyDirect.do";

	/**
	 * 查看余额
	 */
	public static final String interface_getBalance = ip + project_name + "appPay/getBalance.do";

	/**
	 * 我的模块接口
	 */

	/**
	 * 当我购买了一门课程之后，进入我的课程模块，展示我购买方案。
	 */
	public static final String interface_MyCurriculum = ip + project_name + "appMyModule/MyCurriculum.do";

	/**
	 * 样本班课程评估接口
	 */
	public static final String interface_findWKZT = ip + project_name + "appWK/findWKZT.do";

	/**
	 * 样本班课程推荐接口
	 */
	public static final String interface_findZYMoveList = ip + project_name + "appWK/findZYMoveList.do";

	/**
	 * 接口描述：套餐详情页面点击“收藏”时，需要判断是否是收藏还是取消收藏操作。该接口用于收藏和取消收藏的处理。 返回数据类型：json
	 */
	public static final String interface_acCollection = ip + project_name + "currency/acCollection.do";

	/**
	 * 套餐段落类型接口
	 */
	public static final String interface_getWKZT = ip + project_name + "appWK/getWKZT.do";

	/**
	 * 套餐段落详情接口
	 */
	public static final String interface_getWKZT_XQ = ip + project_name + "appWK/getWKZT_XQ.do";

	/**
	 * 当我购买了一门课程之后，进入我的课程模块，展示我购买方案。
	 */
	public static final String interface_MyCurriculum_KC = ip + project_name + "appMyModule/MyCurriculum_KC.do";

	/**
	 * 当我购买了一门课程之后，进入我的课程模块，根据课程类别展示我购买方案。
	 */
	public static final String interface_MyCurriculum_KC_TYPE = ip + project_name + "appMyModule/MyCurriculum_KC_TYPE.do";

	/**
	 * 点击"全部订单”按钮，显示所有的订单详情信息。
	 */
	public static final String interface_MyOrder = ip + project_name + "appMyModule/MyOrder.do";

	/**
	 * 我的模块中查询方案详情
	 */
	public static final String interface_OrderInfo = ip + project_name + "appMyModule/OrderInfo.do";

	/**
	 * 当我购买某一套课程之后，保存到我的收藏。 如果再次点击“收藏”，则取消收藏。
	 */
	public static final String interface_MyCollection = ip + project_name + "appMyModule/MyCollection.do";

	/**
	 * 查询用户信息接口
	 */
	public static final String interface_MyData = ip + project_name + "appMyModule/MyData.do";

	/**
	 * List of the user's messages in the appMyModule controller. interface_MyNewsInfo on the next
	 * line is its detail call on the same controller.
	 */
	public static final String interface_MyNews = ip + project_name + "appMyModule/MyNews.do";
	public static final String interface_MyNewsInfo = ip + project_name + "appMyModule/MyNewsInfo.do";

	/**
	 * 获取学时接口
	 */
	public static final String interface_getIntegralTotal = ip + project_name + "appIntegral/getIntegralTotal.do";

	/**
	 * 获取课程播放列表接口
	 */
	public static final String interface_CoursePlayList = ip + project_name + "appCourse/CoursePlanList.do";

	/**
	 * 获取我的课程列表课程信息：根据方案ID获取课程信息
	 */
	public static final String interface_MyCourseList = ip + project_name_new + "wbMyModule/MyCourseList.do";

	/**
	 * 查看个人中心的消息数据
	 */
	public static final String interface_getConfig = ip + project_name + "currency/getConfig.do";

	/**
	 * 自助订单页面
	 */

	public static final String interface_payCreateRechargeOrder = ip + project_name + "appPay/payCreateRechargeOrder.do";
	/**
	 * Order and payment calls are split between the appPay and appShoppingCar controllers, and all
	 * of them use project_name. Unlike interface_payCreateOrderByCar, this one creates an order
	 * directly, without the cart.
	 */
	public static final String interface_payCreateOrderByDirect = ip + project_name + "appPay/payCreateOrderByDirect.do";
	public static final String interface_addShoppingCar = ip + project_name + "appShoppingCar/addShoppingCar.do";
	/**
	 * The action name is used exactly as the server path spells it, so the literal must keep this
	 * spelling to match.
	 */
	public static final String interface_delectShoppingCar = ip + project_name + "appShoppingCar/delectShoppingCar.do";
	public static final String interface_payCancelOrder = ip + project_name + "appPay/payCancelOrder.do";
	/**
	 * Payment endpoint on appPay. Its relation to the order-creation calls around it is set by the
	 * server, not by anything here.
	 */
	public static final String interface_payMoney = ip + project_name + "appPay/payMoney.do";
	public static final String interface_payCreateOrderByCar = ip + project_name + "appPay/payCreateOrderByCar.do";
	/**
	 * The action path contains an underscore, while its appPay neighbours are camel case. Keep the
	 * literal exactly as it is written.
	 */
	public static final String interface_repeat_by = ip + project_name + "appPay/repeat_by.do";

	/**
	 * 学习状况接口
	 */
	public static final String interface_getHistoryDiagnosisNU = ip + project_name_new + "diagnosis/getHistoryDiagnosisNU.do";
	/**
	 * The collection list uses project_name_new and the wbMyModule controller, while
	 * interface_MyCollection and interface_acCollection stay on project_name.
	 */
	public static final String interface_myCollectionList = ip + project_name_new + "wbMyModule/myCollectionList.do";

	/**
	 * 课程学习页面
	 */
	public static final String interface_LearningProcess = ip + project_name_new + "wbCourse/LearningProcess.do";
	/**
	 * This block mixes both prefixes. The wbCourse, wbPlan, diagnosis, analysis, brushTopic and
	 * wbClass calls use project_name_new.
	 */
	public static final String interface_CoursePhaseList = ip + project_name_new + "wbCourse/CoursePhaseList.do";
	public static final String interface_StudyList = ip + project_name_new + "wbPlan/StudyList.do";
	public static final String interface_evaluationList = ip + project_name_new + "diagnosis/evaluationList.do";
	public static final String interface_RecommendCourse = ip + project_name_new + "wbCourse/RecommendCourse.do";
	public static final String interface_BrushReport = ip + project_name_new + "diagnosis/BrushReport.do";
	public static final String interface_getAnalysis = ip + project_name_new + "analysis/getAnalysis.do";
	public static final String interface_BrushTopicList = ip + project_name_new + "brushTopic/BrushTopicList.do";
	public static final String interface_personalTailor = ip + project_name_new + "wbCourse/personalTailor.do";
	/**
	 * Uses the old prefix and the appClassManage controller, while interface_ClassList uses
	 * project_name_new and wbClass. Class data therefore comes from two path trees.
	 */
	public static final String interface_ClassMemberList = ip + project_name + "appClassManage/ClassMemberList.do";
	public static final String interface_ClassList = ip + project_name_new + "wbClass/ClassList.do";
	public static final String interface_ClassInfo = ip + project_name + "appClassManage/ClassInfo.do";
	/**
	 * Top-up history on appPay and the integral detail call on the next line both stay on
	 * project_name.
	 */
	public static final String interface_TopupDetailList = ip + project_name + "appPay/TopupDetailList.do";
	public static final String interface_IntegralDetail = ip + project_name + "appIntegral/IntegralDetail.do";
	/**
	 * My-course subject data comes from the wbMyModule tree, unlike interface_MyCurriculum_KC,
	 * which uses appMyModule on the old prefix.
	 */
	public static final String interface_MyCourseKM = ip + project_name_new + "wbMyModule/MyCourseKM.do";

	/**
	 * 搜索模块
	 */
	public static final String interface_SearchWordList = ip + project_name + "appSearch/SearchWordList.do";
	/**
	 * Search-wide results come from the old appSearch controller. interface_SearchWordList above
	 * uses the same controller.
	 */
	public static final String interface_SearchAll = ip + project_name + "appSearch/SearchAll.do";
	public static final String interface_CourseAllResources = ip + project_name + "appCourse/CourseAllResources.do";
	/**
	 * From here on, the wrongTopic, examination and exam calls all use project_name_new, despite
	 * sitting under the search heading.
	 */
	public static final String interface_WrongTopicList = ip + project_name_new + "wrongTopic/WrongTopicList.do";
	public static final String interface_WrongTopicInfo = ip + project_name_new + "wrongTopic/WrongTopicInfo.do";
	public static final String interface_getExaminationInfo = ip + project_name_new + "examination/getExaminationInfo.do";
	public static final String interface_answerCard = ip + project_name_new + "examination/answerCard.do";
	/**
	 * Creates a test paper in the examination tree. interface_examPaperStart and
	 * interface_findExamPaper use the separate exam controller.
	 */
	public static final String interface_createTestPaper = ip + project_name_new + "examination/createTestPaper.do";
	public static final String interface_answerJX = ip + project_name_new + "examination/answerJX.do";
	public static final String interface_getexamPaperJX = ip + project_name_new + "exam/getexamPaperJX.do";
	public static final String interface_endAnswer = ip + project_name_new + "examination/endAnswer.do";
	public static final String interface_examPaperStart = ip + project_name_new + "exam/examPaperStart.do";
	public static final String interface_findDendrogram = ip + project_name_new + "examination/findDendrogram.do";
	public static final String interface_findExamPaper = ip + project_name_new + "exam/findExamPaper.do";
	public static final String interface_findBBList = ip + project_name_new + "examination/findBBList.do";
	/**
	 * The exam-history calls are split: this size call and interface_findexamPaperHistory use the
	 * exam controller, and interface_findDiagnosisKM between them uses diagnosis.
	 */
	public static final String interface_examPaperHistorySize = ip + project_name_new + "exam/examPaperHistorySize.do";
	public static final String interface_findDiagnosisKM = ip + project_name_new + "diagnosis/findDiagnosisKM.do";
	public static final String interface_findexamPaperHistory = ip + project_name_new + "exam/findexamPaperHistory.do";
	/**
	 * Goes back to the old prefix for adding integral, matching interface_getIntegralTotal and
	 * interface_IntegralDetail.
	 */
	public static final String interface_addIntegral = ip + project_name + "appIntegral/addIntegral.do";

	/**
	 * 问答模块
	 */
	public static final String interface_findAnswerL = ip + project_name + "appAnswer/findAnswerL.do";
	/**
	 * All question-and-answer endpoints use project_name. They split between the appAnswer
	 * controller and the shared currency controller.
	 */
	public static final String interface_findAnswerC = ip + project_name + "appAnswer/findAnswerC.do";
	public static final String interface_findAnswerK = ip + project_name + "appAnswer/findAnswerK.do";
	public static final String interface_answerComment = ip + project_name + "appAnswer/answerComment.do";
	/**
	 * The comment, complaint, collection-check and purchase-check calls live on the currency
	 * controller, not appAnswer, so they can be shared with other modules.
	 */
	public static final String interface_addCommentInfo = ip + project_name + "currency/addCommentInfo.do";
	public static final String interface_cancelClaim = ip + project_name + "appAnswer/cancelClaim.do";
	public static final String interface_revokeAnswer = ip + project_name + "appAnswer/revokeAnswer.do";
	public static final String interface_receiveDY = ip + project_name + "appAnswer/receiveDY.do";
	public static final String interface_findAnswerF = ip + project_name + "appAnswer/findAnswerF.do";
	public static final String interface_findAnswerX = ip + project_name + "appAnswer/findAnswerX.do";
	public static final String interface_answerInfo = ip + project_name + "appAnswer/answerInfo.do";
	public static final String interface_collectionAnswer = ip + project_name + "appAnswer/collectionAnswer.do";
	public static final String interface_findCommentInfo = ip + project_name + "currency/findCommentInfo.do";
	public static final String interface_complaint = ip + project_name + "currency/complaint.do";
	public static final String interface_isCollection = ip + project_name + "currency/isCollection.do";
	public static final String interface_getAnswerInfo = ip + project_name + "appAnswer/getAnswerInfo.do";
	/**
	 * Purchase check on the shared currency controller.
	 */
	public static final String interface_isBuy = ip + project_name + "currency/isBuy.do";

	/**
	 * 评测模块接口
	 */
	public static final String interface_getReportList = ip + project_name + "appEvaluating/getReportList.do";
	/**
	 * Despite the evaluate-module name, this points at appCourse/getPlan, and the next constant
	 * points at appPlayAction/getPlay.
	 */
	public static final String interface_get_evaluate_get_plan = ip + project_name + "appCourse/getPlan.do";
	public static final String interface_get_evaluate_get_study_plan = ip + project_name + "appPlayAction/getPlay.do";
	/**
	 * Changes an evaluation on the appEvaluating controller, like the report and paper calls that
	 * follow.
	 */
	public static final String interface_get_evaluate_change_evaluate = ip + project_name + "appEvaluating/changeEvaluate.do";

	/**
	 * 评测模块接口 -----左侧课程接口
	 */
	public static final String interface_get_evaluate_km = ip + project_name + "appEvaluating/getEvaluateKM.do";

	/**
	 * 评测报告
	 */
	public static final String interface_get_evaluate_report = ip + project_name + "appEvaluating/getReport.do";

	/**
	 * 题目类型
	 */
	public static final String interface_get_text_paper_type = ip + project_name + "appEvaluating/getPapertype.do";
	/**
	 * Shares the appEvaluating controller with interface_get_text_paper_type just above it.
	 */
	public static final String interface_get_evaluate_text_paper = ip + project_name + "appEvaluating/viewEvaluate.do";

	/**
	 * 更新问卷阅读状态接口
	 */
	public static final String interface_updateReadType = ip + project_name + "appEvaluating/updateReadType.do";

	/**
	 * 提交问卷
	 */
	public static final String interface_submit_evaluating_edit = ip + project_name + "appEvaluating/doEvaluate.do";

	/**
	 * 判断是否显示问卷调查
	 */
	public static final String interface_ifEvaluate = ip + project_name + "appEvaluating/ifEvaluate.do";
	/**
	 * Separate from interface_ifEvaluate, although both are on appEvaluating.
	 */
	public static final String interface_ifDoEvaluate = ip + project_name + "appEvaluating/ifDoEvaluate.do";

	/**
	 * 好友列表
	 */
	public static final String interface_friends_all = ip + project_name + "appUserSystem/getFriendsInfo.do";
	/**
	 * 群组列表
	 */
	public static final String interface_group = ip + project_name + "appUserSystem/getClassList.do";
	/**
	 * 群信息
	 */
	public static final String interface_getClassInfo = ip + project_name + "appUserSystem/getClassInfo.do";

	/**
	 * Group-member lookup on appUserSystem, beside the friend, group and group-info calls.
	 */
	public static final String interface_group_member = ip + project_name + "appUserSystem/getClassMember.do";

	/**********
	 * 分享
	 */

	public static final String interface_online = H5_ip + "/H5/h5app/online.html";// 上线通知

	/**
	 * Built from H5_ip, not ip, so this page is served from the H5 host.
	 */
	public static final String interface_tryClass = H5_ip + "/H5/h5app/tryClass.html";// 提示分享

	/**
	 * Not final, so any class can reassign it at run time, and readers see the latest value rather
	 * than an inlined copy. It is written out in full instead of being built from ip.
	 */
	public static String HOME_TOP_PIC_URL = "http://app.learnhub.example/image/homepage/bg_home_top1.jpg";

	// 分享
	public static final String APK_DOWNLOAD = "http://www.learnhub.example/H5/zuban/downLoad.html";// APK下载地址

	/**
	 * new Date().getTime() runs once, during class initialization, so tm keeps that single
	 * millisecond value for the life of the process. The URL already holds a query string, so
	 * callers adding parameters must start with &.
	 */
	public static final String SHARE_H5_ANSWERINFO = "http://www.studyweb.example/H5/zuban/answerInfo.html?TYPE=APP&tm="+new Date().getTime();// 问答分享

	/**
	 * Calls new Date() separately from the other share links. Its tm value can therefore differ
	 * from theirs by a few milliseconds, but it too is fixed after class load.
	 */
	public static final String SHARE_H5_COURSE = "http://www.studyweb.example/H5/zuban/customDetail.html?TYPE=APP&tm="+new Date().getTime();// 方案分享

	/**
	 * Same form as the other share links: the TYPE=APP flag plus a tm taken once when the class is
	 * initialized.
	 */
	public static final String SHARE_H5_WK = "http://www.studyweb.example/H5/zuban/zTcustomDetail.html?TYPE=APP&tm="+new Date().getTime();// 课程分享

	/**
	 * Also not a compile-time constant because of the Date call, so readers get this runtime value
	 * and not an inlined copy.
	 */
	public static final String SHARE_H5_CLASS = "http://www.studyweb.example/H5/zuban/shareclass.html?TYPE=APP&tm="+new Date().getTime(); //班级分享

}
