/*
 * Runs as a bound Android service that keeps TCP connections to local gateways and relays their
 * traffic to registered remote callbacks. Clients call addGw through the binder. The gateway is
 * parked in offlineGw and a TCPConnect is run on the thread pool. That connection reports back
 * through onGwOnlineChanged, which moves the gateway into liveGw and broadcasts gwOn, or drops it
 * and broadcasts gwOff. Responses arrive in onResult and go to every callback. One fair read-write
 * lock guards the callback list and the three maps.
 */
package com.tuya.smart.android.hardware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.ITransferAidlInterface;
import com.tuya.smart.android.hardware.ITransferServiceAidlInterface;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.common.TuyaFrameCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GwTransferService extends Service implements IGwTransferCallback {
    /**
     * Fair, so waiting readers and writers get the lock roughly in arrival order. The write lock
     * is reentrant, which lets addGw call buildConnect while already holding it.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private ExecutorService mExecutorService;
    private List<ITransferAidlInterface> mTransfer;
    private Map<String, TCPConnect> mTCPConnectMap;
    /**
     * Gateways whose connection reported them online; only these accept control and appear in
     * getGw and queryGw.
     */
    private Map<String, HgwBean> liveGw;
    /**
     * Gateways that were added but not yet reported online; an entry here also blocks a repeated
     * addGw for the same id.
     */
    private Map<String, HgwBean> offlineGw;
    private String mVersion = "2.0";
    public static final String TAG = "GwTransferServiceggg";
    /**
     * Set first in onDestroy so that status reports arriving while connections are torn down are
     * ignored.
     */
    private AtomicBoolean finished;
    private ITransferServiceAidlInterface.Stub mTransferServiceAidlInterface = new ITransferServiceAidlInterface.Stub() {


        @Override
        public void registerCallback(ITransferAidlInterface aTransfer) throws RemoteException {
            lock.writeLock().lock();
            try {
                mTransfer.add(aTransfer);
            } finally {
                lock.writeLock().unlock();
            }
        }

        @Override
        public void addGw(HgwBean gw) throws RemoteException {
            GwTransferService.this.addGw(gw);
        }

        @Override
        public void deleteGw(String gwId) throws RemoteException {
            GwTransferService.this.deleteGw(gwId);
        }

        @Override
        public HgwBean getGw(String gwId) throws RemoteException {
            lock.readLock().lock();
            try {
                return (liveGw == null || !liveGw.containsKey(gwId)) ? null : liveGw.get(gwId);
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public List<HgwBean> queryGw() throws RemoteException {
            lock.readLock().lock();
            try {
                // Returns a copy, so the caller iterates without holding the lock; pending
                // gateways in offlineGw are not listed.
                return (liveGw == null) ? null : new ArrayList<>(liveGw.values());
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public boolean control(String gwId, String uid, String devId, int cmd, String dps) throws RemoteException {
            return GwTransferService.this.control(gwId, uid, devId, cmd, dps);
        }

        @Override
        public void unRegisterCallback(String appId) throws RemoteException {
            lock.writeLock().lock();
            try {
                // Removes every callback with a matching app id, not just the first. A
                // RemoteException from getAppId ends the loop early and leaves later entries in
                // place.
                for (int i = 0; i < mTransfer.size(); i++) {
                    if (TextUtils.equals(appId, mTransfer.get(i).getAppId())) {
                        mTransfer.remove(i);
                        // stay on this index, the next entry has shifted into it
                        i--;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                lock.writeLock().unlock();
            }
        }

        @Override
        public String getServiceVersion() throws RemoteException {
            return mVersion;
        }

        @Override
        public void closeService() throws RemoteException {
            // The list is copied under the read lock and the remote calls are made outside it, so
            // a slow or dead client cannot hold up the lock.
            List<ITransferAidlInterface> tempTransferList = new ArrayList<>();
            lock.readLock().lock();
            try {
                tempTransferList.addAll(mTransfer);
            } finally {
                lock.readLock().unlock();
            }
            List<ITransferAidlInterface> invalidCallBack = new ArrayList<>();
            for (ITransferAidlInterface aITransferAidlInterface : tempTransferList) {
                try {
                    aITransferAidlInterface.closeService();
                } catch (RemoteException e) {
                    L.e(TAG, e.getMessage());
                    invalidCallBack.add(aITransferAidlInterface);
                }
            }
            mTransfer.removeAll(invalidCallBack);

            // The service stops itself only when an explicit intent could be built; with null it
            // keeps running.
            Intent serviceIntent = getIntent();
            if (serviceIntent != null) {
                stopService(serviceIntent);
            }
        }
    };



    private Intent getIntent() {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("tuya.intent.action.tcp");
        serviceIntent.addCategory("tuya");
        return TuyaUtil.getExplicitIntent(this, serviceIntent, GwTransferService.class.getName());
    }

    @Override
    public void onCreate() {
        L.d(TAG, "GwTransferService onCreate");
        super.onCreate();
        mTransfer = new ArrayList<>();
        mExecutorService = Executors.newCachedThreadPool();
        liveGw = new HashMap<>(5);
        offlineGw = new HashMap<>(5);
        mTCPConnectMap = new HashMap<>(5);
        finished = new AtomicBoolean(false);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "GwTransferService onDestroy");
        super.onDestroy();
        finished.set(true);
        lock.writeLock().lock();
        try {
            if (mTCPConnectMap != null) {
                for (Map.Entry<String, TCPConnect> connectEntry : mTCPConnectMap.entrySet()) {
                    // Each connection is destroyed before shutdownNow interrupts the pool threads.
                    // The maps are cleared under the same write lock, so no binder call sees them
                    // half-cleared.
                    connectEntry.getValue().onDestroy();
                }
            }
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
            }
            if (mTCPConnectMap != null) {
                mTCPConnectMap.clear();
            }
            if (liveGw != null) {
                liveGw.clear();
            }
            if (offlineGw != null) {
                offlineGw.clear();
            }
            if (mTransfer != null) {
                mTransfer.clear();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mTransferServiceAidlInterface;
    }

    @Override
    public void onGwOnlineChanged(String gwId, boolean connect) {
        if (finished.get()) return;
        lock.writeLock().lock();
        if (connect) {
            // A gateway that reports online but is not pending, such as one already live or never
            // added, changes nothing and triggers no broadcast.
            if (offlineGw.containsKey(gwId)) {
                HgwBean gw = offlineGw.get(gwId);
                liveGw.put(gwId, gw);
                offlineGw.remove(gwId);
                // Failing callbacks are collected and removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException.
                List<ITransferAidlInterface> invalidCallBack = new ArrayList<>();
                for (ITransferAidlInterface aITransferAidlInterface : mTransfer) {
                    try {
                        aITransferAidlInterface.gwOn(gw);
                    } catch (RemoteException e) {
                        L.e(TAG, e.getMessage());
                        invalidCallBack.add(aITransferAidlInterface);
                    }
                }
                if (!invalidCallBack.isEmpty()) {
                    mTransfer.removeAll(invalidCallBack);
                }
            }
        } else {
            // Going offline: a live gateway is removed and announced with gwOff, while a pending
            // one is dropped silently. It is not put back into offlineGw, so a later addGw opens a
            // new connection.
            if (liveGw.containsKey(gwId)) {
                HgwBean gw = liveGw.get(gwId);
                liveGw.remove(gwId);
                List<ITransferAidlInterface> invalidCallBack = new ArrayList<>();
                for (ITransferAidlInterface aITransferAidlInterface : mTransfer) {
                    try {
                        aITransferAidlInterface.gwOff(gw);
                    } catch (RemoteException e) {
                        L.e(TAG, e.getMessage());
                        invalidCallBack.add(aITransferAidlInterface);
                    }
                }
                if (!invalidCallBack.isEmpty()) {
                    mTransfer.removeAll(invalidCallBack);
                }
            } else {
                offlineGw.remove(gwId);
            }
            // The connection entry is dropped in both cases, so control refuses this gateway until
            // addGw builds a new connection.
            mTCPConnectMap.remove(gwId);
        }
        lock.writeLock().unlock();
    }

    private void buildConnect(HgwBean gw) {
        lock.writeLock().lock();
        try {
            // The connection is registered in the map before it starts running, so its first
            // status report finds it there.
            TCPConnect connect = new TCPConnect(gw, this);
            mTCPConnectMap.put(gw.getGwId(), connect);
            mExecutorService.execute(connect);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void onResult(HResponse result) {
        lock.readLock().lock();
        try {
            List<ITransferAidlInterface> invalidCallBack = new ArrayList<>();
            for (ITransferAidlInterface aITransferAidlInterface : mTransfer) {
                try {
                    // Every registered callback receives every response; nothing here routes by
                    // gateway or client.
                    aITransferAidlInterface.response(result.getGwId(), result.getDevId(), result.getType(), result.getSeq(), result.getCode(), result.getData());
                } catch (RemoteException e) {
                    L.e(TAG, e.getMessage());
                    invalidCallBack.add(aITransferAidlInterface);
                }
            }
            if (!invalidCallBack.isEmpty()) {
                mTransfer.removeAll(invalidCallBack);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private void addGw(HgwBean gw) {
        lock.writeLock().lock();
        try {
            // Example: addGw(A) called twice before A connects. The first call puts A in offlineGw
            // and starts a connection, and the second returns here. Once A is live, the next check
            // skips it, so this path never opens a second connection for one id.
            if (offlineGw != null && offlineGw.containsKey(gw.getGwId())) {
                return;
            }
            if (liveGw != null && !liveGw.containsKey(gw.getGwId())) {
                L.d(TAG, "addGw: " + gw.toString());
                offlineGw.put(gw.getGwId(), gw);
                buildConnect(gw);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void deleteGw(String gwId) {
        lock.writeLock().lock();
        try {
            // Only live gateways are deleted; a pending one keeps its connection. The connection
            // is destroyed but its map entry stays, and removal from liveGw alone makes control
            // refuse the id.
            if (liveGw != null && liveGw.containsKey(gwId)) {
                TCPConnect connect = mTCPConnectMap.get(gwId);
                L.d(TAG, "deleteGw: " + gwId);
                if (connect != null) {
                    connect.onDestroy();
                }
                liveGw.remove(gwId);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean control(String gwId, String uid, String devId, int cmd, String dps) {
        lock.readLock().lock();
        try {
            // Both checks are needed: a gateway becomes live only after its connection reported
            // online, and the map entry is the connection the frame is sent through.
            if (liveGw != null && mTCPConnectMap != null && liveGw.containsKey(gwId) && mTCPConnectMap.containsKey(gwId)) {
                L.d(TAG, "control=" + dps + ";gwId=" + gwId + ";uid=" + uid
                        + ";devId=" + devId + ";type=" + cmd);
                // The command type and dps string are packed into one frame. True means the frame
                // was handed to the connection, not that the gateway answered.
                mTCPConnectMap.get(gwId).control(TuyaFrameCodec.encode(cmd, dps));
                return true;
            }
        } finally {
            lock.readLock().unlock();
        }
        return false;
    }
}
