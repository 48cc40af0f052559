// Stand-in for the NetEase NIM SDK's recent-contact entry (one conversation).
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {

    String getContactId();
}
