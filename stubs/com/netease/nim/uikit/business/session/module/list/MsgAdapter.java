// Stand-in for the NetEase NIM UIKit's message-list adapter of one chat window; it keeps no message list.
package com.netease.nim.uikit.business.session.module.list;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter {
    private final Container container;

    public MsgAdapter(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    /**
     * Removes nothing here; the UIKit adapter drops the message from its list.
     */
    public void deleteItem(IMMessage message, boolean isRelocateTime) {
    }
}
