// Stand-in for the NetEase NIM SDK's message service: the recent-contact query.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    InvocationFuture<List<RecentContact>> queryRecentContacts();
}
