/*
 * Keeps a process-wide, in-memory registry of gateways, their devices and groups, and answers
 * lookups of devices, data points and schemas from it. A singleton from getInstance registers for
 * event-bus events and, once a user is logged in, starts the connection manager and the first
 * cloud list fetch. A cloud list result goes through queryDevSuccess into GwDevStorage and
 * GroupStorage, then into mGwWrapperBeanMap through buildGw, which swaps in a freshly built map
 * under the write lock of lock. Single gateway or device refreshes patch that map in place, and
 * changes are announced through DeviceEventSender and DeviceEventDispatcher. onDestroy tears down
 * connections and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.tuya.smart.android.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.service.LogUploadService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.DpResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.DeviceListRespBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.event.MqttArrivedEvent;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.device.model.IGwModel;
import com.tuya.smart.android.device.mqtt.IMqttCallback;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.event.HgwResponseEvent;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEvent;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.common.ActiveModel;
import com.tuya.smart.common.DeviceEventDispatcher;
import com.tuya.smart.common.GroupStorage;
import com.tuya.smart.common.GwConnectionManager;
import com.tuya.smart.common.GwDevStorage;
import com.tuya.smart.common.HgwListEventModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;
import com.tuya.smart.security.device.event.DeviceSearchEvent;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The one object is the event-bus subscriber, the filter handed to the hardware manager, and the
 * list manager that callers query.
 */
public class TuyaSmartDevice extends BaseModel implements NetWorkStatusEvent, MqttArrivedEvent, IGwModel, IHardwareCheckCallback, HgwResponseEvent, HgwUpdateEvent, ITuyaDeviceListManager, DeviceSearchEvent {
    public static final String TAG = "TuyaSmartDeviceggg";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     * onDestroy sets it back to null.
     */
    private static volatile TuyaSmartDevice mTuyaSmartDevice;
    /**
     * Fair read/write lock over mGwWrapperBeanMap. Reads go through getFromGwMap,
     * getValuesFromGWMap and checkGwFromMap. Writes go through putGwToGWMap, changeListGWMap and
     * removeFromGWMap, so a full rebuild is seen whole or not at all by those readers.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(true);
    /**
     * Guards mGroupBeanMap during buildGroup and getGroupsFromGroupMap. addGroup, removeGroup and
     * getGroupBeanFromGroupMap rely only on the map being a ConcurrentHashMap.
     */
    private ReadWriteLock mReadGroupLock = new ReentrantReadWriteLock(true);
    /**
     * Set once by initDeviceList. While it is non-null, initMqtt and initDeviceList skip
     * connection setup, so the connection and first list fetch start only once per instance.
     */
    private IMqttCallback mCallback;
    /**
     * True only while the gateway list in memory came from the local fallback after a failed cloud
     * query. updateGWAndDevFromCloud clears it.
     */
    public volatile boolean offlineData = false;
    /**
     * Set on the first cloud failure and never cleared in this class, so queryDevFailure falls
     * back to local data at most once per instance.
     */
    public volatile boolean offlineDataLoad = false;
    /**
     * Gate for getGwListFromCloud: set to false when a request starts, back to true in
     * queryDevSuccess, updateGWAndDevFromCloud and queryDevFailure.
     */
    public volatile boolean fetchListFinished = true;
    private ITuyaSearchDeviceListener mTuyaSearchDeviceListener;
    /**
     * Listener for list queries started through getGwListFromCloud and queryGwListWithOutLimit.
     * Both outcomes reset fetchListFinished inside the handlers it forwards to.
     */
    private Business.ResultListener<DeviceListRespBean> mGwDevGroupRespListResultListener = new Business
            .ResultListener<DeviceListRespBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
            TuyaSmartDevice.this.queryDevFailure(bizResponse, bizResult);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
            TuyaSmartDevice.this.queryDevSuccess(bizResponse, bizResult);

        }
    };

    /**
     * Receives a single-device refresh requested by updateDevFromCloud(gwId, devId). Only success
     * changes state, by replacing that device's wrapper.
     */
    private Business.ResultListener<DevResp> mDevRespResultListener = new Business.ResultListener<DevResp>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, DevResp bizResult, String apiName) {
            L.d(TAG, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, DevResp bizResult, String apiName) {
            TuyaSmartDevice.this.updateDevFromCloud(bizResult);
        }
    };

    /**
     * Receives a single-gateway lookup from addGw.
     */
    private Business.ResultListener<ArrayList<GwDevResp>> mGwDevRespResultListener = new Business
            .ResultListener<ArrayList<GwDevResp>>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
            L.d(TAG, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
            // Only the first gateway in the response is applied, and an empty response changes
            // nothing.
            if (bizResult.size() > 0) {
                TuyaSmartDevice.this.updateGwFromCloud(bizResult.get(0), bizResponse.getT());
            }
        }
    };

    /**
     * Receives data-point queries from updateDpFromCloud. A failure is reported as a DP_QUERY
     * action error with no gateway or device id.
     */
    private Business.ResultListener<DpResp> mDpRespResultListener = new Business.ResultListener<DpResp>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, DpResp bizResult, String apiName) {
            L.d(TAG, bizResponse.getErrorMsg());
            DeviceEventSender.actionError(FrameTypeEnum.DP_QUERY, null, null, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, DpResp bizResult, String apiName) {
            // Data points are not stored here directly; the dispatcher gets gateway id, device id
            // and the dps map.
            DeviceEventDispatcher.dispatchDpMap(bizResult.getGwId(), bizResult.getDevId(), bizResult.getDps(), true);
        }
    };

    /**
     * Gateway id to wrapper, each wrapper holding the gateway bean, an optional hardware bean and
     * a device-id map. Public, but the methods here touch it under lock.
     */
    public Map<String, GwWrapperBean> mGwWrapperBeanMap = new ConcurrentHashMap<>(5);
    private GwBusiness mGwBusiness = new GwBusiness();
    private final GroupBusiness mGroupBusiness = new GroupBusiness();
    /**
     * Group id to group, rebuilt wholesale by buildGroup from cloud or cache.
     */
    private Map<Long, GroupBean> mGroupBeanMap = new ConcurrentHashMap<>(5);
    private TuyaSmartHardwareManager mTuyaSmartHardwareManager;
    private ActiveModel mActiveModel;

    private TuyaSmartDevice(Context context) {
        super(context);
        TuyaSmartSdk.getEventBus().register(this);
        // The hardware manager gets this object as its filter. It answers through checkGw and
        // isOk, which are true only for gateway ids already in mGwWrapperBeanMap.
        mTuyaSmartHardwareManager = TuyaSmartHardwareManager.getInstance().setFilter(this);
        mActiveModel = new ActiveModel(mContext);
        // When a user is already logged in, the cached list is loaded first, so lookups can be
        // answered before the cloud query returns.
        if (TuyaUser.getUserInstance().isLogin()) {
            loadLocalData();
        }


    }

    /**
     * Applies a successful list response off the calling thread: gateways to storage and memory,
     * then groups, then one list-changed event.
     */
    private void queryDevSuccess(BusinessResponse bizResponse, final DeviceListRespBean bizResult) {
        L.d(TAG, "load gw list from cloud");
        // The gate is reopened before the response is applied, so another fetch can start while
        // this one is still being processed.
        fetchListFinished = true;
        Observable.create(new Observable.OnSubscribe<ArrayList<GroupBean>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<GroupBean>> subscriber) {
                ArrayList<GwDevResp> devResps = bizResult.getGateways();
                // A null gateway list leaves the current gateway map and storage untouched, while
                // groups are still replaced.
                if (devResps != null) {
                    updateGWAndDevFromCloud(devResps, bizResponse.getT());
                }

                ArrayList<GroupBean> groupBeens = RespMapper.toGroupBeans(bizResult.getGroups());
                updateGroupFromCloud(groupBeens);
                // Emitting the groups is what triggers notifyListChanged in the subscriber below.
                subscriber.onNext(groupBeens);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(TuyaExecutor.getInstance().getExecutorService()))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturn(new Func1<Throwable, ArrayList<GroupBean>>() {
                    @Override
                    public ArrayList<GroupBean> call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(new Action1<ArrayList<GroupBean>>() {
                    @Override
                    public void call(ArrayList<GroupBean> gwBeens) {
                        notifyListChanged();
                    }
                });
    }

    /**
     * On a failed list query, the gate is reopened and, the first time only, the cached gateways
     * and groups are loaded and offlineData is marked. notifyGwRelationUpdate(false) is sent on
     * every failure.
     */
    private void queryDevFailure(BusinessResponse bizResponse, DeviceListRespBean bizResult) {
        L.d(TAG, bizResponse.getErrorMsg());
        fetchListFinished = true;
        if (!offlineDataLoad) {
            L.d(TAG, "load gw list from local");
            offlineData = true;
            offlineDataLoad = true;
            loadLocalData();
        }
        DeviceEventDispatcher.notifyGwRelationUpdate(false);
    }

    /**
     * Storage is written before the in-memory map is rebuilt, so the cache holds the same groups
     * the map is built from.
     */
    private void updateGroupFromCloud(List<GroupBean> groupBeenList) {
        setLocalGroupList(groupBeenList);
        buildGroup(groupBeenList);
    }

    /**
     * Clears and refills the group map under the write lock, so getGroupsFromGroupMap never copies
     * a half-filled map. If two groups share an id, the later one wins.
     */
    private void buildGroup(List<GroupBean> groupBeenList) {
        mReadGroupLock.writeLock().lock();
        try {
            mGroupBeanMap.clear();
            for (GroupBean groupBean : groupBeenList) {
                mGroupBeanMap.put(groupBean.getId(), groupBean);
            }
        } finally {
            mReadGroupLock.writeLock().unlock();
        }
    }

    private void setLocalGroupList(List<GroupBean> groupBeenList) {
        GroupStorage.getInstance().saveGroups(groupBeenList);
    }

    private void notifyListChanged() {
        DeviceEventSender.deviceListChanged();
    }

    /**
     * Loads cached gateways first, then cached groups, on a background thread, then sends one
     * list-changed event. An error is turned into a null emission, so the event is still sent.
     */
    private void loadLocalData() {
        Observable.create(new Observable.OnSubscribe<List<GroupBean>>() {
            @Override
            public void call(final Subscriber<? super List<GroupBean>> subscriber) {
                updateGwListFromLocal();
                updateGroupListFromLocal();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(TuyaExecutor.getInstance().getExecutorService()))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturn(new Func1<Throwable, ArrayList<GroupBean>>() {
                    @Override
                    public ArrayList<GroupBean> call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(new Action1<List<GroupBean>>() {
                    @Override
                    public void call(List<GroupBean> groupBeens) {
                        notifyListChanged();
                    }
                });
    }

    private void updateGroupListFromLocal() {
        buildGroup(GroupStorage.getInstance().getCachedGroups());
    }

    /**
     * Public entry for a full gateway list. It clears offlineData, reopens the fetch gate,
     * replaces the stored list with the given cache value, and then rebuilds the in-memory map
     * from the same list.
     */
    public void updateGWAndDevFromCloud(ArrayList<GwDevResp> bizResult, long cache) {
        offlineData = false;
        fetchListFinished = true;
        resetLocalGwList(bizResult, cache);
        buildGw(bizResult);
    }

    /**
     * Runs on every getInstance call but acts only for a logged-in user with no callback yet. It
     * first broadcasts the current connection state and then hands a status-reporting callback to
     * initDeviceList.
     */
    private void initMqtt() {
        if (TuyaUser.getUserInstance().isLogin()) {
            if (mCallback == null) {
                if (GwConnectionManager.getInstance().isRealConnect()) {
                    BaseEventSender.sendMqttStatus(true);
                } else {
                    BaseEventSender.sendMqttStatus(false);
                }
                initDeviceList(new IMqttCallback() {
                    @Override
                    public void onConnectSuccess() {
                        BaseEventSender.sendMqttStatus(true);
                    }

                    @Override
                    public void onConnectError(int i, String s) {
                        // Only error code 5 broadcasts a disconnected state. Other codes leave the
                        // last broadcast status in place.
                        if (i == 5) {
                            BaseEventSender.sendMqttStatus(false);
                        }
                    }

                    @Override
                    public void onSubscribeSuccess(String s) {

                    }

                    @Override
                    public void onSubscribeError(String s, int i, String s1) {

                    }
                });
            }
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class.
     */
    public static TuyaSmartDevice getInstance() {
        if (mTuyaSmartDevice == null) {
            synchronized (TuyaSmartDevice.class) {
                if (mTuyaSmartDevice == null) {
                    mTuyaSmartDevice = new TuyaSmartDevice(TuyaSmartSdk.getContext());
                }
            }
        }
        // Called on every access, so the first getInstance after a login starts the connection and
        // list fetch, even if the instance was built earlier while logged out.
        mTuyaSmartDevice.initMqtt();
        return mTuyaSmartDevice;
    }

    /**
     * The first callback wins: it is stored, given to GwConnectionManager before connect, and
     * followed by a gated list fetch. Later calls ignore their callback and just return this
     * instance.
     */
    public TuyaSmartDevice initDeviceList(IMqttCallback callback) {
        if (mCallback == null) {
            mCallback = callback;
            GwConnectionManager.getInstance().setCallback(mCallback).connect();
            getGwListFromCloud();
        }
        return this;
    }


    @Override
    public void queryGwList() {
        getGwListFromCloud();
    }

    /**
     * Refreshes one gateway from the cloud; an empty id does nothing (see addGw).
     */
    public void queryGw(String gwID) {
        addGw(gwID);
    }

    @Override
    public GwWrapperBean getGw(String gwId) {
        // Lookups with a null or empty id return null through getFromGwMap.
        if (mGwWrapperBeanMap == null) {
            return null;
        }
        return getFromGwMap(gwId);
    }

    /**
     * Notifies with flag 1 only when the gateway was actually in the map. Connection cleanup in
     * deleteGw happens either way.
     */
    public void removeGw(String gwId, Boolean isShare) {
        if (deleteGw(gwId)) {
            L.d(TAG, "gwId: " + gwId + " remove success");
            DeviceEventDispatcher.notifyGwUpdate(gwId, isShare, 1);
        }
    }

    /**
     * Drops the local hardware link and the connection-manager entry before removing from the map.
     * It returns true only if the map held this id, so unknown or empty ids give false.
     */
    public boolean deleteGw(String gwId) {
        deleteGwConnect(gwId);
        GwConnectionManager.getInstance().removeGw(gwId);
        return mGwWrapperBeanMap != null && removeFromGWMap(gwId) != null;
    }

    /**
     * Detaches the hardware bean from the wrapper, if present, and removes the id from the
     * hardware manager, while keeping the gateway itself in the map.
     */
    private void deleteGwConnect(String gwId) {
        L.d(TAG, "deleteGwConnect gwId: " + gwId);
        GwWrapperBean wrapper = getFromGwMap(gwId);
        if (wrapper != null) {
            wrapper.setHgwBean(null);
        }
        if (mTuyaSmartHardwareManager != null) {
            mTuyaSmartHardwareManager.removeDevice(gwId);
        }
    }

    /**
     * Skips empty ids. The result arrives in mGwDevRespResultListener and goes to
     * updateGwFromCloud.
     */
    public void addGw(String gwID) {
        if (!TextUtils.isEmpty(gwID)) {
            mGwBusiness.getGwDevByGwId(gwID, mGwDevRespResultListener);
        }
    }

    /**
     * Walks gateway, then device map. It returns null when the gateway id is empty or unknown, or
     * when the device is absent.
     */
    @Override
    public DevWrapperBean getDev(String gwId, String devId) {
        DevWrapperBean devWrapperBean = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null) {
                if (gwWrapperBean.getDevMap() != null) {
                    devWrapperBean = gwWrapperBean.getDevMap().get(devId);
                }
            }
        }
        return devWrapperBean;
    }


    /**
     * Same walk as getDev, returning the device's schema map or null when any level is missing.
     */
    @Override
    public Map<String, SchemaBean> getSchema(String gwId, String devId) {
        Map<String, SchemaBean> map = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null) {
                if (gwWrapperBean.getDevMap() != null) {
                    if (gwWrapperBean.getDevMap().containsKey(devId)) {
                        map = gwWrapperBean.getDevMap().get(devId).getSchemaMap();
                    }
                }

            }
        }
        return map;
    }


    /**
     * Same walk, returning the device's dps map itself, not a copy made here.
     */
    @Override
    public Map<String, Object> getDps(String gwId, String devId) {
        Map<String, Object> map = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null) {
                if (gwWrapperBean.getDevMap() != null) {
                    if (gwWrapperBean.getDevMap().containsKey(devId)) {
                        map = gwWrapperBean.getDevMap().get(devId).getDps();
                    }
                }

            }
        }
        return map;
    }

    /**
     * Returns null when any level is missing, and also when the dp is present with a null value,
     * so callers cannot tell those apart.
     */
    @Override
    public Object getDp(String gwId, String devId, String dpId) {
        Object o = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null) {
                if (gwWrapperBean.getDevMap() != null) {
                    if (gwWrapperBean.getDevMap().containsKey(devId)) {
                        if (gwWrapperBean.getDevMap().get(devId).getDps() != null) {
                            if (gwWrapperBean.getDevMap().get(devId).getDps().containsKey(dpId)) {
                                o = gwWrapperBean.getDevMap().get(devId).getDps().get(dpId);
                            }
                        }
                    }
                }

            }
        }
        return o;
    }

    /**
     * Asks the cloud for one device. The reply replaces that device's wrapper through the private
     * updateDevFromCloud(DevResp).
     */
    @Override
    public void updateDevFromCloud(String gwId, String devId) {
        mGwBusiness.getDev(gwId, devId, mDevRespResultListener);
    }

    @Override
    public void updateDpFromCloud(String gwId, String devId) {
        mGwBusiness.queryDp(gwId, devId, mDpRespResultListener);
    }

    /**
     * Starts a list query only when none is pending. For example, two quick calls send one
     * request: the first sets the flag false, and the second sees false and returns.
     */
    private void getGwListFromCloud() {
        if (fetchListFinished) {
            fetchListFinished = false;
            queryGwListWithOutLimit();
        }
    }

    /**
     * Sends the list query without checking or setting fetchListFinished. Its handlers still reset
     * the flag to true.
     */
    public void queryGwListWithOutLimit() {
        mGroupBusiness.queryGwDevList(mGwDevGroupRespListResultListener);
    }


    private List<GwDevResp> getGwListFromLocal() {
        return GwDevStorage.getInstance().getCachedGwDevs();
    }

    public void updateGwListFromLocal() {
        buildGw(getGwListFromLocal());
    }

    /**
     * Replaces the whole stored gateway list, passing the cache value through to storage.
     */
    private void resetLocalGwList(List<GwDevResp> list, long cache) {
        GwDevStorage.getInstance().updateGwDevs(list, cache);
    }

    /**
     * The boolean from storage decides whether updateGwFromCloud touches memory at all.
     */
    private boolean addLocalGw(GwDevResp gwDevResp, long cache) {
        return GwDevStorage.getInstance().updateGwDev(gwDevResp, cache);
    }

    /**
     * Synchronized, so two rebuilds from cloud and cache cannot interleave. The new map is built
     * privately and swapped in, so readers see either the old or the complete new set. Gateways
     * missing from the list disappear from memory.
     */
    private synchronized void buildGw(List<GwDevResp> gwDevRespList) {
        L.d(TAG, "gwDevRespList start" + gwDevRespList.size());
        Map<String, GwWrapperBean> cacheMap = new HashMap<>();
        for (GwDevResp gwDevResp : gwDevRespList) {
            // A gateway gets a connection-manager link only when TuyaUtil.checkPvVersion accepts
            // its pv against 2.0.
            if (TuyaUtil.checkPvVersion(gwDevResp.getPv(), 2.0f)) {
                GwConnectionManager.getInstance().connectGw(gwDevResp.getGwId());
            }
            buildSingleGw(cacheMap, gwDevResp);
        }
        // Clear and refill happen under one write lock.
        changeListGWMap(cacheMap);

        // Hardware beans are attached only after the swap, because addHGw looks gateways up in the
        // live map. Without a hardware manager, neither attaching nor notifyGwRelationUpdate(true)
        // happens.
        if (mTuyaSmartHardwareManager != null) {
            List<HgwBean> hgws = mTuyaSmartHardwareManager.queryDevList();
            if (hgws != null) {
                for (HgwBean hgwBean : hgws) {
                    addHGw(hgwBean);
                }
            }
            L.d(TAG, "gwDevRespList end" + mGwWrapperBeanMap.values().size());
            DeviceEventDispatcher.notifyGwRelationUpdate(true);
        }
    }


    /**
     * Ignores null beans and beans whose gateway id is not in the map.
     */
    private void addHGw(HgwBean hgwBean) {
        if (hgwBean != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(hgwBean.getGwId());
            if (gwWrapperBean != null) {
                gwWrapperBean.setHgwBean(hgwBean);
            }
        }
    }


    /**
     * Empty or null ids return null without taking the lock.
     */
    private GwWrapperBean getFromGwMap(String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            L.d(TAG, "getFromGwMap gwId == null");
            return null;
        }
        lock.readLock().lock();
        try {
            return mGwWrapperBeanMap.get(gwId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The read lock covers only obtaining the values view. getGws copies it into a list before
     * sorting.
     */
    private Collection<GwWrapperBean> getValuesFromGWMap() {
        lock.readLock().lock();
        try {
            return mGwWrapperBeanMap.values();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Merges entries, replacing wrappers with the same id and keeping all others.
     */
    private void putGwToGWMap(Map<String, GwWrapperBean> cacheMap) {
        lock.writeLock().lock();
        try {
            mGwWrapperBeanMap.putAll(cacheMap);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Replaces the whole content in one locked step, used for full list rebuilds.
     */
    private void changeListGWMap(Map<String, GwWrapperBean> cacheMap) {
        lock.writeLock().lock();
        try {
            mGwWrapperBeanMap.clear();
            mGwWrapperBeanMap.putAll(cacheMap);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Empty ids return null without locking; otherwise it returns the removed wrapper or null.
     */
    private GwWrapperBean removeFromGWMap(String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            L.d(TAG, "removeFromGWMap gwId == null");
            return null;
        }
        lock.writeLock().lock();
        try {
            return mGwWrapperBeanMap.remove(gwId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Empty ids count as absent.
     */
    private boolean checkGwFromMap(String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            L.d(TAG, "checkGwFromMap gwId == null");
            return false;
        }
        lock.readLock().lock();
        try {
            return mGwWrapperBeanMap.containsKey(gwId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Builds one wrapper with a fresh device map keyed by device id. The map is non-null even when
     * the device list is null or empty. Duplicate device ids keep the last entry, and duplicate
     * gateway ids in cache keep the last wrapper.
     */
    private static void buildSingleGw(Map<String, GwWrapperBean> cache, GwDevResp gwDevResp) {
        GwWrapperBean gwWrapperBean = new GwWrapperBean();
        gwWrapperBean.setGwBean(RespMapper.gw(gwDevResp));
        Map<String, DevWrapperBean> devWrapperBeanMap = new HashMap<>();
        List<DevResp> devs = gwDevResp.getDevices();
        if (devs != null && !devs.isEmpty()) {
            for (DevResp devResp : devs) {
                devWrapperBeanMap.put(devResp.getDevId(), RespMapper.devWrap(devResp));
            }
        }

        gwWrapperBean.setDevMap(devWrapperBeanMap);
        String gwId = gwDevResp.getGwId();
        cache.put(gwId, gwWrapperBean);
    }

    /**
     * Cancels pending gateway requests, stops the hardware manager, leaves the event bus and
     * clears both maps and connections. It then drops the singleton reference, so getInstance
     * builds a new instance.
     */
    @Override
    public void onDestroy() {
        mGwBusiness.cancelAll();
        if (mTuyaSmartHardwareManager != null) {
            mTuyaSmartHardwareManager.onDestroy();
            mTuyaSmartHardwareManager = null;
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        mGwWrapperBeanMap.clear();
        mGroupBeanMap.clear();
        GwConnectionManager.getInstance().onDestroy();
        mTuyaSmartDevice = null;
        if (mActiveModel != null) {
            mActiveModel.onDestroy();
            mActiveModel = null;
        }
        // Starts the log upload service last, after all teardown.
        startUploadLogService();

    }

    public void startUploadLogService() {
        Intent startIntent = new Intent(mContext, LogUploadService.class);
        try {
            // A failure to start the service is caught and printed, so teardown itself never fails
            // here.
            mContext.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces one device's wrapper inside its gateway's map and notifies. A device whose gateway
     * is unknown is dropped with no event.
     */
    private void updateDevFromCloud(DevResp devResp) {
        GwWrapperBean gwWrapperBean = getFromGwMap(devResp.getGwId());
        if (gwWrapperBean != null) {
            gwWrapperBean.getDevMap().put(devResp.getDevId(), RespMapper.devWrap(devResp));
            DeviceEventDispatcher.notifyDevUpdate(devResp.getGwId(), devResp.getDevId());
        }
    }

    /**
     * Applies one gateway only when storage accepted it. The wrapper is merged into memory, a
     * connection link is made under the same pv rule as buildGw, and, when a hardware manager
     * exists, its bean is attached and notifyGwUpdate is sent with flag 0.
     */
    public void updateGwFromCloud(GwDevResp gwDevResp, long cache) {
        if (addLocalGw(gwDevResp, cache)) {
            Map<String, GwWrapperBean> cacheMap = new HashMap<>();
            buildSingleGw(cacheMap, gwDevResp);
            putGwToGWMap(cacheMap);
            if (TuyaUtil.checkPvVersion(gwDevResp.getPv(), 2.0f)) {
                GwConnectionManager.getInstance().connectGw(gwDevResp.getGwId());
            }
            if (mTuyaSmartHardwareManager != null) {
                HgwBean hgwBean = mTuyaSmartHardwareManager.getDevById(gwDevResp.getGwId());
                L.d(TAG, "get hgw: " + (hgwBean == null ? "null" : hgwBean.toString()));
                addHGw(hgwBean);
                DeviceEventDispatcher.notifyGwUpdate(gwDevResp.getGwId(), gwDevResp.getIsShare(), 0);
            }

        }
    }

    //===========================================local event=====================================================

    @Override
    public void onEventAsync(HgwResponseEventModel hgwResponseEventModel) {
        // Hardware responses are forwarded unchanged; no local state changes here.
        DeviceEventDispatcher.onHgwResponse(hgwResponseEventModel);
    }

    /**
     * The dispatcher also receives the hardware manager and gateway business object to act on
     * hardware updates.
     */
    @Override
    public void onEventAsync(HgwUpdateEventModel hgwUpdateEventModel) {
        DeviceEventDispatcher.onHgwUpdate(hgwUpdateEventModel, mTuyaSmartHardwareManager, mGwBusiness);
    }


    //===========================================local event=====================================================

    //===========================================mqtt event=====================================================

    @Override
    public void onEventAsync(MqttArrivedEventModel mqttArrivedEventModel) {
        // Incoming connection messages are forwarded to the dispatcher, which does all handling.
        DeviceEventDispatcher.onMqttArrived(mqttArrivedEventModel);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        // Only when the network is reported unavailable and Wi-Fi is also down are local hardware
        // links dropped for every gateway; the gateways stay in the map.
        if (!eventModel.isAvailable() && !NetworkUtil.isWifiConnected(mContext)) {
            for (String id : mGwWrapperBeanMap.keySet()) {
                deleteGwConnect(id);
            }
        }
    }

    //===========================================mqtt event=====================================================
    //===========================================interface to device manager=====================================================
    @Override
    public boolean checkGw(HgwBean hgwBean) {
        // Used as the hardware filter: a hardware bean passes only if its gateway id is already in
        // the map.
        return mGwWrapperBeanMap != null && checkGwFromMap(hgwBean.getGwId());
    }

    /**
     * Returns a new sorted list, so callers can change it without touching the map.
     */
    public ArrayList<GwWrapperBean> getGws() {
        ArrayList<GwWrapperBean> gwWrapperBeenList = new ArrayList<>(getValuesFromGWMap());
        Collections.sort(gwWrapperBeenList, new Comparator<GwWrapperBean>() {
            @Override
            public int compare(GwWrapperBean lhs, GwWrapperBean rhs) {
                // Online gateways sort first. Collections.sort is stable, so gateways with the
                // same online state keep their order from the map's values.
                return (lhs.isOnline() && !rhs.isOnline()) ? -1 :
                        ((!lhs.isOnline() && rhs.isOnline()) ? 1 : 0);
            }
        });

        return gwWrapperBeenList;
    }


    /**
     * Same result as checkGw.
     */
    @Override
    public boolean isOk(HgwBean hgwBean) {
        return checkGw(hgwBean);
    }
    //===========================================interface to device manager=====================================================


    public ActiveModel getActiveModel() {
        return mActiveModel;
    }


    /**
     * Reports the connection manager's live state, not the last broadcast status.
     */
    public boolean isMqttConnect() {
        return GwConnectionManager.getInstance().isRealConnect();
    }

    //===========================================compatible device manager=====================================================
    public void removeDevice(final Context mContext, final String gwId, String devId, final IControlCallback callback) {
        // Removal goes through DevModel. Only on success is the gateway gwId dropped from memory
        // with isShare false, and then the caller is told.
        final DevModel devRemovalModel = new DevModel(mContext, gwId, devId);
        devRemovalModel.removeDevice(new IControlCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                // The gateway id, not devId, is removed from the map.
                TuyaSmartDevice.getInstance().removeGw(gwId, false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    /**
     * Renames the gateway gwId; devId is used only to build the DevModel.
     */
    public void renameDevice(Context mContext, final String gwId, String devId, String name, IControlCallback callback) {
        DevModel devRenameModel = new DevModel(mContext, gwId, devId);
        devRenameModel.renameGw(gwId, name, callback);
    }

    /**
     * Converts each gateway, online first, to a DeviceBean, skipping any that RespMapper maps to
     * null.
     */
    @Override
    public List<DeviceBean> getDevList() {

        ArrayList<GwWrapperBean> devbeans = getGws();
        ArrayList<DeviceBean> deviceBeen = new ArrayList<>();
        DeviceBean deviceBean = null;
        for (GwWrapperBean bean : devbeans) {
            deviceBean = RespMapper.deviceBeanWrap(bean);
            if (deviceBean != null) {
                deviceBeen.add(deviceBean);
            }
        }

        return deviceBeen;

    }

    /**
     * The id is looked up as a gateway id, so only an id that is also a gateway key is found.
     */
    @Override
    public DeviceBean getDev(String devId) {
        DeviceBean deviceBean = null;
        GwWrapperBean gwWrapperBean = getInstance().getGw(devId);
        if (gwWrapperBean != null) {
            deviceBean = RespMapper.deviceBeanWrap(gwWrapperBean);
        }
        return deviceBean;
    }

    /**
     * These single-id forms pass the id as both gateway id and device id, finding only a device
     * stored under its own gateway id.
     */
    @Override
    public Object getDp(String devId, String dpId) {
        return getDp(devId, devId, dpId);

    }

    @Override
    public Map<String, Object> getDps(String devId) {
        return getDps(devId, devId);
    }

    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        return getSchema(devId, devId);
    }

    @Override
    public void queryDevList() {
        queryGwList();
    }

    /**
     * Unlike queryDevList(), this bypasses the fetch gate. The caller's callback runs before the
     * shared success or failure handling.
     */
    @Override
    public void queryDevList(final IControlCallback callback) {
        mGroupBusiness.queryGwDevList(new Business.ResultListener<DeviceListRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
                queryDevFailure(bizResponse, bizResult);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
                queryDevSuccess(bizResponse, bizResult);
            }
        });
    }

    /**
     * Treats devId as a gateway id. Success calls back even when the response is empty, and a
     * non-empty response is applied through updateGwFromCloud.
     */
    @Override
    public void queryDev(String devId, final IControlCallback callback) {
        mGwBusiness.getGwDevByGwId(devId, new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                if (bizResult.size() > 0) {
                    TuyaSmartDevice.this.updateGwFromCloud(bizResult.get(0), bizResponse.getT());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryDev(String devId) {
        queryGw(devId);
    }
    //===========================================compatible device manager=====================================================

    // ================================= group api =========================================


    public ArrayList<GroupBean> getGroupsFromGroupMap() {

        // Copies the groups under the read lock, so the caller gets a snapshot it may change.
        ArrayList<GroupBean> gwWrapperBeenList = new ArrayList<>();
        mReadGroupLock.readLock().lock();
        try {
            gwWrapperBeenList.addAll(mGroupBeanMap.values());
        } finally {
            mReadGroupLock.readLock().unlock();
        }

        return gwWrapperBeenList;
    }

    @Override
    public List<GroupBean> getGroupList() {
        return getGroupsFromGroupMap();
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return getGroupBeanFromGroupMap(groupId);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops found-device callbacks.
     */
    @Override
    public void discoveredLanDevice(ITuyaSearchDeviceListener searchDeviceListener) {
        mTuyaSearchDeviceListener = searchDeviceListener;
    }

    /**
     * Reads without the group lock, relying on ConcurrentHashMap for a single get.
     */
    private GroupBean getGroupBeanFromGroupMap(long groupId) {
        return mGroupBeanMap.get(groupId);
    }

    /**
     * Changes only the in-memory map. GroupStorage is not updated here, so the next rebuild from
     * cloud or cache replaces this entry.
     */
    public void addGroup(GroupBean groupBean) {
        mGroupBeanMap.put(groupBean.getId(), groupBean);
    }

    /**
     * Same as addGroup: memory only, with no lock and no storage update.
     */
    public void removeGroup(long groupId) {
        mGroupBeanMap.remove(groupId);
    }


    @Override
    public void onEventMainThread(HgwListEventModel eventModel) {
        // Each found gateway is reported to the search listener with its active state mapped
        // through DeviceActiveEnum. Nothing is reported while no listener is set.
        List<HgwBean> hgwBeens = eventModel.getHgwBeans();
        if (hgwBeens != null) {
            for (HgwBean gw : hgwBeens) {
                if (mTuyaSearchDeviceListener != null)
                    mTuyaSearchDeviceListener.onDeviceFind(gw.getGwId(), DeviceActiveEnum.to(gw.getActive()));
            }
        }
    }

// ================================= group api =========================================
}
