/*
 * Declares what every room fragment must offer: accepting a SmartRoom with an animation flag,
 * returning it, and applying four scene presets (go to bed, go home, go out, get up).
 */
package com.fenrora.lifetime.mine.fragment;

import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.mine.bean.SmartRoom;

/**
 * 描述 房间模式的抽象类
 */
public abstract class HouseRoomBaseFragment extends BaseFragment{

    public abstract void setSmartRoom(SmartRoom smartRoom, boolean needAnim);
    public abstract SmartRoom getSmartRoom();
    public abstract void experienceGoToBed();
    public abstract void experienceGoHome();
    public abstract void experienceGoOut();
    public abstract void experienceGetUp();
}
