/*
 * A single shared instance exposes one method for each remote call on the community backend. Each
 * method forwards its arguments to the inherited apiService and returns the resulting RxJava
 * Observable after passing it through dispose or disposeOriginal from HttpApi. Most calls pass
 * their arguments straight through, while a few first pack form fields into a HashMap or a request
 * bean. Calls declared to return ApiResult or JsonObject go through disposeOriginal, and those
 * returning a concrete bean, list or page go through dispose. Obtain the object through
 * instance(); apart from that static reference, the class keeps no state between calls.
 */
package com.fenrora.lifetime.community.api;

import com.google.gson.JsonObject;
import com.fenrora.lifetime.commonutils.api.HttpApi;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.community.bean.AddReplyBean;
import com.fenrora.lifetime.community.bean.AddReportBean;
import com.fenrora.lifetime.community.bean.AroundProductsBean;
import com.fenrora.lifetime.community.bean.BiotopeBean;
import com.fenrora.lifetime.community.bean.BusinessBean;
import com.fenrora.lifetime.community.bean.BusinessEnterBean;
import com.fenrora.lifetime.community.bean.CategoryBean;
import com.fenrora.lifetime.community.bean.CityIdBean;
import com.fenrora.lifetime.community.bean.CityWelfare;
import com.fenrora.lifetime.community.bean.CommonPhoneBean;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.community.bean.CommunityBean;
import com.fenrora.lifetime.community.bean.CommunityMainBean;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.CommunityWelfare;
import com.fenrora.lifetime.community.bean.ComplaintOrPraiseBean;
import com.fenrora.lifetime.community.bean.DoorBean;
import com.fenrora.lifetime.community.bean.DynamicDataBean;
import com.fenrora.lifetime.community.bean.FloorBean;
import com.fenrora.lifetime.community.bean.LikeBean;
import com.fenrora.lifetime.community.bean.MineRoomListBean;
import com.fenrora.lifetime.community.bean.NewCommunityMainBean;
import com.fenrora.lifetime.community.bean.NewPayEntry;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.bean.PayBuildingListBean;
import com.fenrora.lifetime.community.bean.PayListBean;
import com.fenrora.lifetime.community.bean.PaymentBean;
import com.fenrora.lifetime.community.bean.PaymentListBean;
import com.fenrora.lifetime.community.bean.PkComment;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.PkVoteBackBean;
import com.fenrora.lifetime.community.bean.PkVoteBean;
import com.fenrora.lifetime.community.bean.PropertyPayHistoryBean;
import com.fenrora.lifetime.community.bean.PropertyPayListBean;
import com.fenrora.lifetime.community.bean.PropertyPreparePayListBean;
import com.fenrora.lifetime.community.bean.RepairListBean;
import com.fenrora.lifetime.community.bean.RepairTypeBean;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.bean.YellowPageBean;
import com.fenrora.lifetime.community.bean.YellowPageSecondaryBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Test;

import retrofit2.http.Query;

/**
 * Typing HttpApi over BHouseApiService is what gives the inherited apiService the interface
 * methods called throughout this class.
 */
public class BHouseApi extends HttpApi<BHouseApiService> {

    /**
     * The shared instance is created lazily: it stays null until the first instance() call, and
     * nothing here resets it.
     */
    private static BHouseApi api = null;


    @Override
    public Class<BHouseApiService> initService() {
        // HttpApi is handed this interface type, so it must be the interface that declares every
        // apiService method used below.
        return BHouseApiService.class;
    }

    public static BHouseApi instance() {
        // Fast path: once the instance exists, callers return it without taking the lock.
        if (api == null) {
            synchronized (BHouseApi.class) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance; the later thread finds the object the first one created.
                if (api == null) {
                    api = new BHouseApi();
                }
            }
        }
        return api;
    }

    public Observable<Test> getTestApi(String name) {
        return dispose(apiService.test(null));
    }

    /**
     * 首页
     * 获取社区信息
     */
    public Observable<CommunityMainBean> getCommunityMain(String code, String userId) {
        return dispose(apiService.getCommunityMain(code, userId));
    }

    /**
     * 首页
     * 社区公告
     *
     * @param pageNo    页数
     * @param pageSize  显示页数
     * @param biotopeId 小区id
     */
    public Observable<CommunityPagingBean<NoticeBean>> listNotice(int pageNo, int pageSize, String biotopeId) {
        // Here the paging arguments come before the id, unlike listRepair and listPhone. For
        // example, page 1 with 10 items for biotope b is listNotice(1, 10, b).
        return dispose(apiService.listNotice(pageNo, pageSize, biotopeId));
    }

    /**
     * 公告详情
     * 社区公告详情
     *
     * @param noticeId 公告id
     */
    public Observable<NoticeBean> getNoticeDetail(String noticeId) {
        return dispose(apiService.getNoticeDetail(noticeId));
    }

    /**
     * 首页
     * 全部服务列表
     */
    public Observable<List<CommunityAllServiceBean>> listAllService(String userId) {
        return dispose(apiService.listAllService(userId));
    }

    /**
     * 我的报修
     * 报修管理
     */
    public Observable<CommunityPagingBean<RepairListBean>> listRepair(String houseId, int pageNo, int pageSize) {
        // Here the paging arguments follow the house id, the reverse of listNotice's order. Both
        // are forwarded unchanged.
        return dispose(apiService.listRepair(houseId, pageNo, pageSize));
    }

    /**
     * 线上充值
     * 缴费列表
     */
    public Observable<CommunityPagingBean<PayListBean>> listPay(String userId, int pageNo, int pageSize) {
        return dispose(apiService.listPay(userId, pageNo, pageSize));
    }

    /**
     * 首页
     * 常用电话
     */
    public Observable<CommunityPagingBean<CommonPhoneBean>> listPhone(String biotopeId, int pageNo, int pageSize) {
        return dispose(apiService.listPhone(biotopeId, pageNo, pageSize));
    }

    /**
     * 邻里收纳
     * 二维码生成
     */
    public Observable<VisitorBean> generateEwm(String trueName, String mobile, String userId) {
        // Only mobile and trueName go into the map; userId is passed to generateEwm as a separate
        // argument.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("trueName", trueName);
        return dispose(apiService.generateEwm(userId, map));
    }

    /**
     * 维修服务
     * 客户提交评价
     */
    public Observable<ApiResult> saveComment(String repairId, String commentType, String comment, String userId) {
        // The service call takes the map first and userId second, the opposite order from
        // saveNewRepair, updateMyService and vote.
        Map<String, Object> map = new HashMap<>();
        map.put("repairId", repairId);
        map.put("commentType", commentType);
        map.put("comment", comment);
        // disposeOriginal matches the declared ApiResult return type, so the caller gets the
        // result wrapper rather than a payload bean.
        return disposeOriginal(apiService.saveComment(map, userId));
    }

    /**
     * 生活黄页
     * 大分类列表
     */
    public Observable<List<YellowPageBean>> listYellowPage() {
        return dispose(apiService.listYellowPage());
    }

    /**
     * 生活黄页
     * 二级分类列表
     */
    public Observable<CommunityPagingBean<YellowPageSecondaryBean>> listAroundService(String categoryId, String biotopeId, int pageNo, int pageSize) {
        return dispose(apiService.listAroundService(categoryId, biotopeId, pageNo, pageSize));
    }

    /**
     * 自助报修
     * 保存自助报修
     */
    public Observable<ApiResult> saveNewRepair(String userId, String houseId, String repairName, String repairTypeId, String reservationTime) {
        // Each of the four form fields goes under its own key, and reservationTime is forwarded as
        // whatever String the caller gives; userId stays outside the map.
        Map<String, Object> map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("repairName", repairName);
        map.put("repairTypeId", repairTypeId);
        map.put("reservationTime", reservationTime);
        return disposeOriginal(apiService.saveNewRepair(userId, map));
    }

    /**
     * 线上充值
     * 根据房屋id查询欠费金额
     */
    public Observable<PaymentBean> totalFee(String houseId) {
        return dispose(apiService.totalFee(houseId));
    }

    /**
     * 修改默认服务
     */
    public Observable<ApiResult> updateMyService(String services, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("services", services);
        // services goes in as a single String value, with no splitting or checking done here.
        return disposeOriginal(apiService.updateMyService(userId, map));
    }

    /**
     * 自助报修
     * 获取报修类型
     */
    public Observable<List<RepairTypeBean>> getRepairType() {
        return dispose(apiService.getRepairType());
    }

    /**
     * 获取所有Vote、Pk
     */
    public Observable<CommunityPagingBean<PkVoteBean>> getVoteAll(int pageNo, int pageSize, String biotopeId) {
        // The three Vote/Pk list calls share the same signature and the PkVoteBean page type; they
        // differ only in which service method they call.
        return dispose(apiService.getVoteAll(pageNo, pageSize, biotopeId));
    }

    /**
     * 获取所有Pk
     */
    public Observable<CommunityPagingBean<PkVoteBean>> getVotePk(int pageNo, int pageSize, String biotopeId) {
        return dispose(apiService.getVotePk(pageNo, pageSize, biotopeId));
    }

    /**
     * 获取所有Vote
     */
    public Observable<CommunityPagingBean<PkVoteBean>> getVote(int pageNo, int pageSize, String biotopeId) {
        return dispose(apiService.getVote(pageNo, pageSize, biotopeId));
    }

    /**
     * 获取Vote详情
     */
    public Observable<VoteBean> getVoteDetials(String id, String userId) {
        return dispose(apiService.getVoteDetials(id, userId));
    }

    /**
     * 获取Pk详情
     */
    public Observable<PkDetailsBean> getPkVoteDetials(String id, String userId) {
        return dispose(apiService.getPkVoteDetials(id, userId));
    }

    /**
     * 投票PkVoting
     */
    public Observable<PkVoteBackBean> pkVote(String propertyPkId, String userId, String voteType) {
        // voteType is forwarded as a String exactly as given, with no mapping to other values
        // here.
        return dispose(apiService.pkVote(propertyPkId, userId, voteType));
    }

    /**
     * 获取PK评论列表
     */
    public Observable<CommunityPagingBean<PkComment>> pkComment(String propertyPkId, int pageNo, int pageSize) {
        return dispose(apiService.pkComment(propertyPkId, pageNo, pageSize));
    }

    /**
     * 添加PK评论
     */
    public Observable<ApiResult> addPkComment(String propertyPkId, String userId, String content) {
        // Listing PK comments returns a page bean through dispose, but adding one returns only the
        // ApiResult through disposeOriginal.
        return disposeOriginal(apiService.addPkComment(propertyPkId, userId, content));
    }
    /**
     * 投票
     * @param userId 用户ID
     * @param voteId 投票id
     * @param optionIds 选项id
     */
    public Observable<ApiResult> vote(String userId, String voteId, String optionIds) {
        Map<String, Object> map=new HashMap<>();
        map.put("voteId",voteId);
        map.put("optionIds",optionIds);
        // optionIds sits under one key as a single String, so whatever options the user picked
        // must already be combined into that value by the caller.
        return disposeOriginal(apiService.vote(userId, map));
    }

    /**
     * 获取物业列表
     */
    public Observable<List<NewCommunityMainBean>> getNewCommunityList(String userId) {
        return dispose(apiService.getNewCommunityList(userId));
    }

    /**
     * 服务频率
     */
    public Observable<JsonObject> frequency(String userId, String serviceId) {
        // The raw JsonObject comes back through disposeOriginal, so callers read its fields by
        // name instead of through a bean.
        return disposeOriginal(apiService.frequency(userId, serviceId));
    }

    /**
     * 投诉表扬 上传
     */
    public Observable<String> addComplaintOrPraise(ComplaintOrPraiseBean complaintOrPraiseBean) {
        // The ComplaintOrPraiseBean is sent exactly as the caller built it; no fields are added or
        // checked here.
        return dispose(apiService.addComplaintOrPraise(complaintOrPraiseBean));
    }

    /**
     * 获取房屋列表
     */
    public Observable<List<MineRoomListBean.DataBean>> getRoomList(@Query("userId") String userId) {
        return dispose(apiService.getRoomList(userId));
    }

    /**
     * 获取线上缴费帐单
     */
    public Observable<List<PropertyPayListBean.DataBean>> getPropertyPayList(String userId, String houseId) {
        return dispose(apiService.getPropertyPayList(userId, houseId));
    }

    /**
     * 获取线上缴费待支付矩阵
     */
    public Observable<List<PropertyPreparePayListBean.DataBean>> getPropertyPreparePayList(String userId, String houseId) {
        return dispose(apiService.getPropertyPreparePayList(userId, houseId));
    }


    /**
     * 获取线上缴费历史帐单
     */
    public Observable<List<PropertyPayHistoryBean.DataBean>> getPropertyPayHistory(String userId, String houseId) {
        return dispose(apiService.getPropertyPayHistory(userId, houseId));

    }

    /**
     * 获取所有的服务
     */
    public Observable<List<ServiceTypeBean>> getServiceTypeList() {
        return dispose(apiService.getServiceTypeList());
    }

    /**
     * 商家注册
     */
    public Observable<ApiResult> businessRegister(String userId, BusinessEnterBean businessEnterBean) {
        // userId travels as its own argument beside the BusinessEnterBean and is not copied into
        // the bean.
        return disposeOriginal(apiService.businessRegister(userId, businessEnterBean));
    }

    /**
     * 查询商家信息
     */

    public Observable<BusinessBean> joinIn(String userId) {
        return dispose(apiService.joinIn(userId));
    }

    /**
     * 支付宝支付
     */

    public Observable<String> alipayPay(String userId, NewPayEntry bean) {
        return dispose(apiService.alipayPay(userId, bean));
    }


    /*
     *  微信支付
     * */
    public Observable<WXPayInfoImpli> weChatPay(String userId, NewPayEntry bean) {
        // Both payment calls take the same NewPayEntry, but the Alipay call yields a String and
        // this one yields a WXPayInfoImpli, so callers handle the two results differently.
        return dispose(apiService.weChatPay(userId, bean));
    }

    /**
     * 获取最新小区公告
     */
    public Observable<ApiResult<NoticeBean>> getLastNotice(String biotopeId) {
        // Unlike getNoticeDetail, this keeps the ApiResult wrapper around the NoticeBean by using
        // disposeOriginal.
        return disposeOriginal(apiService.getLastNotice(biotopeId));
    }

    /**
     * 获取城市列表
     */
    public Observable<List<CommunityBean>> getCityList(String cityId) {
        return dispose(apiService.getCityList(cityId));
    }

    /**
     * 查询周边商家福利
     */
    public Observable<List<CommunityWelfare>> getPeripheryWelfare(String operationCityId) {
        return dispose(apiService.getPeripheryWelfare(operationCityId));
    }

    /**
     * 查询物业商家福利
     */
    public Observable<PageBean<CityWelfare>> getCityWelfare(String operationCityId) {
        // This takes the same operationCityId as getPeripheryWelfare but yields a PageBean instead
        // of a plain List.
        return dispose(apiService.getCityWelfare(operationCityId));
    }

    /**
     * 获取cityId
     */
    public Observable<CityIdBean> getCityId(String cityId) {
        return dispose(apiService.getCityId(cityId));
    }

    /**
     * 获取楼盘列表
     */
    public Observable<List<BuildingBean>> getBuildingList(String userId) {
        return dispose(apiService.getBuildingList(userId));
    }

    /**
     * 绑定房间/修改主房号
     */
    public Observable<User.UserHouseBean> updateBindRoom(String userId, String familyHouseId, String newFamilyHouseId, String isDefault, String mobile) {
        // The current familyHouseId and newFamilyHouseId are sent together with mobile and
        // isDefault. isDefault is a String, not a boolean, and is forwarded as given.
        Map<String, Object> map = new HashMap<>();
        map.put("familyHouseId", familyHouseId);
        map.put("newFamilyHouseId", newFamilyHouseId);
        map.put("mobile", mobile);
        map.put("isDefault", isDefault);
        // The service method name starts with a capital U and is called as UpdateBindRoom.
        return dispose(apiService.UpdateBindRoom(userId, map));

    }

    /**
     * 获取全部分类
     */
    public Observable<List<CategoryBean>> getAllCategory() {
        return dispose(apiService.getAllCategory());
    }

    /**
     * 获取周边商品
     */
    public Observable<PageBean<AroundProductsBean>> aroundProducts(String userId, String categoryId, String cityId, String
            lng, String lat, int pageSize, int pageNo) {
        // The four filter fields go into paramMap. lng and lat stay Strings, so no number
        // formatting or range check happens here.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("categoryId", categoryId);
        paramMap.put("cityId", cityId);
        paramMap.put("lng", lng);
        paramMap.put("lat", lat);
        // pageSize is passed before pageNo, matching this method's own parameter order. For page 2
        // of 20 items, a caller writes aroundProducts(userId, categoryId, cityId, lng, lat, 20,
        // 2).
        return dispose(apiService.aroundProducts(paramMap, userId, pageSize, pageNo));
    }

    /**
     * 获取话题详情
     */
    public Observable<TopicItem> getTopicDetail(String topicId, String userId) {
        return dispose(apiService.getTopicDetail(topicId, userId));
    }

    /**
     * 获取动态详情
     */
    public Observable<DynamicDataBean> getDynamicDetails(String userId, String id, String type) {
        return dispose(apiService.getDynamicDetails(userId, id, type));
    }

    /**
     * 添加回复
     */
    public Observable<String> addReply(String idCommentUser, String idArguedUser, String idBusiness, String businessType, String commentContent) {
        // The five arguments go into the AddReplyBean constructor in the order they arrive, and
        // the service receives that one bean.
        AddReplyBean addReplyBean = new AddReplyBean(idCommentUser, idArguedUser, idBusiness, businessType, commentContent);
        return dispose(apiService.addReply(addReplyBean));
    }

    /*
     * 添加点赞
     * userId 用户id
     * channelBusinessId 点赞对象id
     * isValid 是否有效
     * */
    public Observable<LikeBean> addUserLikeById(String userId, String channelBusinessId, String isValid) {
        // isValid is forwarded as a String exactly as given; this method does not interpret it.
        return dispose(apiService.addUserLikeById(userId, channelBusinessId, isValid));
    }

    /**
     * 添加举报
     */
    public Observable<String> addReport(String idUser, String currencyId, String idTipoffContent, String tipoffType) {
        // AddReportBean's constructor takes currencyId before idUser, the reverse of this method's
        // parameters, and idUser is also passed to addReport on its own.
        AddReportBean addReportBean = new AddReportBean(currencyId, idUser, idTipoffContent, tipoffType);
        return dispose(apiService.addReport(idUser, addReportBean));
    }

    /**
     * 回复列表
     */
    public Observable<PageBean<ReplyVosBean>> replyList(String businessId, int pageNo, int pageSize) {
        // As in pkComment, the id comes first and then pageNo before pageSize.
        return dispose(apiService.replyList(businessId, pageNo, pageSize));
    }

    /**
     * 获取当前小区下楼栋
     */
    public Observable<ArrayList<FloorBean>> floorAndDoor(String biotope, String parentId) {
        // The declared result is an ArrayList rather than a List, so callers that need an
        // ArrayList can use it directly.
        return dispose(apiService.floorAndDoor(biotope, parentId));
    }

    /**
     * 获取有权限的小区
     */
    public Observable<List<BiotopeBean>> getBiotope() {
        // This call takes no arguments, so the set of biotopes returned is decided by the service
        // alone.
        return dispose(apiService.getBiotope());
    }

    /**
     * 查询最新缴费历史
     */
    public Observable<List<PaymentListBean>> newestPayHistory(String userId) {
        return dispose(apiService.newestPayHistory(userId));
    }

    /**
     * 根据楼栋获取门牌
     *
     * @param buildingId 楼栋ID
     */
    public Observable<List<DoorBean>> getDoor(String buildingId) {
        // Door numbers are looked up by building id, which is forwarded unchanged.
        return  dispose(apiService.getDoor(buildingId));
    }

    /**
     * 获取所有绑定的楼栋
     */
    public Observable<List<PayBuildingListBean>> houseList(String userId) {
        // Unlike getBuildingList, which returns BuildingBean items for the same userId, this
        // returns PayBuildingListBean items.
        return dispose(apiService.houseList(userId));
    }
}
